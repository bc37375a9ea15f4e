/*
 * Checks the app's store links, its rate prompt, its privacy consent dialog and whether ads
 * appear, starting from fresh launches as AppHost performs them. Dialogs are found through
 * Robolectric's list of shown dialogs by a root view id. Started store intents are read from the
 * activity's shadow. Ad display is observed two ways: by the ad slot's children after a 2-second
 * settle, and by swapping the SpaceAds singleton for a subclass that records displayAd. Launch
 * counts and consent answers persist across launches within a test, so the tests depend on the
 * order of their own launches and clicks.
 */
package galmelio.simpledice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import galmelio.simpledice.myobjects.MyBaseObject;
import galmelio.simpledice.myobjects.MyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rennetec.ads.SpaceAds;
import rennetec.ads.offline.LoadingFiller;

/** Store links, the rate dialog and the privacy dialog, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndConsentTest {

  /**
   * Store URI that every rate entry point must open while a store app can be resolved.
   */
  private static final String RATE = "market://details?id=galmelio.simpledice";

  private static String opened(MainActivity activity) {
    // Takes the next started intent off the shadow's queue, so each call checks one distinct
    // launch; if nothing was started, the null intent fails the test.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    return intent.getDataString();
  }

  private static void click(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
    // Runs work the click posted to the main looper before the test looks at dialogs.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The last shown dialog of the given layout that still shows, else null. */
  private static Dialog showing(int rootId) {
    Dialog found = null;
    // Shown dialogs are scanned in order, so the latest match wins; dismissed dialogs and other
    // layouts are skipped.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && d.findViewById(rootId) != null) found = d;
    }
    return found;
  }

  private static Dialog consentDialog() {
    return showing(galmelio.userconsent.R.id.rellay_cd_main);
  }

  private static Dialog rateDialog() {
    return showing(galmelio.handycollection.R.id.rellay_diaRate_main);
  }

  private static boolean shows(Dialog dialog, int id) {
    // Throws if the dialog lacks that id instead of returning false.
    return dialog.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /** Taps the settings button on the dice screen. */
  private static void openSettings(MainActivity activity) {
    for (MyBaseObject bo : activity.myView.ether.allMyBaseObjects) {
      // Does not stop at the first match, so every settings button found is tapped.
      if (bo instanceof MyButton && ((MyButton) bo).type == MyButton.SETTINGS) {
        AppHost.tap(activity.myView, bo.bounds.centerX(), bo.bounds.centerY());
      }
    }
  }

  /** Whether an ad (not the loading filler) fills the ad slot once the ad chain has run. */
  private static boolean adShows(MainActivity activity) throws InterruptedException {
    // Settles first so the consent answer and the ad loading have time to finish.
    AppHost.settle(2000);
    ViewGroup slot = activity.findViewById(R.id.linlay_ad);
    return slot.getChildCount() > 0 && !(slot.getChildAt(0) instanceof LoadingFiller);
  }

  /** Whether SpaceAds.displayAd is reached when the app comes back to the front. */
  private static boolean adDisplayedOnResume(ActivityController<MainActivity> app) {
    // An array so the anonymous subclass can set the flag.
    boolean[] displayed = {false};
    // Replaces the shared static instance, so later resumes in this test report to this subclass.
    SpaceAds.instance = new SpaceAds(app.get()) {
      @Override public AsyncWaitForViewAndDisplayAdThread displayAd(int resId) {
        displayed[0] = true;
        return null;
      }
    };
    // Pause then resume triggers whatever the activity does on coming back to the front.
    app.pause().resume();
    return displayed[0];
  }

  @Test
  public void storeLinksFromMenuAndSettings() throws Exception {
    MainActivity activity = AppHost.launch().get();
    shadowOf(activity).clickMenuItem(R.id.menu_rateApp);
    assertEquals(RATE, opened(activity));
    shadowOf(activity).clickMenuItem(R.id.menu_moreApps);
    assertEquals("market://search?q=pub:cbb", opened(activity));

    openSettings(activity);
    activity.findViewById(R.id.btn_store_rate).performClick();
    assertEquals(RATE, opened(activity));
    activity.findViewById(R.id.btn_store_moreApps).performClick();
    assertEquals("market://search?q=pub:cbb", opened(activity));

    // Without a store app the store's web page opens in the browser.
    String web = "https://play.google.com/store/apps/details?id=galmelio.simpledice";
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "browser";
    browser.activityInfo.name = "browser.Main";
    // Only the web store URL is resolvable from here on.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
    // With activity checking on, starting an intent no activity resolves fails, so the app falls
    // back from the store URI to the web page.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(activity).clickMenuItem(R.id.menu_rateApp);
    assertEquals(web, opened(activity));
  }

  @Test
  public void rateDialogFromTheTenthStartUntilNeverAskAgain() throws Exception {
    // Launches one to nine show no rate dialog; the tenth does.
    for (int start = 1; start < 10; start++) {
      AppHost.launch();
      assertNull(rateDialog());
    }
    AppHost.launch();
    Dialog dialog = rateDialog();
    click(dialog, galmelio.handycollection.R.id.button_diaRate_cancel);
    assertFalse(dialog.isShowing());

    // Cancel alone lets the dialog return on the next launch.
    AppHost.launch();
    dialog = rateDialog();
    // Never-ask-again with cancel closes it now and on later launches.
    click(dialog, galmelio.handycollection.R.id.checkBox_diaRate_neverAskAgain);
    click(dialog, galmelio.handycollection.R.id.button_diaRate_cancel);
    assertNull(rateDialog());
    AppHost.launch();
    assertNull(rateDialog());
  }

  @Test
  public void rateDialogGoesToTheStoreOnce() throws Exception {
    // Seeding nine counted starts makes the first launch here the tenth.
    RuntimeEnvironment.getApplication().getSharedPreferences("rateApp", 0).edit().putInt("starts", 9).commit();
    MainActivity activity = AppHost.launch().get();
    click(rateDialog(), galmelio.handycollection.R.id.button_diaRate_goToPlayStore);
    assertEquals(RATE, opened(activity));
    // Going to the store once closes the dialog and keeps it away on the next launch.
    assertNull(rateDialog());
    AppHost.launch();
    assertNull(rateDialog());
  }

  @Test
  public void nonEuUserAnswersOnceWithOk() throws Exception {
    MainActivity activity = AppHost.launch().get();
    Dialog dialog = consentDialog();
    // Under the default locale the dialog offers only OK and hides the EU text.
    assertTrue(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonOk));
    assertFalse(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonsMustAccept));
    assertFalse(shows(dialog, galmelio.userconsent.R.id.txt_cd_euText));
    // No ad fills the slot before the user answers; OK lets one show.
    assertFalse(adShows(activity));
    click(dialog, galmelio.userconsent.R.id.button_cd_ok);
    assertTrue(adShows(activity));

    int shown = ShadowDialog.getShownDialogs().size();
    // A later launch displays the ad on resume and shows no new dialog.
    assertTrue(adDisplayedOnResume(AppHost.launch()));
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
  }

  @Test
  @Config(qualifiers = "de-rDE")
  public void euUserIsAskedUntilAgreeingAndGetsNoAdBefore() throws Exception {
    ActivityController<MainActivity> app = AppHost.launch();
    Dialog dialog = consentDialog();
    // Under a German locale the dialog asks to agree or disagree and shows the EU text.
    assertTrue(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonsMustAccept));
    assertFalse(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonOk));
    assertTrue(shows(dialog, galmelio.userconsent.R.id.txt_cd_euText));
    // While consent is pending, resuming does not display an ad.
    assertFalse(adDisplayedOnResume(app));
    click(dialog, galmelio.userconsent.R.id.button_cd_disagree);
    assertFalse(adShows(app.get()));

    // Disagreeing leaves no ad, and the next launch asks again.
    app = AppHost.launch();
    dialog = consentDialog();
    assertFalse(adShows(app.get()));
    click(dialog, galmelio.userconsent.R.id.button_cd_agree);
    assertTrue(adShows(app.get()));

    // After agreeing, later launches display ads on resume and skip the consent dialog.
    assertTrue(adDisplayedOnResume(AppHost.launch()));
    assertNull(consentDialog());
  }

  @Test
  @Config(qualifiers = "de-rDE")
  public void policyShowsAsInfoFromMenuAndSettings() throws Exception {
    MainActivity activity = AppHost.launch().get();
    Dialog dialog = consentDialog();
    int shown = ShadowDialog.getShownDialogs().size();
    // While the consent dialog is open, the policy menu item adds no second dialog.
    shadowOf(activity).clickMenuItem(R.id.menu_policy);
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
    click(dialog, galmelio.userconsent.R.id.button_cd_disagree);

    shadowOf(activity).clickMenuItem(R.id.menu_policy);
    // After an answer, the policy item shows the dialog as information with only OK.
    dialog = consentDialog();
    assertTrue(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonOk));
    assertFalse(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonsMustAccept));
    click(dialog, galmelio.userconsent.R.id.txt_cd_policy_link);
    // The policy link opens the URL from the app's string resource.
    assertEquals(activity.getString(R.string.userContent_policy_link), opened(activity));
    click(dialog, galmelio.userconsent.R.id.button_cd_ok);
    assertNull(consentDialog());

    openSettings(activity);
    // The settings panel's policy button opens the same information form.
    activity.findViewById(R.id.btn_policy).performClick();
    dialog = consentDialog();
    assertTrue(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonOk));
    assertFalse(shows(dialog, galmelio.userconsent.R.id.linlay_cd_buttonsMustAccept));
  }
}
