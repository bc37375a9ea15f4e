/*
 * Surface view that owns the dice scene (Ether): it builds the scene in its constructor, resets
 * bounds and redraws on size changes, and hands drawing to it. Touch handling is a
 * press-and-release button model. A down touch marks the first hit object as pressed, moves update
 * that mark as the finger leaves or returns, and an up touch fires onClick only if released inside
 * the same object.
 */
package galmelio.simpledice;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import galmelio.mylibsurfaceview.MySurfaceView;
import galmelio.simpledice.myobjects.MyBaseObject;

public class MyView extends MySurfaceView {

  public Ether ether;

  public MyView(Context context)
  {
    super(context);
    ether = new Ether(this);
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // New view sizes change every object's bounds, so they are recomputed before the redraw.
    ether.updateBounds();
    drawOnce();
  }


  @Override
  public void onDraw(Canvas canvas)
  {
    ether.draw(canvas);
    // The base class draws after the scene, so anything it paints lands on top.
    super.onDraw(canvas);
  }



  // onTouch
  public MyBaseObject pressedBaseObject;

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean consumed = true;
    if (event.getAction() == MotionEvent.ACTION_DOWN) // press down
    {
      // A press on empty space leaves pressedBaseObject unchanged and only redraws.
      final MyBaseObject bo = getButtonByXY(event.getX(), event.getY());
      if (bo != null)
      {
        bo.isPressed = true;
        pressedBaseObject = bo;
      }
      drawOnce();
    }
    else if (event.getAction() == MotionEvent.ACTION_MOVE) //finger is moving
    {
      if (pressedBaseObject != null)
      {
        // bounds is not null here, because getButtonByXY only returns objects that have bounds.
        if (pressedBaseObject.bounds.contains(event.getX(), event.getY()))
        {
          pressedBaseObject.isPressed = true;
        }
        else
        {
          pressedBaseObject.isPressed = false;
        }
      }
      drawOnce();
    }
    else if (event.getAction() == MotionEvent.ACTION_UP) //finger hits up
    {
      if (pressedBaseObject != null)
      {
        pressedBaseObject.isPressed = false;
        // The pressed object is cleared here, so a later move or release with no new press leaves
        // it alone.
        if (pressedBaseObject.bounds.contains(event.getX(), event.getY()))
        {
          pressedBaseObject.onClick();
        }
        pressedBaseObject = null;
      }
      drawOnce();
    }
    else
    {
      // Any other action redraws and then goes to the base class.
      drawOnce();
      consumed = super.onTouchEvent(event);
    }
    return consumed;
  }


  protected MyBaseObject getButtonByXY(float x, float y)
  {
    // The first match in list order wins, and objects without bounds are skipped.
    for (int i = 0; i < ether.allMyBaseObjects.size(); i++)
    {
      MyBaseObject bo = ether.allMyBaseObjects.get(i);
      if (bo.bounds != null && bo.bounds.contains(x, y))
      {
        return bo;
      }
    }
    return null;
  }



}
