/*
 * Positions and tracks one die among up to six, with static helpers that act on all dice in
 * ether.allMyDice. In portrait, setXandYtypesForPortraitAndDiceWidth picks a size and a column and
 * row slot from NUMBER_OF_DICE and the die's index, and setBounds turns the slot into pixels
 * around the screen centre. In landscape, all dice sit in one row. A click toggles hold through
 * isRollable. rollDice gives new values to unheld dice and starts their animation, or releases
 * every die when all are held.
 */
package galmelio.simpledice.myobjects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import galmelio.simpledice.Ether;
import galmelio.simpledice.MainActivity;
import galmelio.simpledice.MyView;
import galmelio.simpledice.SharedPref;

import java.util.Random;

public class MyDice extends MyBaseObject {

    private Ether ether;
    private Rect rect = new Rect();
    public DiceDrawable drawable;

    /**
     * diceValue is 0 until the first roll and 1 to 6 after it; number is the die's index within
     * the layout.
     */
    public int diceValue, number;
    private int xType, yType;
    public boolean isRollable = true;
    private float space, x, y, diceWidth, density, xCenter, yCenter, base;
    /**
     * Static, so each constructor overwrites it with 20% of the screen height.
     */
    public static float MAX_DICE_WIDTH;
    /**
     * Column codes for xType and row codes for yType; in setBounds the rows run top to bottom in
     * the order YT, YTC, YC, YBC, YB.
     */
    private static int XL = 0, XC = 1, XR = 2, YT = 0, YTC = 1, YC = 2, YBC = 3, YB = 4;

