/*
 * Draws a dark oval badge holding the current dice sum, but only for objects whose type equals
 * SUM_DICE; any other type gets bounds yet draws nothing. setBounds sizes and places the badge
 * from the parent view and the screen density, and draw reads the bounds it leaves in the
 * superclass field, so setBounds has to run before draw. The sum is recomputed from the view's
 * dice on every draw, and the number is hidden while any die is still rolling.
 */
package galmelio.simpledice.myobjects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import galmelio.simpledice.Ether;
import galmelio.simpledice.MainActivity;
import galmelio.simpledice.SharedPref;

public class MyText extends MyBaseObject {
    public static int SUM_DICE = 1;
    private String text = "";
    private Paint paint = new Paint();
    private Rect rect = new Rect();
    private Rect rectParent = new Rect();
    private Ether ether;
    //bounds in superclass
    private int centerX;
    /**
     * Sizes are dp values multiplied by density; at density 2, heightField is 120, widthField 240
     * and marginField 20 pixels.
     */
    private float heightField, widthField, marginField, base, textSize;
    public int type;
    private RadialGradient rGradient;


    public MyText(Ether ether, int type) {
        this.ether = ether;
        this.type = type;
        paint.setAntiAlias(true);
    }

    @Override
    public void updateColors() {
    }

    @Override
    public void setBounds() {
        rectParent.set(ether.myView.getLeft(), ether.myView.getTop(), ether.myView.getRight(), ether.myView.getBottom());
        base = MainActivity.INSTANCE.getResources().getDisplayMetrics().density;
        heightField = 60 * base;
        widthField = 120 * base;
        marginField = 10 * base;
        if (type == SUM_DICE) {
            // The badge is heightField wide as well as tall, so the oval is a circle; with a
            // parent from 0 to 1080 at density 2, centerX is 540, left 480 and right 600.
            centerX = rectParent.left + (rectParent.right - rectParent.left) / 2;
            rect.left = (int) (centerX - heightField / 2);
            rect.right = (int) (centerX + heightField / 2);
            // With the switched layout the badge sits marginField above the parent's bottom edge,
            // otherwise marginField below its top.
            if (SharedPref.DO_SWITCH_BUTTONS) {
                rect.top = (int) (rectParent.bottom - marginField - heightField);
                rect.bottom = (int) (rectParent.bottom - marginField);
            } else {
                rect.top = (int) (rectParent.top + marginField);
                rect.bottom = (int) (rectParent.top + marginField + heightField);
            }
            rGradient = new RadialGradient(rect.centerX(), rect.centerY(), heightField / 2, 0xff060606, 0x44060606, Shader.TileMode.MIRROR);
        }
        bounds = new RectF(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (type == SUM_DICE) {
            if (SharedPref.DO_SHOW_DICE_SUM) {
                text = "" + MyDice.calcDiceSum(ether.myView);
                // Text size is half the badge height; for a 120 pixel badge that is 60, so the
                // outline is 2.4 wide and the baseline lands 78 below the top.
                textSize = bounds.height() / 2f;
                paint.setColor(0xff181818);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawOval(bounds, paint);

                paint.setColor(MainActivity.INSTANCE.colorFull);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(textSize * 0.04f);
                canvas.drawOval(bounds, paint);
                if (!MyDice.checkIfAnyDiceIsRollING()) {
                    paint.setColor(MainActivity.INSTANCE.colorFull);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(textSize * 0.02f);
                    paint.setTextSize(textSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText("" + text, bounds.left + bounds.width() / 2, bounds.top + textSize * 1.3f, paint);
                }
            }
        }
    }

    @Override
    public void onClick() {

    }
}
