// Stand-in for the Google Mobile Ads SDK (not served by the registries this project reaches):
// only the members SpaceAdAdmob calls. It has no ad to give: every banner reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that never gets an ad: loadAd tells the listener, on the UI thread, there is no fill. */
public class AdView extends FrameLayout {

  private AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {}

  public void setAdSize(AdSize adSize) {}

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /**
   * Unlike the SDK, never fetches; always reports no fill.
   */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        listener.onAdFailedToLoad(new LoadAdError("No fill."));
      }
    });
  }

  public void destroy() {}
}
