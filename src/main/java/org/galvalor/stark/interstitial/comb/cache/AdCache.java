/*
 * Keeps at most one ad per unit id in a single process-wide instance. The map is guarded by
 * locking on itself. Lookups drop expired or invalid entries as they find them. Removal takes the
 * expected ad so that only that exact entry is deleted.
 */
package org.galvalor.stark.interstitial.comb.cache;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.interstitial.comb.CachedAd;

public class AdCache {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built cache to
     * other threads.
     */
    private static volatile AdCache instance;
    private Map<String, CachedAd> ads;

    private AdCache() {
        ads = new HashMap<>();
    }

    /**
     * Checks twice, outside and inside the class lock, so that only one cache is ever created and
     * the lock is taken only on first use.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any ad already stored for the unit id.
     */
    public void putAd(String unitId, CachedAd ad) {
        synchronized (ads) {
            ads.put(unitId, ad);
        }
    }

    public CachedAd getAd(String unitId) {
        synchronized (ads) {
            CachedAd ad = ads.get(unitId);
            if (ad == null) {
                return null;
            }

            // 检测到广告过期，释放广告缓存
            if (ad.isExpired() || ad.isInvalid()) {
                // Expired or invalid ads are removed here lazily, so callers never receive them,
                // and the next load for the unit starts fresh.
                ads.remove(unitId);
                ad = null;
            }
            return ad;
        }
    }

    /**
     * Deletes the entry only when the stored ad equals the given one, so a newer ad put under the
     * same unit id is left in place.
     */
    public void removeAd(String unitId, CachedAd ad) {
        synchronized (ads) {
            if (ads.get(unitId) != null) {
                if (ads.get(unitId).equals(ad)) {
                    ads.remove(unitId);
                }
            }
        }
    }
}
