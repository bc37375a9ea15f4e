package rennetec.ads.admob;

import rennetec.ads.AdEngine;
import rennetec.ads.SpaceAd;
import rennetec.ads.SpaceAds;

/** Banners of the Google Mobile Ads SDK for one ad unit. */
public class AdmobEngine extends AdEngine
{
	private final String adUnitId;

	public AdmobEngine(String adUnitId)
	{
		providerId = "admob";
		this.adUnitId = adUnitId;
	}

	@Override
	public SpaceAd createAd(int maxWidth, int maxHeight)
	{
		// Ignores the size given; a new AdView per call, sized by SpaceAdAdmob.useSmartBanner.
		return new SpaceAdAdmob(SpaceAds.instance.activity, adUnitId);
	}
}
