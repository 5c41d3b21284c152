/*
 * Connects a splash ad from the ad network to the mediation SDK's custom splash loader. load sends
 * a request for the configured slot from a Runnable given to ThreadUtils.runOnThreadPool. On
 * success it stores the ad object and reports success, priced by its clamped eCPM when bidding.
 * showAd takes the container the SDK supplies, clears it, and has the stored ad draw itself there
 * through a Runnable given to ThreadUtils.runOnUIThreadByThreadPool, forwarding click, show and
 * skip events. onDestroy drops the stored ad, so later shows do nothing and readiness becomes not
 * ready.
 */
package com.telrono.advlib.gm;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.telrono.advlib.api.AiClkAdManager;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.core.IMultiAdRequest;

public class QMSplashAdapter extends MediationCustomSplashLoader {

    private static final String TAG = "GM_telrono_splash";
    /**
     * Volatile since it is written in the load callback, read in showAd and isReadyCondition, and
     * cleared in onDestroy.
     */
    private volatile IMultiAdObject mSplashAD;


    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(6)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(final IMultiAdObject iMultiAdObject) {
                                // A null ad is ignored, so neither success nor failure is reported
                                // for it.
                                if (iMultiAdObject != null) {
                                    mSplashAD = iMultiAdObject;
                                    // Bidding example: an eCPM of -3.0 is reported as 0, while 6.5
                                    // is reported unchanged.
                                    if(isBidding()){
                                        double ecpm = mSplashAD.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        callLoadSuccess(ecpm);

                                    }else {
                                        callLoadSuccess();
                                    }
                                }
                            }

                            @Override
                            public void onAdFailed(String adError) {
                                // Failures use code 40000, with no ad as the message when the
                                // network gives none.
                                if(adError != null){
                                    callLoadFail(40000, adError);
                                }else {
                                    callLoadFail(40000 , "no ad");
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

    @Override
    public void showAd(final ViewGroup viewGroup) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // Both a loaded ad and a container are required; otherwise nothing is shown and no
                // event is reported.
                if (mSplashAD != null && viewGroup != null) {
                    // Existing children are removed first so earlier content does not stay
                    // alongside the splash view.
                    viewGroup.removeAllViews();
                    mSplashAD.showSplashView(viewGroup, new IMultiAdObject.SplashEventListener() {
                        @Override
                        public void onObClicked() {
                            callSplashAdClicked();
                        }

                        @Override
                        public void onObShow() {
                            callSplashAdShow();
                        }

                        @Override
                        public void onObSkip() {
                            callSplashAdSkip();
                        }

                        // Running out of display time is reported the same way as a user skip, so
                        // the SDK sees one skip callback for both endings.
                        @Override
                        public void onObTimeOver() {
                            callSplashAdSkip();
                        }
                    });
                }

            }
        });

    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // A plain false from isValid gives AD_IS_NOT_READY; only a thrown error falls through to
        // AD_IS_READY below.
        try {
            boolean ready = mSplashAD != null && mSplashAD.isValid();
            Log.d("QMLog","QMSplash isReadyCondition = "+ready);
            return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Throwable e) {
            // treated as ready if the check fails
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference makes later showAd calls do nothing and isReadyCondition report
        // not ready.
        mSplashAD = null;
    }

    public boolean isBidding(){
        // True only when getBiddingType is 1, which picks the priced callLoadSuccess in load.
        return getBiddingType() == 1;
    }
}
