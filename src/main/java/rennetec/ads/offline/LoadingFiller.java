package rennetec.ads.offline;

import android.app.Activity;

import rennetec.ads.rennetec.RennetecAdView;

/** The empty banner SpaceAds shows in a container while its ad loads. */
public class LoadingFiller extends RennetecAdView
{
	public LoadingFiller(Activity activity, int maxWidth, int maxHeight)
	{
		// Has the banner height of RennetecAdView, and no image or click target.
		super(activity, maxWidth, maxHeight);
	}
}
