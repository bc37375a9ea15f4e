/*
 * Builds and holds the dice screen's scene: a background plus one list of drawable, touchable
 * objects (dice, a settings button, a roll button and a sum text), with the dice also kept in
 * their own list. MyView creates it and calls draw, which resets every bound and then paints the
 * background followed by the objects in list order. That list order also decides which object
 * MyView's touch lookup finds first. Dice are built from values kept on MainActivity.INSTANCE, so
 * that field must be set before this object is constructed.
 */
package galmelio.simpledice;

import android.graphics.Canvas;

import galmelio.simpledice.myobjects.MyBaseObject;
import galmelio.simpledice.myobjects.MyButton;
import galmelio.simpledice.myobjects.MyDice;
import galmelio.simpledice.myobjects.MyText;

import java.util.ArrayList;

public class Ether {

  public MyView myView;
  public ArrayList<MyBaseObject> allMyBaseObjects = new ArrayList<MyBaseObject>();
  public ArrayList<MyDice> allMyDice;
  public DrawableBackground drawableBackground;


  public Ether(MyView mainView)
  {
    myView = mainView;
    drawableBackground = new DrawableBackground();
    createAllObjects();
  }


  /**
   * Bounds are recomputed on every frame before painting, so objects follow the current view size;
   * later list entries paint over earlier ones.
   */
  public void draw(Canvas canvas)
  {
    updateBounds();
    drawableBackground.draw(canvas);
    for (int i = 0; i < allMyBaseObjects.size(); i++)
    {
      MyBaseObject bo = allMyBaseObjects.get(i);
      if (bo.bounds == null) {bo.setBounds();}
      bo.draw(canvas);
    }
  }


  /**
   * Dice sit in both lists, so each die's setBounds runs once in each loop.
   */
  public void updateBounds()
  {
    drawableBackground.setBounds();
    for (MyBaseObject bo : allMyBaseObjects)
    {
      bo.setBounds();
    }
    for (MyDice d : allMyDice)
    {
      d.setBounds();
    }
  }


  public void updateAllColors()
  {
    if (drawableBackground != null)
    {
      drawableBackground.updateColors();
      drawableBackground.updateLinearGradient();
      drawableBackground.updateRadialGradient();
    }
    for (MyBaseObject mbo : allMyBaseObjects)
    {
      mbo.updateColors();
    }
    for (MyDice md : allMyDice)
    {
      md.updateColors();
    }
  }



  // creating all

  public void createAllObjects()
  {
    // Dice go in first, then buttons, then the text. A later createDice call appends the new dice
    // after the buttons and text, which changes both paint order and touch priority.
    allMyBaseObjects.clear();
    createDice();
    createButtons();
    createTexts();
  }


  public void createDice()
  {
    // Old dice are taken out of the shared list before it is rebuilt; on the first call allMyDice
    // is still null, so there is nothing to remove.
    if (allMyDice != null)
    {
      allMyBaseObjects.removeAll(allMyDice);
      allMyDice.clear();
    }
    allMyDice = new ArrayList<MyDice>();
    // Remembered values win: one die is made per stored value, so the die count follows the
    // remembered list and not SharedPref.NUMBER_OF_DICE.
    if (MainActivity.INSTANCE.allRememberedDiceValues.size() > 0)
    {
      for (int i = 0; i < MainActivity.INSTANCE.allRememberedDiceValues.size(); i++)
      {
        MyDice di = new MyDice(this, i);
        di.diceValue = MainActivity.INSTANCE.allRememberedDiceValues.get(i);
        // A stored 0 falls back to the die's number plus one.
        if (di.diceValue == 0) {di.diceValue = di.number + 1;}
        allMyDice.add(di);
        allMyBaseObjects.add(di);
      }
      for (int i = 0; i < allMyDice.size(); i++)
      {
        // The remembered flags hold one character per die and are used only when their length
        // equals the die count. A '0' marks that die as fixed and any other character leaves it
        // rollable; for example, "101" with three dice fixes only the middle one. On a length
        // mismatch, every die is rollable.
        if (SharedPref.REMEMBERED_ROLLABLE_DICE.length() == allMyDice.size() && SharedPref.REMEMBERED_ROLLABLE_DICE.charAt(i) == '0')
        {

          try
          {
            allMyDice.get(i).isRollable = false;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            allMyDice.get(i).isRollable = true;
          }
        }
        else
        {
          allMyDice.get(i).isRollable = true;
        }
      }
    }
    else
    {
      // With nothing remembered, SharedPref.NUMBER_OF_DICE new dice are made and keep the value
      // their constructor gives, unless it is 0.
      for (int i = 0; i < SharedPref.NUMBER_OF_DICE; i++)
      {
        MyDice di = new MyDice(this, i);
        if (di.diceValue == 0) {di.diceValue = di.number+1;}
        allMyDice.add(di);
        allMyBaseObjects.add(di);
      }
    }
  }


  public void createButtons()
  {
    MyButton settingsButton = new MyButton(this, MyButton.SETTINGS);
    allMyBaseObjects.add(settingsButton);
    MyButton rollDiceButton = new MyButton(this, MyButton.ROLL_DICE);
    allMyBaseObjects.add(rollDiceButton);
  }


  public void createTexts()
  {
    MyText sumText = new MyText(this, MyText.SUM_DICE);
    allMyBaseObjects.add(sumText);
  }


}
