package rennetec.ads.rennetec;

/** A RennetecAdEngine that asks the ad server for paid campaigns only. */
public class RennetecAdEnginePaidOnly extends RennetecAdEngine
{
	public RennetecAdEnginePaidOnly()
	{
		// Its own providerId, so the ad order can treat it apart from rennetec.
		providerId = "rennetecpaid";
		paidOnly = true;
	}
}
