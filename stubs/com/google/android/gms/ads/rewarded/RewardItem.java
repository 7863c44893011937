// Stand-in for Google Mobile Ads SDK (not available here): the reward a rewarded ad grants. The app
// reads neither its type nor its amount, so it holds neither.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
