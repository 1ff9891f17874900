/*
 * Describes an app release, with name, client type, version, update type, reminder count, release
 * time, download URL, checksum and package size. It is Parcelable, so it can be passed between
 * Android components. writeToParcel writes the nine strings and then the long size, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.garvevel.jbt.http.params;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    private String appName; //软件名称
    private String client;//客户端类型
    private String versionCode;//软件版本
    private String versionName;//软件版本
    private String updateType;//升级类型
    private String reminder;        //提醒更新次数
    private String releaseTime;    //发版时间
    private String url;        //下载路径
    private String md5;        //软件包携带的md5码
    private long fileSize;        //软件包大小Byte

    /**
     * Reads must match writeToParcel field for field; reading out of order would put, for example,
     * the URL into md5 and misread the long.
     */
    public AppInfo(Parcel in) {
        appName = in.readString();
        client = in.readString();
        versionCode = in.readString();
        versionName = in.readString();
        updateType = in.readString();
        reminder = in.readString();
        releaseTime = in.readString();
        url = in.readString();
        md5 = in.readString();
        fileSize = in.readLong();
    }

    public String getAppName() {
        return appName;
    }

    public String getClient() {
        return client;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getReminder() {
        return reminder;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString and readString carry null through, so unset fields come
        // back null.
        dest.writeString(appName);
        dest.writeString(client);
        dest.writeString(versionCode);
        dest.writeString(versionName);
        dest.writeString(updateType);
        dest.writeString(reminder);
        dest.writeString(releaseTime);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeLong(fileSize);
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example when an AppInfo is read
     * from an Intent extra. newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
