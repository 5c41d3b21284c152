/*
 * Drives each adapter through one full ad job the way the mediation host does. Each test loads,
 * waits for the pool to report, checks readiness, shows the ad, presses views by their text and
 * runs the main looper's clock. It then compares the exact ordered list of host callbacks, so the
 * order of calls matters as much as which calls occur. Every test uses the default inventory for
 * the slot names banner, interstitial, reward, splash, feed and feed_video, and relies on Host to
 * pump the main looper between steps.
 */
package com.telrono.advlib.gm;

import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY;
import static com.telrono.advlib.gm.Host.awaitCalls;
import static com.telrono.advlib.gm.Host.elapse;
import static com.telrono.advlib.gm.Host.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** One run of each ad job, as the mediation host drives it, through the stand-ins' shipped inventory. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * A set-up activity supplies a real window and views, and JUnit builds a fresh instance, so
     * each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannerShowsClicksAndCloses() {
        QMBannerAdapter banner = new QMBannerAdapter();
        banner.load(activity, null, new MediationCustomServiceConfig("banner"));
        // Load returns before its result, so the test waits until the adapter has made its first
        // host call.
        awaitCalls(banner, 1);
        assertEquals(AD_IS_READY, banner.isReadyCondition());
        activity.setContentView(banner.getAdView());
        // Pressing the ad's text in the activity's window is the click; pressing the close text
        // closes the banner.
        press(activity.getWindow().getDecorView(), "Banner ad");
        press(activity.getWindow().getDecorView(), "close");
        assertEquals(List.of("callLoadSuccess()", "callBannerAdShow()", "callBannerAdClick()", "callBannerAdClosed()"),
                banner.getCalls());
    }

    @Test
    public void interstitialShowsClicksAndCloses() {
        QMInterstitialAdapter interstitial = new QMInterstitialAdapter();
        interstitial.load(activity, null, new MediationCustomServiceConfig("interstitial"));
        awaitCalls(interstitial, 1);
        assertEquals(AD_IS_READY, interstitial.isReadyCondition());
        // showAd opens the ad later on the main thread, so the test waits for the second call, the
        // show, before looking up the dialog.
        interstitial.showAd(activity);
        awaitCalls(interstitial, 2);
        press(Host.dialog(), "Interstitial ad");
        press(Host.dialog(), "close");
        assertEquals(List.of("callLoadSuccess()", "callInterstitialShow()", "callInterstitialAdClick()", "callInterstitialClosed()"),
                interstitial.getCalls());
        // After closing, the interstitial no longer reports ready, so one load serves one show.
        assertEquals(AD_IS_NOT_READY, interstitial.isReadyCondition());
    }

    @Test
    public void rewardedVideoCompletesWithTheSlotsReward() {
        QMRewardVideoAdapter reward = new QMRewardVideoAdapter();
        // The slot asks for reward coin with amount 10, which reappears in the verify call as
        // coin, 10.0.
        reward.load(activity, new AdSlot("coin", 10), new MediationCustomServiceConfig("reward"));
        awaitCalls(reward, 1);
        assertEquals(AD_IS_READY, reward.isReadyCondition());
        reward.showAd(activity);
        awaitCalls(reward, 2);
        press(Host.dialog(), "Rewarded video");
        // Fifteen seconds of looper time let the video finish, producing the complete and
        // reward-verify calls before the close is pressed.
        elapse(15);
        press(Host.dialog(), "close");
        assertEquals(List.of("callLoadSuccess()", "callRewardVideoAdShow()", "callRewardVideoAdClick()", "callRewardVideoComplete()",
                "callRewardVideoRewardVerify(true, coin, 10.0)", "callRewardVideoAdClosed()"), reward.getCalls());
    }

    @Test
    public void splashCountdownEndsAsSkip() {
        QMSplashAdapter splash = new QMSplashAdapter();
        splash.load(activity, null, new MediationCustomServiceConfig("splash"));
        awaitCalls(splash, 1);
        assertEquals(AD_IS_READY, splash.isReadyCondition());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        awaitCalls(splash, 2);
        press(container, "Splash ad");
        // Five seconds let the countdown end, which is reported as a skip, and the ad's views are
        // removed, leaving the container with no children.
        elapse(5);
        assertEquals(List.of("callLoadSuccess()", "callSplashAdShow()", "callSplashAdClicked()", "callSplashAdSkip()"),
                splash.getCalls());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void expressAdRendersAndItsCloseIsADislike() {
        QMNativeAdapter loader = new QMNativeAdapter();
        // Express render must be chosen before load, because the adapter picks the ad kind when
        // the ad arrives.
        loader.setExpressRender(true);
        loader.load(activity, null, new MediationCustomServiceConfig("feed"));
        awaitCalls(loader, 1);
        // The loader's only host call is the load success; the ad records its own callbacks in a
        // separate list.
        MediationCustomNativeAd express = loader.getAds().get(0);
        assertTrue(express.isExpressAd());
        express.render();
        activity.setContentView(express.getExpressView());
        press(express.getExpressView(), "Feed ad");
        press(express.getExpressView(), "close");
        assertEquals(List.of("callLoadSuccess(1)"), loader.getCalls());
        // Render success carries -1.0 and -2.0, and pressing close is reported as a dislike with
        // code 111 and text close rather than as a close.
        assertEquals(List.of("callRenderSuccess(-1.0, -2.0)", "callAdShow()", "callAdClick()", "callDislikeSelected(111, close)"),
                express.getCalls());
    }

    @Test
    public void selfRenderedAdCarriesItsInfoAndPlaysItsVideo() {
        QMNativeAdapter loader = new QMNativeAdapter();
        // Without express render the loader yields a self-rendered ad whose title, description,
        // icon and images come from the network object.
        loader.load(activity, null, new MediationCustomServiceConfig("feed_video"));
        awaitCalls(loader, 1);
        MediationCustomNativeAd ad = loader.getAds().get(0);
        assertEquals(List.of("Feed video", "A feed ad with a video", "https://example.com/feed_video/icon.png",
                        List.of("https://example.com/feed_video/cover1.png", "https://example.com/feed_video/cover2.png")),
                List.of(ad.getTitle(), ad.getDescription(), ad.getIconUrl(), ad.getImageList()));
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title);
        activity.setContentView(container);
        // The title view is passed as the clickable view, and the asserted order shows the show
        // and video start happen before the press.
        ad.registerView(activity, container, List.of(title), null, null, new MediationViewBinder());
        press(container, "Feed video");
        // Fifteen seconds of looper time let the video finish, adding callVideoCompleted.
        elapse(15);
        assertEquals(List.of("callAdShow()", "callVideoStart()", "callAdClick()", "callVideoCompleted()"), ad.getCalls());
    }
}
