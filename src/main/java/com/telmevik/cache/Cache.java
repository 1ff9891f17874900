/*
 * Plain public-field row; only isExpired holds logic.
 */
package com.telmevik.cache;

/**
 * One row of the cache tables. cacheTime is the expiry time in epoch seconds, the unit
 * CacheManager stores.
 */
public class Cache {
    public String type;
    public String key;
    public String contentId;
    public String content;
    public long cacheTime;

    public boolean isExpired() {
        // Both sides are in whole seconds: cacheTime 1000 is still live at 1000999 ms and counts
        // as expired from 1001000 ms.
        return cacheTime < System.currentTimeMillis() / 1000;
    }
}
