package com.bytedance.sdk.openadsdk.mediation.custom;

/** Stand-in for the mediation SDK's custom network config: the network's slot id. Not the SDK's code. */
public class MediationCustomServiceConfig {
    private final String slotId;

    public MediationCustomServiceConfig(String slotId) {
        this.slotId = slotId;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }
}
