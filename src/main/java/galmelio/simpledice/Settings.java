/*
 * Builds the settings screen, fills its widgets from the static fields of SharedPref, and writes
 * most changes straight back into those fields as the user makes them. createView inflates the
 * layout and looks up the widgets, then createListener attaches the handlers and updateLayout
 * copies current values onto the screen. createView must run before any other method here, since
 * every other method except the constructor uses those widgets. finishSettings copies the
 * remaining checkbox and orientation choices into SharedPref, applies keep-screen-on and
 * orientation on the main activity, and persists everything. The dice count captured at
 * construction decides whether remembered dice values are discarded or reloaded.
 */
package galmelio.simpledice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import galmelio.handy.playstore.PlayStore;

public class Settings {
	/**
	 * Dice count at the moment this object is built; finishSettings compares it with the current
	 * count to see whether the user changed it.
	 */
	private int noDiceWhenOpenSettings;
	// general
	private MainActivity main;
	private View view;
	private ScrollView scvMainSettings;
	private RelativeLayout relLayShakingGray_noSensor, relLayShakingSettingsGray, rellayLine1, rellayLine2, rellayLine3,
			rellayLine4;
	private Button btnOk, btnRateApp, btnMoreApps, btnPolicy, btnNoDiceMinus, btnNoDicePlus, btnBackground;
	private TextView txtHeaderDevice, txtShakingValue, txtHeaderDisplay, txtHeaderGame, txtColorValue, txtNoDiceValue;
	// device
	private CheckBox chbxShaking, chbxSwitchBtns, chbxdoShowDiceSum, chbxdoAnimation, chbxKeepScreenOn,
			chbxColoredDice;
	private RadioButton rdbtnPortrait, rdbtnLandscape, rdBtnBgCustom, rdbtnBgStandard;
	private RadioGroup rdgrOrientation;
	private SeekBar skbrColor, skbrShaking;
	private int color;

	// CONSTRUCTOR
	public Settings(Context context) {
		// The context must be a MainActivity, otherwise this cast throws ClassCastException.
		this.main = (MainActivity) context;
		noDiceWhenOpenSettings = SharedPref.NUMBER_OF_DICE;
	}

	public void finishSettings() {
		// loadRememberedDice reads one stored value per die, so after a count change the
		// remembered list would not match the dice; e.g. opened with 2 dice and plus pressed once
		// gives 2 != 3, so the list is cleared instead of reloaded.
		if (noDiceWhenOpenSettings != SharedPref.NUMBER_OF_DICE) {
			main.allRememberedDiceValues.clear();
		} else {
			SharedPref.loadRememberedDice(main);
		}
		// Only these four checkboxes and the orientation are copied here; shaking, sensitivity,
		// colored dice, color, background and dice count were already written to SharedPref by
		// their listeners.
		SharedPref.DO_ANIMATION = chbxdoAnimation.isChecked();
		SharedPref.DO_SHOW_DICE_SUM = chbxdoShowDiceSum.isChecked();
		SharedPref.DO_SWITCH_BUTTONS = chbxSwitchBtns.isChecked();
		SharedPref.IS_KEEP_SCREEN_ON = chbxKeepScreenOn.isChecked();
		// turn keep screen on immediately
		main.manageKeepScreenOn(SharedPref.IS_KEEP_SCREEN_ON);
		// radiobuttons
		if (rdbtnPortrait.isChecked()) {
			SharedPref.IS_PORTRAIT = true;
		} else {
			SharedPref.IS_PORTRAIT = false;
		}
		// change orientation
		main.manageScreenOrientation(SharedPref.IS_PORTRAIT);
		// save shared preferences
		SharedPref.saveSharedPref(main);
	}

