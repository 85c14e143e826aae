/*
 * Dialog button handler that, on click, reports the reward video as failed by passing the skip
 * message to the listener's onFail; the stored MidGameApi is never used.
 */
package com.ht.sdk.mid;

import android.content.DialogInterface;

import com.ht.sdk.reward.OnRewardVideoListener;

class RewardSkipClickListener implements DialogInterface.OnClickListener {
    final MidGameApi midGameApi;
    final OnRewardVideoListener onRewardVideoListener;

    RewardSkipClickListener(MidGameApi mid, OnRewardVideoListener listener) {
        this.midGameApi = mid;
        this.onRewardVideoListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.onRewardVideoListener.onFail("用户点击跳过");
    }
}
