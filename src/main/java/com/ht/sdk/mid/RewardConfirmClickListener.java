/*
 * Dialog button handler that, on click, reports a finished reward video by calling the listener's
 * onSuccess; the stored MidGameApi and the clicked button are never used.
 */
package com.ht.sdk.mid;

import android.content.DialogInterface;

import com.ht.sdk.reward.OnRewardVideoListener;

class RewardConfirmClickListener implements DialogInterface.OnClickListener {
    final MidGameApi midGameApi;
    final OnRewardVideoListener onRewardVideoListener;

    RewardConfirmClickListener(MidGameApi mid, OnRewardVideoListener listener) {
        this.midGameApi = mid;
        this.onRewardVideoListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.onRewardVideoListener.onSuccess();
    }
}