	// GUI
	public View createView() {
		// The holder is passed only for layout parameters; attachToRoot is false, so the caller
		// must add the returned view itself.
		view = main.getLayoutInflater().inflate(R.layout.settings,
				(ViewGroup) main.findViewById(R.id.rellay_settingsHolder), false);

		// reference
		scvMainSettings = (ScrollView) view.findViewById(R.id.scrollView_settings);
		relLayShakingGray_noSensor = (RelativeLayout) view.findViewById(R.id.relLay_set_shakingGRAY_noSensor);
		relLayShakingSettingsGray = (RelativeLayout) view.findViewById(R.id.relLay_set_shakingSettingsGRAY);
		rellayLine1 = (RelativeLayout) view.findViewById(R.id.rellay_set_line1);
		rellayLine2 = (RelativeLayout) view.findViewById(R.id.rellay_set_line2);
		rellayLine3 = (RelativeLayout) view.findViewById(R.id.rellay_set_line3);
		rellayLine4 = (RelativeLayout) view.findViewById(R.id.rellay_set_line4);
		txtHeaderDevice = (TextView) view.findViewById(R.id.txt_set_headerDevice);
		txtShakingValue = (TextView) view.findViewById(R.id.txt_set_shakingValue);
		chbxShaking = (CheckBox) view.findViewById(R.id.checkbox_set_shaking);
		skbrShaking = (SeekBar) view.findViewById(R.id.seekBar_set_shaking);
		chbxSwitchBtns = (CheckBox) view.findViewById(R.id.checkBox_set_switchBtns);
		chbxdoShowDiceSum = (CheckBox) view.findViewById(R.id.checkBox_set_showDiceSum);
		chbxdoAnimation = (CheckBox) view.findViewById(R.id.checkBox_set_doAnimation);
		chbxKeepScreenOn = (CheckBox) view.findViewById(R.id.checkBox_set_screenOn);
		rdgrOrientation = (RadioGroup) view.findViewById(R.id.radioGroup_set_orientation);
		rdbtnPortrait = (RadioButton) view.findViewById(R.id.rdbtn_set_portrait);
		rdbtnLandscape = (RadioButton) view.findViewById(R.id.rdbtn_set_landscape);
		rdBtnBgCustom = (RadioButton) view.findViewById(R.id.radioButton_set_bg_custom);
		rdbtnBgStandard = (RadioButton) view.findViewById(R.id.radioButton_set_bg_standard);
		txtHeaderDisplay = (TextView) view.findViewById(R.id.txt_set_headerDisplay);
		txtHeaderGame = (TextView) view.findViewById(R.id.txt_set_headerGame);
		txtNoDiceValue = (TextView) view.findViewById(R.id.txt_set_noDice_value);
		btnNoDiceMinus = (Button) view.findViewById(R.id.btn_set_noDice_minus);
		btnNoDicePlus = (Button) view.findViewById(R.id.btn_set_noDice_plus);
		btnBackground = (Button) view.findViewById(R.id.btn_set_bg_edit);
		txtColorValue = (TextView) view.findViewById(R.id.txt_set_color_value);
		skbrColor = (SeekBar) view.findViewById(R.id.seekBar_set_color);
		chbxColoredDice = (CheckBox) view.findViewById(R.id.checkBox_set_coloredDice);
		btnOk = (Button) view.findViewById(R.id.btn_set_ok);
		btnRateApp = (Button) view.findViewById(R.id.btn_store_rate);
		btnMoreApps = (Button) view.findViewById(R.id.btn_store_moreApps);
		btnPolicy = (Button) view.findViewById(R.id.btn_policy);

		// set listeners and values on screen
		createListener();
		// Listeners are attached before values are set, so setChecked calls in updateLayout fire
		// the checkbox and radio listeners; those write back the same values, and the seek bar
		// listeners ignore the calls because fromUser is false.
		updateLayout();

		return view;
	}

