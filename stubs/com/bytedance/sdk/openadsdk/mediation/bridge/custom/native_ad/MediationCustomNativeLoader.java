package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the mediation SDK's native loader: the host says whether it wants express rendering. Not the SDK's code. */
public abstract class MediationCustomNativeLoader extends MediationCustomLoader {
    private boolean expressRender;
    private final List<MediationCustomNativeAd> ads = new ArrayList<>();

    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    public boolean isExpressRender() {
        return expressRender;
    }

    /** The ads that load has handed the host. */
    public List<MediationCustomNativeAd> getAds() {
        return ads;
    }

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> loaded) {
        ads.addAll(loaded);
        record("callLoadSuccess", loaded.size());
    }
}
