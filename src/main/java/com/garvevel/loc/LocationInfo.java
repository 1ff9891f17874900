/*
 * Holds one location fix with its address parts, coordinates and error status. It can be passed
 * between Android components as a Parcelable, be Java-serialized, and map to JSON keys through
 * Gson's @SerializedName. Instances come from the Builder, from the Parcel constructor or from the
 * no-argument constructor. Identity rests only on the nested LngLat pair: equals and hashCode use
 * it and ignore every other field, and the Builder fills it from the same longitude and latitude
 * it stores separately.
 */
package com.garvevel.loc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class LocationInfo implements Parcelable, Serializable {
    @SerializedName("locTime")
    private long mLocTime;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("city")
    private String mCityName;
    @SerializedName("district")
    private String mDistrict;
    @SerializedName("addStr")
    private String mAddress;
    @SerializedName("street")
    private String mStreet;
    @SerializedName("streetno")
    private String mStreetNo;
    @SerializedName("longitude")
    private double mLongitude;
    @SerializedName("latitude")
    private double mLatitude;
    private LngLat mLngLat;
    private String mDescription;
    @SerializedName("aoiName")
    private String mAoiName;
    @SerializedName("errorInfo")
    private String mErrorInfo;
    @SerializedName("errorCode")
    private int mErrorCode;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("zip")
    private String mZip;
    @SerializedName("name")
    private String mName;

    public LocationInfo() {
    }

    /**
     * Two fixes with the same coordinates but different addresses, times or error codes are equal;
     * for example, two built with longitude 116.4 and latitude 39.9 are equal whatever else they
     * hold.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof LocationInfo)) return false;

        LocationInfo that = (LocationInfo) object;

        return mLngLat != null ? mLngLat.equals(that.mLngLat) : that.mLngLat == null;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getAoiName() {
        return mAoiName;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public LngLat getLngLat() {
        return mLngLat;
    }

    public long getLocTime() {
        return mLocTime;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNo() {
        return mStreetNo;
    }

    public String getZip() {
        return mZip;
    }

    /**
     * Agrees with equals: only mLngLat counts, and a null pair hashes to 0.
     */
    @Override
    public int hashCode() {
        return mLngLat != null ? mLngLat.hashCode() : 0;
    }

    /**
     * An error code of 0 means success. A Builder that never calls withErrorCode also yields 0, so
     * its result counts as successful.
     */
    public boolean isSuccess() {
        return mErrorCode == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "LocationInfo{" +
                "mLocTime=" + mLocTime +
                ", mProvince='" + mProvince + '\'' +
                ", mCityName='" + mCityName + '\'' +
                ", mDistrict='" + mDistrict + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mStreet='" + mStreet + '\'' +
                ", mStreetNo='" + mStreetNo + '\'' +
                ", mLongitude=" + mLongitude +
                ", mLatitude=" + mLatitude +
                ", mLngLat=" + mLngLat +
                ", mDescription='" + mDescription + '\'' +
                ", mAoiName='" + mAoiName + '\'' +
                ", mErrorInfo='" + mErrorInfo + '\'' +
                ", mErrorCode=" + mErrorCode +
                ", mCountry='" + mCountry + '\'' +
                ", mZip='" + mZip + '\'' +
                ", mName='" + mName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field;
     * moving or adding a field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(this.mLocTime);
        dest.writeString(this.mProvince);
        dest.writeString(this.mCityName);
        dest.writeString(this.mDistrict);
        dest.writeString(this.mAddress);
        dest.writeString(this.mStreet);
        dest.writeString(this.mStreetNo);
        dest.writeDouble(this.mLongitude);
        dest.writeDouble(this.mLatitude);
        // writeParcelable records the class name before the pair's values, so a null mLngLat is
        // written and read back as null.
        dest.writeParcelable(this.mLngLat, flags);
        dest.writeString(this.mDescription);
        dest.writeString(this.mAoiName);
        dest.writeString(this.mErrorInfo);
        dest.writeInt(this.mErrorCode);
        dest.writeString(this.mCountry);
        dest.writeString(this.mZip);
        dest.writeString(this.mName);
    }

    /**
     * Rebuilds a fix in exactly the order writeToParcel used; mLngLat is read with LngLat's class
     * loader so that the nested class can be resolved.
     */
    public LocationInfo(@NonNull Parcel in) {
        this.mLocTime = in.readLong();
        this.mProvince = in.readString();
        this.mCityName = in.readString();
        this.mDistrict = in.readString();
        this.mAddress = in.readString();
        this.mStreet = in.readString();
        this.mStreetNo = in.readString();
        this.mLongitude = in.readDouble();
        this.mLatitude = in.readDouble();
        this.mLngLat = in.readParcelable(LngLat.class.getClassLoader());
        this.mDescription = in.readString();
        this.mAoiName = in.readString();
        this.mErrorInfo = in.readString();
        this.mErrorCode = in.readInt();
        this.mCountry = in.readString();
        this.mZip = in.readString();
        this.mName = in.readString();
    }

    /**
     * Required by the Parcelable contract so that a Parcel reader can rebuild instances; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {

        @Override
        public LocationInfo createFromParcel(@NonNull Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    /**
     * Collects values in mutable fields that start at 0 or null. Each build() copies them into a
     * new LocationInfo, so one Builder can produce several independent instances.
     */
    public static final class Builder {
        private long   locTime;
        private String province;
        private String cityName;
        private String district;
        private String address;
        private String street;
        private String streetNo;
        private double longitude;
        private double latitude;
        private String description;
        private String aoiName;
        private String errorInfo;
        private int    errorCode;
        private String country;
        private String zip;
        private String name;

        public Builder() {
        }

        public LocationInfo build() {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.mLocTime = this.locTime;
            locationInfo.mProvince = this.province;
            locationInfo.mCityName = this.cityName;
            locationInfo.mDistrict = this.district;
            locationInfo.mAddress = this.address;
            locationInfo.mStreet = this.street;
            locationInfo.mStreetNo = this.streetNo;
            locationInfo.mLatitude = this.latitude;
            locationInfo.mLongitude = this.longitude;
            // A new LngLat is made on each build from the longitude and latitude stored above,
            // which keeps equals and hashCode in step with the coordinates; unset coordinates give
            // (0.0, 0.0).
            locationInfo.mLngLat = new LngLat(longitude, latitude);
            locationInfo.mDescription = this.description;
            locationInfo.mAoiName = this.aoiName;
            locationInfo.mErrorInfo = this.errorInfo;
            locationInfo.mErrorCode = this.errorCode;
            locationInfo.mCountry = this.country;
            locationInfo.mZip = this.zip;
            locationInfo.mName = this.name;
            return locationInfo;
        }

        public Builder withAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder withAoiName(String aoiName) {
            this.aoiName = aoiName;
            return this;
        }

        public Builder withCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public Builder withCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withDistrict(String district) {
            this.district = district;
            return this;
        }

        public Builder withErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder withErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLocTime(long locTime) {
            this.locTime = locTime;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withProvince(String province) {
            this.province = province;
            return this;
        }

        public Builder withStreet(String street) {
            this.street = street;
            return this;
        }

        public Builder withStreetNo(String streetNo) {
            this.streetNo = streetNo;
            return this;
        }

        public Builder withZip(String zip) {
            this.zip = zip;
            return this;
        }
    }

    /**
     * A mutable longitude and latitude pair. Its equality is exact for each double, and a separate
     * method compares the pair at a chosen number of decimal places.
     */
    public static final class LngLat implements Parcelable, Serializable {
        public double longitude;
        public double latitude;

        public LngLat() {
        }

        public LngLat(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof LngLat)) return false;

            LngLat lngLat = (LngLat) object;

            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
            // hashCode uses doubleToLongBits, which draws the same distinctions, so equal pairs
            // always hash alike.
            if (Double.compare(lngLat.longitude, this.longitude) != 0) return false;
            return Double.compare(lngLat.latitude, this.latitude) == 0;
        }

        @Override
        public int hashCode() {
            // Folds each 64-bit pattern into 32 bits by XOR-ing its two halves, then combines
            // longitude and latitude with the usual multiplier of 31.
            long temp = Double.doubleToLongBits(this.longitude);
            int result = (int) (temp ^ temp >>> 32);
            temp = Double.doubleToLongBits(this.latitude);
            result = 31 * result + (int) (temp ^ temp >>> 32);
            return result;
        }

        /**
         * 指定精度下的经纬度是否相等。
         *
         * @param digit  经纬度所保留的小数点
         */
        public boolean isSameLngLatInPrecision(LngLat lngLat, int digit) {
            // A null pair never matches.
            if (null == lngLat) {
                return false;
            }
            // new BigDecimal(double) keeps the exact binary value, and DOWN truncates toward zero
            // instead of rounding. With digit 3, 116.39789 and 116.39712 both become 116.397 and
            // match, while 116.3999 and 116.4001 become 116.399 and 116.400 and do not, though
            // they are closer. A double stored just below its written decimal can also truncate
            // one unit lower.
            BigDecimal oldLng = new BigDecimal(lngLat.longitude).setScale(digit, RoundingMode.DOWN);
            BigDecimal oldLat = new BigDecimal(lngLat.latitude).setScale(digit, RoundingMode.DOWN);
            BigDecimal newLng = new BigDecimal(longitude).setScale(digit, RoundingMode.DOWN);
            BigDecimal newLat = new BigDecimal(latitude).setScale(digit, RoundingMode.DOWN);
            return oldLng.compareTo(newLng) == 0 && oldLat.compareTo(newLat) == 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "LngLat{"+
                    "longitude=" + longitude +
                    ", latitude=" + latitude +
                    '}';
        }

        /**
         * Writes only the two doubles, longitude first; the Parcel constructor reads them back in
         * that order.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeDouble(this.longitude);
            dest.writeDouble(this.latitude);
        }

        public LngLat(@NonNull Parcel in) {
            this.longitude = in.readDouble();
            this.latitude = in.readDouble();
        }

        public static final Parcelable.Creator<LngLat> CREATOR = new Parcelable.Creator<LngLat>() {

            @Override
            public LngLat createFromParcel(@NonNull Parcel source) {
                return new LngLat(source);
            }

            @Override
            public LngLat[] newArray(int size) {
                return new LngLat[size];
            }
        };
    }
}
