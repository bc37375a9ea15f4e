/*
 * Keeps one ad per container view and picks which engine supplies it. init builds the shared
 * instance, registers three engines and loads the configuration. A display request waits on a
 * background thread for the container to be laid out, then either shows a loading filler and
 * refreshes the engine order before loading, or, without network, loads an offline ad at once. Ads
 * report success or failure back here, and a failure retries with the next engine in the list
 * until none remain. adsOfViewGroups, adEngineSuccess and the container field are shared between
 * the UI thread, waiting threads and reload threads.
 */
package rennetec.ads;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import rennetec.ads.offline.LoadingFiller;
import rennetec.ads.offline.OfflineAdEngine;
import rennetec.ads.rennetec.AdCom;
import rennetec.ads.rennetec.RennetecAdEngine;
import rennetec.ads.rennetec.RennetecAdEnginePaidOnly;

public class SpaceAds
{
	public static int VERSION = 3;

	public Activity activity;
	public int appVersion;
	public Configuration config;

	/**
	 * The most recently targeted container; DoDisplayAdRunnable, adFailed and isAdReloadWanted all
	 * work on this field rather than on a parameter.
	 */
	public ViewGroup container;
	/**
	 * Maps each container to the ad last created for it; put replaces the older ad, and dispose
	 * empties the map.
	 */
	private Map<ViewGroup, SpaceAd> adsOfViewGroups = Collections.synchronizedMap(new HashMap<ViewGroup, SpaceAd>());

	public abstract static class SpaceAdListener
	{
		public abstract void onSuccess(SpaceAd ad);
		/**
		 * noMoreEngines is true when the failing ad came from the last engine in the list.
		 */
		public abstract void onFail(SpaceAd ad, boolean noMoreEngines);
	}

	public abstract static class SpaceAdListenerMore
	{
		public abstract void onStartLoadingAd();
		public abstract void onUpdateAdOrder(String s, JSONObject o);
	}

	public static SpaceAds instance;
	public static boolean live;

