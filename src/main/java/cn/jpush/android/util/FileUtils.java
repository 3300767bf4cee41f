/*
 * Utilities for files: reading a stream's trimmed non-blank lines, deleting a directory tree,
 * writing a string or bytes to a path, and cutting a name or extension off a URL. Charset names
 * and messages come by index from STRINGS, decoded once when the class loads; no other state is
 * kept.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileUtils {

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Stored strings are masked by XOR with a repeating five-character sequence.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (mask(i) ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        // Picks one of five values by index % 5; index 7 gives 7 % 5 = 2, the third value, and the
        // cycle repeats every five characters.
        switch (index % 5) {
            case 0:
                return 41;
            case 1:
                return 109;
            case 2:
                return 49;
            case 3:
                return 124;
            default:
                return 87;
        }
    }

    /**
     * Lines are trimmed and blank ones skipped. Any exception is printed and the lines read so far
     * are returned, so a partial list is possible; the caller's stream is closed in every case, so
     * it cannot be reused after this call.
     */
    public static ArrayList<String> readLines(InputStream in) {
        ArrayList<String> lines = new ArrayList<String>();

        try {
            InputStreamReader reader = new InputStreamReader(in, STRINGS[4]);
            BufferedReader br = new BufferedReader(reader, 2048);
            String line;

            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (!"".equals(line))
                    lines.add(line);
            }

            reader.close();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return lines;
    }

    /**
     * Children are removed depth-first before the parent, since a directory must be empty to be
     * deleted; listFiles is null for a plain file or on an I/O error, and a path that does not
     * exist is left alone.
     */
    public static void deleteRecursively(String path) {
        File f = new File(path);
        if (f.exists()) {
            File[] children = f.listFiles();
            if (f.isDirectory() && children != null) {
                for (File child : children) {
                    deleteRecursively(child.getAbsolutePath());
                    child.delete();
                }
            }

            f.delete();
        }
    }

    /**
     * A null context throws before any other check, while an empty path or empty content just
     * returns false. The file is overwritten from the start, not appended, and an IOException is
     * logged and yields false.
     */
    public static boolean writeTextFile(String path, String content, Context context) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[2]);
        }
        // The log message is built but not written anywhere.
        new StringBuilder(STRINGS[0]).append(path).append(STRINGS[1]).append(content).toString();

        Logger.beginTrace();

        File destFile;
        FileOutputStream out;
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            destFile = new File(path);
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            out = null;
            try {
                out = new FileOutputStream(destFile);
                out.write(content.getBytes(STRINGS[3]));
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }

            }
            return true;
        } catch (IOException e) {
            Logger.logError();
        }
        return false;
    }

    /**
     * Unlike writeTextFile, I/O errors reach the caller instead of becoming false. content must be
     * non-null; an empty array returns false without touching the file.
     */
    public static boolean writeBytesFile(String path, byte[] content, Context context) throws IOException {
        ContextInit.init(context);

        if (TextUtils.isEmpty(path) || content.length <= 0) {
            return false;
        }

        File destFile = new File(path);
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            out.write(content);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }

        }
        return true;
    }

    /**
     * Returns from the last match through the end, match included: for a 10-character url with the
     * match at 6, characters 6 to 9. A match at 0, no match, or a match on the final character
     * gives an empty result.
     */
    public static String getFileExtension(String url) {
        if (!StringUtils.isEmpty(url)) {
            int i = url.lastIndexOf("");
            int j = url.length();
            if ((i > 0) && (i + 1 != j)) {
                return url.substring(i, url.length());
            }
        }

        return "";
    }

    /**
     * With no match lastIndexOf gives -1, so the whole url is returned.
     */
    public static String getFileName(String url) {
        if (StringUtils.isEmpty(url))
            return "";
        int i = url.lastIndexOf("");
        return url.substring(i + 1, url.length());
    }
}
