/*
 * Wraps an already loaded ad object as a self-rendered native ad for the mediation SDK: the app
 * supplies the layout and this class only attaches behaviour to it. The constructor marks the ad
 * as non-express and passes it to GroMoreUtils.setInfo. registerView receives the app's container
 * and click views. It forwards video playback events for video material and binds exposure and
 * click tracking to those views. No video URL is offered, and readiness comes from the wrapped
 * object's isValid.
 */
package com.telrono.advlib.gm;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.telrono.advlib.core.IMultiAdObject;

import java.util.List;

public class QMNativeAd extends MediationCustomNativeAd {
    private static final String TAG = QMNativeAd.class.getSimpleName();
    /**
     * Supplied by the constructor and never reassigned here, so every method acts on the same
     * loaded ad.
     */
    private IMultiAdObject iMultiAdObject;

    public QMNativeAd(final IMultiAdObject iMultiAdObject) {
        this.iMultiAdObject = iMultiAdObject;
        setExpressAd(false);

        GroMoreUtils.setInfo(this, iMultiAdObject);
    }

    @Override
    public void registerView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, MediationViewBinder mediationViewBinder) {
        // With no ad object or no container, registerView returns without binding, so no show or
        // click events are forwarded.
        if (iMultiAdObject != null && viewGroup != null) {
            // material types 4 and 9 are video creatives
            if (iMultiAdObject.getMaterialType() == 4 || iMultiAdObject.getMaterialType() == 9) {
                iMultiAdObject.setOnMediaStateListener(new IMultiAdObject.MediaStateListener() {

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoStart() {
                        callVideoStart();
                    }

                    @Override
                    public void onVideoPause() {
                        callVideoPause();
                    }

                    @Override
                    public void onVideoResume() {
                        callVideoResume();
                    }

                    @Override
                    public void onVideoCompleted() {
                        callVideoCompleted();
                    }

                    @Override
                    public void onVideoStop() {

                    }
                });
            }

            // Only clickViews and directDownloadViews are handed to bindEvent; creativeViews and
            // the view binder are not passed on.
            iMultiAdObject.bindEvent(viewGroup, clickViews, directDownloadViews, new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    callAdShow();
                }

                @Override
                public void onAdClick() {
                    callAdClick();
                }

                @Override
                public void onAdFailed(String errorMsg) {

                }
            });
        }


    }

    @Override
    public String getVideoUrl() {
        // Returns null, so the SDK gets no video address from this class.
        return null;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        boolean ready = iMultiAdObject != null && iMultiAdObject.isValid();
        Log.d("QMLog", "QMNativeAd isReadyCondition = " + ready);
        return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
}