	public void updateLayout() {
		// shaking
		relLayShakingGray_noSensor.setBackgroundColor(0xAA000000);
		// The clickable overlay catches touches, so the shaking controls under it cannot be used
		// while it is visible.
		relLayShakingGray_noSensor.setClickable(true);
		if (main.sensorStuff.sIsAvailable)
			relLayShakingGray_noSensor.setVisibility(View.GONE);
		else
			// no sensor
			relLayShakingGray_noSensor.setVisibility(View.VISIBLE);
		// A second, lighter overlay covers the shaking controls while shaking is off; the shaking
		// checkbox listener toggles the same overlay live.
		relLayShakingSettingsGray.setBackgroundColor(0x99000000);
		relLayShakingSettingsGray.setClickable(true);
		if (SharedPref.DO_SHAKING)
			relLayShakingSettingsGray.setVisibility(View.GONE);
		else
			// gray out shaking settings
			relLayShakingSettingsGray.setVisibility(View.VISIBLE);
		// Sensitivity is stored as 0 to 9 (the seek bar max) but shown as 1 to 10; e.g. the
		// default stored value 3 is displayed as "4".
		txtShakingValue.setText("" + (SharedPref.SHAKING_SENSITIVITY + 1));
		chbxShaking.setChecked(SharedPref.DO_SHAKING);
		skbrShaking.setMax(9);
		skbrShaking.setProgress(SharedPref.SHAKING_SENSITIVITY);
		// ---
		chbxdoShowDiceSum.setChecked(SharedPref.DO_SHOW_DICE_SUM);
		chbxSwitchBtns.setChecked(SharedPref.DO_SWITCH_BUTTONS);
		chbxdoAnimation.setChecked(SharedPref.DO_ANIMATION);
		chbxKeepScreenOn.setChecked(SharedPref.IS_KEEP_SCREEN_ON);
		// landscape portrait
		if (MainActivity.IS_NOKIA_X)
			rdgrOrientation.setVisibility(View.GONE); // portrait only
		else {
			rdgrOrientation.setVisibility(View.VISIBLE);
			// Only one button is checked here; the RadioGroup unchecks the other one.
			if (SharedPref.IS_PORTRAIT)
				rdbtnPortrait.setChecked(true);
			else
				rdbtnLandscape.setChecked(true);
		}
		// ---
		skbrColor.setProgress(SharedPref.COLOR_ONE);
		// The text is read back from the seek bar, so it shows the value after any clamping to the
		// bar's maximum set in the layout.
		txtColorValue.setText("" + skbrColor.getProgress());
		chbxColoredDice.setChecked(SharedPref.DO_COLOR_DICE);
		txtNoDiceValue.setText("" + SharedPref.NUMBER_OF_DICE);
		manageRdBtnBackground();
		checkIfDisablePlusMinusBtns();
		// header colors
		updateColors();
	}

	public void manageRdBtnBackground() {
		// Each setChecked that changes state fires the radio listeners, which call this method
		// again; the recursion ends because setChecked with an unchanged state does not notify
		// listeners.
		if (SharedPref.IS_STANDARD_BG) {
			rdbtnBgStandard.setChecked(true);
			rdBtnBgCustom.setChecked(false);
		} else {
			rdbtnBgStandard.setChecked(false);
			rdBtnBgCustom.setChecked(true);
		}
	}

	public void updateColors() {
		// COLOR_ONE is used as a hue in degrees with full saturation and brightness; e.g. the
		// standard value 100 gives a green.
		color = Color.HSVToColor(new float[] { SharedPref.COLOR_ONE, 1f, 1f });
		txtHeaderGame.setTextColor(color);
		txtHeaderDisplay.setTextColor(color);
		txtHeaderDevice.setTextColor(color);
		scvMainSettings.setBackgroundColor(0xFF090909);
		rellayLine1.setBackgroundColor(color);
		rellayLine2.setBackgroundColor(color);
		rellayLine3.setBackgroundColor(color);
		rellayLine4.setBackgroundColor(color);
	}

	/**
	 * Keeps the dice count within 1 to MAX_NUMBER_OF_DICE by disabling whichever button would
	 * leave that range.
	 */
	public void checkIfDisablePlusMinusBtns() {
		// set - button
		if (SharedPref.NUMBER_OF_DICE == 1)
			btnNoDiceMinus.setEnabled(false);
		else
			btnNoDiceMinus.setEnabled(true);
		// set + button
		if (SharedPref.NUMBER_OF_DICE == SharedPref.MAX_NUMBER_OF_DICE)
			btnNoDicePlus.setEnabled(false);
		else
			btnNoDicePlus.setEnabled(true);
	}

