/*
 * Stream and file helpers built on a 4 KB buffer: copy a stream into a file or into another
 * stream, or read a UTF-8 file into one string. Errors are printed rather than thrown and no
 * method reports success, and both copy methods close the streams they are given.
 */
package com.calnozo.locker.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Returns silently for a null stream or a null or empty path; an existing file is truncated by
     * FileOutputStream, and a missing parent folder makes createNewFile throw, which is printed
     * and leaves nothing written.
     */
    public static void writeStreamToFile(InputStream inputStream, String filePath) {
        if (inputStream == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        OutputStream out = null;
        int readBytes = 0;
        byte[] buffer = new byte[4096];
        try {
            File targetFile = new File(filePath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            out = new FileOutputStream(targetFile);
            while ((readBytes = inputStream.read(buffer, 0, 4096)) > 0) {
                out.write(buffer, 0, readBytes);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the caller's input stream on every path, so it cannot be read again after
            // this call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both streams are closed on return, including after a failure, so the caller hands over both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) {
        if (inputStream == null || outputStream == null) {
            return;
        }

        int readBytes = 0;
        byte[] buffer = new byte[4096];
        try {
            while ((readBytes = inputStream.read(buffer, 0, 4096)) > 0) {
                outputStream.write(buffer, 0, readBytes);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * readLine strips line terminators, so "a\nb" comes back as "ab"; an unreadable file yields ""
     * or whatever was read so far, while a null filePath throws NullPointerException from the
     * FileInputStream constructor.
     */
    public static String readFileToString(String filePath) {
        BufferedReader reader = null;
        StringBuffer sBuffer = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filePath), "UTF-8"));

            String line = "";
            while ((line = reader.readLine()) != null) {
                sBuffer.append(line);
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader may already be closed by the try block, and a second close on a Closeable
            // has no effect; this close covers the path where reading threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sBuffer.toString();
    }

}
