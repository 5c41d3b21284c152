/*
 * Loads one native ad for the host on the shared background pool. It builds a request for the
 * configured slot, gets a request object from the network's manager, and reports the outcome
 * through the loader's success or fail callback. The listener wraps a delivered ad as an express
 * or self-rendered ad, following the host's render choice. In bidding mode it sets the ad's price
 * from the eCPM before passing a one-element list to callLoadSuccess. A failure from the network
 * and a missing request object both reach the host with code 40000.
 */
package com.telrono.advlib.gm;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.telrono.advlib.api.AiClkAdManager;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.core.IMultiAdRequest;

import java.util.Collections;

/**
 * Loads a native (feed) ad through this network and hands the host a QMExpressAd when it wants
 * express rendering, else a self-rendered QMNativeAd.
 */
public class QMNativeAdapter extends MediationCustomNativeLoader {

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // The whole request runs on the pool, so load returns before any outcome is reported, and
        // callers must wait for a host callback rather than read results right after load.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // The request carries the host's slot id and the fixed ad type 3, and the listener
                // below is its only route back to the host.
                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(3)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                                // A null object is ignored, and neither success nor failure is
                                // reported for it.
                                if (iMultiAdObject != null) {
                                    // The context captured from load goes only to the express ad,
                                    // so an express ad loaded with a null context keeps that null
                                    // for rendering.
                                    MediationCustomNativeAd nativeAd = isExpressRender()
                                            ? new QMExpressAd(context, iMultiAdObject)
                                            : new QMNativeAd(iMultiAdObject);
                                    // In bidding mode the ad carries the eCPM, clamped at zero, as
                                    // its price.
                                    if (isBidding()) {
                                        // The eCPM is clamped at zero, so a network value of -3 is
                                        // reported as 0.0 while 8.5 stays 8.5.
                                        double ecpm = iMultiAdObject.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        nativeAd.setBiddingPrice(ecpm);
                                    }
                                    callLoadSuccess(Collections.singletonList(nativeAd));
                                }
                            }

                            @Override
                            public void onAdFailed(String adError) {
                                // A null message becomes "no ad", so the host always receives text
                                // with code 40000.
                                if (adError != null) {
                                    callLoadFail(40000, adError);
                                } else {
                                    callLoadFail(40000, "no ad");
                                }
                            }
                        }).build();

                IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();

                // Without a request object, nothing is sent and the load fails.
                if (null != iMultiAdRequest) {
                    iMultiAdRequest.invokeADV(adRequestParam);
                } else {
                    // This failure has the same code and text as an empty network answer, so the
                    // host cannot tell the two apart.
                    callLoadFail(40000, "no ad");
                }
            }
        });
    }

    /**
     * Bidding means the host set bidding type 1; any other value, including the default 0, loads
     * without a price.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }
}
