/*
 * Checks that PatternListLoader reads one page of the lock-style catalogue from the StubServer
 * started by Fixtures.serve, and that the link it returns for a style downloads a zip of that
 * style's folder. Each test gets its own temp directory, which it passes to Fixtures.stopServing
 * when done. The loader reports through its callback on the main looper, so the test idles that
 * looper until the result lands.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calnozo.locker.activity.lockstyle.download.PatternListCallback;
import com.calnozo.locker.activity.lockstyle.download.PatternListLoader;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;
import com.calnozo.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server, reached on 127.0.0.1 through the app's one host setting. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private StubServer server;
    private Path data;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("server-data");
        server = Fixtures.serve(data.toFile());
    }

    @After
    public void stopServer() throws Exception {
        Fixtures.stopServing(server, data);
    }

    @Test
    public void lockStyleLoaderPagesTheCatalogueAndItsLinksServeZips() throws Exception {
        // A one-slot array lets the anonymous callback hand its list back to the test, since a
        // captured local must be effectively final.
        final List<?>[] loaded = new List<?>[1];
        PatternListLoader loader = new PatternListLoader(RuntimeEnvironment.getApplication());
        loader.setListener(new PatternListCallback() {
            @Override
            public void onPatternsLoaded(List<LockStyle> goodies) {
                loaded[0] = goodies;
            }

            @Override
            public void onError() {
                throw new AssertionError("error");
            }

            @Override
            public void onEmpty() {
                throw new AssertionError("empty");
            }
        });
        // Pages hold 10 styles and count from 0: the second page holds the last two of twelve.
        loader.loadPage(1);
        // Polls up to 500 times, 20 ms apart, for about ten seconds in all. It idles the main
        // looper each round so the posted callback can run, and a throw from onError or onEmpty
        // comes out during idle and fails the test.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(loaded[0]);
        assertEquals(2, loaded[0].size());
        LockStyle last = (LockStyle) loaded[0].get(1);
        assertEquals("style12", last.getId());
        // getName holds the style's download link here, not a display name.
        assertTrue(last.getName().startsWith("http://127.0.0.1:"));
        // The link is the style's zip: its folder first, then style.json among its files.
        try (InputStream in = new URL(last.getName()).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            assertEquals("style12/", zip.getNextEntry().getName());
            boolean styleJson = false;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                styleJson |= entry.getName().equals("style12/style.json");
            }
            assertTrue(styleJson);
        }
    }
}
