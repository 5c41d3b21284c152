/*
 * Each call method here only passes its name to record, where the SDK's own loader reports the
 * banner event to the mediation host.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Stand-in for the mediation SDK's banner loader. Not the SDK's code. */
public abstract class MediationCustomBannerLoader extends MediationCustomLoader {
    public abstract View getAdView();

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public void callBannerAdShow() {
        record("callBannerAdShow");
    }

    public void callBannerAdClick() {
        record("callBannerAdClick");
    }

    public void callBannerAdClosed() {
        record("callBannerAdClosed");
    }
}
