/*
 * Two-level key-value cache for app data: a 10-entry in-memory LruCache over a DiskCache named
 * after the package with ".forever" appended. Typed get/save pairs build string keys, some with a
 * caller-supplied position or tag, and go through getValue and put; the getters return null when
 * the entry is missing or holds another type. Reads run on the caller's thread, memory first. Disk
 * writes, removals and tasks given to execute are queued on one single-thread executor that
 * WorkCache also uses, so they run one at a time in submission order. Entries saved with
 * forever=true are also kept in memory, and disk hits for those keys are put back into memory.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.response3.BannerResponse;
import com.iflytek.uvoice.response3.BgMusicResponse;
import com.iflytek.uvoice.response3.CategoryResponse;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.response3.HomeResponse;
import com.iflytek.uvoice.response3.ProgResponse;
import com.iflytek.uvoice.response3.SingleWorksResponse;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.config.SharingList;
import com.iflytek.uvoice.config.SynthServerList;
import com.iflytek.uvoice.model.payment.PayOrderList;
import com.iflytek.uvoice.model.payment.RechargeOrderList;
import com.iflytek.uvoice.user2.RecommendList;
import com.iflytek.uvoice.user2.UserWorksList;
import com.iflytek.uvoice.user2.WorksDetail;

import java.io.Serializable;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {

    private static CacheManager instance;

    /**
     * Creates the singleton lazily from the application context when init has not been called.
     * Throws NullPointerException if that context is null; getValue, put, remove and execute catch
     * this and return null, false or nothing.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            Context context = UVoiceApplication.getInstance().getApplicationContext();
            if (context == null) {
                throw new NullPointerException("还没有调用初始化函数,并且无法通过Application初始化");
            }
            init(context);
        }
        return instance;
    }

    /**
     * Only the first call has an effect; later calls with another context keep the existing
     * instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
    }

    public static Object getValue(String key) {
        return getValue(key, null);
    }

    /**
     * Looks in memory first, then on disk. When clazz is given, a memory entry must have exactly
     * that class, not a subclass; otherwise it is evicted and the disk copy is read instead.
     */
    public static Object getValue(String key, Class<?> clazz) {
        CacheManager manager;
        try {
            manager = CacheManager.getInstance();
            if (manager == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Object value = manager.memoryCache.get(key);
        if (value != null) {
            if (clazz == null) {
                return value;
            }
            if (value.getClass() == clazz) {
                return value;
            }
            manager.memoryCache.remove(key);
        }
        DiskCache cache = manager.diskCache;
        if (cache != null) {
            // Disk reads block the calling thread, and the elapsed time is logged with the key on
            // every read, hit or miss.
            long start = System.currentTimeMillis();
            value = cache.read(key);
            // Only keys saved with forever=true in this process are promoted back to memory.
            // persistentKeys is not stored, so after a restart such keys are read from disk until
            // they are put again with forever=true.
            if (manager.persistentKeys.contains(key) && value != null) {
                if (clazz == null || value.getClass() == clazz) {
                    manager.memoryCache.put(key, value);
                }
            }
            Log.w("yychai", "加载数据耗时：" + (System.currentTimeMillis() - start
            ) + ", key = " + key);
            // The disk value is returned even when its class differs from clazz; the class test
            // above only decides promotion to memory.
            return value;
        }

        // Reached when diskCache is null and memory had no usable entry.
        return null;
    }

    public static ProgResponse getRecommendProg() {
        // String.format with no arguments returns the key unchanged, and the same holds for the
        // other fixed keys below.
        Object value = getValue(String.format("recommend_prog"));
        // getValue is called without a class, so a value of another type under this key gives null
        // here and is not evicted.
        if (value != null && value instanceof ProgResponse) {
            return (ProgResponse) value;
        }
        return null;
    }

    public static void saveRecommendProg(ProgResponse response) {
        if (response != null) {
            // With forever=false the value only goes to the disk write queue, and memory is left
            // as it was.
            put("recommend_prog", response, false);
        }
    }

    /**
     * Passes a validity of -1 to the full overload.
     */
    public static boolean put(String key, Serializable value, boolean forever) {
        return put(key, value, -1, forever);
    }

    /**
     * Returns true once the disk write is queued, not once it has finished. Returns false when the
     * manager cannot be obtained or has no DiskCache.
     */
    public static boolean put(String key, Serializable value, int validity, boolean forever) {
        boolean result = false;
        CacheManager manager;
        try {
            manager = CacheManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (manager != null) {
            // Values kept "forever" also stay in the memory cache
            if (forever) {
                // The memory copy is set at once, so a getValue right after this put sees the
                // value while the disk write is still queued.
                manager.memoryCache.put(key, value);
                manager.persistentKeys.add(key);
            }

            DiskCache cache = manager.diskCache;
            if (cache != null) {
                // The pool has one thread, so queued writes to one key finish in the order queued.
                manager.executor.execute(new CacheWriteTask(key, value, validity, cache));
                result = true;
            }
        }
        return result;
    }

    /**
     * Removal runs on the caller's thread and once more on the executor, behind any write for the
     * same key already queued there, so that write cannot restore the entry. The key also stays in
     * persistentKeys.
     */
    public static void remove(final String key) {
        CacheManager manager;
        try {
            manager = CacheManager.getInstance();
            if (manager == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        manager.memoryCache.remove(key);
        final DiskCache cache = manager.diskCache;
        if (cache != null) {
            cache.remove(key);
            manager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    cache.remove(key);
                }
            });
        }
    }

    /**
     * Runs the task on the same single cache thread, after any writes and removals already queued.
     * Returns false only when the manager cannot be obtained.
     */
    public static boolean execute(Runnable runnable) {
        CacheManager manager;
        try {
            manager = CacheManager.getInstance();
            if (manager == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        manager.executor.execute(runnable);
        return true;
    }

    private CacheManager(Context context) {
        // Kept apart from WorkCache's DiskCache, which is opened with the bare package name.
        this.diskCache = DiskCache.open(context, context.getPackageName() + ".forever");
        // LruCache's default sizeOf counts each entry as 1, so this holds at most 10 values and
        // evicts the least recently used one beyond that.
        this.memoryCache = new LruCache<String, Object>(10);
    }

    private final DiskCache diskCache;
    private final LruCache<String, Object> memoryCache;
    /**
     * Filled by put with forever=true and never emptied; it lasts only as long as the process.
     */
    private final HashSet<String> persistentKeys = new HashSet<String>();
    /**
     * Public so that WorkCache can queue its writes on the same thread; a scheduled pool with one
     * core thread, used here only through execute.
     */
    public ExecutorService executor = Executors.newScheduledThreadPool(1);

    public static GuideConfig getAppBaseConfig() {
        Object value = getValue(String.format("app_base_config"));
        if (value != null && value instanceof GuideConfig) {
            return (GuideConfig) value;
        }
        return null;
    }

    public static void saveAppBaseConfig(GuideConfig config) {
        if (config != null) {
            put("app_base_config", config, false);
        }
    }

    public static SharingList getSharingConfig(int screenPos) {
        // The position is embedded through %s, so each position has its own entry; for example,
        // screenPos 2 reads "sharingconfig_2".
        Object value = getValue(String.format("sharingconfig_%s", screenPos));
        if (value != null && value instanceof SharingList) {
            return (SharingList) value;
        }
        return null;
    }

    public static void saveSharingConfig(SharingList config, int screenPos) {
        if (config != null) {
            put(String.format("sharingconfig_%s", screenPos), config, false);
        }
    }

    public static SynthServerList getAppSynthServer() {
        Object value = getValue(String.format("appsynthserver"));
        if (value != null && value instanceof SynthServerList) {
            return (SynthServerList) value;
        }
        return null;
    }

    public static void saveAppSynthServer(SynthServerList list) {
        if (list != null) {
            put("appsynthserver", list, false);
        }
    }

    public static BannerResponse getBanners(int position) {
        // Like the sharing config, each banner position is a separate key, for example "banners_0"
        // for position 0.
        Object value = getValue(String.format("banners_%s", position));
        if (value != null && value instanceof BannerResponse) {
            return (BannerResponse) value;
        }
        return null;
    }

    public static void saveBanners(BannerResponse banners, int position) {
        if (banners != null) {
            put(String.format("banners_%s", position), banners, false);
        }
    }

    public static PayOrderList getConsumptionOrders(String tag) {
        // A null tag is formatted as the text "null", so getConsumptionOrders(null) reads
        // "consumption_orders_null".
        Object value = getValue(String.format("consumption_orders_%s", tag));
        if (value != null && value instanceof PayOrderList) {
            return (PayOrderList) value;
        }
        return null;
    }

    public static void saveConsumptionOrders(PayOrderList source, String tag) {
        if (source != null) {
            put(String.format("consumption_orders_%s", tag), source, false);
        }
    }

    public static RechargeOrderList getRechargeRecordList(String tag) {
        Object value = getValue(String.format("recharge_record_list_%s", tag));
        if (value != null && value instanceof RechargeOrderList) {
            return (RechargeOrderList) value;
        }
        return null;
    }

    public static void saveRechargeRecordList(RechargeOrderList source, String tag) {
        if (source != null) {
            put(String.format("recharge_record_list_%s", tag), source, false);
        }
    }

    public static BgMusicResponse getBgMusicResult(String tag) {
        Object value = getValue(String.format("bgmusic_result_%s", tag));
        if (value != null && value instanceof BgMusicResponse) {
            return (BgMusicResponse) value;
        }
        return null;
    }

    public static void saveBgMusicResult(BgMusicResponse source, String tag) {
        if (source != null) {
            put(String.format("bgmusic_result_%s", tag), source, false);
        }
    }

    public static UserWorksList getMyWorksResult(String tag) {
        // Each tag gives its own entry, so lists cached for different tags do not overwrite each
        // other.
        Object value = getValue(String.format("myworks_result_%s", tag));
        if (value != null && value instanceof UserWorksList) {
            return (UserWorksList) value;
        }
        return null;
    }

    public static void saveMyWorksResult(UserWorksList source, String tag) {
        if (source != null) {
            put(String.format("myworks_result_%s", tag), source, false);
        }
    }

    public static RecommendList getRechargeRecommendList(String tag) {
        Object value = getValue(String.format("recharge_recommendlist_%s", tag));
        if (value != null && value instanceof RecommendList) {
            return (RecommendList) value;
        }
        return null;
    }

    public static void saveRechargeRecommendList(RecommendList source, String tag) {
        if (source != null) {
            put(String.format("recharge_recommendlist_%s", tag), source, false);
        }
    }

    public static WorksDetail getUserWorksResult(String tag) {
        Object value = getValue(String.format("userworks_result_%s", tag));
        if (value != null && value instanceof WorksDetail) {
            return (WorksDetail) value;
        }
        return null;
    }

    public static void saveUserWorksResult(WorksDetail source, String tag) {
        if (source != null) {
            put(String.format("userworks_result_%s", tag), source, false);
        }
    }

    public static CategoryResponse getBgMusicCategory() {
        Object value = getValue("bgmusic_category");
        if (value != null && value instanceof CategoryResponse) {
            return (CategoryResponse) value;
        }
        return null;
    }

    public static void saveBgMusicCategory(CategoryResponse source) {
        if (source != null) {
            put("bgmusic_category", source, false);
        }
    }

    public static void removeBgMusicCategory() {
        // Goes through remove, so the memory and disk copies are both deleted.
        CacheManager.remove("bgmusic_category");
    }

    public static ContentListResponse getVirtualAnchorList() {
        Object value = getValue(String.format("virtualanchorlist"));
        if (value != null && value instanceof ContentListResponse) {
            return (ContentListResponse) value;
        }
        return null;
    }

    public static void saveVirtualAnchorList(ContentListResponse source) {
        if (source != null) {
            put("virtualanchorlist", source, false);
        }
    }

    public static ContentListResponse getRealAnchorList() {
        Object value = getValue("realanchorlist");
        if (value != null && value instanceof ContentListResponse) {
            return (ContentListResponse) value;
        }
        return null;
    }

    public static void saveRealAnchorList(ContentListResponse source) {
        if (source != null) {
            put("realanchorlist", source, false);
        }
    }

    public static HomeResponse getSampleResult(String tag) {
        Object value = getValue(String.format("sample_result_%s", tag));
        if (value != null && value instanceof HomeResponse) {
            return (HomeResponse) value;
        }
        return null;
    }

    public static void saveSampleResult(HomeResponse source, String tag) {
        if (source != null) {
            put(String.format("sample_result_%s", tag), source, false);
        }
    }

    public static SingleWorksResponse getWorksResult(String tag) {
        Object value = getValue(String.format("works_result_%s", tag));
        if (value != null && value instanceof SingleWorksResponse) {
            return (SingleWorksResponse) value;
        }
        return null;
    }

    public static void saveWorksResult(SingleWorksResponse source, String tag) {
        if (source != null) {
            put(String.format("works_result_%s", tag), source, false);
        }
    }

    /**
     * Holds the SynthDraft stored by saveCreateDraft until removeCreateDraft deletes it.
     */
    public static SynthDraft getCreateDraft() {
        Object value = getValue("create_draft");
        if (value != null && value instanceof SynthDraft) {
            return (SynthDraft) value;
        }
        return null;
    }

    public static void saveCreateDraft(SynthDraft source) {
        if (source != null) {
            put("create_draft", source, false);
        }
    }

    public static void removeCreateDraft() {
        CacheManager.remove("create_draft");
    }
}
