/*
 * Stand-in for Google Mobile Ads' RewardItem: the type and amount of the reward a rewarded ad
 * grants, as the stand-in inventory lists them.
 */
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
