/*
 * Extracts zip archives into a base folder. unzip writes every file entry and creates every
 * directory entry, while createDirectories only creates the directories. Both return the absolute
 * path of the first directory entry met, or null if there is none. Every output path goes through
 * requireInside, and any failure leaves through sneakyThrow as the original exception, unchecked.
 */
package com.calnozo.locker.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static String unzip(String zipFile, String locationPath) {
        String retFirstDirPath = null;
        try {
            ZipFile zipfile = new ZipFile(zipFile);
            Enumeration e = zipfile.entries();
            byte[] buffer = new byte[1024];
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (!entry.isDirectory()) {
                    // getOutputFile checks the path and creates the parent folders before the file
                    // is opened.
                    OutputStream output = new BufferedOutputStream(new FileOutputStream(getOutputFile(locationPath, entry.getName())));
                    InputStream input = new BufferedInputStream(zipfile.getInputStream(entry));
                    while (true) {
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // entry.
                        int bytesRead = input.read(buffer, 0, 1024);
                        if (bytesRead == -1) {
                            break;
                        }
                        output.write(buffer, 0, bytesRead);
                    }
                    input.close();
                    output.close();
                } else {
                    // Directory paths are built by string concatenation, so locationPath needs a
                    // trailing separator. Base /x with entry a/ gives /xa/, which requireInside
                    // rejects.
                    File dir = requireInside(locationPath, new File(locationPath + entry.getName()));
                    // mkdir creates only the last level, and its result is ignored.
                    dir.mkdir();
                    // Only the first directory entry in archive order is kept.
                    if (TextUtils.isEmpty(retFirstDirPath)) {
                        retFirstDirPath = dir.getAbsolutePath();
                    }
                }
            }
            zipfile.close();
        } catch (Throwable t2) {
            throw sneakyThrow(t2);
        }
        return retFirstDirPath;
    }

    public static String createDirectories(String zipFile, String locationPath) {
        String retFirstDirPath = null;
        try {
            ZipFile zipfile = new ZipFile(zipFile);
            Enumeration e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.isDirectory()) {
                    File dir = requireInside(locationPath, new File(locationPath + entry.getName()));
                    dir.mkdir();
                    if (TextUtils.isEmpty(retFirstDirPath)) {
                        retFirstDirPath = dir.getAbsolutePath();
                    }
                }
            }
            zipfile.close();
        } catch (Throwable t2) {
            throw sneakyThrow(t2);
        }
        return retFirstDirPath;
    }

    public static File getOutputFile(String dir, String fileName) {
        // Example: dir /x with entry a/b/c.png gives destDir /x/a/b and the file /x/a/b/c.png. An
        // entry with no slash lands directly in dir.
        String[] arr = fileName.split("/");
        int lenght = arr.length;
        File destDir = new File(dir);
        if (lenght > 1) {
            for (int i = 0; i < lenght - 1; i++) {
                destDir = new File(destDir, arr[i]);
            }
        }
        // The check runs before mkdirs, so an entry such as ../evil, which resolves to /evil, is
        // rejected before any folder is created.
        File outFile = requireInside(dir, new File(destDir, arr[arr.length - 1]));
        if (lenght > 1) {
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }
        return outFile;
    }

    // Returns the target if it resolves to the base folder or a path below it
    private static File requireInside(String base, File target) {
        try {
            String basePath = new File(base).getCanonicalPath();
            // Canonical paths resolve .. segments and symbolic links before the comparison.
            String targetPath = target.getCanonicalPath();
            // The separator stops a sibling such as /xy from passing a prefix test against /x. The
            // base folder itself is also accepted.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (targetPath.equals(basePath) || targetPath.startsWith(prefix)) {
                return target;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        throw sneakyThrow(new IOException("Entry is outside of the target dir: " + target.getPath()));
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original object is thrown. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
