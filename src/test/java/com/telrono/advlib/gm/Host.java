package com.telrono.advlib.gm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomCalls;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The mediation host's part for the tests and the example: runs the main looper, finds and presses views. */
final class Host {
    private Host() {
    }

    /** Runs the main looper until done holds, while the adapters' pool works; fails after ten seconds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the host waited in vain");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the adapter or ad has made at least count calls to the host. */
    static void awaitCalls(MediationCustomCalls adapter, int count) {
        await(() -> adapter.getCalls().size() >= count);
    }

    /** Lets the main looper's clock run on, as while a video plays or a countdown runs. */
    static void elapse(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The window of the dialog that an ad showed last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text views under root, in the order that they stand. */
    static List<TextView> textViews(View root, List<TextView> into) {
        if (root instanceof TextView) {
            into.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                textViews(((ViewGroup) root).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The text view under root that shows text, or null. */
    static TextView find(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Clicks, as the user would, the view under root that shows text. */
    static void press(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
