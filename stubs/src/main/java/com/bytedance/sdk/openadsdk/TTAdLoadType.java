/*
 * Stand-in for the Pangle ad SDK's TTAdLoadType, written from the calls in reward/CSJAdHelper.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
