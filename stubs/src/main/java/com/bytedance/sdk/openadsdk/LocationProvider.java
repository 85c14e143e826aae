/*
 * Stand-in for the Pangle ad SDK's LocationProvider. reward/CSJAdHelper uses it only as the return
 * type of TTCustomController.getTTLocation(), so it has no members.
 */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
