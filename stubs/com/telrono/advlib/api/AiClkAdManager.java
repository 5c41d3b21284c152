package com.telrono.advlib.api;

import android.os.Handler;
import android.os.Looper;

import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IMultiAdRequest;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the ad network SDK's entry point, not the network's code. A request is answered on
 * the main looper from the inventory file stubs/inventory.properties, or the file that the system
 * property telrono.inventory names, read anew for each request. With that property set empty, the
 * network stands as not initialised and hands out no request object.
 */
public class AiClkAdManager {
    public static final String INVENTORY = "telrono.inventory";
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public IMultiAdRequest createAdRequest() {
        if ("".equals(System.getProperty(INVENTORY))) {
            return null;
        }
        return param -> {
            Runnable answer = answer(param);
            new Handler(Looper.getMainLooper()).post(answer);
        };
    }

    private static Runnable answer(AdRequestParam param) {
        AdRequestParam.ADLoadListener listener = param.getAdLoadListener();
        String slot = param.getAdslotID();
        Properties inventory = new Properties();
        try (Reader in = new FileReader(System.getProperty(INVENTORY, "stubs/inventory.properties"), StandardCharsets.UTF_8)) {
            inventory.load(in);
        } catch (IOException e) {
            return () -> listener.onAdFailed("inventory not readable: " + e.getMessage());
        }
        String type = inventory.getProperty(slot + ".type");
        if (slot == null || slot.isEmpty()) {
            return () -> listener.onAdFailed(null);
        } else if (type == null) {
            return () -> listener.onAdFailed("unknown slot " + slot);
        } else if (Integer.parseInt(type.trim()) != param.getAdType()) {
            return () -> listener.onAdFailed("slot " + slot + " serves ad type " + type + ", not " + param.getAdType());
        }
        InventoryAdObject ad = new InventoryAdObject(inventory, slot);
        return () -> listener.onADLoaded(ad);
    }
}
