/*
 * Checks the rules and edge branches beneath the ad jobs. These cover how bidding prices are
 * reported across the adapters and which codes and texts reach the host on failure. They also
 * cover readiness after destroy, reward and skip paths, a missing splash container, express
 * rendering without a context, and which material types produce video events. Some tests point the
 * network at their own inventory file through the AiClkAdManager.INVENTORY system property, and
 * the After method clears it so later tests use the default inventory. Other tests inject proxy
 * network objects to reach branches that served ads never take.
 */
package com.telrono.advlib.gm;

import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY;
import static com.telrono.advlib.gm.Host.awaitCalls;
import static com.telrono.advlib.gm.Host.elapse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.telrono.advlib.api.AiClkAdManager;
import com.telrono.advlib.core.IMultiAdObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The rules and branches that the ad jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void shippedInventory() {
        // Clearing the property after every test keeps one test's inventory, including the empty
        // value set in the failure test, from reaching the next test.
        System.clearProperty(AiClkAdManager.INVENTORY);
    }

    private static void useInventory(List<String> lines) throws IOException {
        // Each call writes a new temporary properties file and points the manager at it; the file
        // is removed when the JVM exits, not when the test ends.
        File file = File.createTempFile("inventory", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), lines);
        System.setProperty(AiClkAdManager.INVENTORY, file.getPath());
    }

    /** The test's own network ad object, for branches that the stand-in never takes. */
    private static IMultiAdObject fake(InvocationHandler answer) {
        // A dynamic proxy routes every interface method through the handler, so a test decides
        // exactly what each method returns or throws.
        return (IMultiAdObject) Proxy.newProxyInstance(IMultiAdObject.class.getClassLoader(), new Class<?>[]{IMultiAdObject.class}, answer);
    }

    /**
     * The bidding type is set before load because adapters read it when the ad arrives; the slot
     * name picks the inventory entry and may be null.
     */
    private <T extends MediationCustomLoader> T load(T loader, int biddingType, String slot) {
        loader.setBiddingType(biddingType);
        loader.load(activity, null, new MediationCustomServiceConfig(slot));
        awaitCalls(loader, 1);
        return loader;
    }

    @Test
    public void biddingReportsTheEcpmClampedAtZeroAndNoPriceWithout() throws IOException {
        List<String> inventory = new ArrayList<>();
        // Each type gets an up slot with eCPM 8.5 and a down slot with -3, for example up2 and
        // down2 with type 2, which the interstitial requests below.
        for (int type : new int[]{2, 3, 4, 6}) {
            inventory.addAll(List.of("up" + type + ".type=" + type, "up" + type + ".ecpm=8.5",
                    "down" + type + ".type=" + type, "down" + type + ".ecpm=-3"));
        }
        useInventory(inventory);
        // bidding type, slot, the price that the host hears (none without bidding)
        for (String[] bid : new String[][]{{"1", "up", "8.5"}, {"1", "down", "0.0"}, {"0", "up", null}}) {
            int bidding = Integer.parseInt(bid[0]);
            // Non-bidding loads report callLoadSuccess() with no argument, while bidding loads
            // pass the clamped price, so a down slot gives 0.0 instead of -3.
            String heard = bid[2] == null ? "[callLoadSuccess()]" : "[callLoadSuccess(" + bid[2] + ")]";
            assertEquals(heard, load(new QMInterstitialAdapter(), bidding, bid[1] + 2).getCalls().toString());
            assertEquals(heard, load(new QMBannerAdapter(), bidding, bid[1] + 3).getCalls().toString());
            assertEquals(heard, load(new QMRewardVideoAdapter(), bidding, bid[1] + 4).getCalls().toString());
            assertEquals(heard, load(new QMSplashAdapter(), bidding, bid[1] + 6).getCalls().toString());
            // The native loader's price sits on its ad rather than in the load call, and it stays
            // null when bidding is off.
            Double price = load(new QMNativeAdapter(), bidding, bid[1] + 3).getAds().get(0).getBiddingPrice();
            assertEquals(bid[2], price == null ? null : price.toString());
        }
    }

    @Test
    public void loadFailureReachesTheHostWithItsCode() {
        // The banner fails with code 9999 while the other four adapters use 40000, and the
        // network's message passes through unchanged.
        assertEquals("[callLoadFail(9999, unknown slot gone)]", load(new QMBannerAdapter(), 0, "gone").getCalls().toString());
        List<Supplier<MediationCustomLoader>> loaders = List.of(QMInterstitialAdapter::new,
                QMRewardVideoAdapter::new, QMSplashAdapter::new, QMNativeAdapter::new);
        for (Supplier<MediationCustomLoader> loader : loaders) {
            assertEquals("[callLoadFail(40000, unknown slot gone)]", load(loader.get(), 0, "gone").getCalls().toString());
            // A null slot id ends as a failure with text no ad for each of the four adapters.
            assertEquals("[callLoadFail(40000, no ad)]", load(loader.get(), 0, null).getCalls().toString());
        }
        System.setProperty(AiClkAdManager.INVENTORY, ""); // the network is not initialised: no request object
        // With no request object the banner still reports 9999 and the others 40000, each with
        // text no ad.
        assertEquals("[callLoadFail(9999, no ad)]", load(new QMBannerAdapter(), 0, "banner").getCalls().toString());
        for (Supplier<MediationCustomLoader> loader : loaders) {
            assertEquals("[callLoadFail(40000, no ad)]", load(loader.get(), 0, "feed").getCalls().toString());
        }
    }

    @Test
    public void rewardedVideoAndSplashReadiness() throws ReflectiveOperationException {
        // Any call to this object throws, so READY below shows that readiness does not depend on
        // the ad answering any method.
        IMultiAdObject broken = fake((proxy, method, args) -> {
            throw new IllegalStateException("broken");
        });
        QMRewardVideoAdapter reward = load(new QMRewardVideoAdapter(), 0, "reward");
        QMSplashAdapter splash = load(new QMSplashAdapter(), 0, "splash");
        reward.onDestroy();
        splash.onDestroy();
        // onDestroy leaves both adapters not ready.
        assertEquals(List.of(AD_IS_NOT_READY, AD_IS_NOT_READY), List.of(reward.isReadyCondition(), splash.isReadyCondition()));
        // The loaded network ads live in these private fields, set here by reflection, so renaming
        // mRewardVideoAD or mSplashAD breaks this test.
        Field rewardAd = QMRewardVideoAdapter.class.getDeclaredField("mRewardVideoAD");
        Field splashAd = QMSplashAdapter.class.getDeclaredField("mSplashAD");
        rewardAd.setAccessible(true);
        splashAd.setAccessible(true);
        rewardAd.set(reward, broken);
        splashAd.set(splash, broken);
        assertEquals(List.of(AD_IS_READY, AD_IS_READY), List.of(reward.isReadyCondition(), splash.isReadyCondition()));
    }

    @Test
    public void rewardWithoutAdSlotAndSkips() {
        QMRewardVideoAdapter reward = load(new QMRewardVideoAdapter(), 0, "reward");
        reward.showAd(activity);
        awaitCalls(reward, 2);
        elapse(15);
        // This load passed no AdSlot, so the verify call carries an empty name and amount 0.0; it
        // is the fourth call, after load, show and complete, because nothing was pressed.
        assertEquals("callRewardVideoRewardVerify(true, , 0.0)", reward.getCalls().get(3));
        QMRewardVideoAdapter skipped = load(new QMRewardVideoAdapter(), 0, "reward");
        skipped.showAd(activity);
        awaitCalls(skipped, 2);
        // Pressing skip yields callRewardVideoSkippedVideo, and even fifteen more seconds bring no
        // complete, verify or close.
        Host.press(Host.dialog(), "skip");
        elapse(15);
        assertEquals("[callLoadSuccess(), callRewardVideoAdShow(), callRewardVideoSkippedVideo()]", skipped.getCalls().toString());
        QMSplashAdapter splash = load(new QMSplashAdapter(), 0, "splash");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        awaitCalls(splash, 2);
        // A skip pressed by the user is reported with the same callSplashAdSkip as the end of the
        // countdown.
        Host.press(container, "skip");
        assertEquals("[callLoadSuccess(), callSplashAdShow(), callSplashAdSkip()]", splash.getCalls().toString());
    }

    @Test
    public void splashWithoutContainerShowsNothing() throws InterruptedException {
        QMSplashAdapter splash = load(new QMSplashAdapter(), 0, "splash");
        // showAd with a null container makes no host call; the sleep and the idle give any posted
        // work time to reach the main looper before the check.
        splash.showAd(null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("callLoadSuccess()"), splash.getCalls());
        // Showing nothing leaves the splash ad ready.
        assertEquals(AD_IS_READY, splash.isReadyCondition());
    }

    @Test
    public void expressWithoutContextFailsToRender() {
        QMNativeAdapter loader = new QMNativeAdapter();
        loader.setExpressRender(true);
        // Load gets a null context, and the express ad keeps it for rendering.
        loader.load(null, null, new MediationCustomServiceConfig("feed"));
        awaitCalls(loader, 1);
        MediationCustomNativeAd express = loader.getAds().get(0);
        express.render();
        // Render then reports failure with a null first argument, code 111 and text render fail,
        // and no express view is created.
        assertEquals(List.of("callRenderFail(null, 111, render fail)"), express.getCalls());
        assertNull(express.getExpressView());
    }

    @Test
    public void nativeVideoEventsOnlyForVideoMaterial() {
        // Material types 4 and 9 produce a video start and 2 does not, and each type is tried on
        // both ad kinds.
        for (int material : new int[]{4, 9, 2}) {
            // The network's object starts its video as soon as a media listener is set.
            IMultiAdObject ad = fake((proxy, method, args) -> {
                if (method.getName().equals("setOnMediaStateListener")) {
                    ((IMultiAdObject.MediaStateListener) args[0]).onVideoStart();
                }
                return method.getName().equals("getMaterialType") ? material : null;
            });
            MediationCustomNativeAd selfRendered = new QMNativeAd(ad);
            selfRendered.registerView(activity, new FrameLayout(activity), List.of(), null, null, null);
            List<String> heard = material == 2 ? List.of() : List.of("callVideoStart()");
            assertEquals(heard, selfRendered.getCalls());
            // The express ad is checked right after construction, so its media listener is set
            // without render or registerView.
            assertEquals(heard, new QMExpressAd(activity, ad).getCalls());
        }
    }
}
