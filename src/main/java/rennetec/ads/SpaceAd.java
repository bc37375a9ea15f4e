/*
 * Base of one ad shown in a container: a subclass fills view and implements doLoad, then reports
 * back through success or fail. success marks the ad loaded, notifies SpaceAds, may schedule a
 * ReloadThread that asks SpaceAds for a fresh ad after the engine's duration, and swaps the view
 * into the container on the UI thread. fail clears loading fillers and lets SpaceAds move on to
 * the next engine, and dispose stops any pending reload.
 */
package rennetec.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rennetec.ads.offline.LoadingFiller;
import rennetec.ads.rennetec.RennetecAdView;

public abstract class SpaceAd
{
	protected View view;
	protected boolean disposed;
	protected long createdAt = System.currentTimeMillis();
	protected boolean loaded;
	protected boolean failed;
	protected int engineIndex;

	public abstract void onDispose();
	public abstract void doLoad();
	protected AdEngine engine;
	protected ViewGroup container;

	public void load()
	{
		// Resetting createdAt here restarts the minimum reload delay that SpaceAds measures
		// against this ad.
		createdAt = System.currentTimeMillis();
		doLoad();
	}

	private void cancelReloadThread()
	{
		if(reloadThread != null)
		{
			reloadThread.cancelled = true;
			reloadThread.interrupt();
		}
	}

	public void dispose()
	{
		onDispose();
		cancelReloadThread();
	}

	public void fail()
	{
		this.failed = true;
		this.loaded = false;
		SpaceAds.instance.activity.runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				removeLoadingFillers(container);
			}
		});
		SpaceAds.instance.adFailed(this);
	}

	protected ReloadThread reloadThread;

	public void success()
	{
		this.failed = false;
		this.loaded = true;
		// An engine configured this way drops to priority -1 after its first success, and the
		// shared engine list is re-sorted.
		if(engine.config.removeFromEngineStackAfterSuccess)
		{
			engine.priority = -1;
			SpaceAds.instance.config.orderEnginesByPriority();
		}
		SpaceAds.instance.adLoaded(this);
		if(engine.config.duration > 0)
		{
			// Keeps at most one pending reload per ad by stopping an older thread before starting
			// a new one.
			cancelReloadThread();
			reloadThread = new ReloadThread(engine.config.duration, engine.config.nextEngine);
			reloadThread.start();
		}
		SpaceAds.instance.activity.runOnUiThread(new Runnable(){@Override public void run()
		{
			// Runs on the UI thread because views may only be changed there; clearing the
			// container also drops any loading filler.
			container.removeAllViews();
			container.setVisibility(View.VISIBLE);
			container.addView(view);
	}});
	}

	public class ReloadThread extends Thread
	{
		protected int duration;
		protected AdEngine nextEngine;
		protected volatile boolean cancelled;
		public ReloadThread(int duration, AdEngine nextEngine)
		{
			this.duration = duration;
			this.nextEngine = nextEngine;
		}

		@Override public void run()
		{
			// An interrupt from cancelReloadThread ends the sleep early, and the cancelled flag
			// then keeps the reload from happening; duration is in milliseconds.
			try{Thread.sleep(duration);}catch(InterruptedException e){}
			if(!cancelled && !SpaceAds.instance.disposed)
				SpaceAds.instance.displayAd(SpaceAds.instance.container, nextEngine, true);
		}
	}

	public static void removeLoadingFillers(final ViewGroup container)
	{
		if(container != null)
		{
			// Collect the fillers first and remove them afterwards,
			// so removing does not disturb the index loop below.
			List<View> remove = new ArrayList<>();
			for(int i = 0; i < container.getChildCount(); ++i)
			{
				View v = container.getChildAt(i);
				// Only views that are both a RennetecAdView and a LoadingFiller are removed.
				if((v instanceof RennetecAdView) && (v instanceof LoadingFiller))
					remove.add(v);
			}
			for(View v : remove)
				container.removeView(v);
		}
	}

	public long getCreatedAt()
	{
		return createdAt;
	}

	public boolean isFailed()
	{
		return failed;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public View getView()
	{
		return view;
	}
}
