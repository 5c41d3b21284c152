package com.telrono.advlib.gm;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.telrono.advlib.core.IMultiAdObject;

/**
 * Helpers between this network's ad objects and the mediation API.
 */
public class GroMoreUtils {

    /**
     * Copies the ad's title, description, icon URL and image URLs onto the mediation native ad.
     */
    public static void setInfo(MediationCustomNativeAd nativeAd, IMultiAdObject adObject) {
        nativeAd.setTitle(adObject.getTitle());
        nativeAd.setDescription(adObject.getDesc());
        nativeAd.setIconUrl(adObject.getIconUrl());
        nativeAd.setImageList(adObject.getImageUrls());
    }
}
