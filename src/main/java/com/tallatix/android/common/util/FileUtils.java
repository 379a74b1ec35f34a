package com.tallatix.android.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: existence checks, deleting, unzipping, and keeping Serializable objects in files.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static boolean existsIn(String dir, String name) {
        return exists(dir, name);
    }

    public static boolean fileExists(String dir, String name) {
        return exists(dir, name);
    }

    /** 0 = missing, 1 = a folder, 2 = an empty file, 3 = a file with content. */
    public static int getFileState(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return 0;
        }
        if (f.isDirectory()) {
            return 1;
        }
        return f.length() > 0 ? 3 : 2;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /**
     * The same place under the other mount name: "/storage/..." and "/mnt/..." name one card on
     * older devices. Other paths (and null) come back unchanged.
     */
    public static String getAlternatePath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith(AppConstants.STORAGE_PATH + "/")) {
            return AppConstants.MNT_PATH + path.substring(AppConstants.STORAGE_PATH.length());
        }
        if (path.startsWith(AppConstants.MNT_PATH + "/")) {
            return AppConstants.STORAGE_PATH + path.substring(AppConstants.MNT_PATH.length());
        }
        return path;
    }

    /** Reads the object kept in dir/name; null when there is none or it is not a type. */
    public static Object readObject(String dir, String name, Class<?> type) {
        File f = new File(dir, name);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
            Object o = in.readObject();
            return type.isInstance(o) ? o : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Keeps a Serializable object in dir/name, replacing what was there. */
    public static boolean saveObject(Object object, String dir, String name) {
        new File(dir).mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeObject(Object object, String dir, String name) {
        return saveObject(object, dir, name);
    }

    /** Unpacks the zip file into destDir. */
    public static boolean unzip(String zip, String destDir) {
        ZipInputStream in = null;
        try {
            File dest = new File(destDir);
            String destPath = dest.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(destPath)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
