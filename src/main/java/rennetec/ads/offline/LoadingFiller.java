package rennetec.ads.offline;

import android.app.Activity;

import rennetec.ads.rennetec.RennetecAdView;

/** SKELETON: to be written (issue 6). */
public class LoadingFiller extends RennetecAdView {
  public LoadingFiller(Activity activity, int maxWidth, int maxHeight) { super(activity); }
}
