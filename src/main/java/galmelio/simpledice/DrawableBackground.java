/*
 * Full-screen background drawable for the main layout. It paints plain black when the standard
 * background is chosen, or else a linear gradient, radial gradient or solid fill according to
 * SharedPref.PATTERN_SELECTED. Colors come from calcColors, which turns the saved hue and
 * brightness values into two ARGB colors. The gradients are cached and rebuilt by setBounds from
 * the size of MainActivity's parent layout, so setBounds must be called again after that layout
 * changes size.
 */
package galmelio.simpledice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

public class DrawableBackground extends Drawable {
	/**
	 * The size of the parent layout, kept separately from the Drawable's own bounds and used for
	 * every draw.
	 */
	private Rect bounds = new Rect();
	private Paint paint = new Paint();
	
	private RelativeLayout rellayParent;
	
	/**
	 * Vertical centre of the radial gradient, taken from the main view when it is laid out.
	 */
	private int yCenter; 

	private LinearGradient gradLin;
	
	private RadialGradient gradRad;
	
	private int color0;
	private int color1;
	
	public DrawableBackground() {
		this.rellayParent = MainActivity.INSTANCE.rellayMainParent;
		
		setBounds();
		
		this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        
        this.updateColors();
	}
	
	
	
	/**
	 * yCenter is half the main view height if it is laid out, or else half the parent height. If
	 * neither is measured yet, it keeps its previous value.
	 */
	public void setBounds(){
		this.bounds.set(0, 0, this.rellayParent.getWidth(), this.rellayParent.getHeight());
		
		if ( (MainActivity.INSTANCE.rellayMainView != null) && MainActivity.INSTANCE.rellayMainView.getHeight() > 0)
			this.yCenter = (int) ( (MainActivity.INSTANCE.rellayMainView.getHeight() / 2.0));
		else if (this.bounds.height() > 0)
			this.yCenter = (int) (this.bounds.height() / 2.0);
		
		this.updateLinearGradient();
		this.updateRadialGradient();
	}
	
	public void updateLinearGradient(){
		// Gradients are built only once the parent has a height. Until then they stay null and
		// draw retries.
		if (this.bounds.height() > 0){
			updateColors();
			// With no usable centre, the full height is used instead.
			if (this.yCenter <= 0)
				this.yCenter = this.bounds.height();
			
			this.gradLin = new LinearGradient(0, 0, 0, this.bounds.bottom, this.color0, this.color1, Shader.TileMode.CLAMP);
		}
	}
	
	public void updateRadialGradient(){
		if (this.bounds.height() > 0){

			updateColors();

			if (this.yCenter <= 0)
				this.yCenter = this.bounds.height();

			// The radius is half the height in portrait and half the width otherwise.
			if (SharedPref.IS_PORTRAIT)
				this.gradRad = new RadialGradient(this.bounds.centerX(), this.yCenter, this.bounds.height() / 2, this.color0, this.color1, Shader.TileMode.CLAMP);
			else
				this.gradRad = new RadialGradient(this.bounds.centerX(), this.yCenter, this.bounds.width() / 2, this.color0, this.color1, Shader.TileMode.CLAMP);
		}
	}
	
	
	public void updateColors(){
		this.color0 = DrawableBackground.calcColors()[0];
		this.color1 = DrawableBackground.calcColors()[1];
	}

	@Override
	public void draw(Canvas canvas) {
		this.paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// The standard background overrides any selected pattern.
		if (SharedPref.IS_STANDARD_BG){
			this.paint.setColor(Color.BLACK);
			canvas.drawRect(this.bounds, this.paint);
		}
		else if (SharedPref.PATTERN_SELECTED == SharedPref.PATTERN_LINEAR){

			if (this.gradLin == null)
				this.updateLinearGradient();

			this.paint.setShader(this.gradLin);
			canvas.drawRect(this.bounds, this.paint);
			// The shader is cleared after each gradient draw, so the black and solid branches fill
			// with their plain color.
			this.paint.setShader(null);
		}
		else if (SharedPref.PATTERN_SELECTED == SharedPref.PATTERN_GRADIAL){
			if (this.gradRad == null)
				this.updateRadialGradient();

			this.paint.setShader(this.gradRad);
			canvas.drawRect(this.bounds, this.paint);
			this.paint.setShader(null);
		}
		else if (SharedPref.PATTERN_SELECTED == SharedPref.PATTERN_FILL){
			// Uses the cached first color from the last updateColors call.
			this.paint.setColor(this.color0);
			canvas.drawRect(this.bounds, this.paint);
		}
	}
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	



	/**
	 * Below 100, brightness sets saturation with value fixed at 1; from 100 up, saturation is 1
	 * and value falls. For example, 50 gives saturation 0.5 and value 1, and 150 gives saturation
	 * 1 and value 0.5. The color is used directly as the hue.
	 */
	public static float[] calcHSVbyMyBrightness(final int myColor, final int myBrightness){
		float s, v;
		float[] myHSV;

		if (myBrightness < 100) {
			s = myBrightness / 100f;
			v = 1;
		}
		else {
			s = 1;
			v = 1f - (myBrightness - 100f) / 100f;
		}

		myHSV = new float[]{myColor,s,v};
		return myHSV;
	}

	/**
	 * Each call recomputes both colors from the current SharedPref values, so callers always get
	 * the latest settings.
	 */
	public static int[] calcColors(){
		float[] c1 = DrawableBackground.calcHSVbyMyBrightness(SharedPref.COLOR_BG_1, SharedPref.COLOR_BG_1_BRIGHT);
		float[] c2 = DrawableBackground.calcHSVbyMyBrightness(SharedPref.COLOR_BG_2, SharedPref.COLOR_BG_2_BRIGHT);

		int color0 = Color.HSVToColor(c1);
		int color1 = Color.HSVToColor(c2);

		return new int[]{color0, color1};
	}
	
}
