package galmelio.handy.playstore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens pages of the store: in the store app through a market: address, else on the store's web site. */
public class PlayStore {

  /** The developer's name on the store. */
  public static String DEVELOPER = "cbb";

  /**
   * Opens the app's page for rating; packageName goes into both addresses unescaped.
   */
  public static void goToRateApp(Activity activity, String packageName)
  {
    open(activity, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
  }

  public static void goToDeveloperPage(Activity activity)
  {
    open(activity, "market://search?q=pub:" + DEVELOPER, "https://play.google.com/store/apps/developer?id=" + DEVELOPER);
  }

  /**
   * Only ActivityNotFoundException leads to the web address; if nothing handles that either, the
   * second startActivity throws to the caller.
   */
  private static void open(Activity activity, String marketAddress, String webAddress)
  {
    try
    {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketAddress)));
    }
    catch (ActivityNotFoundException e)
    {
      // No store app is installed.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)));
    }
  }
}
