/*
 * Dialog for choosing the main background: two hue sliders, two brightness sliders and three
 * pattern tiles (linear, radial, solid). Slider and tile handlers write straight into SharedPref
 * static fields, then call updateColor or updateMainLayout. These make MainActivity recolor and
 * redraw, so the main screen previews each change live. The tiles draw their previews from
 * DrawableBackground.calcColors, so they always reflect the current SharedPref values. Settings
 * are persisted on OK, on the settings button and in onStop.
 */
package galmelio.simpledice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class DialogBackground extends Dialog {

	private LinearLayout linlayMain;
	private LinearLayout linlayPattern;
	
	private RelativeLayout rellayPatternField1;
	private RelativeLayout rellayPatternField2;
	private RelativeLayout rellayPatternField3;
	
	private RelativeLayout rellayPattern1;
	private RelativeLayout rellayPattern2;
	private RelativeLayout rellayPattern3;
	
	private Button btnOk;
	private Button btnSettings;
	private ImageView imgViewSettings;
	
	private TextView txtColor1;
	private TextView txtColor2;
	private TextView txtColor1Value;
	private TextView txtColor2Value;
	
	private SeekBar sbColor1;
	private SeekBar sbColor1Bright;
	private SeekBar sbColor2;
	private SeekBar sbColor2Bright;
	
	 private Drawable drawableBg1;
     private Drawable drawableBg2;
     
    /**
     * Text tints derived from the two hues with fixed saturation 0.6 and full value; they ignore
     * the brightness sliders.
     */
    int color1;
	int color2; 
	
	
	public DialogBackground(final Context context) {
		super(context);
		// Fullscreen is requested before the content is set so the dialog window opens without the
		// status bar.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTitle(R.string.diaBg_header);
	
		this.setContentView(R.layout.dialog_background);
		
		// Dimming is cleared so the main screen stays fully visible behind the dialog while colors
		// are previewed.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		
		// The width is 90% of the main parent layout's width in portrait and of its height
		// otherwise. For example, a 1000 px wide parent gives a 900 px dialog, and the height
		// wraps its content.
		if (SharedPref.IS_PORTRAIT){
			int	dialogWidth = Math.round(MainActivity.INSTANCE.rellayMainParent.getWidth() * 0.9f);
			params.width = dialogWidth;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		else {
			int	dialogWidth = Math.round(MainActivity.INSTANCE.rellayMainParent.getHeight() * 0.9f);
			params.width = dialogWidth;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		
		
		this.getWindow().setAttributes(params);

		// If the activity is finishing, the dialog is neither shown nor populated, and all view
		// fields stay null.
		if (!((Activity) context).isFinishing()){
			this.show();
			this.createLayout();
		}
	}
	
	
	/**
	 * Persists whatever the sliders and tiles last wrote, including when the dialog is closed by
	 * back or an outside tap.
	 */
	@Override
	public void onStop() {
		super.onStop();
		SharedPref.saveSharedPref(MainActivity.INSTANCE);
	}
	

	/**
	 * Looks up every child view, seeds the sliders and labels from SharedPref, and attaches the
	 * pattern preview drawables. Then it marks the selected tile, wires the listeners, and applies
	 * the colors once.
	 */
	public void createLayout(){
		this.linlayMain = (LinearLayout) this.findViewById(R.id.linlay_diaBg_main);
		this.linlayPattern = (LinearLayout) this.findViewById(R.id.linlay_diaBg_pattern);
		this.rellayPatternField1 = (RelativeLayout) this.findViewById(R.id.rellay_diaBg_pfield_1);
		this.rellayPatternField2 = (RelativeLayout) this.findViewById(R.id.rellay_diaBg_pfield_2);
		this.rellayPatternField3 = (RelativeLayout) this.findViewById(R.id.rellay_diaBg_pfield_3);
		this.rellayPattern1 = (RelativeLayout) this.findViewById(R.id.rellay_diaBg_pattern_1);
		this.rellayPattern2 = (RelativeLayout) this.findViewById(R.id.rellay_diaBg_pattern_2);
		this.rellayPattern3 = (RelativeLayout) this.findViewById(R.id.rellay_diaBg_pattern_3);
		this.btnOk = (Button) this.findViewById(R.id.button_diaBg_ok);
		this.btnSettings = (Button) this.findViewById(R.id.button_diaBg_settings);
		this.imgViewSettings = (ImageView) this.findViewById(R.id.imgview_diaBg_settings);
		
		this.txtColor1 = (TextView) this.findViewById(R.id.textView_dialog_color1);
		this.txtColor2 = (TextView) this.findViewById(R.id.textView_dialog_color2);
		this.txtColor1Value = (TextView) this.findViewById(R.id.textView_dialog_color1_value);
		this.txtColor2Value = (TextView) this.findViewById(R.id.textView_dialog_color2_value);
		
		this.sbColor1 = (SeekBar) this.findViewById(R.id.seekBar_dialog_color1_color);
		this.sbColor1Bright = (SeekBar) this.findViewById(R.id.seekBar_dialog_color1_bright);
		this.sbColor2 = (SeekBar) this.findViewById(R.id.seekBar_dialog_color2_color);
		this.sbColor2Bright = (SeekBar) this.findViewById(R.id.seekBar_dialog_color2_bright);
		
		// The labels show the raw hue slider values, prefixed with an empty string to convert the
		// int to text.
		this.txtColor1Value.setText(""+SharedPref.COLOR_BG_1);
		this.txtColor2Value.setText(""+SharedPref.COLOR_BG_2);
		
		this.sbColor1.setProgress(SharedPref.COLOR_BG_1);
		this.sbColor1Bright.setProgress(SharedPref.COLOR_BG_1_BRIGHT);
		this.sbColor2.setProgress(SharedPref.COLOR_BG_2);
		this.sbColor2Bright.setProgress(SharedPref.COLOR_BG_2_BRIGHT);
		
		// The drawables must exist before they are set as backgrounds of the first two tiles. The
		// third tile gets a plain color in updateColor instead.
		createPatternDrawables();
		
		this.rellayPattern1.setBackgroundDrawable(this.drawableBg1);
		this.rellayPattern2.setBackgroundDrawable(this.drawableBg2);
		
		this.manageSelectedPattern();

		// Listeners are attached after the setProgress calls above, and they also ignore non-user
		// changes, so seeding does not write back to SharedPref.
		this.createListener();
		this.updateColor();
	}

	/**
	 * Resets all three tile frames to black, then paints the frame of the selected pattern green.
	 * If the selection matches none of the three, all frames stay black.
	 */
	public void manageSelectedPattern(){
		this.rellayPatternField1.setBackgroundColor(Color.BLACK);
		this.rellayPatternField2.setBackgroundColor(Color.BLACK);
		this.rellayPatternField3.setBackgroundColor(Color.BLACK);
		
		if (SharedPref.PATTERN_SELECTED == SharedPref.PATTERN_LINEAR)
			this.rellayPatternField1.setBackgroundColor(0xFF36FF36);
		else if (SharedPref.PATTERN_SELECTED ==  SharedPref.PATTERN_GRADIAL)
			this.rellayPatternField2.setBackgroundColor(0xFF36FF36);
		else if (SharedPref.PATTERN_SELECTED == SharedPref.PATTERN_FILL)
			this.rellayPatternField3.setBackgroundColor(0xFF36FF36);
	}
	
	
	/**
	 * Recolors the labels, pushes the colors to the main screen, and refreshes all three tile
	 * previews. It is called on every user slider move.
	 */
	public void updateColor(){
		color1 = Color.HSVToColor(new float[]{SharedPref.COLOR_BG_1, 0.6f, 1f});
		color2 = Color.HSVToColor(new float[]{SharedPref.COLOR_BG_2, 0.6f, 1f});
		
		this.txtColor1.setTextColor(color1);
		this.txtColor2.setTextColor(color2);
		this.txtColor1Value.setTextColor(color1);
		this.txtColor2Value.setTextColor(color2);
		updateMainLayout();
		
		// Invalidating makes the gradient drawables run draw again, which reads calcColors afresh,
		// so no drawable needs rebuilding.
		this.rellayPattern1.invalidate();
		this.rellayPattern2.invalidate();
		
		// The solid tile uses the first computed color, including brightness.
		this.rellayPattern3.setBackgroundColor(DrawableBackground.calcColors()[0]);
		this.rellayPattern3.invalidate();
		
		// The settings icon tint is a fixed green, reapplied on each call.
		this.imgViewSettings.setColorFilter(0xFF40CF58, PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * MainActivity recomputes its background colors before the main view redraws once, so the
	 * redraw shows the new values.
	 */
	public void updateMainLayout(){
		MainActivity.INSTANCE.updateColors();
		MainActivity.INSTANCE.myView.drawOnce();
	}
	
	
	public void createListener(){
		View.OnClickListener clickListOk = new View.OnClickListener() {
			public void onClick(View v) {
				// Saved here and again by onStop during dismiss.
				SharedPref.saveSharedPref(MainActivity.INSTANCE);
				DialogBackground.this.dismiss();
			}
		};
		this.btnOk.setOnClickListener(clickListOk);
		
		View.OnClickListener clickListSett = new View.OnClickListener() {
			public void onClick(View v) {
				// Saves and closes this dialog before asking MainActivity to open settings.
				SharedPref.saveSharedPref(MainActivity.INSTANCE);
				DialogBackground.this.dismiss();
				MainActivity.INSTANCE.openSettings(false);
			}
		};
		this.btnSettings.setOnClickListener(clickListSett);
		
		SeekBar.OnSeekBarChangeListener listenSbColor1 = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					final boolean fromUser) {
				// Only user drags change the settings; programmatic setProgress calls are ignored.
				if (fromUser){
					SharedPref.COLOR_BG_1 = progress;
					
					// Only the hue sliders update a value label; the brightness sliders just
					// recolor.
					txtColor1Value.setText(""+SharedPref.COLOR_BG_1);	
					updateColor();
				}
			}
		};
		this.sbColor1.setOnSeekBarChangeListener(listenSbColor1);
		
		SeekBar.OnSeekBarChangeListener listenSbColor1Bright = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					final boolean fromUser) {
				if (fromUser){
					SharedPref.COLOR_BG_1_BRIGHT = progress;
					updateColor();
				}
			}
		};
		this.sbColor1Bright.setOnSeekBarChangeListener(listenSbColor1Bright);
		
		SeekBar.OnSeekBarChangeListener listenSbColor2 = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					final boolean fromUser) {
				if (fromUser){
					SharedPref.COLOR_BG_2 = progress;
					
					txtColor2Value.setText(""+SharedPref.COLOR_BG_2);
					updateColor();
				}
			}
		};
		this.sbColor2.setOnSeekBarChangeListener(listenSbColor2);
		
		SeekBar.OnSeekBarChangeListener listenSbColor2Bright = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					final boolean fromUser) {
				if (fromUser){
					SharedPref.COLOR_BG_2_BRIGHT = progress;
					updateColor();
				}
			}
		};
		this.sbColor2Bright.setOnSeekBarChangeListener(listenSbColor2Bright);
		
		 // Each tile click stores its pattern constant, redraws the main screen with it, and moves
		 // the green frame to that tile.
		 View.OnClickListener clickListPat1 = new View.OnClickListener() {
				public void onClick(View v) {
					SharedPref.PATTERN_SELECTED = SharedPref.PATTERN_LINEAR;
					updateMainLayout();
					manageSelectedPattern();
				}
		 };
		 this.rellayPattern1.setOnClickListener(clickListPat1);
		 
		 View.OnClickListener clickListPat2 = new View.OnClickListener() {
				public void onClick(View v) {
					SharedPref.PATTERN_SELECTED = SharedPref.PATTERN_GRADIAL;
					updateMainLayout();
					manageSelectedPattern();
				}
		};
		this.rellayPattern2.setOnClickListener(clickListPat2);
		 
		View.OnClickListener clickListPat3 = new View.OnClickListener() {
			public void onClick(View v) {
				SharedPref.PATTERN_SELECTED = SharedPref.PATTERN_FILL;
				updateMainLayout();
				manageSelectedPattern();
			}
		 };
		 this.rellayPattern3.setOnClickListener(clickListPat3);
	}
	
	
	
	 /**
	  * Builds the preview drawables for the linear and radial tiles. Alpha and color filters are
	  * ignored, and each draw creates a fresh Paint and shader from the current colors and bounds.
	  */
	 public void createPatternDrawables() {
	        this.drawableBg1 = new Drawable() {
				@Override
				public void setColorFilter(ColorFilter cf) {
				}
				
				@Override
				public void setAlpha(int alpha) {
				}
				
				@Override
				public int getOpacity() {
					return PixelFormat.UNKNOWN;
				}
				
				@Override
				public void draw(Canvas canvas) {
					Paint p = new Paint();
			        p.setAntiAlias(true);

					// Vertical gradient from the first color at the top to the second at the
					// bottom of the tile, clamped beyond the ends.
					LinearGradient gradLin = new LinearGradient(0, 0, 0, getBounds().height(), DrawableBackground.calcColors()[0], DrawableBackground.calcColors()[1], Shader.TileMode.CLAMP);
					p.setShader(gradLin);
					
					canvas.drawRect(0, 0, getBounds().width(), getBounds().height(), p);
				}
			};
			
			this.drawableBg2 = new Drawable() {
				@Override
				public void setColorFilter(ColorFilter cf) {
				}
				
				@Override
				public void setAlpha(int alpha) {
				}
				
				@Override
				public int getOpacity() {
					return PixelFormat.UNKNOWN;
				}
				
				@Override
				public void draw(Canvas canvas) {
					Paint p = new Paint();
			        p.setAntiAlias(true);

					// Centred radial gradient whose radius is 0.6 times the tile height. For a 100
					// px tall tile the radius is 60 px, and the area beyond it is filled with the
					// second color.
					RadialGradient gradRad = new RadialGradient(getBounds().width() / 2, getBounds().height() / 2, getBounds().height() * 0.6f, DrawableBackground.calcColors()[0], DrawableBackground.calcColors()[1], Shader.TileMode.CLAMP);

					p.setShader(gradRad);
					
					canvas.drawRect(0, 0, getBounds().width(), getBounds().height(), p);
				}
			};
	 }

	
}
