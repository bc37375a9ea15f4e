package rennetec.ads.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import rennetec.ads.SpaceAd;
import rennetec.ads.SpaceAds;

/** An AdMob banner: its listener reports success or fail; dispose destroys it. */
public class SpaceAdAdmob extends SpaceAd
{
	/** Smart banners span the screen's width; otherwise the standard banner size is used. */
	public static boolean useSmartBanner;

	private final AdView adView;

	public SpaceAdAdmob(Activity activity, String adUnitId)
	{
		adView = new AdView(activity);
		adView.setAdUnitId(adUnitId);
		// Read when the ad is made; changing useSmartBanner later affects only new ads.
		adView.setAdSize(useSmartBanner ? AdSize.SMART_BANNER : AdSize.BANNER);
		adView.setAdListener(new AdListener()
		{
			@Override public void onAdLoaded()
			{
				// The outcome comes only through these callbacks; loadAd returns before loading
				// ends.
				success();
			}

			@Override public void onAdFailedToLoad(LoadAdError error)
			{
				Log.w("SpaceAdAdmob", "No AdMob ad: " + error.getMessage());
				fail();
			}
		});
		// The AdView is the view SpaceAds places, before it has loaded.
		view = adView;
	}

	/** The SDK's views are used on the UI thread only. */
	@Override
	public void doLoad()
	{
		SpaceAds.instance.activity.runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public void onDispose()
	{
		SpaceAds.instance.activity.runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				// Runs on the UI thread like loadAd, so it follows a load already posted there.
				adView.destroy();
			}
		});
	}
}
