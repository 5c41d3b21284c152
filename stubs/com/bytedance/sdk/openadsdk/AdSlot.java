package com.bytedance.sdk.openadsdk;

/** Stand-in for the mediation SDK's AdSlot: only the reward that the host asks for. Not the SDK's code. */
public class AdSlot {
    private final String rewardName;
    private final int rewardAmount;

    public AdSlot(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
