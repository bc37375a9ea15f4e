package galmelio.handy.rateapp;

import android.app.Activity;

/** SKELETON: to be written (issue 4). */
public class ManageRateApp {
  public static void countOnCreatForRateDialog(Activity activity) {}
  public static void manageRateDialog(Activity activity, String packageName, int startsBeforeAsking, boolean a, boolean b) {}
}
