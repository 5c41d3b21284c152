package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the mediation SDK's side of a custom adapter or ad: records, in order and with its
 * arguments, every call that the adapter makes back to the host. Not the SDK's code.
 */
public abstract class MediationCustomCalls {
    private final List<String> calls = new ArrayList<>();

    protected void record(String call, Object... args) {
        String list = Arrays.toString(args);
        synchronized (calls) {
            calls.add(call + "(" + list.substring(1, list.length() - 1) + ")");
        }
    }

    /** The calls that the host has heard so far, e.g. "callLoadFail(40000, no ad)". */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
