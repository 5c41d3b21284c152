package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

/** Stand-in for the mediation SDK's custom loader: the bidding type that the host sets, and load's outcome. Not the SDK's code. */
public abstract class MediationCustomLoader extends MediationCustomCalls {
    private int biddingType;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void callLoadSuccess() {
        record("callLoadSuccess");
    }

    public void callLoadSuccess(double ecpm) {
        record("callLoadSuccess", ecpm);
    }

    public void callLoadFail(int code, String message) {
        record("callLoadFail", code, message);
    }
}
