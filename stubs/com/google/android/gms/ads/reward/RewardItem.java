// A plain stand-in for the ads SDK, which no registry serves: the reward that onRewarded receives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
