package com.telrono.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for the ad network SDK's loaded ad. Not the network's code. */
public interface IMultiAdObject {
    double getECPM();

    /** 4 and 9 are video. */
    int getMaterialType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImageUrls();

    /** True until a full-screen ad (interstitial, rewarded video, splash) has been shown once. */
    boolean isValid();

    void setADStateListener(ADStateListener listener);

    void setOnMediaStateListener(MediaStateListener listener);

    /** Shows the ad's own view in the container. */
    void bindView(ViewGroup container, ADEventListener listener);

    /** Binds the host's own views of a self-rendered ad. */
    void bindEvent(ViewGroup container, List<View> clickViews, List<View> directDownloadViews, ADEventListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String errorMsg);
    }

    interface ADStateListener {
        /** event 2: the ad was closed. */
        void onAdEvent(int event, Bundle bundle);
    }

    interface MediaStateListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoStop();
    }

    interface SplashEventListener {
        void onObClicked();

        void onObShow();

        void onObSkip();

        void onObTimeOver();
    }
}