	public void createListener() {
		// BUTTON OK
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// call go back method in main
				main.closeSettings();
			}
		});
		// BUTTON RATE APP
		btnRateApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayStore.goToRateApp(main, MainActivity.PACKAGENAME);
			}
		});
		// BUTTON MORE APPS
		btnMoreApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayStore.goToDeveloperPage(main);
			}
		});
		// BUTTON POLICY
		btnPolicy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main.showConsentDialog(true);
			}
		});
		// BUTTON NUMBER OF DICE MINUS
		btnNoDiceMinus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Decrements only from 2 or more, so the count never drops below 1; the new value
				// goes straight into SharedPref, where finishSettings later sees the change.
				int no = SharedPref.NUMBER_OF_DICE;
				if (no >= 2)
					--no;
				txtNoDiceValue.setText("" + no);
				SharedPref.NUMBER_OF_DICE = no;
				checkIfDisablePlusMinusBtns();
			}
		});
		// BUTTON NUMBER OF DICE PLUS
		btnNoDicePlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int no = SharedPref.NUMBER_OF_DICE;
				// Increments only below the maximum; with MAX_NUMBER_OF_DICE 6, a count of 5
				// becomes 6 and 6 stays 6.
				if (no <= SharedPref.MAX_NUMBER_OF_DICE - 1)
					++no;
				txtNoDiceValue.setText("" + no);
				SharedPref.NUMBER_OF_DICE = no;
				checkIfDisablePlusMinusBtns();
			}
		});
		// BUTTON EDIT BACKGROUND
		btnBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches to the custom background and syncs the radio buttons before closing
				// settings, then constructs the background dialog with the main activity; the
				// instance is not kept.
				SharedPref.IS_STANDARD_BG = false;
				manageRdBtnBackground();
				// close settings
				main.closeSettings();
				// open background dialog
				@SuppressWarnings("unused")
				DialogBackground background = new DialogBackground(main);
			}
		});
		// SEEKBAR SHAKING
		skbrShaking.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser filters out the programmatic setProgress in updateLayout, so only drags
				// change the stored sensitivity.
				if (fromUser) {
					SharedPref.SHAKING_SENSITIVITY = progress;
					txtShakingValue.setText("" + (SharedPref.SHAKING_SENSITIVITY + 1));
				}
			}
		});
		// SHAKING CHECKBOX
		chbxShaking.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Updates the flag and the overlay directly, without re-running updateLayout.
				SharedPref.DO_SHAKING = isChecked;
				if (isChecked)
					relLayShakingSettingsGray.setVisibility(View.GONE);
				else
					// gray out shaking settings
					relLayShakingSettingsGray.setVisibility(View.VISIBLE);
			}
		});
		// COLOR SEEKBAR
		skbrColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) { // from user ensures listener is not called when
								// updated on screen
					SharedPref.COLOR_ONE = progress;
					txtColorValue.setText("" + SharedPref.COLOR_ONE);
					updateColors();
					view.postInvalidate();
					main.updateColors();
					main.myView.drawOnce(); // draws surface
				}
			}
		});
		// COLOR CHECKBOX
		chbxColoredDice.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the flag is stored here; nothing is redrawn.
				SharedPref.DO_COLOR_DICE = isChecked;
			}
		});
		// STANDARD BACKGROUND
		rdbtnBgStandard.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is set only when this button becomes checked; unchecking leaves it to
				// the other button's listener.
				if (isChecked)
					SharedPref.IS_STANDARD_BG = true;
				manageRdBtnBackground();
			}
		});
		// CUSTOM BACKGROUND
		rdBtnBgCustom.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					SharedPref.IS_STANDARD_BG = false;
				manageRdBtnBackground();
			}
		});
	}
}
