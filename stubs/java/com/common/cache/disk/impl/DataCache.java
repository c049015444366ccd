/*
 * Stand-in for a vendor's disk cache (not served by Maven Central): strings kept as files in the
 * app's cache dir, each with a lifetime in seconds after which get() answers null.
 */
package com.common.cache.disk.impl;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DataCache {

    private static DataCache instance;
    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized DataCache get(Context context) {
        File dir = new File(context.getCacheDir(), "DataCache");
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new DataCache(dir);
        }
        return instance;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value, int saveTimeSeconds) {
        long expires = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try {
            Files.write(file(key).toPath(), (expires + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file(key).delete();
        }
    }

    public String get(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            int nl = s.indexOf('\n');
            if (Long.parseLong(s.substring(0, nl)) < System.currentTimeMillis()) {
                f.delete();
                return null;
            }
            return s.substring(nl + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
