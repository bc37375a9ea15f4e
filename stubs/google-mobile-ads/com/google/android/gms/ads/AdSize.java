// Stand-in for the Google Mobile Ads SDK (not served by the registries this project reaches):
// only the members SpaceAdAdmob calls. It has no ad to give: every banner reports no fill.
package com.google.android.gms.ads;

/** The banner sizes SpaceAdAdmob chooses from. */
public final class AdSize {

  /**
   * No dimensions, unlike the SDK's 320x50.
   */
  public static final AdSize BANNER = new AdSize();
  public static final AdSize SMART_BANNER = new AdSize();

  private AdSize() {}
}
