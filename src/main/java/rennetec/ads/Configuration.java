package rennetec.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engines SpaceAds tries, highest priority first, and what is kept in the activity's
 * preferences: the publisher, the ad order from the ad server and when it was fetched.
 */
public class Configuration
{
	public ArrayList<AdEngine> engines = new ArrayList<AdEngine>();
	/** A container's ad younger than this many milliseconds is kept when it asks again. */
	public long minDelayBeforeReload = 30000;
	public String publisher = "";
	/** The ad order, or null before the first fetch. */
	public JSONObject adOrder;
	public long adOrderFetchedAt;

	public ArrayList<AdEngine> getEngines()
	{
		return engines;
	}

	public void registerEngine(AdEngine engine, int priority)
	{
		engine.priority = priority;
		engines.add(engine);
	}

	public void setPublisher(String publisher)
	{
		this.publisher = publisher;
	}

	public void orderEnginesByPriority()
	{
		Collections.sort(engines, new Comparator<AdEngine>()
		{
			@Override public int compare(AdEngine a, AdEngine b)
			{
				// b before a sorts descending, e.g. priorities 1, 5 become 5, 1; Collections.sort
				// is stable, so equal priorities keep registration order.
				return Integer.compare(b.priority, a.priority);
			}
		});
	}

	/**
	 * Gives each engine the ad order names its priority, duration, next engine and
	 * remove-after-success, then orders the engines.
	 */
	public void applyAdOrder()
	{
		JSONObject order = adOrder == null ? null : adOrder.optJSONObject("engines");
		for(AdEngine engine : engines)
		{
			JSONObject o = order == null ? null : order.optJSONObject(engine.providerId);
			if(o != null)
			{
				// A missing priority keeps the registered one; duration, nextEngine and the remove
				// flag reset to 0, null and false when absent.
				engine.priority = o.optInt("priority", engine.priority);
				engine.config.duration = o.optInt("duration");
				// Matched by providerId among the registered engines; an unknown or missing name
				// gives null.
				engine.config.nextEngine = findEngine(o.optString("nextEngine"));
				engine.config.removeFromEngineStackAfterSuccess = o.optBoolean("removeFromEngineStackAfterSuccess");
			}
		}
		orderEnginesByPriority();
	}

	private AdEngine findEngine(String providerId)
	{
		for(AdEngine engine : engines)
		{
			// Every engine needs a providerId here, or this throws.
			if(engine.providerId.equals(providerId))
				return engine;
		}
		return null;
	}

	public void load()
	{
		// getPreferences is kept per activity class, so another activity reads other values.
		SharedPreferences prefs = SpaceAds.instance.activity.getPreferences(Activity.MODE_PRIVATE);
		publisher = prefs.getString("spaceAdsPublisher", publisher);
		adOrderFetchedAt = prefs.getLong("spaceAdsAdOrderFetchedAt", 0);
		String order = prefs.getString("spaceAdsAdOrder", null);
		try
		{
			adOrder = order == null ? null : new JSONObject(order);
		}
		catch(JSONException e)
		{
			// An order that no longer parses counts as never fetched, so the next update fetches
			// again.
			adOrder = null;
		}
	}

	public void save()
	{
		// apply writes in the background, but a load right after in this process already sees the
		// new values.
		SpaceAds.instance.activity.getPreferences(Activity.MODE_PRIVATE).edit()
				.putString("spaceAdsPublisher", publisher)
				.putString("spaceAdsAdOrder", adOrder == null ? null : adOrder.toString())
				.putLong("spaceAdsAdOrderFetchedAt", adOrderFetchedAt)
				.apply();
	}
}
