/*
 * Disk-only cache for speaker work lists and lyric lines kept per tag, separate from
 * CacheManager's store. It opens a DiskCache named by the bare package name and queues its writes
 * on CacheManager's single executor, so they run in order with CacheManager's own writes. init
 * must run first: until then getInstance throws, so getValue returns null and put returns false.
 * Each init call also clears the store.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;

import com.iflytek.musicplayer.LyricLine;
import com.iflytek.uvoice.response3.WorksListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class WorkCache {

    private static WorkCache instance;
    private final DiskCache cache;
    private ExecutorService executor;

    /**
     * Reads straight from disk on the caller's thread, because this cache has no memory layer.
     */
    public final static Object getValue(String key) {
        WorkCache manager;
        try {
            manager = WorkCache.getInstance();
            if (manager == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        DiskCache cache = manager.getCache();
        if (cache != null) {
            return cache.read(key);
        }
        return null;
    }

    public static void saveSpeakerWorks(WorksListResponse source, String tag) {
        if (source != null) {
            // One entry per tag; for example, tag "42" is stored as "speakerworks_42".
            put(String.format("speakerworks_%s", tag), source);
        }
    }

    public static WorksListResponse getSpeakerWorks(String tag) {
        Object value = getValue(String.format("speakerworks_%s", tag));
        if (value != null && value instanceof WorksListResponse) {
            return (WorksListResponse) value;
        }
        return null;
    }

    public static void saveCreateLrc(ArrayList<LyricLine> source, String tag) {
        if (source != null) {
            put(String.format("createlrc_%s", tag), source);
        }
    }

    public static ArrayList<LyricLine> getCreateLrc(String tag) {
        Object value = getValue(String.format("createlrc_%s", tag));
        if (value != null) {
            // Any non-null value under a createlrc_ key is cast without a check, so only
            // ArrayList<LyricLine> values may be stored there.
            return (ArrayList<LyricLine>) value;
        }
        return null;
    }

    public final static void clear() {
        if (instance != null) {
            // Runs on the caller's thread, not on the executor, and does nothing before init.
            instance.cache.clear();
        }
    }

    /**
     * There is no lazy creation here, unlike CacheManager; this throws until init has run.
     */
    private static WorkCache getInstance() {
        if (instance == null) {
            throw new NullPointerException("还没有调用初始化函数");
        }
        return instance;
    }

    public final static boolean put(String key, Serializable value) {
        // Passes a validity of -1 to the full overload.
        return put(key, value, -1);
    }

    public final static void init(Context context) {
        if (instance == null) {
            // CacheManager is set up first because its executor is borrowed two lines down, and
            // CacheManager.getInstance then returns that instance.
            CacheManager.init(context);
            instance = new WorkCache(context);
            instance.executor = CacheManager.getInstance().executor;
        }
        // Runs on every call, even when the instance already existed, so each init empties the
        // store.
        clear();
    }

    public final static boolean put(String key, Serializable value, int validity) {
        WorkCache manager;
        try {
            manager = WorkCache.getInstance();
            if (manager == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        DiskCache cache = manager.getCache();
        if (cache != null) {
            // Returns true once the write is queued; a failed write is only logged by
            // CacheWriteTask.
            manager.executor.execute(new CacheWriteTask(key, value, validity, cache));
            return true;
        }
        return false;
    }

    private WorkCache(Context context) {
        // Uses the bare package name, while CacheManager's store appends ".forever", so the two
        // keep separate entries.
        this.cache = DiskCache.open(context, context.getPackageName());
    }

    public DiskCache getCache() {
        return cache;
    }
}
