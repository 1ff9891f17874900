/*
 * Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services, not served): searches the
 * places of PoiStore within the bound's radius, by keyword (in name, address or type), by type
 * ("A|B|..." against the place's type) and by city, in the service's order (by weight, the
 * data file's) or nearest first, and returns the asked page. The result (code 1000, or the
 * service's error code) is posted to the main thread as the SDK delivers it.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The search, including PoiStore's first read of its data, runs on the calling thread before
     * the post. AMap runs the request on a worker thread, so in this stub only the listener call
     * is deferred.
     */
    public void searchPOIAsyn() {
        PoiResult found = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            found = searchPOI();
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final PoiResult result = found;
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            }
        });
    }

    public PoiResult searchPOI() throws AMapException {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        if (query == null) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<PoiItem> matches = new ArrayList<>();
        for (PoiStore.Entry entry : PoiStore.load(context)) {
            if (bound != null && PoiStore.distance(entry, bound.getCenter().getLatitude(),
                    bound.getCenter().getLongitude()) > bound.getRange()) {
                continue;
            }
            if (query.matches(entry)) {
                matches.add(entry.toPoiItem(bound == null ? null : bound.getCenter()));
            }
        }
        // Nearest first when both ask for it; otherwise the service's own order (by weight).
        if (bound != null && bound.distanceSort && query.distanceSort) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        int size = query.getPageSize();
        int from = (query.getPageNum() - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        if (from < matches.size()) {
            page.addAll(matches.subList(from, Math.min(matches.size(), from + size)));
        }
        return new PoiResult(query, bound, (matches.size() + size - 1) / size, page);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean distanceSort = true;
        private String extensions = "base";

        /** keyword and types (separated by "|") may be empty, not both; city may be empty. */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(1, pageNum);
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        /**
         * The value is kept but never read, so "all" adds nothing to the items here, unlike AMap,
         * where it brings the places' extended details.
         */
        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        boolean matches(PoiStore.Entry entry) {
            if (!TextUtils.isEmpty(city) && !entry.city.startsWith(city) && !city.startsWith(entry.city)) {
                return false;
            }
            if (!TextUtils.isEmpty(category)) {
                boolean typed = false;
                for (String type : category.split("\\|")) {
                    typed |= !type.isEmpty() && entry.type.contains(type);
                }
                if (!typed) {
                    return false;
                }
            }
            String keyword = queryString == null ? "" : queryString.trim();
            return keyword.isEmpty() || entry.name.contains(keyword)
                    || (entry.street + entry.number).contains(keyword) || entry.type.contains(keyword);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        /** A circle of range metres around center. */
        public SearchBound(LatLonPoint center, int range, boolean isDistanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
