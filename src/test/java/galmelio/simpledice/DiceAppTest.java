/*
 * Robolectric tests that launch the app through AppHost, tap the custom dice view at each object's
 * centre and then check the outcome. They check it in four places: the view's ether lists, the
 * SharedPref statics, the saved "prefs" file, and what a Frame canvas records while it redraws the
 * view. Every test begins with start(). Settings are changed through the panel's real widgets and
 * closed with OK or Back, and the test redraws before the next tap. Statics such as MyDice's
 * rolling check and SharedPref are read directly, so each assertion sees the state the last click
 * or draw left behind.
 */
package galmelio.simpledice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import galmelio.mylib.SFX;
import galmelio.simpledice.myobjects.MyBaseObject;
import galmelio.simpledice.myobjects.MyButton;
import galmelio.simpledice.myobjects.MyDice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the dice screen, its settings panel and background dialog, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiceAppTest {

  /**
   * Colour the tests expect at a die's centre right after a roll with animation turned off, and
   * not while an animated roll spins.
   */
  private static final int GREY_FLASH = 0xFF888888;
  /**
   * Kept so a test can recreate or destroy the same activity; main must be re-read from it
   * afterwards.
   */
  private ActivityController<MainActivity> controller;
  private MainActivity main;

  /**
   * Launches, lets posted work run for 200 ms, then draws once before any test looks at or taps an
   * object.
   */
  private void start() throws Exception {
    controller = AppHost.launch();
    main = controller.get();
    AppHost.settle(200);
    frame();
  }

  /**
   * The same preference file the settings are checked against after saving; mode 0 is
   * MODE_PRIVATE.
   */
  private SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
  }

  /**
   * Linear scan of every object for the first MyButton of that type; a missing button fails the
   * test with an AssertionError instead of returning null.
   */
  private MyButton button(int type) {
    for (MyBaseObject o : main.myView.ether.allMyBaseObjects) {
      if (o instanceof MyButton && ((MyButton) o).type == type) return (MyButton) o;
    }
    throw new AssertionError("no button " + type);
  }

  /**
   * Index into the dice list in its own order; an index past the current dice count throws.
   */
  private MyDice die(int i) {
    return main.myView.ether.allMyDice.get(i);
  }

  /**
   * Sends the touch to the whole dice view at the object's centre, so the view's own hit testing
   * decides what is tapped.
   */
  private void tap(MyBaseObject o) {
    AppHost.tap(main.myView, o.bounds.centerX(), o.bounds.centerY());
  }

  /**
   * Works for any view in the activity, including the settings panel's widgets once the panel has
   * been inflated into relLaySettings.
   */
  private void click(int id) {
    main.findViewById(id).performClick();
  }

  private void openSettings() {
    tap(button(MyButton.SETTINGS));
    // Exactly one child means the panel was added once; the background test expects zero once the
    // panel has gone.
    assertEquals(1, main.relLaySettings.getChildCount());
  }

  /** Moves the bar by steps of its key increment, as the arrow keys do. */
  private static void slide(SeekBar bar, int steps) {
    // The sign picks the direction, so zero sends nothing; for example slide(bar, -2) sends two
    // DPAD_LEFT presses.
    int key = steps > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
    for (int i = 0; i < Math.abs(steps); i++) bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
  }

  private boolean rolling() {
    // A static check, so it covers the dice of whichever activity drew last.
    return MyDice.checkIfAnyDiceIsRollING();
  }

  /** Lets a roll run out; a die ends its roll only when drawn. */
  private void stopRoll() throws Exception {
    AppHost.settle(1100);
    frame();
    assertFalse(rolling());
  }

  /**
   * Each call redraws the whole view, which also moves running rolls on, so it is used for its
   * side effect as well as its result.
   */
  private Frame frame() {
    return new Frame(main.myView);
  }

  /** The dice screen drawn once, with the texts and the dice filters it painted. */
  private static class Frame extends Canvas {
    /**
     * Sized to the view, so the view must have a non-zero width and height or createBitmap throws.
     */
    final Bitmap bmp;
    /**
     * Text mapped to the paint colour of its last drawing; a text drawn twice keeps only the later
     * colour.
     */
    final Map<String, Integer> texts = new HashMap<>();
    /**
     * One entry per matrix bitmap draw, in drawing order; grey(i) treats entry i as die i.
     */
    final List<ColorFilter> diceFilters = new ArrayList<>();

    Frame(View v) {
      this(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
      // Drawing happens during construction, so the maps are complete as soon as the Frame exists.
      v.draw(this);
    }

    private Frame(Bitmap b) {
      super(b);
      bmp = b;
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
      // Only this drawText overload is recorded; text drawn through other overloads does not
      // appear in texts.
      texts.put(text, paint.getColor());
      super.drawText(text, x, y, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
      diceFilters.add(paint.getColorFilter());
      super.drawBitmap(bitmap, matrix, paint);
    }

    int at(RectF r) {
      // Pixel at the rectangle's centre, truncated to whole pixels.
      return bmp.getPixel((int) r.centerX(), (int) r.centerY());
    }

    boolean grey(int die) {
      ColorFilter f = diceFilters.get(die);
      // Any other filter type, another multiply colour or a null filter counts as not grey.
      return f instanceof LightingColorFilter && ((LightingColorFilter) f).getColorMultiply() == 0xFF999999;
    }
  }

  @Test
  public void rollGivesEveryDieAValueOnceAndFlashesGreyWithoutAnimation() throws Exception {
    start();
    String rollText = main.getString(R.string.rollDice);
    MyButton roll = button(MyButton.ROLL_DICE);
    // The first tap starts the roll and fixes each value at once; the five later taps while
    // rolling must leave both values as they are.
    tap(roll);
    assertTrue(rolling());
    int v0 = die(0).diceValue, v1 = die(1).diceValue;
    for (int i = 0; i < 5; i++) tap(roll);
    assertEquals(v0, die(0).diceValue);
    assertEquals(v1, die(1).diceValue);
    // Every die, not only the two sampled, lands in 1..6.
    for (MyDice d : main.myView.ether.allMyDice) assertTrue(d.diceValue >= 1 && d.diceValue <= 6);
    Frame spinning = frame();
    // While rolling, the roll label uses hue COLOR_ONE at half saturation and half value; after
    // the roll it returns to colorFull.
    int half = Color.HSVToColor(new float[] {SharedPref.COLOR_ONE, 0.5f, 0.5f});
    assertEquals(half, (int) spinning.texts.get(rollText));
    // With animation on, no grey flash shows during the roll.
    assertNotEquals(GREY_FLASH, spinning.at(die(0).bounds));
    stopRoll();
    assertEquals(main.colorFull, (int) frame().texts.get(rollText));

    openSettings();
    // Animation starts on, so this click turns it off; the settings test confirms the default by
    // reading DO_ANIMATION false after one click.
    click(R.id.checkBox_set_doAnimation);
    click(R.id.btn_set_ok);
    // Redraw after the panel closes so the tap reaches the dice screen.
    frame();
    tap(roll);
    // Without animation the roll shows only the grey flash, which is gone 250 ms later, and no
    // roll is left running.
    assertEquals(GREY_FLASH, frame().at(die(0).bounds));
    AppHost.settle(250);
    assertNotEquals(GREY_FLASH, frame().at(die(0).bounds));
    assertFalse(rolling());
  }

  @Test
  public void tapOnDieLocksItAndUnlockDiceFreesAll() throws Exception {
    start();
    MyButton roll = button(MyButton.ROLL_DICE);
    tap(die(0));
    // One tap on a die locks it and gives it the grey filter, while the other die stays
    // unfiltered.
    assertFalse(die(0).isRollable);
    Frame f = frame();
    assertTrue(f.grey(0));
    assertFalse(f.grey(1));
    int kept = die(0).diceValue;
    tap(roll);
    // The locked die is skipped by the roll and keeps its value after the roll stops.
    assertFalse(die(0).drawable.rollWasPressed);
    assertTrue(die(1).drawable.rollWasPressed);
    stopRoll();
    assertEquals(kept, die(0).diceValue);
    tap(die(1));
    // With every die locked, the roll button's label changes to the unlock text.
    assertTrue(frame().texts.containsKey(main.getString(R.string.unlockDice)));
    // In that state a roll tap unlocks every die and starts no roll.
    tap(roll);
    assertTrue(die(0).isRollable && die(1).isRollable);
    assertFalse(rolling());
    // A press on empty space that slides onto the last pressed button clicks nothing.
    long now = SystemClock.uptimeMillis();
    // Down at (1, 1), away from both buttons, then a move onto the roll button and an up there.
    float[][] path = {{1, 1}, {roll.bounds.centerX(), roll.bounds.centerY()}, {roll.bounds.centerX(), roll.bounds.centerY()}};
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int i = 0; i < 3; i++) {
      main.myView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, actions[i], path[i][0], path[i][1], 0));
    }
    // The button never becomes pressed, so neither a roll nor an unlock follows.
    assertFalse(roll.isPressed);
    assertFalse(rolling());
  }

  @Test
  public void shakeAboveTheSensitivityThresholdRolls() throws Exception {
    // The sensor is registered before start() so the activity finds an accelerometer at launch;
    // without it the no-sensor overlay shows.
    Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(acc);
    start();
    // With the default setting, the roll threshold lies between magnitudes 15.9 and 16.5.
    shake(acc, 15.9f);
    assertFalse(rolling());
    shake(acc, 16.5f);
    assertTrue(rolling());
    stopRoll();

    openSettings();
    assertEquals(View.GONE, main.findViewById(R.id.relLay_set_shakingGRAY_noSensor).getVisibility());
    // Six steps up show 10 on the label and move the threshold to between 27.5 and 28.5.
    slide((SeekBar) main.findViewById(R.id.seekBar_set_shaking), 6);
    assertEquals("10", ((TextView) main.findViewById(R.id.txt_set_shakingValue)).getText().toString());
    click(R.id.btn_set_ok);
    shake(acc, 27.5f);
    assertFalse(rolling());
    shake(acc, 28.5f);
    assertTrue(rolling());
    stopRoll();

    openSettings();
    // Unchecking shaking greys out its settings, and then even a magnitude of 40 starts no roll.
    click(R.id.checkbox_set_shaking);
    assertEquals(View.VISIBLE, main.findViewById(R.id.relLay_set_shakingSettingsGRAY).getVisibility());
    click(R.id.btn_set_ok);
    shake(acc, 40f);
    assertFalse(rolling());
  }

  private void shake(Sensor acc, float magnitude) {
    // Splits the magnitude evenly over three axes so the vector's length equals it: 16.5 gives
    // about 9.53 per axis, and sqrt(3 * 9.53^2) is about 16.5. The negative z does not change the
    // length.
    float side = (float) (magnitude / Math.sqrt(3));
    shadowOf(main.getSystemService(SensorManager.class)).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] {side, side, -side})
            .setTimestamp(System.nanoTime()).build());
  }

  @Test
  public void sumBadgeShowsTheSumOnceTheDiceStop() throws Exception {
    // Written before start() so the launch reads the sum setting as on.
    prefs().edit().putBoolean("diceSum", true).commit();
    start();
    tap(button(MyButton.ROLL_DICE));
    // While the dice roll only one text is drawn, the roll label, so no sum badge shows yet.
    assertEquals(1, frame().texts.size());
    stopRoll();
    int sum = die(0).diceValue + die(1).diceValue;
    // After the roll the badge text is the plain decimal sum, for example 3 and 5 give "8".
    assertTrue(frame().texts.containsKey("" + sum));
  }

  @Test
  public void settingsPanelChangesEveryValueAndBackSavesThem() throws Exception {
    start();
    int flags = main.getWindow().getAttributes().flags;
    // Keep-screen-on is set at launch by default; Back clears it once it has been unchecked.
    assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    openSettings();
    View panel = main.relLaySettings.getChildAt(0);
    // The panel slides in with a translate animation and, once settled, fills relLaySettings
    // exactly.
    assertTrue(panel.getAnimation() instanceof TranslateAnimation);
    AppHost.settle(100);
    assertEquals(main.relLaySettings.getWidth(), panel.getWidth());
    assertEquals(main.relLaySettings.getHeight(), panel.getHeight());
    // No accelerometer is registered in this test, so the no-sensor overlay covers the shaking
    // settings.
    assertEquals(View.VISIBLE, main.findViewById(R.id.relLay_set_shakingGRAY_noSensor).getVisibility());
    View minus = main.findViewById(R.id.btn_set_noDice_minus), plus = main.findViewById(R.id.btn_set_noDice_plus);
    // The app starts with two dice, so one minus reaches the minimum of 1 and disables minus.
    minus.performClick();
    assertEquals(1, SharedPref.NUMBER_OF_DICE);
    assertFalse(minus.isEnabled());
    // Five pluses go from 1 to the maximum of 6, which disables plus and enables minus again.
    for (int i = 0; i < 5; i++) plus.performClick();
    assertEquals(6, SharedPref.NUMBER_OF_DICE);
    assertFalse(plus.isEnabled());
    assertTrue(minus.isEnabled());
    assertEquals("6", ((TextView) main.findViewById(R.id.txt_set_noDice_value)).getText().toString());
    slide((SeekBar) main.findViewById(R.id.seekBar_set_shaking), -2);
    // The label shows the stored sensitivity plus one: stored 1 shows "2".
    assertEquals(1, SharedPref.SHAKING_SENSITIVITY);
    assertEquals("2", ((TextView) main.findViewById(R.id.txt_set_shakingValue)).getText().toString());
    click(R.id.checkbox_set_shaking);
    assertFalse(SharedPref.DO_SHAKING);
    click(R.id.checkBox_set_coloredDice);
    assertTrue(SharedPref.DO_COLOR_DICE);
    // The standard and custom background buttons exclude each other.
    click(R.id.radioButton_set_bg_standard);
    assertTrue(SharedPref.IS_STANDARD_BG);
    assertFalse(((android.widget.RadioButton) main.findViewById(R.id.radioButton_set_bg_custom)).isChecked());
    int oldColour = main.colorFull;
    slide((SeekBar) main.findViewById(R.id.seekBar_set_color), 2);
    // The new theme colour is COLOR_ONE at full saturation and value. It changes colorFull, the
    // panel header and the roll label at once, before anything is saved.
    int hue = Color.HSVToColor(new float[] {SharedPref.COLOR_ONE, 1, 1});
    assertNotEquals(oldColour, hue);
    assertEquals(hue, main.colorFull);
    assertEquals(hue, ((TextView) main.findViewById(R.id.txt_set_headerGame)).getCurrentTextColor());
    assertEquals(hue, (int) frame().texts.get(main.getString(R.string.rollDice)));
    // Each of these clicks toggles its setting; the assertions after Back show which ones started
    // on.
    for (int id : new int[] {R.id.checkBox_set_switchBtns, R.id.checkBox_set_showDiceSum,
        R.id.checkBox_set_doAnimation, R.id.checkBox_set_screenOn, R.id.rdbtn_set_landscape}) {
      click(id);
    }
    // Back with the panel open saves every value, shows a toast and applies the screen flag and
    // the orientation.
    main.onBackPressed();
    assertEquals(main.getString(R.string.settingsWereSaved), ShadowToast.getTextOfLatestToast());
    assertTrue(SharedPref.DO_SWITCH_BUTTONS && SharedPref.DO_SHOW_DICE_SUM);
    assertFalse(SharedPref.DO_ANIMATION || SharedPref.IS_KEEP_SCREEN_ON || SharedPref.IS_PORTRAIT);
    assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    SharedPreferences p = prefs();
    assertEquals(6, p.getInt("noDice", 0));
    assertEquals(1, p.getInt("shakingSens", 0));
    assertEquals(SharedPref.COLOR_ONE, p.getInt("color", 0));
    assertTrue(p.getBoolean("coloredDice", false) && p.getBoolean("isStandardBg", false)
        && p.getBoolean("switchBtns", false) && p.getBoolean("diceSum", false));
    assertFalse(p.getBoolean("shaking", true) || p.getBoolean("animate", true)
        || p.getBoolean("screenOn", true) || p.getBoolean("portrait", true));
    // Six dice exist after saving, matching the count chosen above.
    assertEquals(6, main.myView.ether.allMyDice.size());
    // After 500 ms the panel has slid out and been removed.
    AppHost.settle(500);
    assertEquals(0, main.relLaySettings.getChildCount());
    frame();
    MyButton settings = button(MyButton.SETTINGS);
    // With the buttons switched, the roll button sits above the first die and the settings button
    // below and to the right of the last die.
    assertTrue(button(MyButton.ROLL_DICE).bounds.bottom < die(0).bounds.top);
    assertTrue(settings.bounds.bottom > die(0).bounds.bottom && settings.bounds.right > die(5).bounds.right);
  }

  @Test
  public void backgroundDialogRepaintsTheScreenAndReturnsToSettings() throws Exception {
    start();
    openSettings();
    // The edit button switches to a custom background, opens the dialog and removes the settings
    // panel.
    click(R.id.btn_set_bg_edit);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof DialogBackground && dialog.isShowing());
    assertFalse(SharedPref.IS_STANDARD_BG);
    AppHost.settle(500);
    assertEquals(0, main.relLaySettings.getChildCount());

    dialog.findViewById(R.id.rellay_diaBg_pattern_3).performClick();
    // Pattern field 3 selects the fill pattern; the chosen field gets the highlight colour and the
    // others turn black.
    assertEquals(SharedPref.PATTERN_FILL, SharedPref.PATTERN_SELECTED);
    assertEquals(0xFF36FF36, ((ColorDrawable) dialog.findViewById(R.id.rellay_diaBg_pfield_3).getBackground()).getColor());
    assertEquals(Color.BLACK, ((ColorDrawable) dialog.findViewById(R.id.rellay_diaBg_pfield_2).getBackground()).getColor());
    // A pixel near the top-left corner shows the first background colour.
    int before = frame().bmp.getPixel(5, 5);
    slide((SeekBar) dialog.findViewById(R.id.seekBar_dialog_color1_color), 3);
    int afterHue = frame().bmp.getPixel(5, 5);
    assertNotEquals(before, afterHue);
    slide((SeekBar) dialog.findViewById(R.id.seekBar_dialog_color1_bright), 3);
    assertNotEquals(afterHue, frame().bmp.getPixel(5, 5));
    // The drawn pixel equals the first colour calcColors reports, so the screen and the
    // calculation agree.
    assertEquals(DrawableBackground.calcColors()[0], frame().bmp.getPixel(5, 5));

    // Field 1 selects the linear pattern, as the saved "pattern" value confirms below.
    dialog.findViewById(R.id.rellay_diaBg_pattern_1).performClick();
    assertEquals(0xFF36FF36, ((ColorDrawable) dialog.findViewById(R.id.rellay_diaBg_pfield_1).getBackground()).getColor());
    // A pixel near the bottom edge, where the second colour shows under this pattern.
    int y = main.myView.getHeight() - 5;
    int lower = frame().bmp.getPixel(5, y);
    slide((SeekBar) dialog.findViewById(R.id.seekBar_dialog_color2_color), 3);
    int lowerHue = frame().bmp.getPixel(5, y);
    assertNotEquals(lower, lowerHue);
    slide((SeekBar) dialog.findViewById(R.id.seekBar_dialog_color2_bright), -3);
    assertNotEquals(lowerHue, frame().bmp.getPixel(5, y));

    // OK saves the pattern and both colours with their brightness under their keys and closes the
    // dialog.
    dialog.findViewById(R.id.button_diaBg_ok).performClick();
    assertFalse(dialog.isShowing());
    SharedPreferences p = prefs();
    assertEquals(SharedPref.PATTERN_LINEAR, p.getInt("pattern", -1));
    assertEquals(SharedPref.COLOR_BG_1, p.getInt("color1", -1));
    assertEquals(SharedPref.COLOR_BG_1_BRIGHT, p.getInt("color1b", -1));
    assertEquals(SharedPref.COLOR_BG_2, p.getInt("color2", -1));
    assertEquals(SharedPref.COLOR_BG_2_BRIGHT, p.getInt("color2b", -1));

    openSettings();
    click(R.id.btn_set_bg_edit);
    AppHost.settle(500);
    dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.rellay_diaBg_pattern_2).performClick();
    // The settings button saves field 2's gradial pattern, closes the dialog and reopens the
    // settings panel.
    dialog.findViewById(R.id.button_diaBg_settings).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(SharedPref.PATTERN_GRADIAL, prefs().getInt("pattern", -1));
    assertEquals(1, main.relLaySettings.getChildCount());
    click(R.id.btn_set_ok);
  }

  @Test
  public void diceComeBackAfterRestartButBackForgetsThem() throws Exception {
    start();
    openSettings();
    // From the default two, one plus gives three dice.
    click(R.id.btn_set_noDice_plus);
    click(R.id.checkBox_set_showDiceSum);
    click(R.id.btn_set_ok);
    frame();
    tap(button(MyButton.ROLL_DICE));
    stopRoll();
    // Locks the second die after the roll has stopped.
    tap(die(1));
    int[] values = {die(0).diceValue, die(1).diceValue, die(2).diceValue};

    openSettings();
    // The activity is recreated while the panel is open; the dice count, the values, the locks and
    // the sum setting still return.
    controller.recreate();
    main = controller.get();
    AppHost.settle(200);
    assertTrue(SharedPref.DO_SHOW_DICE_SUM);
    assertEquals(3, main.myView.ether.allMyDice.size());
    for (int i = 0; i < 3; i++) {
      assertEquals(values[i], die(i).diceValue);
      assertEquals(i != 1, die(i).isRollable);
    }

    // Back, then a full teardown and a fresh launch: the count of three stays, but the dice
    // restart at 1, 2, 3 and none is locked.
    main.onBackPressed();
    controller.pause().stop().destroy();
    start();
    assertEquals(3, main.myView.ether.allMyDice.size());
    for (int i = 0; i < 3; i++) {
      assertEquals(i + 1, die(i).diceValue);
      assertTrue(die(i).isRollable);
    }
  }

  @Test
  public void sfxPlaysLoadedSoundsUntilShutDown() throws Exception {
    start();
    SFX sfx = new SFX() {
      @Override
      public void load(Context context) {
        // load is overridden to put a single SoundPool id under key 7.
        hm.put(7, sp.load("/sounds/roll.ogg", 1));
      }
    };
    sfx.load(main);
    android.media.SoundPool pool = sfx.sp;
    int stream = sfx.play(7);
    // play returns a non-zero stream id for a loaded key, and the pool records the playback at
    // rate 1.0.
    assertNotEquals(0, stream);
    assertEquals(1.0f, shadowOf(pool).getPathPlaybacks("/sounds/roll.ogg").get(0).rate, 0f);
    sfx.stop(stream);
    sfx.shutDown();
    // shutDown empties the map, so play for the same key then returns 0.
    assertTrue(sfx.hm.isEmpty());
    assertEquals(0, sfx.play(7));
    // A second stop and shutDown after shutDown must not throw, since any exception fails the
    // test.
    sfx.stop(stream);
    sfx.shutDown();
  }

  @Test
  public void rulesOfRandomValuesAndBackgroundBrightness() {
    // Random sources stuck at the lowest and nearly the highest double, to pin the ends of the
    // range.
    Random low = new Random() {
      @Override
      public double nextDouble() {
        return 0;
      }
    };
    Random high = new Random() {
      @Override
      public double nextDouble() {
        return 0.999999;
      }
    };
    // nextDouble 0 maps to the minimum and 0.999999 to the maximum, so both ends of 1..6 are
    // reachable.
    assertEquals(1, MyDice.createRandomNumber(1, 6, low));
    assertEquals(6, MyDice.createRandomNumber(1, 6, high));
    assertEquals(0, MyDice.createRandomNumber(6, 6, high));
    // Brightness 50 keeps the hue and gives saturation 0.5 at full value; brightness 150 gives
    // full saturation at value 0.5.
    float[] pale = DrawableBackground.calcHSVbyMyBrightness(200, 50);
    float[] dark = DrawableBackground.calcHSVbyMyBrightness(200, 150);
    assertEquals(200f, pale[0], 0);
    assertEquals(0.5f, pale[1], 1e-6);
    assertEquals(1f, pale[2], 1e-6);
    assertEquals(1f, dark[1], 1e-6);
    assertEquals(0.5f, dark[2], 1e-6);
  }
}
