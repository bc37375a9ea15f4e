package rennetec.ads.rennetec;

import android.content.Context;
import android.widget.ImageView;

/** SKELETON: to be written (issue 6). */
public class RennetecAdView extends ImageView {
  public RennetecAdView(Context context) { super(context); }
}
