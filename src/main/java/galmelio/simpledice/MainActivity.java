/*
 * Hosts the dice screen: an activity on the SurfaceViewActivity base that loads preferences,
 * places MyView in the main layout and reserves a bottom strip for a banner ad. Resume fits the
 * view above that strip, redraws, starts shake sensing and runs the rate and consent dialogs,
 * showing the ad only when consent allows it. Pause disposes the ad, stops sensing and saves
 * preferences. A settings panel slides over the view, and closing it rebuilds the dice. The static
 * INSTANCE gives Ether access to the remembered dice values and lets the ad callbacks reach the
 * activity.
 */
package galmelio.simpledice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import galmelio.handy.playstore.PlayStore;
import galmelio.handy.rateapp.ManageRateApp;
import galmelio.handy.stuff.Stuff;
import galmelio.mylibsurfaceview.SurfaceViewActivity;
import galmelio.spaceadcbbad.MyOfflineAdEngine;
import galmelio.userconsent.ConsentManager;
import galmelio.userconsentcbb.MyConsentDialog;

import java.util.ArrayList;

import rennetec.ads.SpaceAd;
import rennetec.ads.SpaceAds;
import rennetec.ads.admob.AdmobEngine;
import rennetec.ads.admob.SpaceAdAdmob;
import rennetec.ads.rennetec.RennetecAdEngine;

public class MainActivity extends SurfaceViewActivity {

  public boolean doRememberDice = true;
  /**
   * Values that Ether.createDice restores; when this list is empty, it makes
   * SharedPref.NUMBER_OF_DICE new dice instead.
   */
  public ArrayList<Integer> allRememberedDiceValues = new ArrayList<Integer>();

  public int colorFull;
  public RelativeLayout rellayMainView;
  public RelativeLayout rellayMainParent;
  public RelativeLayout relLaySettings;
  public static MainActivity INSTANCE;
  public MyView myView;
  private Settings settings;
  private View settingsView;
  public SensorStuff sensorStuff;
  private boolean SETTINGS_ARE_OPEN;
  public static String PACKAGENAME = "galmelio.simpledice";
  public static boolean IS_NOKIA_X = false;
  public BmpFactory bmpFactory;
  private LinearLayout linlayAd;
  private ImageView imgAd;
  /**
   * Pixel height kept free below the view for the ad strip; updateLayout applies it as
   * rellayMainView's bottom margin.
   */
  public float heightAd;
  private MyConsentDialog myConsentDialog;
  private ConsentManager consentManager;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Set first because building MyView leads Ether.createDice to read allRememberedDiceValues
    // through INSTANCE.
    INSTANCE = this;
    // Preferences must be loaded before screen-on, orientation and layout ids are assigned, and
    // all of these come before super.onCreate. Android also requires requestWindowFeature to be
    // called before the content view is set.
    SharedPref.loadSharedPref(this);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    isKeepScreenOn = SharedPref.IS_KEEP_SCREEN_ON;
    isPortrait = SharedPref.IS_PORTRAIT;
    layoutIdPortrait = R.layout.activity_main;
    layoutIdLandscape = R.layout.activity_main;
    super.onCreate(savedInstanceState);

