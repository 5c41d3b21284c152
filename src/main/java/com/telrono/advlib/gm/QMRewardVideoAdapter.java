/*
 * Adapts a rewarded video from the ad network to the mediation SDK's custom reward loader. load
 * keeps the AdSlot, then builds and sends a slot request from a Runnable given to
 * ThreadUtils.runOnThreadPool. The success callback stores the ad object and reports success,
 * priced by clamped eCPM when bidding. showAd plays the stored ad and forwards show, click, close,
 * completion, error, skip and reward events, and the reward item reads its amount and name from
 * the kept AdSlot. onDestroy clears the stored ad, after which showAd does nothing and
 * isReadyCondition reports not ready.
 */
package com.telrono.advlib.gm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.telrono.advlib.api.AiClkAdManager;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;
import com.telrono.advlib.core.IMultiAdRequest;

import java.util.Map;

public class QMRewardVideoAdapter extends MediationCustomRewardVideoLoader {
    private static final String TAG = "GMAdLoadManager_QMCustomerRewardAdapter";
    /**
     * Volatile because it is written in the load callback, read in showAd and isReadyCondition,
     * and cleared in onDestroy, possibly on different threads.
     */
    private volatile IMultiAdObject mRewardVideoAD;
    /**
     * Kept from load only to fill the reward item's amount and name; null if load has not been
     * called.
     */
    private AdSlot adSlot;

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Stored before the request starts, so it is already in place when a reward later fires.
        this.adSlot = adSlot;
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                AdRequestParam adRequestParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(4)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                                // A null ad is ignored and reports nothing. Otherwise, when
                                // bidding, an eCPM of -0.5 is sent as 0 and 20.0 unchanged.
                                if (iMultiAdObject != null) {
                                    mRewardVideoAD = iMultiAdObject;
                                    if (isBidding()) {
                                        double ecpm = mRewardVideoAD.getECPM();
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
                                // Failures use code 40000, substituting no ad when the network
                                // gives no message.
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

    @Override
    public void showAd(Activity activity) {

        // Unlike the interstitial and splash classes, this runs directly on the caller's thread;
        // with no loaded ad it does nothing.
        if (mRewardVideoAD != null) {
            mRewardVideoAD.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
                @Override
                public void onAdShow(Bundle bundle) {
                    callRewardVideoAdShow();
                }

                @Override
                public void onAdClick(Bundle bundle) {
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdClose(Bundle bundle) {
                    callRewardVideoAdClosed();
                }

                @Override
                public void onVideoComplete(Bundle bundle) {
                    callRewardVideoComplete();
                }

                @Override
                public void onVideoError(Bundle bundle) {
                    callRewardVideoError();
                }

                @Override
                public void onReward(Bundle bundle) {
                    // A new reward item is built each time onReward fires, and its verification
                    // result is fixed at true.
                    callRewardVideoRewardVerify(new MediationRewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            //这里需要下发奖励，可以开发者自行请求服务端验证是否可以下发
                            return true;
                        }

                        @Override
                        public float getAmount() {
                            // Amount falls back to 0 and the name to an empty text when adSlot is
                            // null, that is when load was never called.
                            if (adSlot != null) {
                                return adSlot.getRewardAmount();
                            }
                            return 0;
                        }

                        @Override
                        public String getRewardName() {
                            if (adSlot != null) {
                                return adSlot.getRewardName();
                            }
                            return "";
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            // No extra data is attached to the reward.
                            return null;
                        }
                    });
                }

                @Override
                public void onSkippedVideo(Bundle bundle) {
                    callRewardVideoSkippedVideo();
                }
            });
        }

    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        // If isValid throws, the catch below swallows it and execution falls through to
        // AD_IS_READY, whereas a plain false still yields AD_IS_NOT_READY.
        try {
            boolean ready = mRewardVideoAD != null && mRewardVideoAD.isValid();
            Log.d("QMLog", "QMRewardVideo isReadyCondition = " + ready);
            return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Throwable throwable) {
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
        // Clearing the reference makes later showAd calls do nothing and isReadyCondition report
        // not ready.
        mRewardVideoAD = null;
    }


    public boolean isBidding(){
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int loseReason, Map<String, Object> extra) {
        // Only forwards the bid result to the base class; no state here changes on a win or a
        // loss.
        super.receiveBidResult(win, winPrice, loseReason, extra);
    }
}
