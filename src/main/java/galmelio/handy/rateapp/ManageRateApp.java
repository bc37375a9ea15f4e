/*
 * Counts app starts and shows a rating dialog from a given start on, with its state in the private
 * preferences file "rateApp". countOnCreatForRateDialog adds one to "starts"; manageRateDialog
 * reads that count and shows the dialog at most once per count value, and never once
 * "neverAskAgain" is set. The buttons and the icons share two listeners: cancel sets never-ask
 * only if the checkbox is ticked, while the store path always sets it and then opens the store
 * page through PlayStore.goToRateApp.
 */
package galmelio.handy.rateapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import galmelio.handy.playstore.PlayStore;
import galmelio.handycollection.R;

/** Counts the app's starts and, from a given start on, asks the user to rate the app in the store. */
public class ManageRateApp {

  private static final String PREFS = "rateApp";

  public static void countOnCreatForRateDialog(Activity activity)
  {
    SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    // commit writes synchronously; with no stored value the first call stores 1.
    prefs.edit().putInt("starts", prefs.getInt("starts", 0) + 1).commit();
  }

  public static void manageRateDialog(final Activity activity, final String packageName, int startsBeforeAsking, boolean doShowNeverAskAgain, boolean doShowIcons)
  {
    final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    int starts = prefs.getInt("starts", 0);
    // Asked at most once per start, and not at all once the user went to the store or said never.
    if (starts < startsBeforeAsking || prefs.getBoolean("neverAskAgain", false) || prefs.getInt("askedAtStart", 0) == starts)
    {
      return;
    }
    // Recorded before the dialog shows, so a second call during the same count returns early even
    // if the dialog is never answered: with a threshold of 5 and starts 5, the first call shows it
    // and stores 5, and the next call sees 5 == 5 and returns.
    prefs.edit().putInt("askedAtStart", starts).commit();

    final Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_rate);
    final CheckBox chbxNeverAskAgain = (CheckBox) dialog.findViewById(R.id.checkBox_diaRate_neverAskAgain);
    // Hiding the checkbox does not clear it; cancel still reads its checked state.
    chbxNeverAskAgain.setVisibility(doShowNeverAskAgain ? View.VISIBLE : View.GONE);
    View imgCancel = dialog.findViewById(R.id.imgview_diaRate_cancel);
    View imgGoToPlayStore = dialog.findViewById(R.id.imgview_diaRate_goToPlayStore);
    imgCancel.setVisibility(doShowIcons ? View.VISIBLE : View.GONE);
    imgGoToPlayStore.setVisibility(doShowIcons ? View.VISIBLE : View.GONE);

    View.OnClickListener cancel = new View.OnClickListener() {
      public void onClick(View v) {
        if (chbxNeverAskAgain.isChecked())
        {
          prefs.edit().putBoolean("neverAskAgain", true).commit();
        }
        dialog.dismiss();
      }
    };
    View.OnClickListener goToPlayStore = new View.OnClickListener() {
      public void onClick(View v) {
        // Set whatever the checkbox says, so after one trip to the store the dialog never returns.
        prefs.edit().putBoolean("neverAskAgain", true).commit();
        dialog.dismiss();
        PlayStore.goToRateApp(activity, packageName);
      }
    };
    dialog.findViewById(R.id.button_diaRate_cancel).setOnClickListener(cancel);
    imgCancel.setOnClickListener(cancel);
    dialog.findViewById(R.id.button_diaRate_goToPlayStore).setOnClickListener(goToPlayStore);
    imgGoToPlayStore.setOnClickListener(goToPlayStore);
    dialog.show();
  }
}
