/*
 * Runnable that writes one key, value and validity into a DiskCache. CacheManager.put and
 * WorkCache.put queue it on their shared single-thread executor.
 */
package com.iflytek.uvoice.helper;

import android.util.Log;

import java.io.Serializable;

public class CacheWriteTask implements Runnable {

    private final Serializable value;
    private final DiskCache cache;
    private final int validity;
    private final String key;

    public CacheWriteTask(String key, Serializable value, int validity, DiskCache cache) {
        this.key = key;
        this.value = value;
        this.validity = validity;
        this.cache = cache;
    }

    @Override
    public void run() {
        try {
            this.cache.put(this.key, this.value, this.validity);
        } catch (Throwable e) {
            Log.e("fgtian", "存储" + key + "失败");
            e.printStackTrace();
        }
    }
}
