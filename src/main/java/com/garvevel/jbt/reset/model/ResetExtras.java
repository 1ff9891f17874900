/*
 * Bundles the values a password-reset flow passes along, packed as a Parcelable: a numeric type,
 * an optional mobile number and agent code, and a token. The constructors chain down to the
 * three-argument one, so new ResetExtras() gives type 0 with mobile and agentCode null. The token
 * is set only through setToken or when it is read from a parcel.
 */
package com.garvevel.jbt.reset.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ResetExtras implements Parcelable {

    @Nullable
    private String agentCode;
    @Nullable
    private String mobile;
    @NonNull
    private String token;
    private int type;

    public ResetExtras() {
        this(0);
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    @Nullable
    public String getAgentCode() {
        return agentCode;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
    }

    public void setAgentCode(@Nullable String agentCode) {
        this.agentCode = agentCode;
    }

    public void setToken(@NonNull String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type-only form used by the no-argument constructor; mobile and agent code stay null.
     */
    public ResetExtras(int type) {
        this(type, null, null);
    }

    public ResetExtras(int type, @Nullable String mobile, @Nullable String agentCode) {
        this.type = type;
        this.agentCode = agentCode;
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly: type, mobile, agentCode,
        // token.
        dest.writeInt(type);
        dest.writeString(mobile);
        dest.writeString(agentCode);
        dest.writeString(token);
    }

    public static final Parcelable.Creator<ResetExtras> CREATOR = new Parcelable.Creator<ResetExtras>() {
        @Override
        public ResetExtras createFromParcel(Parcel parcel) {
            return new ResetExtras(parcel);
        }

        @Override
        public ResetExtras[] newArray(int i) {
            return new ResetExtras[i];
        }
    };

    /**
     * Reads the fields in the same order that writeToParcel writes them; a null written by
     * writeString reads back as null, so the optional fields survive the round trip.
     */
    public ResetExtras(Parcel parcel) {
        type = parcel.readInt();
        mobile = parcel.readString();
        agentCode = parcel.readString();
        token = parcel.readString();
    }
}