    public MyDice(Ether ether, int number) {
        this.ether = ether;
        this.number = number;
        base = MainActivity.INSTANCE.getResources().getDisplayMetrics().heightPixels;
        density = MainActivity.INSTANCE.getResources().getDisplayMetrics().density;
        MAX_DICE_WIDTH = base * 0.2f;
        drawable = new DiceDrawable(this);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void onClick() {
        // Hold toggles only after a first roll, and not while this die is animating.
        if (diceValue > 0 && !drawable.rollWasPressed) {
            if (isRollable) isRollable = false;
            else isRollable = true;

        }
    }

    @Override
    public void updateColors() {
        drawable.updateColors();
    }

    @Override
    public void setBounds() {
        // Sets diceWidth and the slots first; the landscape branch then overwrites diceWidth.
        setXandYtypesForPortraitAndDiceWidth();
        xCenter = MainActivity.INSTANCE.getResources().getDisplayMetrics().widthPixels / 2f;
        yCenter = MainActivity.INSTANCE.rellayMainView.getHeight() / 2;

        space = 0;
        //left and top of the rect
        x = 0;
        y = 0;

        if (SharedPref.IS_PORTRAIT) {
            // Example: screen height 2000 and 6 dice give width 240 and gap 60. XL x = xc - 270,
            // XR x = xc + 30; YT y = yc - 420, YC y = yc - 120, YB y = yc + 180, so every gap is
            // 60.
            space = (diceWidth / 2f);
            if (SharedPref.NUMBER_OF_DICE == 5 || SharedPref.NUMBER_OF_DICE == 6) space = space / 2f;

            if (xType == XL) x = xCenter - (space / 2f) - diceWidth;
            else if (xType == XC) x = xCenter - diceWidth / 2f;
            else if (xType == XR) x = xCenter + (space / 2f);

            // The (int) cast truncates the 1.5 offset.
            if (yType == YT) y = yCenter - space - (int) (diceWidth * 1.5f);
            else if (yType == YTC) y = yCenter - space / 2f - diceWidth;
            else if (yType == YC) y = yCenter - diceWidth / 2f;
            else if (yType == YBC) y = yCenter + (space / 2f);
            else if (yType == YB) y = yCenter + space + diceWidth / 2f;

        } else {  //not portrait - all in one row

            diceWidth = MainActivity.INSTANCE.getResources().getDisplayMetrics().widthPixels / 10f;
            space = diceWidth / 2f;

            // Indices alternate outward from the centre. Example: width 2000 gives d 200, gap 100,
            // xc 1000, and index 0 at 900, 1 at 1200, 2 at 600.
            if (number == 0) x = xCenter - diceWidth / 2f;
            else if (number == 1) x = xCenter + diceWidth / 2f + space;
            else if (number == 2) x = xCenter - diceWidth * 1.5f - space;
            else if (number == 3) x = xCenter + diceWidth * 1.5f + space * 2f;
            else if (number == 4) x = xCenter - diceWidth * 2.5f - space * 2f;
            else if (number == 5) x = xCenter + diceWidth * 2.5f + space * 3f;

            // With an even count, the row shifts left by half a die plus half a gap to stay
            // centred. Example: 2 dice at 750 and 1050 span 750 to 1250 around 1000.
            if (SharedPref.NUMBER_OF_DICE % 2 == 0) x = x - (diceWidth / 2f + (space) / 2f);

            y = yCenter - diceWidth / 2f;
        }
        //update rect for positioning Dice drawable
        rect.set((int) x, (int) y, (int) (x + diceWidth), (int) (y + diceWidth));
        //set bounds for drawable
        drawable.setBounds(rect);
        //bounds of this object, e.g. for clicking the dice
        bounds = new RectF(rect);
    }

    public void setXandYtypesForPortraitAndDiceWidth() {
        // One die gets MAX_DICE_WIDTH, two get 0.75 of it, and three to six get 0.6 of it.
        float baseWidth = MAX_DICE_WIDTH * 3f;

        // A count outside 1 to 6 leaves diceWidth and the slots unchanged.
        if (SharedPref.NUMBER_OF_DICE == 1) {
            diceWidth = baseWidth / 3f;
            xType = XC;
            yType = YC;
        } else if (SharedPref.NUMBER_OF_DICE == 2) {
            diceWidth = baseWidth / 4f;

            if (number == 0) {
                xType = XL;
                yType = YC;
            } else if (number == 1) {
                xType = XR;
                yType = YC;
            }
        } else if (SharedPref.NUMBER_OF_DICE == 3) {
            diceWidth = baseWidth / 5f;

            if (number == 0) {
                xType = XL;
                yType = YTC;
            } else if (number == 1) {
                xType = XR;
                yType = YTC;
            } else if (number == 2) {
                xType = XC;
                yType = YBC;
            }
        } else if (SharedPref.NUMBER_OF_DICE == 4) {
            diceWidth = baseWidth / 5f;

            if (number == 0) {
                xType = XL;
                yType = YTC;
            } else if (number == 1) {
                xType = XR;
                yType = YTC;
            } else if (number == 2) {
                xType = XL;
                yType = YBC;
            } else if (number == 3) {
                xType = XR;
                yType = YBC;
            }
        } else if (SharedPref.NUMBER_OF_DICE == 5) {
            diceWidth = baseWidth / 5f;

            if (number == 0) {
                xType = XL;
                yType = YT;
            } else if (number == 1) {
                xType = XR;
                yType = YT;
            } else if (number == 2) {
                xType = XC;
                yType = YC;
            } else if (number == 3) {
                xType = XL;
                yType = YB;
            } else if (number == 4) {
                xType = XR;
                yType = YB;
            }
        } else if (SharedPref.NUMBER_OF_DICE == 6) {
            diceWidth = baseWidth / 5f;

            if (number == 0) {
                xType = XL;
                yType = YT;
            } else if (number == 1) {
                xType = XR;
                yType = YT;
            } else if (number == 2) {
                xType = XL;
                yType = YC;
            } else if (number == 3) {
                xType = XR;
                yType = YC;
            } else if (number == 4) {
                xType = XL;
                yType = YB;
            } else if (number == 5) {
                xType = XR;
                yType = YB;
            }
        }
    }

    /**
     * Presses are ignored while any die animates. When every die is held, a press releases them
     * all instead of rolling.
     */
    public static void rollDice(Ether e, MyView myView) {
        if (checkIfAnyDiceIsRollable()) {
            if (!checkIfAnyDiceIsRollING()) {
                //create diceValue
                Random r = new Random();
                for (MyDice md : myView.ether.allMyDice) {
                    if (md.isRollable) {
                        // Only unheld dice get new values; held dice keep theirs.
                        md.diceValue = createRandomNumber(1, 6, r);
                        if (!md.drawable.rollWasPressed) md.drawable.startTime = System.currentTimeMillis();
                        md.drawable.rollWasPressed = true;
                    }
                }
            }
        } else {
            for (MyDice md2 : e.allMyDice) {
                md2.isRollable = true;
            }
        }
    }

    /**
     * Uniform integer in [min, max]. For 1 to 6: range 6, nextDouble in [0, 1) gives 0 to 5,
     * result 1 to 6. Long arithmetic keeps the range from overflowing, and min >= max returns 0.
     */
    public static int createRandomNumber(int min, int max, Random r) {
        int result = 0;
        if (min < max) {
            long range = (long) max - (long) min + 1;
            long fraction = (long) (range * r.nextDouble());
            result = (int) (fraction + min);

        }
        return result;
    }

    public static boolean checkIfAnyDiceIsRollable() {
        boolean atLeastOneDiceIsRollable = false;
        // Returns false when the view, the ether or the dice list is absent.
        if (MainActivity.INSTANCE.myView!=null && MainActivity.INSTANCE.myView.ether != null &&  MainActivity.INSTANCE.myView.ether.allMyDice != null) {
            for (MyDice md : MainActivity.INSTANCE.myView.ether.allMyDice) {
                if (md.isRollable) {
                    atLeastOneDiceIsRollable = true;
                }
            }
        }
        return atLeastOneDiceIsRollable;
    }

    /**
     * True while any die's animation flag is set; DiceDrawable clears it when the animation ends.
     */
    public static boolean checkIfAnyDiceIsRollING() {
        boolean atLeastOneDiceIsRolling = false;
        if (MainActivity.INSTANCE.myView.ether.allMyDice != null) {
            for (MyDice md : MainActivity.INSTANCE.myView.ether.allMyDice) {
                if (md.drawable.rollWasPressed) {
                    atLeastOneDiceIsRolling = true;
                }
            }
        }
        return atLeastOneDiceIsRolling;
    }

    /**
     * Held dice count too; unrolled dice add 0, and a missing ether or list gives 0.
     */
    public static int calcDiceSum(MyView myView) {
        int sum = 0;
        if (myView.ether != null && myView.ether.allMyDice != null) {
            for (MyDice md : myView.ether.allMyDice) {
                sum += md.diceValue;
            }
        }
        return sum;
    }

}
