/*
 * Immutable camera snapshot (bearing, centre coordinate, tilt, zoom and centre screen point) that
 * can be passed in a Parcel. AMapCtrl builds it from map camera positions and hands it to callers
 * and camera listeners. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.garvevel.map.camera;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvevel.loc.LocationInfo;

/**
 * 相机位置
 */
public class CameraStatus implements Parcelable {

    // 地图视角在屏幕像素坐标系中的旋转角度
    public final float bearing;
    // 地图视图的中心点的经纬度坐标
    public final LocationInfo.LngLat lngLat;
    // 地图视图的倾斜角度
    public final float tilt;
    // 地图视图的缩放级别
    public final float zoom;
    // 地图中心点在屏幕像素坐标系中的位置
    public final Point screenPoint;

    public CameraStatus(float bearing, LocationInfo.LngLat lngLat, float tilt, float zoom, Point screenPoint) {
        this.bearing = bearing;
        this.lngLat = lngLat;
        this.tilt = tilt;
        this.zoom = zoom;
        this.screenPoint = screenPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor. Changing one side alone
        // shifts every later field.
        dest.writeFloat(bearing);
        dest.writeParcelable(lngLat, flags);
        dest.writeFloat(tilt);
        dest.writeFloat(zoom);
        // screenPoint may be null, because AMapCtrl.getCameraPosition builds instances without a
        // screen point.
        dest.writeParcelable(screenPoint, flags);
    }

    public CameraStatus(Parcel in) {
        bearing = in.readFloat();
        lngLat = in.readParcelable(LocationInfo.LngLat.class.getClassLoader());
        tilt = in.readFloat();
        zoom = in.readFloat();
        screenPoint = in.readParcelable(Point.class.getClassLoader());
    }

    public static final Creator<CameraStatus> CREATOR = new Creator<CameraStatus>() {
        @Override
        public CameraStatus createFromParcel(Parcel source) {
            return new CameraStatus(source);
        }

        @Override
        public CameraStatus[] newArray(int size) {
            return new CameraStatus[size];
        }
    };
}
