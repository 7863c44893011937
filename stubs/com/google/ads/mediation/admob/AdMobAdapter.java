// Stand-in for Google Mobile Ads SDK (not available here): the AdMob network adapter, named as the key of
// request extras and of the adapter start-up map.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
