/*
 * Holds a result code and the list of agents returned by an agent lookup, and can pass between
 * Android components as a Parcelable. writeToParcel writes the code before the list, and the
 * Parcel constructor reads them back in the same order; that order must be kept on both sides
 * whenever either one changes.
 */
package com.garvevel.jbt.reset.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvevel.jbt.model.NoProguard;

import java.util.List;

public class AgentResult implements Parcelable, NoProguard {

    private List<Agent> agents;

    private String resultCode;

    public static final Parcelable.Creator<AgentResult> CREATOR = new Parcelable.Creator<AgentResult>() {
        @Override
        public AgentResult createFromParcel(Parcel parcel) {
            return new AgentResult(parcel);
        }

        @Override
        public AgentResult[] newArray(int i) {
            return new AgentResult[i];
        }
    };

    public AgentResult() {
    }

    public List<Agent> getAgents() {
        return agents;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setAgents(List<Agent> agents) {
        this.agents = agents;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeTypedList(agents);
    }

    public AgentResult(Parcel parcel) {
        resultCode = parcel.readString();
        // Rebuilds each agent with Agent.CREATOR, matching writeTypedList on the writing side.
        agents = parcel.createTypedArrayList(Agent.CREATOR);
    }
}
