/*
 * Contract that MyButton and MyDice share: a bounds rect for hit tests, a pressed state, and
 * abstract layout, drawing, click and recolour methods.
 */
package galmelio.simpledice.myobjects;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class MyBaseObject {
    public float xTouched;
    public float yTouched;
    public boolean isPressed;
    public RectF bounds;
    public boolean rememberMe;

    public abstract void setBounds();

    public abstract void draw(Canvas canvas);

    public abstract void onClick();

    public abstract void updateColors();

    public void click(){
        //empty default implementation
    }


}
