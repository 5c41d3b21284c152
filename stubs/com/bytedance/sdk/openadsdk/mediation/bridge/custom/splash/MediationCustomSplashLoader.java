/*
 * Each call method here only passes its name to record, where the SDK's own loader reports the
 * splash event to the mediation host.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;

/** Stand-in for the mediation SDK's splash loader. Not the SDK's code. */
public abstract class MediationCustomSplashLoader extends MediationCustomLoader {
    public abstract void showAd(ViewGroup container);

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public void callSplashAdShow() {
        record("callSplashAdShow");
    }

    public void callSplashAdClicked() {
        record("callSplashAdClicked");
    }

    public void callSplashAdSkip() {
        record("callSplashAdSkip");
    }
}
