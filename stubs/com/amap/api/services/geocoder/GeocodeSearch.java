/*
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services, not served): reverse
 * geocoding against the places of PoiStore. The nearest place gives the address; the result
 * (code 1000, or the service's error code) is posted to the main thread as the SDK delivers it.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search itself, including PoiStore's first read of its data, runs on the calling thread
     * before the post. AMap runs the request on a worker thread, so in this stub only the listener
     * call is deferred.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeAddress address = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            address = getFromLocation(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final RegeocodeResult result = address == null ? null : new RegeocodeResult(query, address);
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("无效的参数", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint point = query.getPoint();
        List<PoiStore.Entry> places = PoiStore.load(context);
        PoiStore.Entry nearest = PoiStore.nearest(places, point.getLatitude(), point.getLongitude());
        if (nearest == null) {
            throw new AMapException("服务数据不可用", AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
        }
        List<PoiItem> pois = new ArrayList<>();
        for (PoiStore.Entry entry : places) {
            if (PoiStore.distance(entry, point.getLatitude(), point.getLongitude()) <= query.getRadius()) {
                pois.add(entry.toPoiItem(point));
            }
        }
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        return new RegeocodeAddress(nearest, pois);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
