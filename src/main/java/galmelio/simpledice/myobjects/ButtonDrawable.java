/*
 * Draws one of two on-screen buttons for its owning MyButton: the roll button as a coloured
 * rounded outline, a gradient fill and a centred label, or the settings button as a tinted bitmap.
 * MyButton sets the bounds and then calls updateBounds, which caches coordinates, builds the
 * gradient and scales the settings icon; updateColors builds the colours and tint filters from the
 * app's current colour. Each frame, draw reads the owner's type and pressed state and asks
 * MyDice's static checks which label to show and whether to dim it.
 */
package galmelio.simpledice.myobjects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import galmelio.simpledice.MainActivity;
import galmelio.simpledice.R;
import galmelio.simpledice.SharedPref;

public class ButtonDrawable extends Drawable {

    private Paint paint = new Paint();
    private RectF bounds = new RectF();
    /**
     * Copies of getBounds() cached by updateBounds; width stays 0 until then, and draw uses that
     * to trigger the update itself.
     */
    private int color, colorHalf, left, top, right, bottom, width, height, margin, bmpLeft, bmpTop;
    private float txtSize;
    private String text;
    /**
     * Settings icon scaled to the bounds minus margin on every side, drawn at left + margin and
     * top + margin.
     */
    public Bitmap scaledBmp;
    private MyButton myButton;
    private boolean isDisabled;
    private LightingColorFilter lcFilter, lcFilterPressed;
    private LinearGradient lGradient;

    public ButtonDrawable(MyButton myButton) {
        paint.setAntiAlias(true);
        paint.setDither(true);

        this.myButton = myButton;
    }

    /**
     * Empty, so alpha set from outside has no effect on drawing.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Empty; tinting comes only from lcFilter or lcFilterPressed, chosen in draw.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Until this runs, color is 0 and both filters are null, so it must be called before the first
     * draw.
     */
    public void updateColors() {
        color = MainActivity.INSTANCE.colorFull;
        // Same hue as SharedPref.COLOR_ONE at half saturation and half brightness, used for the
        // disabled label.
        colorHalf = Color.HSVToColor(new float[]{SharedPref.COLOR_ONE, 0.5f, 0.5f});
        // An add of 0 makes the filter multiply each channel by color, so white icon pixels take
        // the theme colour and black ones stay black.
        lcFilter = new LightingColorFilter(color, 0);
        lcFilterPressed = new LightingColorFilter(0xFFEEEEEE, 0);
    }

    public void updateBounds() {
        left = getBounds().left;
        top = getBounds().top;
        right = getBounds().right;
        bottom = getBounds().bottom;
        width = getBounds().width();
        height = getBounds().height();
        bounds.set(getBounds());

        int c1 = 0xFF181818;
        int c2 = 0xFF484848;
        int c3 = 0xFF242424;
        // The x values are 0 at both ends, so the gradient varies only with y: dark at the top,
        // lightest at 70% of the height, a little darker at the bottom.
        lGradient = new LinearGradient(0, top, 0, bottom, new int[]{c1, c2, c3}, new float[]{0, .7f, 1}, Shader.TileMode.MIRROR);

        // Example: a 120 px high settings button gives margin 24 and a 72 by 72 icon.
        // createScaledBitmap needs both sizes to be positive.
        margin = height / 5;
        scaledBmp = Bitmap.createScaledBitmap(MainActivity.INSTANCE.bmpFactory.bmpSettings, width - margin * 2, height - margin * 2, true);
        bmpLeft = left + margin;
        bmpTop = top + margin;
    }

    @Override
    public void draw(Canvas canvas) {
        // Lazy fallback for when draw comes before updateBounds.
        if (width == 0) updateBounds();
        canvas.save();

        float rx, ry;
        rx = ry = 6.5f;

        Resources res = MainActivity.INSTANCE.getResources();
        // Reset every frame, so SETTINGS buttons never carry a label.
        text = "";


        if (myButton.type == MyButton.ROLL_DICE) {
            // If every die is held, the label offers unlocking, because MyDice.rollDice then
            // releases all dice instead of rolling.
            if (MyDice.checkIfAnyDiceIsRollable()) text = (String) res.getText(R.string.rollDice);
            else text = (String) res.getText(R.string.unlockDice);

            isDisabled = false;
            // Disabled while any die is still animating; rollDice ignores presses in that state.
            if (MyDice.checkIfAnyDiceIsRollING()) isDisabled = true;

            if (!myButton.isPressed || isDisabled) paint.setColor(color);
            else paint.setColor(0xFFFFFFFF);

            // The outline is stroked first and the fill is drawn over the same rect. The stroke is
            // centred on the edge, so its outer half stays visible as a border, 5% of the height
            // thick.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(height * 0.05f);
            canvas.drawRoundRect(bounds, rx, ry, paint);

            paint.setColor(0xFF111111);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(lGradient);
            canvas.drawRoundRect(bounds, rx, ry, paint);
            // Clears the shader so the label below is drawn in a plain colour.
            paint.setShader(null);


            paint.setColor(color);
            if (myButton.isPressed) paint.setColor(0xFFEEEEEE);
            // Disabled wins over pressed, and pressed wins over normal.
            if (isDisabled) paint.setColor(colorHalf);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);


            txtSize = height / 2;
            paint.setTextSize(txtSize);

            // Shrinks the text by 10% per step until it fits in 80% of the width. Example: a 200
            // px wide button with height 120 starts at size 60; a label measuring 180 (limit 160)
            // goes to 54, about 162, then 48.6, about 146, and stops. An empty text measures 0 and
            // skips the loop.
            while (paint.measureText(text) > width * 0.8f) {
                txtSize *= 0.9f;
                paint.setTextSize(txtSize);
            }

            // Centred horizontally, with the baseline two thirds of the way down (integer
            // division).
            canvas.drawText(text, left + (right - left) / 2, bottom - (bottom - top) / 3, paint);
        } else if (myButton.type == MyButton.SETTINGS) {


            // Draws nothing while the icon is missing or recycled.
            if (scaledBmp != null && !scaledBmp.isRecycled()) {
                if (!myButton.isPressed) {
                    paint.setColorFilter(lcFilter);

                } else {
                    paint.setColorFilter(lcFilterPressed);
                }
                canvas.drawBitmap(scaledBmp, left + margin, top + margin, paint);
                // The paint is shared across frames and branches, so the filter is cleared after
                // use.
                paint.setColorFilter(null);
            }
        }
        canvas.restore();
    }

}
