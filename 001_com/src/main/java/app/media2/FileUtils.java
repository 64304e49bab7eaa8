/*
 * Static helpers that check whether a file is usable and delete files or directory trees. The
 * String overloads return early on a null or empty path, then wrap it in a File. Only deleteFile
 * reports a result: the outcome of File.delete.
 */
package app.media2;

import java.io.File;

public class FileUtils {

    public static boolean isUsableFile(File f) {
        // Directories count as usable even when empty; a zero-length regular file does not.
        return null != f && f.exists() && f.canRead() && (f.isDirectory() || (f.isFile() && f.length() > 0));
    }

    public static void deleteTsAndTempFiles(String path) {
        if (null == path || path.length() <= 0) {
            return;
        }
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            // Only direct children are checked, and contains matches anywhere in the name, so
            // "attempt.mp4" is deleted by the temp test.
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    continue;
                }
                String nm = child.getName();
                if (nm.contains(".ts") || nm.contains("temp")) {
                    child.delete();
                }
            }
        }
    }

    public static void deleteTsFiles(String path) {
        if (null == path || path.length() <= 0) {
            return;
        }
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    continue;
                }
                String nm = child.getName();
                if (nm.contains(".ts")) {
                    child.delete();
                }
            }
        }
    }

    public static void deleteRecursively(File path) {

        if (null == path || !path.exists() || !path.isDirectory()) {
            return;
        }

        File[] files = path.listFiles();
        // Children are deleted first because File.delete fails on a non-empty directory.
        for (File f : files) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            }
            f.delete();
        }
        path.delete();
    }

    public static void deleteDirectory(String path) {
        if (null == path || path.length() <= 0) {
            return;
        }
        File p = new File(path);
        deleteRecursively(p);
    }

    public static boolean deleteFile(File file) {
        // Directories are refused, so this never removes a directory.
        if(null == file || !file.exists() || file.isDirectory()) {
            return false;
        }
        return file.delete();
    }
    public static boolean deleteFile(String path) {
        if(null == path || path.length() <= 0) {
            return false;
        }

        return deleteFile(new File(path));
    }
}
