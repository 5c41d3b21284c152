package com.telrono.advlib.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the ad network SDK's ad object, not the network's code: one inventory entry, shown
 * as a plain view of its title with its controls ("close", "skip"). Exposure is reported when that
 * view reaches a window, a click on the title is a click, video and countdown run on the main looper.
 */
class InventoryAdObject implements IMultiAdObject {
    static final long VIDEO_MS = 15000;
    static final long COUNTDOWN_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Properties inventory;
    private final String slot;
    private ADStateListener stateListener;
    private MediaStateListener mediaListener;
    private boolean shown;

    InventoryAdObject(Properties inventory, String slot) {
        this.inventory = inventory;
        this.slot = slot;
    }

    private String get(String key, String absent) {
        return inventory.getProperty(slot + "." + key, absent).trim();
    }

    @Override
    public double getECPM() {
        return Double.parseDouble(get("ecpm", "0"));
    }

    @Override
    public int getMaterialType() {
        return Integer.parseInt(get("material", "0"));
    }

    @Override
    public String getTitle() {
        return get("title", slot);
    }

    @Override
    public String getDesc() {
        return get("desc", "");
    }

    @Override
    public String getIconUrl() {
        return get("icon", "");
    }

    @Override
    public List<String> getImageUrls() {
        String images = get("images", "");
        return images.isEmpty() ? new ArrayList<>() : Arrays.asList(images.split("\\s*,\\s*"));
    }

    @Override
    public boolean isValid() {
        return !shown;
    }

    @Override
    public void setADStateListener(ADStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOnMediaStateListener(MediaStateListener listener) {
        mediaListener = listener;
    }

    @Override
    public void bindView(ViewGroup container, ADEventListener listener) {
        LinearLayout view = adView(container.getContext(), listener::onAdClick);
        control(view, "close", () -> {
            container.removeView(view);
            if (stateListener != null) {
                stateListener.onAdEvent(2, new Bundle());
            }
        });
        container.removeAllViews();
        container.addView(view);
        whenShown(view, () -> exposed(listener));
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, List<View> directDownloadViews, ADEventListener listener) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (directDownloadViews != null) {
            views.addAll(directDownloadViews);
        }
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        whenShown(container, () -> exposed(listener));
    }

    /** Exposure, then a video creative (material 4 or 9) plays. */
    private void exposed(ADEventListener listener) {
        listener.onADExposed();
        int material = getMaterialType();
        if ((material == 4 || material == 9) && mediaListener != null) {
            MediaStateListener media = mediaListener;
            media.onVideoReady();
            media.onVideoStart();
            main.postDelayed(media::onVideoCompleted, VIDEO_MS);
        }
    }

    @Override
    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        shown = true;
        Dialog dialog = new Dialog(activity);
        LinearLayout view = adView(activity, listener::onAdClick);
        control(view, "close", () -> {
            dialog.dismiss();
            listener.onAdClose(new Bundle());
        });
        dialog.setContentView(view);
        dialog.show();
        whenShown(view, listener::onADExposed);
    }

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        shown = true;
        Dialog dialog = new Dialog(activity);
        LinearLayout view = adView(activity, () -> listener.onAdClick(new Bundle()));
        Button skip = control(view, "skip", null);
        Runnable end = () -> {
            view.removeView(skip);
            listener.onVideoComplete(new Bundle());
            listener.onReward(new Bundle());
        };
        skip.setOnClickListener(v -> {
            main.removeCallbacks(end);
            view.removeView(skip);
            listener.onSkippedVideo(new Bundle());
        });
        control(view, "close", () -> {
            main.removeCallbacks(end);
            dialog.dismiss();
            listener.onAdClose(new Bundle());
        });
        dialog.setContentView(view);
        dialog.show();
        whenShown(view, () -> {
            listener.onAdShow(new Bundle());
            main.postDelayed(end, VIDEO_MS);
        });
    }

    @Override
    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        shown = true;
        LinearLayout view = adView(container.getContext(), listener::onObClicked);
        Runnable timeOver = () -> {
            container.removeView(view);
            listener.onObTimeOver();
        };
        control(view, "skip", () -> {
            main.removeCallbacks(timeOver);
            container.removeView(view);
            listener.onObSkip();
        });
        container.addView(view);
        whenShown(view, () -> {
            listener.onObShow();
            main.postDelayed(timeOver, COUNTDOWN_MS);
        });
    }

    private LinearLayout adView(Context context, Runnable click) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(getTitle());
        title.setOnClickListener(v -> click.run());
        view.addView(title);
        return view;
    }

    private static Button control(LinearLayout view, String text, Runnable action) {
        Button button = new Button(view.getContext());
        button.setText(text);
        if (action != null) {
            button.setOnClickListener(v -> action.run());
        }
        view.addView(button);
        return button;
    }

    /** Runs once the view is in a window: now if it is already, else when it gets there. */
    private static void whenShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            shown.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
