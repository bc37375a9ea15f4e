/*
 * Robolectric tests of the ad banner in linlay_ad. Each test launches MainActivity through AppHost
 * and records every child added to the container. Some tests also start a separate Java process
 * running stubs/adserver/AdServer.java on the port from rennetec_ads_server, optionally passing an
 * ad order file. The tests call displayAd and wait for a given kind of ad view to appear. The
 * server process is killed after each test.
 */
package galmelio.simpledice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmelio.spaceadcbbad.MyOfflineAdEngine;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rennetec.ads.AdEngine;
import rennetec.ads.Configuration;
import rennetec.ads.SpaceAds;
import rennetec.ads.admob.AdmobEngine;
import rennetec.ads.offline.LoadingFiller;
import rennetec.ads.rennetec.RennetecAdEngine;
import rennetec.ads.rennetec.RennetecAdView;

/** The ad banner below the dice, from the app's start; the consent path's displayAd is called as it would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdBannerTest {

  /** An ad order that puts the house ad first for a second, then the server's ad. */
  private static final String HOUSE_AD_FIRST = "{\"period\": 3600000, \"engines\": {"
      + "\"offline\": {\"priority\": 5, \"duration\": 1000, \"nextEngine\": \"rennetec\"},"
      + "\"rennetec\": {\"priority\": 1, \"removeFromEngineStackAfterSuccess\": true}}}";

  /**
   * Null when a test runs without a server.
   */
  private Process server;
  private MainActivity activity;
  private LinearLayout linlayAd;
  /** Every view put into linlay_ad, in order. */
  private final List<View> shown = new ArrayList<>();

  @After
  public void stopServer() throws Exception {
    // waitFor frees the port before the next start; the restart test also calls this directly
    // before starting a new server.
    if (server != null) {
      server.destroy();
      server.waitFor();
    }
  }

  /** Starts the ad server stand-in on the port of the app's setting, with its data or the given ad order. */
  private void startServer(String... adOrder) throws Exception {
    int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.rennetec_ads_server)).getPort();
    List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
        "stubs/adserver/AdServer.java", String.valueOf(port)));
    // The ad order goes to the server as a temporary file path argument.
    if (adOrder.length > 0) {
      File file = File.createTempFile("adorder", ".json");
      file.deleteOnExit();
      Files.writeString(file.toPath(), adOrder[0]);
      command.add(file.getPath());
    }
    server = new ProcessBuilder(command).redirectErrorStream(true)
        .redirectOutput(new File("target/adserver.log")).start();
    // Polls by connecting: 300 failed tries at 50 ms, about 15 s, before the assertion fails.
    for (int i = 0; ; i++) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return;
      } catch (IOException e) {
        assertTrue("ad server did not start", i < 300);
        Thread.sleep(50);
      }
    }
  }

  private ActivityController<MainActivity> start() throws Exception {
    ActivityController<MainActivity> controller = AppHost.launch();
    activity = controller.get();
    linlayAd = activity.findViewById(R.id.linlay_ad);
    // Attached after launch, so only views added by later displayAd calls are recorded.
    linlayAd.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      @Override public void onChildViewAdded(View parent, View child) { shown.add(child); }
      @Override public void onChildViewRemoved(View parent, View child) {}
    });
    return controller;
  }

  private void goOffline() {
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes AdCom.isNetworkAvailable return false.
    shadowOf(cm).setActiveNetworkInfo(null);
  }

  /** Lets the app run until linlay_ad holds an ad of that kind (not the loading filler) and returns it. */
  private <T extends View> T adShown(Class<T> kind) throws Exception {
    // Up to 100 rounds of 50 ms. LoadingFiller is excluded because it is itself a RennetecAdView
    // and would otherwise match.
    for (int i = 0; i < 100; i++) {
      AppHost.settle(50);
      View v = linlayAd.getChildAt(0);
      if (kind.isInstance(v) && !(v instanceof LoadingFiller)) {
        return kind.cast(v);
      }
    }
    throw new AssertionError("no " + kind.getSimpleName() + " shown: " + linlayAd.getChildAt(0));
  }

  /** Waits for the house ad: the app's name in the colour the app set. */
  private void assertHouseAdShown() throws Exception {
    // The house ad from OfflineAdEngine.createView is a LinearLayout with the image at index 0 and
    // the text at index 1.
    TextView text = (TextView) adShown(LinearLayout.class).getChildAt(1);
    assertEquals(activity.getString(R.string.app_name), text.getText().toString());
    assertEquals(activity.colorFull, text.getCurrentTextColor());
  }

  @Test
  public void onlineTheServersAdShowsAfterAdmobHasNoFillAndLiftsTheDice() throws Exception {
    startServer();
    start();
    List<AdEngine> engines = SpaceAds.instance.config.getEngines();
    // Without a served ad order, AdMob is first and the server's engine second.
    assertTrue(engines.get(0) instanceof AdmobEngine && engines.get(1) instanceof RennetecAdEngine);
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    RennetecAdView ad = adShown(RennetecAdView.class);
    // Exactly two views were added, the filler and then the server's ad; no AdMob view was added.
    assertEquals(2, shown.size());
    assertTrue(shown.get(0) instanceof LoadingFiller);
    assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

    AppHost.settle(1500);
    // At 360 dp and xhdpi the container is 720 px wide; scaled by 50/320, that gives 36000/320 =
    // 112 px with integer division.
    assertEquals(720 * 50 / 320, linlayAd.getHeight());
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.rellayMainView.getLayoutParams();
    // The main view's bottom margin matches the banner, lifting the dice above it.
    assertEquals(linlayAd.getHeight(), lp.bottomMargin);

    ad.performClick();
    assertEquals("https://www.example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void serverDownFallsThroughToTheHouseAd() throws Exception {
    // With no server, the server's engine fails and the chain falls through to the house ad.
    start();
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();
    assertTrue(shown.get(0) instanceof LoadingFiller);
    assertTrue(SpaceAds.instance.getFirstSucessfulAdEngine() instanceof MyOfflineAdEngine);
  }

  @Test
  public void offlineOnlyTheHouseAdShowsAtOnce() throws Exception {
    start();
    goOffline();
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();
    // Offline, no loading filler is added; the house ad is the only view.
    assertEquals(1, shown.size());
  }

  @Test
  public void theServersAdOrderPutsTheHouseAdFirstAndItsDurationShowsTheNextEngine() throws Exception {
    // Priority 5 against 1 sorts the house ad first, since applyAdOrder sorts in descending order;
    // its 1000 ms duration then hands over to the "rennetec" engine.
    startServer(HOUSE_AD_FIRST);
    start();
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();
    assertTrue(SpaceAds.instance.config.getEngines().get(0) instanceof MyOfflineAdEngine);

    adShown(RennetecAdView.class);
    // The rennetec engine leaves the stack after its success.
    List<AdEngine> engines = SpaceAds.instance.config.getEngines();
    // instanceof also matches RennetecAdEnginePaidOnly.
    assertTrue(engines.get(engines.size() - 1) instanceof RennetecAdEngine);
  }

  @Test
  public void pauseDisposesTheAdAndSavesTheConfigurationAndResumeShowsItAgain() throws Exception {
    ActivityController<MainActivity> controller = start();
    goOffline();
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();

    controller.pause();
    // Pausing empties the container.
    assertEquals(0, linlayAd.getChildCount());
    Configuration saved = new Configuration();
    // load reads the preferences of SpaceAds.instance.activity, so it sees what the pause saved.
    saved.load();
    assertEquals("cbb", saved.publisher);

    controller.resume();
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();
  }

  @Test
  public void theSavedAdOrderIsKeptForItsPeriodAcrossARestart() throws Exception {
    startServer(HOUSE_AD_FIRST);
    ActivityController<MainActivity> first = start();
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();
    first.pause().stop().destroy();
    stopServer();
    // The new server has no ad order file, so a fresh fetch could not put the house ad first.
    startServer();

    start();
    // The saved order's period of 3600000 ms has not passed, so the order kept from the first run
    // still ranks the house ad first.
    assertTrue(SpaceAds.instance.config.getEngines().get(0) instanceof MyOfflineAdEngine);
    SpaceAds.instance.displayAd(R.id.linlay_ad);
    assertHouseAdShown();
  }
}
