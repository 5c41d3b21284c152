/*
 * Plays the mediation host for a single ad format chosen by system properties. It picks the
 * adapter, applies the bidding and render settings, and loads the given or default slot. It then
 * shows the ad, prints its visible texts, and presses the first one. After that it either skips or
 * lets fifteen seconds pass, closes the ad if a close view exists, and prints every host call
 * heard. A native ad records its own calls, so for those formats the calls are also read from the
 * ad. A failed load prints its call and stops before any show.
 */
package com.telrono.advlib.gm;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomCalls;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Example: plays the mediation host for one ad format, as the README shows; not part of the tests.
 * -Dformat=banner|interstitial|reward|splash|express|native, -Dslot, -Dbidding, -DrewardName,
 * -DrewardAmount, -Daction=skip, and -Dtelrono.inventory for another inventory file.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Both express and native use the native loader but different default slots; Map.of has no
     * fixed key order, so the error message may list formats in any order.
     */
    private static final Map<String, String> SHIPPED_SLOTS = Map.of("banner", "banner", "interstitial", "interstitial",
            "reward", "reward", "splash", "splash", "express", "feed", "native", "feed_video");

    @Test
    public void run() {
        String format = System.getProperty("format", "banner");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // An unknown format throws before anything loads.
        MediationCustomLoader loader = switch (format) {
            case "banner" -> new QMBannerAdapter();
            case "interstitial" -> new QMInterstitialAdapter();
            case "reward" -> new QMRewardVideoAdapter();
            case "splash" -> new QMSplashAdapter();
            case "express", "native" -> new QMNativeAdapter();
            default -> throw new IllegalArgumentException("format is one of " + SHIPPED_SLOTS.keySet());
        };
        // Integer.getInteger falls back to 0 when the property is unset or not a number, which is
        // not bidding type 1.
        loader.setBiddingType(Integer.getInteger("bidding", 0));
        if (loader instanceof QMNativeAdapter nativeLoader) {
            // Render mode is set before load, because the adapter picks the ad kind when the ad
            // arrives.
            nativeLoader.setExpressRender(format.equals("express"));
        }
        // The default reward coin with amount 10 matches the rewarded video in the ad-job tests.
        loader.load(activity, new AdSlot(System.getProperty("rewardName", "coin"), Integer.getInteger("rewardAmount", 10)),
                new MediationCustomServiceConfig(System.getProperty("slot", SHIPPED_SLOTS.get(format))));
        Host.awaitCalls(loader, 1);
        // Only the first call is checked: a failure ends the run before any show.
        if (loader.getCalls().get(0).startsWith("callLoadFail")) {
            System.out.println("load failed: " + loader.getCalls().get(0));
            return;
        }

        // Calls are read from the loader, except for native formats, whose ad records its own show
        // and clicks.
        MediationCustomCalls heard = loader;
        Supplier<Object> ready;
        Runnable show;
        boolean inDialog = false;
        if (loader instanceof QMBannerAdapter banner) {
            ready = banner::isReadyCondition;
            show = () -> container.addView(banner.getAdView());
        } else if (loader instanceof QMInterstitialAdapter interstitial) {
            ready = interstitial::isReadyCondition;
            show = () -> interstitial.showAd(activity);
            // Interstitial and rewarded ads appear in a dialog, so their views are later searched
            // in the latest dialog's window rather than the container.
            inDialog = true;
        } else if (loader instanceof QMRewardVideoAdapter reward) {
            ready = reward::isReadyCondition;
            show = () -> reward.showAd(activity);
            inDialog = true;
        } else if (loader instanceof QMSplashAdapter splash) {
            ready = splash::isReadyCondition;
            show = () -> splash.showAd(container);
        } else {
            // A successful native load holds one ad, the only one used here.
            MediationCustomNativeAd ad = ((QMNativeAdapter) loader).getAds().get(0);
            heard = ad;
            ready = ad::isReadyCondition;
            System.out.println("ad: " + List.of(ad.getTitle(), ad.getDescription(), ad.getIconUrl(), ad.getImageList())
                    + ", price " + ad.getBiddingPrice());
            show = () -> {
                // An express ad has no view until render, so render must run before the view is
                // added.
                if (ad.isExpressAd()) {
                    ad.render();
                    container.addView(ad.getExpressView());
                } else {
                    TextView title = new TextView(activity);
                    title.setText(ad.getTitle());
                    container.addView(title);
                    ad.registerView(activity, container, List.of(title), null, null, new MediationViewBinder());
                }
            };
        }
        System.out.println("ready: " + ready.get());
        show.run();
        MediationCustomCalls shownTo = heard;
        // Showing happens later on the main thread, so the run waits for any call ending in
        // Show(), which matches every format's show callback.
        Host.await(() -> shownTo.getCalls().stream().anyMatch(call -> call.endsWith("Show()")));

        View screen = inDialog ? Host.dialog() : container;
        List<String> texts = new ArrayList<>();
        for (TextView view : Host.textViews(screen, new ArrayList<>())) {
            // Empty texts are skipped, so the first pressed view shows something, and texts.get(0)
            // throws if none does.
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        System.out.println("shows: " + texts);
        Host.press(screen, texts.get(0));
        // The ad is skipped only when the action asks for it and a skip view exists; otherwise
        // fifteen seconds of looper time let videos and countdowns finish.
        if ("skip".equals(System.getProperty("action")) && Host.find(screen, "skip") != null) {
            Host.press(screen, "skip");
        } else {
            Host.elapse(15);
        }
        // Close is pressed only if it is still on screen, since a finished splash countdown has
        // already removed its views.
        if (Host.find(screen, "close") != null) {
            Host.press(screen, "close");
        }
        for (String call : loader.getCalls()) {
            System.out.println("host heard: " + call);
        }
        // For native formats the ad's own calls are printed, and the ad is destroyed before the
        // loader.
        if (heard != loader) {
            for (String call : heard.getCalls()) {
                System.out.println("host heard from the ad: " + call);
            }
            heard.onDestroy();
        }
        loader.onDestroy();
        // Readiness is read again to show the state that onDestroy leaves.
        System.out.println("ready after onDestroy: " + ready.get());
    }
}
