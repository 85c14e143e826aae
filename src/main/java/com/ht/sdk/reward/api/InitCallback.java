/*
 * Reports the outcome of ad initialization; a failure carries a code and a message.
 */
package com.ht.sdk.reward.api;

public interface InitCallback {
     void onInitSuccess();
     void onInitFailed(int code, String error);
}
