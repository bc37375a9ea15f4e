package galmelio.handy.playstore;

import android.app.Activity;

/** SKELETON: to be written (issue 4). */
public class PlayStore {
  public static void goToRateApp(Activity activity, String packageName) {}
  public static void goToDeveloperPage(Activity activity) {}
}
