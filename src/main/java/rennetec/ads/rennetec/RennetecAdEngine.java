package rennetec.ads.rennetec;

import android.util.Log;

import org.json.JSONObject;

import rennetec.ads.AdEngine;
import rennetec.ads.SpaceAd;
import rennetec.ads.SpaceAds;

/** Ads of the ad server, asked for through AdCom and shown in a RennetecAdView. */
public class RennetecAdEngine extends AdEngine
{
	protected boolean paidOnly;

	public RennetecAdEngine()
	{
		providerId = "rennetec";
	}

	@Override
	public SpaceAd createAd(int maxWidth, int maxHeight)
	{
		return new RennetecAd(new RennetecAdView(SpaceAds.instance.activity, maxWidth, maxHeight), paidOnly);
	}

	private static class RennetecAd extends SpaceAd
	{
		private final boolean paidOnly;

		RennetecAd(RennetecAdView view, boolean paidOnly)
		{
			this.view = view;
			this.paidOnly = paidOnly;
		}

		/** Loads on a new thread, since SpaceAds may call it on the UI thread. */
		@Override
		public void doLoad()
		{
			new Thread(new Runnable()
			{
				@Override public void run()
				{
					try
					{
						// Both loads run on this thread; image is a path on the same server.
						JSONObject ad = AdCom.getInstance().loadAd(paidOnly);
						((RennetecAdView)view).setAd(AdCom.getInstance().loadImage(ad.getString("image")), ad.getString("target"));
					}
					catch(Exception e)
					{
						// Any failure, a missing image or target key included, ends in fail.
						Log.w("RennetecAdEngine", "No ad: " + e);
						fail();
						return;
					}
					// Outside the try, so an exception thrown by success is not turned into fail.
					success();
				}
			}).start();
		}

		@Override
		public void onDispose()
		{
		}
	}
}
