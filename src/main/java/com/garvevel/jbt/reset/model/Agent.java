/*
 * Parcelable holder of one agent's code, mobile, name and enabled flag, read through getters. It
 * crosses component boundaries through CREATOR, which rebuilds it with the Parcel constructor from
 * what writeToParcel wrote.
 */
package com.garvevel.jbt.reset.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvevel.jbt.model.NoProguard;

/**
 * One agent of the agent check answer.
 */
public class Agent implements Parcelable, NoProguard {

    private String agentCode;
    private String mobile;
    private String name;
    private boolean enabled;

    public static final Parcelable.Creator<Agent> CREATOR = new Parcelable.Creator<Agent>() {
        @Override
        public Agent createFromParcel(Parcel parcel) {
            return new Agent(parcel);
        }

        @Override
        public Agent[] newArray(int i) {
            // Used for typed arrays of agents; every slot starts as null.
            return new Agent[i];
        }
    };

    public String getAgentCode() {
        return agentCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeString(agentCode);
        dest.writeString(mobile);
        dest.writeString(name);
        // The flag travels as an int, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them.
     */
    public Agent(Parcel parcel) {
        agentCode = parcel.readString();
        mobile = parcel.readString();
        name = parcel.readString();
        enabled = parcel.readInt() != 0;
    }
}
