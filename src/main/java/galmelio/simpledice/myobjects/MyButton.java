/*
 * Lays out and dispatches one button of type SETTINGS or ROLL_DICE. setBounds computes a pixel
 * rect from the parent view's edges and density-scaled sizes, hands it to its ButtonDrawable,
 * calls updateBounds, and keeps a RectF copy for hit testing. onClick routes by type to opening
 * settings or to MyDice.rollDice. Drawing and recolouring are delegated to the drawable.
 */
package galmelio.simpledice.myobjects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import galmelio.simpledice.Ether;
import galmelio.simpledice.MainActivity;
import galmelio.simpledice.SharedPref;

public class MyButton extends MyBaseObject {
    private Ether ether;
    private Rect rect = new Rect(), rectParent = new Rect();
    public int type;
    /**
     * Type codes compared with == against type.
     */
    public static int SETTINGS = 0, ROLL_DICE = 1;
    private ButtonDrawable drawable;
    public float widthButtonRollDice, base, heightBtn, widthButtonSettings, marginBorder, spaceForButtons;


    public MyButton(Ether ether, int type) {
        this.ether = ether;
        this.type = type;
        // The drawable keeps this reference to read type and isPressed while drawing.
        drawable = new ButtonDrawable(this);
    }

    @Override
    public void updateColors() {
        drawable.updateColors();
    }

    @Override
    public void setBounds() {
        rectParent.set(ether.myView.getLeft(),ether.myView.getTop(),ether.myView.getRight(),ether.myView.getBottom());
        // Sizes are in dp times density. At density 2: height 120 px, roll width 300 px, settings
        // 120 px square, margin 20 px.
        base = MainActivity.INSTANCE.getResources().getDisplayMetrics().density;
        heightBtn = 60f * base;

        widthButtonSettings = heightBtn;
        widthButtonRollDice = 150*base;

        marginBorder = 10f*base;

        // Switched layout puts settings at bottom right and roll at top centre; the default puts
        // settings at top right and roll centred below the dice.
        if (SharedPref.DO_SWITCH_BUTTONS) {
            if (type == SETTINGS) {
                rect.left = (int) (rectParent.right - marginBorder - widthButtonSettings);
                rect.right = (int) ((rectParent.right - marginBorder));
                rect.top = (int) (rectParent.bottom - marginBorder - heightBtn);
                rect.bottom = (int) ((rectParent.bottom - marginBorder));
            } else if (type == ROLL_DICE) {
                rect.left = (int) (rectParent.left+rectParent.width() / 2 - widthButtonRollDice / 2);
                rect.right = (int) (rectParent.left+rectParent.width() / 2 + widthButtonRollDice / 2);
                rect.top = (int) ((rectParent.top + marginBorder));
                rect.bottom = (int) (rectParent.top + marginBorder + heightBtn);
            }
        } else {
            if (type == SETTINGS) {
                rect.left = (int) (rectParent.right - marginBorder - widthButtonSettings);
                rect.right = (int) ((rectParent.right - marginBorder));
                rect.top = (int) (rectParent.top + marginBorder);
                rect.bottom = (int) (rectParent.top + marginBorder + heightBtn);
            } else if (type == ROLL_DICE) {
                rect.left = (int) (rectParent.left+rectParent.width() / 2 - widthButtonRollDice / 2);
                rect.right = (int) (rectParent.left+rectParent.width() / 2 + widthButtonRollDice / 2);
                if (SharedPref.IS_PORTRAIT) {
                    // Space below the dice block: parent bottom minus (half the main layout height
                    // plus 0.3 of the screen height in portrait, or 0.18 in landscape). Example:
                    // bottom 1800, layout 1800, screen 2000 gives 1800 - (900 + 600) = 300.
                    spaceForButtons = (rectParent.bottom - ((MainActivity.INSTANCE.rellayMainView.getHeight() / 2) + (MainActivity.INSTANCE.getResources().getDisplayMetrics().heightPixels * 0.2f * 3f / 5f * 2.5f)));
                } else {
                    spaceForButtons = (rectParent.bottom - ((MainActivity.INSTANCE.rellayMainView.getHeight() / 2) + (MainActivity.INSTANCE.getResources().getDisplayMetrics().heightPixels * 0.2f * 3f / 5f * 1.5f)));
                }
                //if there is enough space below the dice center the button in it
                //otherwise place it at the bottom of the screen
                if (spaceForButtons > heightBtn + marginBorder * 3) {
                    // Continuing the example with height 120 and margin 20: 300 > 180, so top =
                    // 1800 - 40 - 150 - 60 = 1550 and bottom = 1670.
                    rect.top = (int) (rectParent.bottom - marginBorder * 2 - spaceForButtons / 2 - heightBtn / 2);
                    rect.bottom = (int) (rectParent.bottom - marginBorder * 2 - spaceForButtons / 2 + heightBtn / 2);
                } else {
                    rect.top = (int) ((rectParent.bottom - marginBorder * 2 - heightBtn));
                    rect.bottom = (int) (rectParent.bottom - marginBorder * 2);
                }

            }

        }
        //set bounds for the drawable
        drawable.setBounds(rect);
        //drawable has its own bounds so update them
        drawable.updateBounds();
        //a rect for positioning is also needed
        bounds = new RectF(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void onClick() {
        // Any other type does nothing.
        if (type == SETTINGS) clickOnSettings();
        else if (type == ROLL_DICE) clickOnRollDice();
    }


    public void clickOnSettings() {
        MainActivity.INSTANCE.openSettings(true);
    }


    public void clickOnRollDice() {
        MyDice.rollDice(ether, MainActivity.INSTANCE.myView);
    }


}
