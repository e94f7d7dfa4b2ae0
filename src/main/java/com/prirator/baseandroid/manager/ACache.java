package com.prirator.baseandroid.manager;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * A small file cache of strings and serializable objects under the app's cache directory, one
 * file per key. An entry may be given a lifetime in seconds; once it has passed, the entry reads
 * as absent and its file is removed.
 */
public class ACache {

    private static final String DEFAULT_NAME = "ACache";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final HashMap<String, ACache> caches = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /** The default cache of the app. */
    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /** The cache with the given name; each name has its own directory. */
    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        String path = dir.getAbsolutePath();
        ACache cache = caches.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            caches.put(path, cache);
        }
        return cache;
    }

    /** Stores the text with no time limit. */
    public void put(String key, String value) {
        write(key, value.getBytes(UTF8), 0);
    }

    /** Stores the text for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        write(key, value.getBytes(UTF8), System.currentTimeMillis() + saveTime * 1000L);
    }

    /** Stores the object, serialized, with no time limit. */
    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored text, or null when absent or expired. */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    /** The stored object, or null when absent, expired or unreadable. */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null)
            return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Removes the entry; true when a stored entry was removed. */
    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(UTF8)) {
            name.append(String.format("%02x", b));
        }
        return new File(dir, name.toString());
    }

    /** Each file holds the expiry time in milliseconds (0 for none), then the data. */
    private synchronized void write(String key, byte[] data, long expiry) {
        dir.mkdirs();
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeLong(expiry);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists())
            return null;
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long expiry = in.readLong();
                if (expiry != 0 && System.currentTimeMillis() > expiry) {
                    in.close();
                    file.delete();
                    return null;
                }
                byte[] data = new byte[(int) file.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
