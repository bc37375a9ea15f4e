/*
 * Holds the app's settings as public static fields and moves them to and from a private
 * preferences store named "prefs". loadSharedPref fills the setting fields, falling back to
 * built-in defaults, and then loadRememberedDice reads one saved value per die into the main
 * activity's list. saveSharedPref writes the fields back and has saveRememberedDice store the
 * current dice values and a string of rollable flags. Because the fields are static and shared,
 * any class that changes one affects what is saved next.
 */
package galmelio.simpledice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class SharedPref {
	public static int COLOR_ONE, COLOR_BG_1, COLOR_BG_1_BRIGHT, COLOR_BG_2, COLOR_BG_2_BRIGHT, SHAKING_SENSITIVITY;
	/**
	 * One character per die, "1" for rollable and "0" otherwise; the default of six ones matches
	 * MAX_NUMBER_OF_DICE.
	 */
	public static String REMEMBERED_ROLLABLE_DICE = "111111";
	public static int STANDARD_COLOR = 100, PATTERN_LINEAR = 0, PATTERN_GRADIAL = 1, PATTERN_FILL = 2,
			MAX_NUMBER_OF_DICE = 6, STANDARD_COLOR_BG_1 = 100, STANDARD_COLOR_BG_2 = 295,
			STANDARD_COLOR_BG_1_BRIGHT = 15, STANDARD_COLOR_BG_2_BRIGHT = 180;
	public static boolean IS_KEEP_SCREEN_ON, IS_PORTRAIT, DO_COLOR_DICE, DO_SHOW_DICE_SUM, DO_SWITCH_BUTTONS,
			IS_STANDARD_BG, DO_ANIMATION, DO_SHAKING;
	public static int PATTERN_SELECTED, NUMBER_OF_DICE, AD_HEIGHT_PORTRAIT_STANDARD, AD_HEIGHT_LANDSCAPE_STANDARD;

	// load shared preferences
	public static void loadSharedPref(MainActivity context) {
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		IS_KEEP_SCREEN_ON = settings.getBoolean("screenOn", true);
		IS_PORTRAIT = settings.getBoolean("portrait", true);
		// The stored value is overridden, and Settings also hides the orientation choice in this
		// case.
		if (MainActivity.IS_NOKIA_X)
			IS_PORTRAIT = true; // force portrait for nokia x
		COLOR_ONE = settings.getInt("color", STANDARD_COLOR);
		COLOR_BG_1 = settings.getInt("color1", STANDARD_COLOR_BG_1);
		COLOR_BG_2 = settings.getInt("color2", STANDARD_COLOR_BG_2);
		COLOR_BG_1_BRIGHT = settings.getInt("color1b", STANDARD_COLOR_BG_1_BRIGHT);
		COLOR_BG_2_BRIGHT = settings.getInt("color2b", STANDARD_COLOR_BG_2_BRIGHT);
		PATTERN_SELECTED = settings.getInt("pattern", PATTERN_GRADIAL);
		DO_COLOR_DICE = settings.getBoolean("coloredDice", false);
		DO_SHOW_DICE_SUM = settings.getBoolean("diceSum", false);
		DO_SWITCH_BUTTONS = settings.getBoolean("switchBtns", false);
		IS_STANDARD_BG = settings.getBoolean("isStandardBg", false);
		NUMBER_OF_DICE = settings.getInt("noDice", 2);
		DO_ANIMATION = settings.getBoolean("animate", true);
		DO_SHAKING = settings.getBoolean("shaking", true);
		SHAKING_SENSITIVITY = settings.getInt("shakingSens", 3);
		// The default is computed even when a stored value exists, so MainActivity.INSTANCE must
		// be set before loading; once saved, the stored height is used even if the screen changes.
		AD_HEIGHT_PORTRAIT_STANDARD = settings.getInt("aHeightPort", calcStandardAdHeight(true));
		AD_HEIGHT_LANDSCAPE_STANDARD = settings.getInt("aHeightLand", calcStandardAdHeight(false));
		// Runs last because the number of values it reads depends on NUMBER_OF_DICE loaded above.
		loadRememberedDice(context);
	}

	// load remembered dice
	public static void loadRememberedDice(MainActivity context) {
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		int diceVal;
		String s;
		// The list ends with exactly NUMBER_OF_DICE entries; a die with no saved key gets 0.
		context.allRememberedDiceValues.clear();
		for (int i = 0; i < NUMBER_OF_DICE; ++i) {
			s = "dice" + i;
			diceVal = settings.getInt(s, 0);
			context.allRememberedDiceValues.add(diceVal);
		}
		REMEMBERED_ROLLABLE_DICE = settings.getString("remembRolledDice", "111111");
	}

	public static void saveSharedPref(MainActivity context) {
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();

		e.putBoolean("screenOn", IS_KEEP_SCREEN_ON);
		e.putBoolean("portrait", IS_PORTRAIT);
		e.putInt("color", COLOR_ONE);
		e.putInt("color1", COLOR_BG_1);
		e.putInt("color2", COLOR_BG_2);
		e.putInt("color1b", COLOR_BG_1_BRIGHT);
		e.putInt("color2b", COLOR_BG_2_BRIGHT);
		e.putInt("pattern", PATTERN_SELECTED);
		e.putBoolean("coloredDice", DO_COLOR_DICE);
		e.putBoolean("isStandardBg", IS_STANDARD_BG);
		e.putBoolean("diceSum", DO_SHOW_DICE_SUM);
		e.putBoolean("switchBtns", DO_SWITCH_BUTTONS);
		e.putInt("noDice", NUMBER_OF_DICE);
		e.putBoolean("animate", DO_ANIMATION);
		e.putBoolean("shaking", DO_SHAKING);
		e.putInt("shakingSens", SHAKING_SENSITIVITY);
		e.putInt("aHeightPort", AD_HEIGHT_PORTRAIT_STANDARD);
		e.putInt("aHeightLand", AD_HEIGHT_LANDSCAPE_STANDARD);
		// The dice are written through a separate editor and committed before the settings editor
		// below.
		saveRememberedDice(context);
		e.commit();
	}

	public static void saveRememberedDice(MainActivity context) {
		SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		String s, remembRollableDice = "";

		// it may be that remember dice are needed before myView is inflated. if no
		// dice created, don't save
		if (context.myView != null && context.myView.ether.allMyDice != null
				&& context.myView.ether.allMyDice.size() > 0) {
			for (int i = 0; i < context.myView.ether.allMyDice.size(); ++i) {
				s = "dice" + i;
				// With remembering off, every die value is stored as 0 and the rollable string is
				// reset to six ones.
				if (!context.doRememberDice)
					e.putInt(s, 0);
				else {
					e.putInt(s, context.myView.ether.allMyDice.get(i).diceValue);
					// remember if dice is rollable
					if (context.myView.ether.allMyDice.get(i).isRollable)
						remembRollableDice += "1";
					else
						remembRollableDice += "0";
				}
			}
			if (!context.doRememberDice)
				e.putString("remembRolledDice", "111111");
			else
				e.putString("remembRolledDice", remembRollableDice);
		}

		// Commits even when nothing was put because no dice exist yet.
		e.commit();
	}

	public static int calcStandardAdHeight(boolean forPortrait) {
		DisplayMetrics metrics = MainActivity.INSTANCE.getResources().getDisplayMetrics();
		double deviceHeight;
		double deviceWidth;
		double height;
		// <= 400dp small screen, <= 720dp middle, > 720dp big screen
		if (forPortrait) {
			// Pixels are divided by density to get dp; portrait bands on the height, landscape on
			// the width.
			deviceHeight = metrics.heightPixels / metrics.density;
			height = deviceHeight;
		} else {
			deviceWidth = metrics.widthPixels / metrics.density;
			height = deviceWidth;
		}

		// For a 1080x1920 px screen at density 3, portrait height is 640 dp, so the result is 50 *
		// 3 = 150 px; landscape width is 360 dp, so it is 32 * 3 = 96 px.
		if (height <= 400)
			return (int) (32 * metrics.density);
		else if (height <= 720) {
			return (int) (50 * metrics.density);
		} else
			return (int) (90 * metrics.density);
	}
}
