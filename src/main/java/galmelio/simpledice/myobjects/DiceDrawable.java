/*
 * Draws one die's face bitmap scaled into its bounds, tinted with the app colour or greyed while
 * the die is held. MyDice.rollDice starts a roll by setting startTime and rollWasPressed. From
 * then on drawDice derives the animation from the elapsed time each frame and requests further
 * frames through myView.drawOnce until the time is up, then clears the flag. With animation off, a
 * grey rounded square stands in for the face during the first 200 ms. Faces come from bmpFactory
 * by diceValue.
 */
package galmelio.simpledice.myobjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import galmelio.simpledice.MainActivity;
import galmelio.simpledice.SharedPref;

public class DiceDrawable extends Drawable {

    private Paint paint;
    private RectF bounds;
    private int left, top, right, bottom, width, height, degree;
    private MyDice myDice;
    /**
     * True from a roll until its animation ends; MyDice.checkIfAnyDiceIsRollING reads it to block
     * new rolls and to dim the roll button.
     */
    public boolean rollWasPressed;
    public long startTime;
    private long now, diffTime;
    private Bitmap bmp;
    private ColorFilter cfFull, cfGrey;
    /**
     * Makes the face switch to the new value only once per roll, at 300 ms, so the old face shows
     * during the first part of the spin.
     */
    private boolean newBmpWasCreated;
    private float fBmpScale;
    private boolean doDrawDice;

    public DiceDrawable(MyDice myDice) {
        paint = new Paint();
        bounds = new RectF();
        this.cfFull = null;
        this.cfGrey = null;

        paint.setAntiAlias(true);
        paint.setDither(true);
        this.myDice = myDice;
        updateColors();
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

    @Override
    public void draw(Canvas canvas) {
        // Bounds are read again on every draw, so MyDice.setBounds changes apply at once.
        left = getBounds().left;
        top = getBounds().top;
        right = getBounds().right;
        bottom = getBounds().bottom;
        width = getBounds().width();
        height = getBounds().height();
        drawDice(canvas);
    }

    public void updateColors() {
        // A multiply of colorFull plus an add of 1 to each channel.
        cfFull = new LightingColorFilter(MainActivity.INSTANCE.colorFull, 1);
        cfGrey = new LightingColorFilter(0xFF999999, 1);
    }

    public void drawDice(Canvas canvas) {
        // Rebuilt every frame so a colour change in settings shows without an explicit call.
        updateColors();
        doDrawDice = true;
        now = System.currentTimeMillis();
        diffTime = now - startTime;
        canvas.save();
        if (SharedPref.DO_ANIMATION) {

            if (rollWasPressed) {
                degree = 0;

                // Without this flag, the face bitmap would be fetched again on every frame after
                // 300 ms.
                if (diffTime >= 300 && !newBmpWasCreated) {
                    bmp = MainActivity.INSTANCE.bmpFactory.getBmpByDiceNumber(myDice.diceValue);
                    newBmpWasCreated = true;
                }

                // Spins fast, then unwinds to upright. Examples: 100 ms gives 1000 degrees, 499 ms
                // about 11147, 500 ms about 930, 1000 ms 0. After that, degree stays 0 and the
                // roll state resets.
                if (diffTime < 500) {
                    degree = (int) Math.pow(diffTime, 1.5);
                } else if (diffTime <= 1000) {
                    degree = (int) Math.pow(1000 - diffTime, 1.1);
                } else {
                    rollWasPressed = false;
                    newBmpWasCreated = false;
                }

                // Negative angle around the centre of the bounds.
                canvas.rotate(-degree, left + width / 2, top + height / 2);
                // Schedules the next frame so the animation keeps going without input.
                MainActivity.INSTANCE.myView.drawOnce();
            } else {
                bmp = MainActivity.INSTANCE.bmpFactory.getBmpByDiceNumber(myDice.diceValue);
            }
        } else {
            if (rollWasPressed) {

                bmp = MainActivity.INSTANCE.bmpFactory.getBmpByDiceNumber(myDice.diceValue);
                // For the first 200 ms a grey rounded square, with corner radius height/5,
                // replaces the face; doDrawDice suppresses the bitmap.
                if (diffTime < 200) {
                    paint.setColor(0xFF888888);
                    paint.setStyle(Paint.Style.FILL);
                    bounds.set(getBounds());
                    canvas.drawRoundRect(bounds, getBounds().height() / 5, getBounds().height() / 5, paint);
                    doDrawDice = false;
                } else {
                    rollWasPressed = false;
                    doDrawDice = true;
                }
                // Keeps frames coming until the 200 ms have passed and the flag clears.
                MainActivity.INSTANCE.myView.drawOnce();
            } else {
                bmp = MainActivity.INSTANCE.bmpFactory.getBmpByDiceNumber(myDice.diceValue);
            }
        }

        if (bmp != null && !bmp.isRecycled() && doDrawDice) {
            // Both axes use the width ratio; MyDice gives square bounds, so the face fills them.
            fBmpScale = (float) width / (float) bmp.getWidth();

            // Scale first, then translate, so the offset is in canvas pixels and is not scaled.
            Matrix mat = new Matrix();
            mat.postScale(fBmpScale, fBmpScale);
            mat.postTranslate(left, top);


            if (SharedPref.DO_COLOR_DICE) paint.setColorFilter(cfFull);
            else paint.setColorFilter(null);

            // A held die is greyed whatever the colour setting.
            if (!myDice.isRollable) paint.setColorFilter(cfGrey);

            paint.setAntiAlias(true);
            canvas.drawBitmap(bmp, mat, paint);
        }
        canvas.restore();
    }

}
