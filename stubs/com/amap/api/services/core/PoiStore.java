/*
 * Part of the stand-in for the AMap search SDK (com.amap.api.services, not served): the "server"
 * behind PoiSearch, GeocodeSearch and the location client's addresses. Its places are read once
 * from stubs/data/pois.json (path relative to the working directory, else the class-path
 * resource /data/pois.json); it answers only while the device has a network connection.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiStore {

    public static final String COUNTRY = "中国";
    private static final String DATA_FILE = "stubs/data/pois.json";

    private static List<Entry> entries;

    /** One place: its name, type ("category;subcategory"), address parts and position. */
    public static final class Entry {
        public final String id;
        public final String name;
        public final String type;
        public final String province;
        public final String city;
        public final String district;
        public final String township;
        public final String street;
        public final String number;
        public final double latitude;
        public final double longitude;

        Entry(JSONObject json) throws JSONException {
            id = json.getString("id");
            name = json.getString("name");
            type = json.getString("type");
            province = json.getString("province");
            city = json.getString("city");
            district = json.getString("district");
            township = json.getString("township");
            street = json.getString("street");
            number = json.getString("number");
            latitude = json.getDouble("lat");
            longitude = json.getDouble("lng");
        }

        /** The item for a search result, with its distance from the given centre (or none). */
        public PoiItem toPoiItem(LatLonPoint center) {
            PoiItem item = new PoiItem(id, new LatLonPoint(latitude, longitude), name, street + number);
            item.setTypeDes(type);
            item.setProvinceName(province);
            item.setCityName(city);
            item.setAdName(district);
            if (center != null) {
                item.setDistance((int) Math.round(distance(this, center.getLatitude(), center.getLongitude())));
            }
            return item;
        }
    }

    private PoiStore() {
    }

    /** Every place the service knows, or the error code a request gets. */
    public static synchronized List<Entry> load(Context context) throws AMapException {
        if (!isOnline(context)) {
            throw new AMapException("网络连接异常", AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
        }
        if (entries == null) {
            try {
                JSONArray array = new JSONArray(read());
                List<Entry> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Entry(array.getJSONObject(i)));
                }
                entries = Collections.unmodifiableList(list);
            } catch (IOException | JSONException e) {
                throw new AMapException("服务数据不可用: " + e.getMessage(), AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
            }
        }
        return entries;
    }

    public static double distance(Entry entry, double latitude, double longitude) {
        return AMapUtils.calculateLineDistance(new LatLng(entry.latitude, entry.longitude), new LatLng(latitude, longitude));
    }

    public static Entry nearest(List<Entry> places, double latitude, double longitude) {
        Entry nearest = null;
        double best = Double.MAX_VALUE;
        for (Entry entry : places) {
            double d = distance(entry, latitude, longitude);
            if (d < best) {
                best = d;
                nearest = entry;
            }
        }
        return nearest;
    }

    /** "上海市浦东新区陆家嘴街道世纪大道1号": the city is left out when it repeats the province. */
    public static String formatAddress(Entry entry) {
        return entry.province + (entry.city.equals(entry.province) ? "" : entry.city)
                + entry.district + entry.township + entry.street + entry.number;
    }

    private static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }

    private static String read() throws IOException {
        File file = new File(DATA_FILE);
        InputStream in = file.isFile() ? new FileInputStream(file) : PoiStore.class.getResourceAsStream("/data/pois.json");
        if (in == null) {
            throw new IOException(DATA_FILE + " not found");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
