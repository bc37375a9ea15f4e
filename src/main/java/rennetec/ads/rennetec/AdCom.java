package rennetec.ads.rennetec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import rennetec.ads.Configuration;
import rennetec.ads.SpaceAds;

/**
 * Talks to the ad server at the address of the string resource rennetec_ads_server, for the
 * publisher of SpaceAds' configuration.
 */
public class AdCom
{
	private static AdCom instance;

	public static AdCom getInstance()
	{
		if(instance == null)
			instance = new AdCom();
		return instance;
	}

	/** Runs with the ad order in object. */
	public abstract static class MyJSONRunnable implements Runnable
	{
		public JSONObject object;
	}

	public boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager)SpaceAds.instance.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * On a new thread: fetches, saves and applies the ad order when the saved one is older than its
	 * period, then runs the runnable with the order. Offline or on a failed fetch the saved order
	 * (or null) is used.
	 */
	public void updateAdOrderIfOutdated(final MyJSONRunnable runnable)
	{
		new Thread(new Runnable()
		{
			@Override public void run()
			{
				Configuration config = SpaceAds.instance.config;
				// Fetches when there is no order yet or its age exceeds the order's period in ms,
				// e.g. 3600000 keeps it an hour; a missing period is 0, so every call fetches.
				if(isNetworkAvailable() && (config.adOrder == null
						|| System.currentTimeMillis() - config.adOrderFetchedAt > config.adOrder.optLong("period")))
				{
					try
					{
						// If the request or parsing fails, the old order and its fetch time stay.
						config.adOrder = new JSONObject(get("/adorder?publisher=" + URLEncoder.encode(config.publisher, "UTF-8")));
						config.adOrderFetchedAt = System.currentTimeMillis();
						// Saved before applied, so a restart within the period reuses this order
						// without asking the server.
						config.save();
						config.applyAdOrder();
					}
					catch(IOException | JSONException e)
					{
						Log.w("AdCom", "No ad order from the server: " + e);
					}
				}
				// Runs on this worker thread, not the UI thread, whether or not the fetch worked.
				runnable.object = config.adOrder;
				runnable.run();
			}
		}).start();
	}

	/** An ad for the publisher, with its "image" path and "target" address; paid campaigns only when paidOnly. */
	public JSONObject loadAd(boolean paidOnly) throws IOException, JSONException
	{
		return new JSONObject(get("/ad?publisher=" + URLEncoder.encode(SpaceAds.instance.config.publisher, "UTF-8")
				+ "&paidonly=" + paidOnly));
	}

	public Bitmap loadImage(String path) throws IOException
	{
		byte[] data = getBytes(path);
		Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
		// decodeByteArray gives null for data it cannot decode; that becomes an IOException.
		if(image == null)
			throw new IOException("Not an image: " + path);
		return image;
	}

	private String get(String path) throws IOException
	{
		// Responses are read as UTF-8.
		return new String(getBytes(path), "UTF-8");
	}

	private byte[] getBytes(String path) throws IOException
	{
		Activity activity = SpaceAds.instance.activity;
		// Looked up by name in the app's package, so the app supplies the rennetec_ads_server
		// string.
		String server = activity.getString(activity.getResources().getIdentifier("rennetec_ads_server", "string", activity.getPackageName()));
		HttpURLConnection connection = (HttpURLConnection)new URL(server + path).openConnection();
		try
		{
			// Any status but 200 becomes an IOException, so callers see one failure type.
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for(int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally
		{
			// Disconnects on every path, including a non-200 status.
			connection.disconnect();
		}
	}
}
