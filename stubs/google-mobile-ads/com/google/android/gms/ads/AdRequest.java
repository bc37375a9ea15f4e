// Stand-in for the Google Mobile Ads SDK (not served by the registries this project reaches):
// only the members SpaceAdAdmob calls. It has no ad to give: every banner reports no fill.
package com.google.android.gms.ads;

/** A request for an ad, with nothing in it. */
public final class AdRequest {

  private AdRequest() {}

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
