// Stand-in for the Google Mobile Ads SDK (not served by the registries this project reaches):
// only the members SpaceAdAdmob calls. It has no ad to give: every banner reports no fill.
package com.google.android.gms.ads;

/** Why a banner got no ad. */
public final class LoadAdError {

  private final String message;

  LoadAdError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
