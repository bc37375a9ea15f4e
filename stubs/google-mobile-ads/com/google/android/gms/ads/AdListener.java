// Stand-in for the Google Mobile Ads SDK (not served by the registries this project reaches):
// only the members SpaceAdAdmob calls. It has no ad to give: every banner reports no fill.
package com.google.android.gms.ads;

/** Told whether a banner got an ad. */
public abstract class AdListener {

  public void onAdLoaded() {}

  public void onAdFailedToLoad(LoadAdError error) {}
}
