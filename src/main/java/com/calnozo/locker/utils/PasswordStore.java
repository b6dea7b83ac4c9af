/*
 * Keeps each secret as a small text file in the app's files folder, written through FileUtils and
 * read back as one string. Saving goes through hash, except for a pattern, which the caller hashes
 * with stringToPattern before calling savePattern. Checking hashes the candidate the same way and
 * compares the hex strings. A missing file reads as empty, and empty means nothing is stored, so
 * every has and verify method reports false for it.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.util.List;

/**
 * The stored unlock secrets, one file each in the app's files folder. The PIN (the number and
 * picture keypads enter it as digits), the passcode and the backup password are kept as their
 * SHA-1 hash. A pattern is first written as digits by patternToString, hashed by stringToPattern,
 * and that hash is what savePattern keeps. So nothing stored can be read back, only checked.
 */
public class PasswordStore {
    private static final String PASSWORD_FILE = "password.key";
    private static final String PATTERN_FILE = "pattern.key";
    private static final String PASSCODE_FILE = "passcode.key";
    private static final String BACKUP_FILE = "backup.key";
    /**
     * Set once from the context's files folder; every read and write resolves its file name
     * against it.
     */
    private File dir;

    public PasswordStore(Context context) {
        dir = context.getFilesDir();
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(read(PASSWORD_FILE));
    }

    public boolean hasPattern() {
        return !TextUtils.isEmpty(read(PATTERN_FILE));
    }

    public void savePassword(String password) {
        // A null password hashes to "", so savePassword(null) writes an empty file and hasPassword
        // then reports false.
        write(PASSWORD_FILE, hash(password));
    }

    /**
     * Takes the pattern as stringToPattern gives it, already hashed.
     */
    public void savePattern(String pattern) {
        // The value is written as given, so it must already be hashed by stringToPattern.
        // verify(List) compares against that hashed form, so raw digits from patternToString would
        // never match.
        write(PATTERN_FILE, pattern);
    }

    public void savePasscode(String passcode) {
        write(PASSCODE_FILE, hash(passcode));
    }

    public void saveBackupPassword(String password) {
        write(BACKUP_FILE, hash(password));
    }

    /**
     * False when no PIN is stored.
     */
    public boolean verify(String password) {
        String stored = read(PASSWORD_FILE);
        // The emptiness test comes first, so a missing or empty file fails even for a candidate
        // that also hashes to "", as null does.
        return !TextUtils.isEmpty(stored) && stored.equals(hash(password));
    }

    /**
     * False when no backup password is stored.
     */
    public boolean verifyBackup(String password) {
        String stored = read(BACKUP_FILE);
        return !TextUtils.isEmpty(stored) && stored.equals(hash(password));
    }

    /**
     * False when no pattern is stored.
     */
    public boolean verify(List<PatternCell> pattern) {
        String stored = read(PATTERN_FILE);
        // The drawn cells go through the same two steps as a saved pattern, digits and then hash,
        // so only the same cells in the same order match.
        return !TextUtils.isEmpty(stored) && stored.equals(stringToPattern(patternToString(pattern)));
    }

    /**
     * Each cell becomes one digit, row * 3 + column, in drawing order. For example the top row
     * drawn left to right gives "012". A null pattern gives "".
     */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternCell cell : pattern) {
                // row * 3 + column maps the grid to 0 to 8, one character per cell: the diagonal
                // (0,0), (1,1), (2,2) gives "048".
                sb.append(cell.row * 3 + cell.column);
            }
        }
        return sb.toString();
    }

    /**
     * Turns patternToString's digits into the form that is stored: their hash.
     */
    public static String stringToPattern(String pattern) {
        return hash(pattern);
    }

    private static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            // SHA-1 gives 20 bytes, so the hex string is always 40 characters long.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives the byte's unsigned value, 0 to 255, which is printed as
                // two lowercase hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure is rethrown as IllegalStateException, so hash never returns a partial
            // string.
            throw new IllegalStateException(e);
        }
    }

    private String read(String name) {
        File file = new File(dir, name);
        return file.exists() ? FileUtils.readFileToString(file.getPath()) : "";
    }

    private void write(String name, String value) {
        try {
            // The value is written as UTF-8 bytes through a stream. An encoding error is only
            // printed, and the file is then left as it was.
            FileUtils.writeStreamToFile(new ByteArrayInputStream(value.getBytes("UTF-8")), new File(dir, name).getPath());
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
