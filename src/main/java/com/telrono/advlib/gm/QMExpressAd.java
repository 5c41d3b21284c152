/*
 * Wraps an already loaded ad object as an express-style native ad for the mediation SDK, where the
 * network's object fills its own view. The constructor marks the ad as express, hands it to
 * GroMoreUtils.setInfo, and for video material forwards playback events. render must run before
 * getExpressView returns anything. It creates the LinearLayout container, binds the ad into it,
 * wires exposure, click and close events to the SDK, and reports render success or failure.
 * isReadyCondition depends only on the wrapped object's own validity.
 */
package com.telrono.advlib.gm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.telrono.advlib.core.IMultiAdObject;

public class QMExpressAd extends MediationCustomNativeAd {
    private static final String TAG = QMExpressAd.class.getSimpleName();
    private final Context mContext;
    private LinearLayout viewGroup;
    private final IMultiAdObject iMultiAdObject;

    public QMExpressAd(Context context, IMultiAdObject adObject) {
        this.iMultiAdObject = adObject;
        this.mContext = context;
        setExpressAd(true);

        GroMoreUtils.setInfo(this, adObject);

        // material types 4 and 9 are video creatives
        if (adObject.getMaterialType() == 4 || adObject.getMaterialType() == 9) {
            // Only start, pause, resume and completion are forwarded to the SDK; ready and stop
            // are received without being reported.
            adObject.setOnMediaStateListener(new IMultiAdObject.MediaStateListener() {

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

    }

    @Override
    public boolean hasDislike() {
        return false;
    }

    @Override
    public void render() {

        // If the ad object or the context is missing, render fails with code 111 and no container
        // is created, so getExpressView keeps returning null.
        if (null == iMultiAdObject || null == mContext) {
            callRenderFail(null, 111, "render fail");
        } else {
            viewGroup = new LinearLayout(mContext);
            iMultiAdObject.setADStateListener(new IMultiAdObject.ADStateListener() {
                @Override
                public void onAdEvent(int eventType, Bundle bundle) {
                    // event 2: ad closed
                    if (eventType == 2) {

                        // A close event reaches the SDK as a dislike selection, reusing code 111
                        // with the message close.
                        callDislikeSelected(111, "close");

                    }
                }
            });

            iMultiAdObject.bindView(viewGroup, new IMultiAdObject.ADEventListener() {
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
            // Success is reported right after binding, without waiting for the exposure callback.
            callRenderSuccess(-1, -2);
        }

    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        boolean ready = iMultiAdObject != null && iMultiAdObject.isValid();
        Log.d("QMLog", "QMExpressAd isReadyCondition = " + ready);
        return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public View getExpressView() {
        // Null until render has succeeded, because viewGroup is assigned only there.
        if (viewGroup != null) {
            return viewGroup;
        }
        return null;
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
