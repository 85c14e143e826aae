/*
 * Stand-in for the Pangle ad SDK's AdSlot (+ Builder), written from the calls in reward/CSJAdHelper.
 * It holds the code id (ad position id) that TTAdNative.loadRewardVideoAd loads for.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
