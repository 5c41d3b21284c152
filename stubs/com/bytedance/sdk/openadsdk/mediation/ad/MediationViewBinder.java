package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for the mediation SDK's view binder of a self-rendered ad; the adapters read nothing from it. */
public class MediationViewBinder {
}
