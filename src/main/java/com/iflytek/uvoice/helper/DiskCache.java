package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.common.util.IoUtil;
import com.iflytek.common.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A folder of serialized values, one file per key (named by the key's MD5) in the app's files
 * folder under diskcache/&lt;name&gt;. Each file holds the time it expires (-1: never) and the
 * value. Writes go to a temporary file that is then renamed, so a read never sees half a value.
 */
public class DiskCache {

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    /** Opens (and creates) the cache of that name; null when its folder cannot be made. */
    public static DiskCache open(Context context, String name) {
        File dir = new File(new File(context.getFilesDir(), "diskcache"), name);
        if (!dir.isDirectory() && !dir.mkdirs())
            return null;
        return new DiskCache(dir);
    }

    /** The value of the key, or null when there is none, it expired or it cannot be read. */
    public Object read(String key) {
        File file = file(key);
        if (!file.exists())
            return null;
        Object value = null;
        boolean drop = false;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long expires = in.readLong();
            if (expires >= 0 && expires < System.currentTimeMillis())
                drop = true;
            else
                value = in.readObject();
        } catch (Exception e) {
            // written by another version of the class, or damaged
            drop = true;
        } finally {
            IoUtil.close(in);
        }
        if (drop)
            file.delete();
        return value;
    }

    /** Stores the value under the key for validity seconds (-1: for good). */
    public void put(String key, Serializable value, int validity) throws IOException {
        long expires = validity < 0 ? -1 : System.currentTimeMillis() + validity * 1000L;
        File file = file(key);
        File temp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeLong(expires);
            out.writeObject(value);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                file.delete();
                if (!temp.renameTo(file))
                    throw new IOException("cannot write " + file);
            }
        } finally {
            IoUtil.close(out);
            temp.delete();
        }
    }

    public void remove(String key) {
        file(key).delete();
    }

    /** Removes every value. */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }

    private File file(String key) {
        return new File(dir, Md5Util.md5(key));
    }
}
