/*
 * Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told the reward a rewarded ad
 * grants while it is shown.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
