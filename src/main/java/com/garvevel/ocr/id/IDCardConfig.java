/*
 * Carries identity card recognition settings, built through the Builder and passed between
 * components as a Parcelable. The Builder starts with module 2, sub-module 0, flag 0, crop type 0,
 * saving off and a null path, and build copies every field into a new config. writeToParcel and
 * the Parcel constructor handle the six fields in the same order; if either order changes, values
 * shift into the wrong fields. The IntRange bounds on flag and crop type are lint hints only, and
 * out-of-range values are stored unchanged.
 */
package com.garvevel.ocr.id;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class IDCardConfig implements Parcelable {
    /**
     * 模块ID，默认为2
     */
    private int mainID;
 
    /**
     * 子模块ID，默认为0
     */
    private int subID;

    /**
     * 识别标记，取值0-2，默认为0
     */
    private int flag;

    /**
     * 裁剪类型，取值0或1，默认为0
     */
    private int cropType;

    /**
     * 是否裁剪保存，默认为false
     */
    private boolean isSaveCut;

    /**
     * 裁剪保存的文件地址
     */
    private String savePath;

    public static class Builder {
        private int subID;

        private int mainID;

        private int flag;
        private int cropType;
        private boolean isSaveCut;
        private String savePath;

        public Builder() {
            mainID = 2;
            subID = 0;
            flag = 0;
            cropType = 0;
            isSaveCut = false;
        }

        /**
         * The bare IntRange annotation sets no bounds, so any int is accepted for the module and
         * sub-module ids.
         */
        public Builder setMainID(@IntRange int mainID) {
            this.mainID = mainID;
            return this;
        }

        public Builder setSubID(@IntRange int subID) {
            this.subID = subID;
            return this;
        }

        public Builder setFlag(@IntRange(
                from = 0,
                to = 2) int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setCropType(@IntRange(
                from = 0,
                to = 1) int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setSaveCut(boolean saveCut) {
            isSaveCut = saveCut;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public IDCardConfig build() {
            return new IDCardConfig(this);
        }
    }

    /**
     * The Parcelable framework uses this creator to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<IDCardConfig> CREATOR = new Creator<IDCardConfig>() {
        @Override
        public IDCardConfig createFromParcel(Parcel in) {
            return new IDCardConfig(in);
        }

        @Override
        public IDCardConfig[] newArray(int size) {
            return new IDCardConfig[size];
        }
    };

    /**
     * Copies the builder's values, so later changes to the builder do not affect a config already
     * built.
     */
    public IDCardConfig(Builder builder) {
        mainID = builder.mainID;
        subID = builder.subID;
        flag = builder.flag;
        cropType = builder.cropType;
        isSaveCut = builder.isSaveCut;
        savePath = builder.savePath;
    }

    public int getCropType() {
        return cropType;
    }

    public int getFlag() {
        return flag;
    }

    public int getMainID() {
        return mainID;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getSubID() {
        return subID;
    }

    public boolean isSaveCut() {
        return isSaveCut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mainID);
        dest.writeInt(this.subID);
        dest.writeInt(this.flag);
        dest.writeInt(this.cropType);
        // The boolean is stored as a byte, 1 for true; reading treats any non-zero byte as true.
        dest.writeByte((byte) (this.isSaveCut ? 1 : 0));
        dest.writeString(this.savePath);
    }

    public IDCardConfig(Parcel in) {
        this.mainID = in.readInt();
        this.subID = in.readInt();
        this.flag = in.readInt();
        this.cropType = in.readInt();
        this.isSaveCut = in.readByte() != 0;
        this.savePath = in.readString();
    }
}
