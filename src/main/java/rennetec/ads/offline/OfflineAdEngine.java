/*
 * Ad engine with providerId "offline" that builds its ad on the device. createAd goes through the
 * overridable three-argument createView to the four-argument banner builder, and wraps the view in
 * an OfflineAd. That ad reports success from doLoad at once and holds nothing to release.
 */
package rennetec.ads.offline;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rennetec.ads.AdEngine;
import rennetec.ads.R;
import rennetec.ads.SpaceAd;
import rennetec.ads.SpaceAds;
import rennetec.ads.rennetec.RennetecAdView;

/** Ads made on the device, needing no network, shown at once. */
public class OfflineAdEngine extends AdEngine
{
	public OfflineAdEngine()
	{
		// Matched against the "offline" key of the ad order in Configuration.applyAdOrder.
		providerId = "offline";
	}

	@Override
	public SpaceAd createAd(int maxWidth, int maxHeight)
	{
		// Needs SpaceAds.instance and its activity to exist already.
		return new OfflineAd(createView(SpaceAds.instance.activity, maxWidth, maxHeight));
	}

	/** The ad: the app's icon and name. */
	protected View createView(Activity activity, int maxWidth, int maxHeight)
	{
		return createView(activity, maxWidth, maxHeight, activity.getDrawable(R.drawable.ic_launcher), Color.WHITE);
	}

	/** A banner of the icon and the app's name in textColor. */
	protected View createView(Activity activity, int maxWidth, int maxHeight, Drawable icon, int textColor)
	{
		// 50 dp capped at maxHeight: at density 2.0 that is 100 px, and with maxHeight 80 it
		// becomes 80.
		int height = RennetecAdView.bannerHeight(activity, maxHeight);
		LinearLayout banner = new LinearLayout(activity);
		banner.setLayoutParams(new ViewGroup.LayoutParams(maxWidth, height));
		banner.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(activity);
		image.setImageDrawable(icon);
		// The icon is a square as tall as the banner.
		banner.addView(image, new LinearLayout.LayoutParams(height, height));
		TextView text = new TextView(activity);
		text.setText(R.string.app_name);
		text.setTextColor(textColor);
		banner.addView(text);
		return banner;
	}

	private static class OfflineAd extends SpaceAd
	{
		OfflineAd(View view)
		{
			this.view = view;
		}

		@Override
		public void doLoad()
		{
			// Succeeds synchronously within doLoad, with no network needed.
			success();
		}

		@Override
		public void onDispose()
		{
		}
	}
}
