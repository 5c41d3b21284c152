/*
 * Bridges one ad network's banner into the mediation SDK's custom banner slot. load builds a
 * request for the configured slot id and sends it through a request object from AiClkAdManager. On
 * success it stores the returned ad object and a fresh LinearLayout, then reports success with or
 * without a price, depending on the bidding type. getAdView later binds that stored object into
 * the layout and forwards exposure and click events, while a state listener set at load time
 * forwards close events. isReadyCondition reads the same stored object, so it reports not ready
 * until a load has succeeded.
 */
package com.telrono.advlib.gm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.telrono.advlib.api.AiClkAdManager;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.core.IMultiAdRequest;

public class QMBannerAdapter extends MediationCustomBannerLoader {
    /**
     * Set only by a successful load and null until then, which makes getAdView return null and
     * isReadyCondition report not ready.
     */
    private IMultiAdObject adModel;
    /**
     * Container created alongside adModel in onADLoaded; getAdView binds the ad into it and hands
     * it to the SDK.
     */
    private LinearLayout mBannerView;

    @Override
    public View getAdView() {
        if (null != adModel) {
            // Binding happens on each getAdView call rather than at load, so show and click
            // callbacks are wired only once the SDK asks for the view.
            adModel.bindView(mBannerView, new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    callBannerAdShow();
                }

                @Override
                public void onAdClick() {
                    callBannerAdClick();
                }

                @Override
                public void onAdFailed(String errorMsg) {

                }
            });
            return mBannerView;

        }

        return null;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {

        // The request is built and sent inside a Runnable handed to ThreadUtils.runOnThreadPool,
        // and the outcome reaches the SDK only through the callLoadSuccess or callLoadFail calls
        // below, not through load's return.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(3)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                                // Attached at load time, so close events are forwarded
                                // independently of the view binding done later in getAdView.
                                iMultiAdObject.setADStateListener(new IMultiAdObject.ADStateListener() {
                                    @Override
                                    public void onAdEvent(int event, @NonNull Bundle bundle) {
                                        // event 2: ad closed
                                        if (event == 2) {
                                            callBannerAdClosed();
                                        }
                                    }
                                });

                                mBannerView = new LinearLayout(context);
                                adModel = iMultiAdObject;
                                // In bidding mode the ad's own eCPM is reported as its price, with
                                // negatives clamped to zero: -1.0 is sent as 0, while 15.5 is sent
                                // unchanged.
                                if (isBidding()) {
                                    double ecpm = iMultiAdObject.getECPM();
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                            }

                            @Override
                            public void onAdFailed(String errorMsg) {
                                // Every load error is reported with code 9999, passing the
                                // network's message through as given.
                                callLoadFail(9999, errorMsg);
                            }
                        })
                        .build();

                IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
                // When no request object is available, nothing is sent and the load fails.
                if(null != iMultiAdRequest) {
                    iMultiAdRequest.invokeADV(adRequestParam);
                } else {
                    callLoadFail(9999, "no ad");
                }
            }
        });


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
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Ready only when an ad has been loaded and that object reports isValid; the result is
        // also logged under the QMLog tag.
        boolean ready = adModel != null && adModel.isValid();
        Log.d("QMLog", "QMBanner isReadyCondition = " + ready);
        return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }


    /**
     * Bidding is inferred from getBiddingType returning 1; any other value takes the unpriced
     * success path in load.
     */
    public boolean isBidding(){
        return getBiddingType() == 1;
    }

}