    // sensorStuff and bmpFactory exist only when the layout was built, which is why onResume and
    // onPause check the same flag before touching them.
    if (layoutWasCreated)
    {
      bmpFactory = new BmpFactory();
      bmpFactory.loadBmp();
      sensorStuff = new SensorStuff(this);
      ManageRateApp.countOnCreatForRateDialog(this);
    }
  }


  @Override
  protected void onStart()
  {
    super.onStart();
    // Ads are reconfigured on every start, because onPause disposes the SpaceAds instance.
    createAd();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (layoutWasCreated)
    {
      manageKeepScreenOn(SharedPref.IS_KEEP_SCREEN_ON);
      if (myView != null)
      {
        // The margin for the ad strip is settled before the single redraw, so the dice area is
        // sized correctly when painted.
        updateLayout();
        myView.drawOnce();
        myView.setDoAlwaysDraw(false);
        myView.setDoDrawFPS(false);
        sensorStuff.registerAndInitSensor();
      }
      ManageRateApp.manageRateDialog(this, PACKAGENAME, 10, true, false);
      showConsentDialog(false);
      // consentManager is created by the showConsentDialog call just above, so that call has to
      // come first.
      if (consentManager.checkIfAdMayBeShown() && SpaceAds.instance != null)
      {
        SpaceAds.instance.displayAd(R.id.linlay_ad);
      }
    }
  }


  @Override
  public void onPause()
  {
    super.onPause();
    if (SpaceAds.instance != null)
    {
      SpaceAds.instance.dispose();
    }
    if (layoutWasCreated)
    {
      // Unregistering here stops shakes from rolling dice while the activity is in the background.
      sensorStuff.unregisterSensor();
      SharedPref.saveSharedPref(this);
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();

  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Clearing the flag and releasing bitmaps ends the state that onCreate set up.
    layoutWasCreated = false;
    if (bmpFactory != null)
    {
      bmpFactory.releaseAllBmps();
    }
  }



  //    options menu
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.activity_main, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean consumed = true;
    if (item.getItemId() == R.id.menu_rateApp)
    {
      PlayStore.goToRateApp(this, PACKAGENAME);
    }
    else if (item.getItemId() == R.id.menu_moreApps)
    {
      PlayStore.goToDeveloperPage(this);
    }
    else if (item.getItemId() == R.id.menu_policy)
    {
      // The policy item shows the consent dialog as information, whatever the region or earlier
      // answers.
      showConsentDialog(true);
    }
    else
    {
      consumed = super.onOptionsItemSelected(item);
    }
    return consumed;
  }


  //other overrides

  @Override
  public void onBackPressed()
  {
    // Back first closes an open settings panel; only a second press leaves the activity.
    if (SETTINGS_ARE_OPEN)
    {
      closeSettings();
      Toast toast = Toast.makeText(this, R.string.settingsWereSaved, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.TOP, 0, 20);
      toast.show();
    }
    else
    {
      // Clearing the remembered values means the next Ether falls to its branch for
      // SharedPref.NUMBER_OF_DICE new dice.
      allRememberedDiceValues.clear();
      doRememberDice = false;
      super.onBackPressed();
    }
  }





  @Override
  public void doCreateLayout()
  {
    rellayMainParent = (RelativeLayout) findViewById(R.id.rellay_main_parent);
    rellayMainView = (RelativeLayout) findViewById(R.id.rellay_mainView);
    relLaySettings = (RelativeLayout) findViewById(R.id.rellay_settingsHolder);
    linlayAd = (LinearLayout) findViewById(R.id.linlay_ad);

    // Building MyView also builds Ether and its dice; the view becomes the base class's mainView.
    myView = new MyView(this);
    mainView = myView;
    rellayMainView.addView(myView);

    // Must follow MyView's creation, since updateColors calls into myView.ether.
    updateColors();

  }


  public void updateLayout()
  {
    if (linlayAd != null)
    {
      linlayAd.setVisibility(View.VISIBLE);
      // The measured strip height is taken when it is positive, differs from heightAd and passes
      // isLinlayAdHeightSet; otherwise the stored standard for the current orientation is used.
      // Example: strip 150 px, heightAd 0, density 3 gives heightAd 150 and a 150 px bottom
      // margin.
      if (linlayAd.getHeight() > 0 && linlayAd.getHeight() != heightAd && isLinlayAdHeightSet())
      {
        heightAd = linlayAd.getHeight();
      }
      else if (SharedPref.IS_PORTRAIT)
      {
        heightAd = SharedPref.AD_HEIGHT_PORTRAIT_STANDARD;
      }
      else
      {
        heightAd = SharedPref.AD_HEIGHT_LANDSCAPE_STANDARD;
      }
      if (heightAd == 0)
      {
        if (SharedPref.IS_PORTRAIT) {heightAd = SharedPref.AD_HEIGHT_PORTRAIT_STANDARD;}
        else {heightAd = SharedPref.AD_HEIGHT_LANDSCAPE_STANDARD;}
      }
      // Shrinks the main view from the bottom by heightAd, so the dice never sit under the ad.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rellayMainView.getLayoutParams();
      layoutParams.bottomMargin = (int) heightAd;
      rellayMainView.setLayoutParams(layoutParams);

      myView.invalidate();
      myView.drawOnce();
    }
  }


  public void updateColors()
  {
    // Hue from SharedPref.COLOR_ONE at full saturation and value; for example, a hue of 120 gives
    // pure green (0xFF00FF00).
    colorFull = Color.HSVToColor(new float[]{SharedPref.COLOR_ONE, 1, 1});

    if (imgAd != null)
    {
      imgAd.setColorFilter(colorFull, android.graphics.PorterDuff.Mode.MULTIPLY);
    }
    setAdMyAdColor(colorFull);
    // Pushes the new hue into the background, dice, buttons and text.
    myView.ether.updateAllColors();
  }


  public boolean isLinlayAdHeightSet()
  {
    // A height equal to the display density in pixels, which is one dp, is not accepted as a real
    // ad height. Both the int cast and Stuff.round of the density are compared; for example, with
    // density 2.75 the cast gives 2.
    return linlayAd.getHeight() != (int) getResources().getDisplayMetrics().density && linlayAd.getHeight() != (int) Stuff.round(getResources().getDisplayMetrics().density, 0);
  }


  public int returnMinDisplayLength()
  {
    // Smaller screen side in pixels; for example, 1080 for a 1080x2340 display.
    return Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
  }


  public void openSettings(boolean withAnimation)
  {
    // Flagging the panel as open makes the back key close it instead of leaving the activity.
    SharedPref.saveSharedPref(this);
    SETTINGS_ARE_OPEN = true;
    settings = new Settings(this);
    settingsView = settings.createView();
    if (withAnimation)
    {
      doTranslateAnimationOpen(settingsView);
    }
    relLaySettings.addView(settingsView);
    // A clickable holder takes the taps, so they do not fall through to the dice view beneath.
    relLaySettings.setClickable(true);
  }

  public void closeSettings()
  {
    SETTINGS_ARE_OPEN = false;
    settings.finishSettings();
    relLaySettings.setClickable(false);
    // Dice are rebuilt after finishSettings, so changes from the panel take effect; this needs
    // openSettings to have created settings.
    myView.ether.createDice();
    myView.drawOnce();

    doTranslateAnimationClose(settingsView);
    // The panel views are removed after a 400 ms wait on a worker thread, then on the UI thread,
    // because views may only change there.
    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        try
        {
          Thread.sleep(400);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            relLaySettings.removeAllViews();
          }
        });
      }
    });
    t.start();
  }


  public void doTranslateAnimationOpen(View v)
  {
    // Slides in from one screen height above its place over 500 ms; for example, it starts at
    // -2340 px on a 2340 px tall screen.
    TranslateAnimation ta = new TranslateAnimation(0, 0, getResources().getDisplayMetrics().heightPixels * -1, 0);
    ta.setDuration(500);
    try
    {
      v.startAnimation(ta);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void doTranslateAnimationClose(View v)
  {
    // Slides from its place down by one screen height over 500 ms.
    TranslateAnimation ta = new TranslateAnimation(0, 0, 0, getResources().getDisplayMetrics().heightPixels);
    ta.setDuration(500);
    try
    {
      v.startAnimation(ta);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void showConsentDialog(boolean doShowAsInfo)
  {
    // The manager is made once; its callback re-creates the ad, shows it in the strip and refits
    // the layout after consent is given.
    if (consentManager == null)
    {
      consentManager = new ConsentManager(this)
      {
        @Override
        public void showTheAdNow()
        {
          MainActivity.this.createAd();
          if (SpaceAds.instance != null)
          {
            SpaceAds.instance.displayAd(R.id.linlay_ad);
            MainActivity.this.updateLayout();
          }
        }
      };
    }
    consentManager.prepareConsentDialogStuff(doShowAsInfo, true, false);
    consentManager.setShowDialogAtStartIfNoEuUser(true);

    // Shown when asked for as information; in the EU on first run or while the policy is
    // unaccepted; elsewhere only on first run.
    boolean doCreateAndShowDialogBool = false;
    if (doShowAsInfo)
    {
      doCreateAndShowDialogBool = true;
    }
    else if (consentManager.checkIfEuCountry())
    {
      if (consentManager.getIsFirstRun())
      {
        doCreateAndShowDialogBool = true;
      }
      else if (!consentManager.getIsPolicyAccepted())
      {
        doCreateAndShowDialogBool = true;
      }
    }
    else if (consentManager.getIsFirstRun())
    {
      doCreateAndShowDialogBool = true;
    }

    // A new dialog is made only when none exists or the previous one is no longer active, so
    // dialogs do not stack; it is not shown once the activity is finishing.
    if (doCreateAndShowDialogBool && (myConsentDialog == null || (myConsentDialog != null && !myConsentDialog.isDialogActive)))
    {
      myConsentDialog = new MyConsentDialog(consentManager);
      myConsentDialog.setTextPolicyLink(getResources().getString(R.string.userContent_policy_link));
      if (!((Activity) consentManager.context).isFinishing())
      {
        myConsentDialog.show();
      }

    }
  }


  public void createAd()
  {
    SpaceAds.init(this, true);
    SpaceAds.instance.config.setPublisher("cbb");
    // The engine list is cleared before registering, because this runs on every onStart and again
    // from the consent callback.
    SpaceAds.instance.config.getEngines().clear();
    SpaceAds.instance.config.registerEngine(new MyOfflineAdEngine(), 0);
    SpaceAds.instance.config.registerEngine(new RennetecAdEngine(), 1);
    SpaceAdAdmob.useSmartBanner = true;
    SpaceAds.instance.config.registerEngine(new AdmobEngine("ca-app-pub-0000000000000000/0000000000"), 2);
    SpaceAds.instance.config.applyAdOrder();
    // After 500 ms, a strip with nonzero height that passes isLinlayAdHeightSet has its height
    // stored as the standard for the current orientation. updateLayout then runs, so later
    // fallbacks in updateLayout use the measured height.
    SpaceAds.instance.setAdListener(new SpaceAds.SpaceAdListener() {
      @Override
      public void onSuccess(SpaceAd ad) {
        Thread t = new Thread(new Runnable() {
          @Override
          public void run() {
            try
            {
              Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            INSTANCE.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (linlayAd != null && linlayAd.getHeight() != 0)
                {
                  if (isLinlayAdHeightSet())
                  {
                    if (SharedPref.IS_PORTRAIT)
                    {
                      SharedPref.AD_HEIGHT_PORTRAIT_STANDARD = linlayAd.getHeight();
                    }
                    else
                    {
                      SharedPref.AD_HEIGHT_LANDSCAPE_STANDARD = linlayAd.getHeight();
                    }
                  }
                  updateLayout();
                }
              }
            });
          }
        });
        t.start();
      }

      @Override
      public void onFail(SpaceAd ad, boolean failedTotally) {
        // A failed load takes the same path as a success, so the layout is refit either way.
        Thread t = new Thread(new Runnable() {
          @Override
          public void run() {
            try
            {
              Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            INSTANCE.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (linlayAd != null && linlayAd.getHeight() != 0)
                {
                  if (isLinlayAdHeightSet())
                  {
                    if (SharedPref.IS_PORTRAIT)
                    {
                      SharedPref.AD_HEIGHT_PORTRAIT_STANDARD = linlayAd.getHeight();
                    }
                    else
                    {
                      SharedPref.AD_HEIGHT_LANDSCAPE_STANDARD = linlayAd.getHeight();
                    }
                  }
                  updateLayout();
                }
              }
            });
          }
        });
        t.start();
      }
    });
  }


  public void setAdMyAdColor(int color)
  {
    // Called from updateColors, so the offline ad's text follows the chosen hue.
    MyOfflineAdEngine.setFontColor(color);
  }
}
