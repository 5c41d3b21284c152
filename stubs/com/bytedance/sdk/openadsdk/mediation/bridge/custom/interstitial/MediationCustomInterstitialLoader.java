/*
 * Each call method here only passes its name to record, where the SDK's own loader reports the
 * interstitial event to the mediation host.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Stand-in for the mediation SDK's interstitial loader. Not the SDK's code. */
public abstract class MediationCustomInterstitialLoader extends MediationCustomLoader {
    public abstract void showAd(Activity activity);

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public void callInterstitialShow() {
        record("callInterstitialShow");
    }

    public void callInterstitialAdClick() {
        record("callInterstitialAdClick");
    }

    public void callInterstitialClosed() {
        record("callInterstitialClosed");
    }
}
