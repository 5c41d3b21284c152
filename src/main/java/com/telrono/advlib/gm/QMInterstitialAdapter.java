/*
 * Connects an interstitial from the ad network to the mediation SDK's custom interstitial loader.
 * load builds a slot request in a Runnable given to ThreadUtils.runOnThreadPool, stores the
 * returned ad object and reports success. When bidding is on, it also reports the ad's clamped
 * eCPM as the price. showAd later displays that stored object through a Runnable given to
 * ThreadUtils.runOnUIThreadByThreadPool, forwarding exposure, click and close events. The ad
 * object is shared by the load callback, showAd and isReadyCondition, which also checks the
 * object's own validity.
 */
package com.telrono.advlib.gm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.telrono.advlib.api.AiClkAdManager;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.core.IMultiAdRequest;

public class QMInterstitialAdapter extends MediationCustomInterstitialLoader {
    /**
     * Volatile so a reference written in the load callback is seen by showAd and isReadyCondition
     * on whatever thread they run.
     */
    private volatile IMultiAdObject mInterstitialAD;

    @Override
    public void showAd(final Activity activity) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // Calling showAd before a successful load does nothing: no ad appears and no
                // callback reaches the SDK.
                if (mInterstitialAD != null) {
                    mInterstitialAD.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
                        @Override
                        public void onAdClose(Bundle bundle) {

                            callInterstitialClosed();
                        }

                        @Override
                        public void onAdClick() {
                            callInterstitialAdClick();
                        }

                        @Override
                        public void onADExposed() {
                            callInterstitialShow();
                        }

                        @Override
                        public void onAdFailed(String errorMsg) {

                        }
                    });
                }
            }
        });


    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        boolean ready = mInterstitialAD != null && mInterstitialAD.isValid();
        Log.d("QMLog","QMInterstitial isReadyCondition = "+ready);
        return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }


    public boolean isBidding(){
        // True only when getBiddingType is 1, which selects the priced success call in load.
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(2)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                                // A null ad in the success callback is ignored, so neither success
                                // nor failure is reported for it.
                                if (iMultiAdObject != null) {
                                    mInterstitialAD = iMultiAdObject;
                                    // Bidding price example: an eCPM of -2.0 becomes 0 before
                                    // callLoadSuccess, while 8.0 is passed as is.
                                    if (isBidding()) {
                                        double ecpm = mInterstitialAD.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        callLoadSuccess(ecpm);

                                    } else {
                                        callLoadSuccess();
                                    }

                                }

                            }

                            @Override
                            public void onAdFailed(String adError) {
                                // Every failure uses code 40000, and a null message is replaced by
                                // no ad so the SDK gets text in both branches.
                                if (adError != null) {
                                    callLoadFail(40000, adError);
                                } else {
                                    callLoadFail(40000, "no ad");
                                }
                            }
                        }).build();

                IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();

                // Without a request object, nothing is sent and the load fails.
                if(null != iMultiAdRequest){
                    iMultiAdRequest.invokeADV(adRequestParam);
                } else {
                    callLoadFail(40000, "no ad");
                }
            }
        });
    }


}