	public SpaceAds(Activity activity)
	{
		this.activity = activity;
		config = new Configuration();
		config.registerEngine(new RennetecAdEnginePaidOnly(), 1);
		config.registerEngine(new RennetecAdEngine(), 0);
		// The offline engine is registered with by far the lowest priority, -1000.
		config.registerEngine(new OfflineAdEngine(), -1000);

		PackageManager manager = activity.getPackageManager();
		try
		{
			// If the package is not found, appVersion stays 0 after the stack trace is printed.
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			appVersion = info.versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public static void init(Activity activity, boolean live)
	{
		SpaceAds.live = live;
		instance = new SpaceAds(activity);
		// init must run before any static entry point here, since they all go through instance.
		instance.config.load();
	}

	public AsyncWaitForViewAndDisplayAdThread displayAd(int resId)
	{
		return displayAd(resId, null, false);
	}

	public AsyncWaitForViewAndDisplayAdThread displayAd(int resId, boolean forceReload)
	{
		return displayAd(resId, null, forceReload);
	}

	public static class AsyncWaitForViewAndDisplayAdThread extends Thread
	{
		private int resId;
		private AdEngine overrideAdEngine;
		private boolean forceReload;

		public AsyncWaitForViewAndDisplayAdThread(int resId, AdEngine overrideAdEngine, boolean forceReload)
		{
			this.resId = resId;
			this.overrideAdEngine = overrideAdEngine;
			this.forceReload = forceReload;
		}

		@Override public void run()
		{
			super.run();
			ViewGroup container = (ViewGroup)instance.activity.findViewById(resId);
			int tries = 0;
			// Polls every 100 ms, up to 200 times (about 20 seconds), until the view exists and
			// has a width; after that it goes on anyway, and displayTheAd does nothing if the
			// container is still missing.
			while((container == null || container.getWidth() == 0) && tries < 200)
			{
				try{Thread.sleep(100);}catch(InterruptedException e){}
				container = (ViewGroup)instance.activity.findViewById(resId);
				++tries;
			}
			displayTheAd(resId, overrideAdEngine, forceReload);
		}
	}

	protected volatile boolean disposed;

	protected AsyncWaitForViewAndDisplayAdThread displayAd(int resId, AdEngine optionalOverrideEngine, boolean forceReload)
	{
		// A new request clears the disposed flag that stops reload threads and forgets which
		// engines succeeded before.
		this.disposed = false;
		adEngineSuccess.clear();
		AsyncWaitForViewAndDisplayAdThread t = new AsyncWaitForViewAndDisplayAdThread(resId, optionalOverrideEngine, forceReload);
		t.start();
		return t;
	}

	protected void displayAd(ViewGroup container, AdEngine optionalOverrideEngine, boolean forceReload)
	{
		this.container = container;
		displayTheAd(container, optionalOverrideEngine, forceReload);
	}

	private class DoDisplayAdRunnable implements Runnable
	{
		private AdEngine overrideAdEngine; private boolean forceReload;
		public DoDisplayAdRunnable(AdEngine overrideAdEngine, boolean forceReload)
		{
			this.overrideAdEngine = overrideAdEngine;
			this.forceReload = forceReload;
		}
		@Override
		public void run()
		{
			// Reads the outer container field when it runs, so an assignment made before the
			// thread starts changes the target.
			doDisplayAd(container, overrideAdEngine, forceReload);
		}
	}

	final void displayAdInstantly(AdEngine optionalOverrideEngine, boolean forceReload)
	{
		Runnable r = new DoDisplayAdRunnable(optionalOverrideEngine, forceReload);
		// doDisplayAd runs on a fresh background thread, not on the caller's.
		new Thread(r).start();
	}

	private void doDisplayAd(ViewGroup container, AdEngine overrideEngine, boolean forceReload)
	{
		if(container == null)
		{
			Log.e("SpaceAds", "No container for ads!!!");
			return;
		}

		SpaceAd currentAd = adsOfViewGroups.get(container);
		if(currentAd != null)
		{
			// An existing ad is replaced when forced, failed, disposed or older than
			// minDelayBeforeReload. With a delay of 30000 ms, an ad created 40 s ago is disposed
			// and replaced, while one created 10 s ago aborts the request and logs 20000, the
			// milliseconds still to wait.
			if(forceReload || currentAd.failed || currentAd.disposed ||
					currentAd.createdAt <= System.currentTimeMillis() - config.minDelayBeforeReload)
			{
				currentAd.dispose();
			}
			else
			{
				Log.w("SpaceAds", "Aborting Request. I just loaded ads for that container..."
						+ (currentAd.createdAt - (System.currentTimeMillis() - config.minDelayBeforeReload)));
				return;
			}
		}

		int []maxWH = calcMaxWH(container);
		int maxWidth = maxWH[0];
		int maxHeight = maxWH[1];

		SpaceAd ad = null;
		// Without network only the first OfflineAdEngine in the list is used; if the list has
		// none, no ad is created.
		if(!AdCom.getInstance().isNetworkAvailable())
		{
			// only show offline ads!
			for(int i = 0; i < config.engines.size(); ++i)
			{
				if(config.engines.get(i) instanceof OfflineAdEngine)
				{
					ad = config.engines.get(i).createAd(maxWidth, maxHeight);
					ad.engineIndex = i;
					ad.engine = config.engines.get(i);
					ad.container = container;
					break;
				}
			}
		}
		else
		{
			// start at the override engine, if one is given
			int startIndex = 0;
			// The override engine is matched by providerId; if none matches, the search starts at
			// index 0.
			if(overrideEngine != null)
			{
				//find engine index of overrideEngine
				for(int i = 0; i < config.engines.size(); ++i)
				{
					if(config.engines.get(i).providerId.equals(overrideEngine.providerId))
					{
						startIndex = i;
						break;
					}
				}
			}

			//find first engine that creates an ad
			for(int i = startIndex; i < config.engines.size(); ++i)
			{
				// Engines before startIndex are skipped, and an engine whose createAd returns null
				// is passed over for the next one.
				AdEngine engine = config.engines.get(i);
				ad = engine.createAd(maxWidth, maxHeight);
				if(ad != null)
				{
					// engineIndex is what adFailed uses to pick the following engine when this ad
					// fails.
					ad.engineIndex = i;
					ad.engine = config.engines.get(i);
					ad.container = container;
					break;
				}
			}
		}

		if(ad != null)
		{
			adsOfViewGroups.put(container, ad);
			// postInvalidate is used because this runs off the UI thread.
			ad.view.postInvalidate();
			ad.load();
		}
	}

	protected Map<AdEngine, Boolean> adEngineSuccess = Collections.synchronizedMap(new HashMap<AdEngine, Boolean>());

	public void adLoaded(SpaceAd ad)
	{
		this.adEngineSuccess.put(ad.engine, true);
		if(this.adListener!=null) adListener.onSuccess(ad);
	}

	public void adFailed(SpaceAd ad)
	{
		this.adEngineSuccess.put(ad.engine, false);
		// Retries synchronously on the calling thread with the next engine and forceReload true,
		// so the ad the container holds is disposed first; the listener hears of the failure
		// afterwards.
		if(ad.engineIndex < config.engines.size() - 1)
		{
			int idx = ad.engineIndex+1;
			if(container != null)
				doDisplayAd(container, config.engines.get(idx), true);
			if(this.adListener != null)
				adListener.onFail(ad, false);
		}
		else
		{
			if(this.adListener != null)
				adListener.onFail(ad, true);
		}
	}

	public static void updateAdOrderOnly()
	{
		// With null as the container the callback only re-sorts the engines and tells
		// adListenerMore, passing the text "null"; fetchContainerFromObject returns null, so
		// nothing is displayed.
		updateAdOrderAndDisplayAd(null, null, false);
	}

	/**
	 * The callback runs asynchronously, after the engine order may have been refreshed.
	 */
	private static void updateAdOrderAndDisplayAd(final Object resIdOrContainer, final AdEngine overrideAdEngine, final boolean forceReload)
	{
		AdCom.getInstance().updateAdOrderIfOutdated(new AdCom.MyJSONRunnable()
		{
			@Override
			public void run()
			{
				instance.config.orderEnginesByPriority();
				if(instance.adListenerMore != null)
					instance.adListenerMore.onUpdateAdOrder(resIdOrContainer + "", object);

				// Shows the ad for that container now, as the offline branch of displayTheAd does.
				ViewGroup container = fetchContainerFromObject(resIdOrContainer);
				if(container != null)
				{
					instance.container = container;
					instance.displayAdInstantly(overrideAdEngine, forceReload);
				}
			}
		});
	}


	/**
	 * Posted to the UI thread; it clears the container and puts in a LoadingFiller of the
	 * container's size, which stays until success swaps in the ad's view.
	 */
	private static void addLoadingFiller(final Object resIdOrContainer)
	{
		instance.activity.runOnUiThread(new UserObjectRunnable(resIdOrContainer)
		{
			@Override
			public void run()
			{
				ViewGroup container = fetchContainerFromObject(objects[0]);
				if(container != null)
				{
					int[] maxWH = calcMaxWH(container);
					int maxWidth = maxWH[0];
					int maxHeight = maxWH[1];
					container.removeAllViews();
					LoadingFiller lf = new LoadingFiller(instance.activity, maxWidth, maxHeight);
					container.addView(lf);
				}
			}
		});
	}

	static ViewGroup fetchContainerFromObject(Object object)
	{
		ViewGroup container;
		// Accepts either a resource id, looked up in the activity, or the container itself; null
		// yields null.
		if(object instanceof Integer)
		{
			int resId = (Integer)object;
			container = (ViewGroup)instance.activity.findViewById(resId);
		}
		else
		{
			container = (ViewGroup)object;
		}
		return container;
	}

	private static void displayTheAd(Object resIdOrContainer, AdEngine overrideAdEngine, boolean forceReload)
	{
		ViewGroup container = fetchContainerFromObject(resIdOrContainer);

		if(container != null)
		{
			if(AdCom.getInstance().isNetworkAvailable())
			{
				// Without forceReload, isAdReloadWanted decides, judging by the ad stored under
				// the container field, which this call's argument only sets once the update
				// callback runs.
				boolean loadMe =forceReload || instance.isAdReloadWanted();

				if(loadMe)
				{
					if(instance.adListenerMore != null)
						instance.adListenerMore.onStartLoadingAd();
					// The filler is posted before the engine order refresh starts; the actual load
					// happens in that refresh's callback.
					addLoadingFiller(resIdOrContainer);
					updateAdOrderAndDisplayAd(resIdOrContainer, overrideAdEngine, forceReload);
				}
				else
					Log.w("SpaceAds", "Aborting Request. I just loaded ads for that container...");
			}
			else
			{
				// Offline, no filler is shown and no order refresh is made; the ad is requested
				// right away.
				instance.container = container;
				instance.displayAdInstantly(overrideAdEngine, forceReload);
			}
		}
	}

	public void dispose()
	{
		// Iterating a synchronizedMap requires holding its lock by hand; each entry is removed
		// through the iterator before its view is detached and its ad disposed.
		synchronized(adsOfViewGroups)
		{
			Iterator<Map.Entry<ViewGroup, SpaceAd>> it = adsOfViewGroups.entrySet().iterator();

			while (it.hasNext())
			{
				Map.Entry<ViewGroup, SpaceAd> pairs = it.next();
				ViewGroup g = pairs.getKey();
				SpaceAd ad = pairs.getValue();

				// avoids a ConcurrentModificationException
				it.remove();

				g.removeView(ad.view);
				ad.dispose();
			}
		}
		config.save();

		// Set last; reload threads read it and stop requesting new ads once it is true.
		this.disposed = true;
	}

	public boolean isAdReloadWanted()
	{
		SpaceAd currentAd = adsOfViewGroups.get(this.container);
		boolean loadMe = true;
		if(currentAd != null)
		{
			if(currentAd.failed || currentAd.disposed ||
					currentAd.createdAt <= System.currentTimeMillis() - config.minDelayBeforeReload)
			{}
			else
			{
				loadMe = false;
				Log.w("SpaceAds", "Aborting Request. I just loaded ads for that container..."
						+ (currentAd.createdAt - (System.currentTimeMillis() - config.minDelayBeforeReload)));
			}
		}
		return loadMe;
	}

	protected SpaceAdListener adListener;

	public void setAdListener(SpaceAdListener adListener)
	{
		this.adListener = adListener;
	}


	protected SpaceAdListenerMore adListenerMore;

	public void setAdListenerMore(SpaceAdListenerMore adListenerMore)
	{
		this.adListenerMore = adListenerMore;
	}

	public SpaceAdListenerMore getAdListenerMore()
	{
		return this.adListenerMore;
	}

	public static int[] calcMaxWH(ViewGroup container)
	{
		int maxWidth = container.getWidth();
		int maxHeight = container.getHeight();
		if(maxWidth == 0 || maxHeight == 0)
		{
			// A container not yet laid out falls back to a positive layout width or height;
			// match_parent and wrap_content are negative, so they leave 0.
			if(container.getLayoutParams().width > 0)
				maxWidth = container.getLayoutParams().width;
			if(container.getLayoutParams().height > 0)
				maxHeight = container.getLayoutParams().height;
		}
		// For wrap_content height the limit comes from the screen: in landscape with heightPixels
		// 1080 at density 3, 10% is 108, below 40 dp (120), so 120 is used; in portrait the full
		// screen height is allowed.
		if(container.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			if(instance.activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
			{
				maxHeight = (int)(instance.activity.getResources().getDisplayMetrics().heightPixels * 0.1f);
				float fourtyDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,instance.activity.getResources().getDisplayMetrics());
				if(maxHeight < fourtyDp) maxHeight = (int)fourtyDp;
			}
			else
			{
				maxHeight = instance.activity.getResources().getDisplayMetrics().heightPixels;
			}
		}
		return new int[]{maxWidth, maxHeight};
	}


	public AdEngine getFirstSucessfulAdEngine()
	{
		for(AdEngine e : config.engines)
		{
			// Walks engines in list order and returns the first whose latest recorded result is a
			// success, or null if none has one.
			if(adEngineSuccess.containsKey(e) && adEngineSuccess.get(e).booleanValue())
				return e;
		}
		return null;
	}
}
