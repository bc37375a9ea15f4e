package rennetec.ads;

/**
 * One source of ads. SpaceAds tries the engines of its Configuration in order and matches them by
 * providerId.
 */
public abstract class AdEngine
{
	public String providerId;
	/**
	 * Higher is tried first; set by registerEngine and by the ad order.
	 */
	public int priority;
	public Config config = new Config();

	/** Per-engine settings from the ad order, read by SpaceAd.success. */
	public static class Config
	{
		/** Milliseconds the ad stays before nextEngine's ad replaces it; 0 keeps it. */
		public int duration;
		/**
		 * Null when the ad order names no engine or one not registered.
		 */
		public AdEngine nextEngine;
		public boolean removeFromEngineStackAfterSuccess;
	}

	/** The engine's ad for a container of that size, or null when it has none to make. */
	public abstract SpaceAd createAd(int maxWidth, int maxHeight);
}
