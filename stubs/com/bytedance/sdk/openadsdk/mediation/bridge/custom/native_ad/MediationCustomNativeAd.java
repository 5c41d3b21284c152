/*
 * The call methods here only pass their arguments to record, where the SDK's own native ad reports
 * these render, show, click, dislike and video events to the mediation host.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomCalls;

import java.util.List;

/** Stand-in for the mediation SDK's custom native ad: what the adapter tells of the ad, and its calls. Not the SDK's code. */
public abstract class MediationCustomNativeAd extends MediationCustomCalls {
    private boolean expressAd;
    private String title;
    private String description;
    private String iconUrl;
    private List<String> imageList;
    private Double biddingPrice;

    public abstract MediationConstant.AdIsReadyStatus isReadyCondition();

    public boolean hasDislike() {
        return false;
    }

    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder viewBinder) {
    }

    public String getVideoUrl() {
        return null;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    /** The eCPM that the adapter bid with, or null when it sent none. */
    public Double getBiddingPrice() {
        return biddingPrice;
    }

    public void callRenderSuccess(float width, float height) {
        record("callRenderSuccess", width, height);
    }

    public void callRenderFail(View view, int code, String message) {
        record("callRenderFail", view, code, message);
    }

    public void callAdShow() {
        record("callAdShow");
    }

    public void callAdClick() {
        record("callAdClick");
    }

    public void callDislikeSelected(int position, String value) {
        record("callDislikeSelected", position, value);
    }

    public void callVideoStart() {
        record("callVideoStart");
    }

    public void callVideoPause() {
        record("callVideoPause");
    }

    public void callVideoResume() {
        record("callVideoResume");
    }

    public void callVideoCompleted() {
        record("callVideoCompleted");
    }
}
