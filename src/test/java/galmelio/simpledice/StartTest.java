/*
 * Launches the app through AppHost, waits 300 ms and checks the starting layout of the dice view.
 * It expects two dice showing 1 and 2, side by side on one row and inside the view, and exactly
 * two buttons inside the view that overlap neither die.
 */
package galmelio.simpledice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import galmelio.simpledice.myobjects.MyBaseObject;
import galmelio.simpledice.myobjects.MyButton;
import galmelio.simpledice.myobjects.MyDice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void appStartsWithTwoDiceLaidOutBesideEachOtherAndBothButtons() throws Exception {
    MainActivity main = AppHost.launch().get();
    AppHost.settle(300);
    Ether ether = main.myView.ether;
    // The view's own size as a rectangle; it must be non-empty, or every containment check below
    // would fail.
    RectF screen = new RectF(0, 0, main.myView.getWidth(), main.myView.getHeight());
    assertFalse(screen.isEmpty());

    assertEquals(2, ether.allMyDice.size());
    MyDice left = ether.allMyDice.get(0), right = ether.allMyDice.get(1);
    assertEquals(1, left.diceValue);
    assertEquals(2, right.diceValue);
    for (MyDice d : ether.allMyDice) {
      assertFalse(d.bounds.isEmpty());
      assertTrue(screen.contains(d.bounds));
    }
    assertTrue(left.bounds.right <= right.bounds.left);
    // Tops may differ by at most half a pixel.
    assertEquals(left.bounds.top, right.bounds.top, 0.5f);

    int buttons = 0;
    // Counts only MyButton objects; other object types are not checked.
    for (MyBaseObject o : ether.allMyBaseObjects) {
      if (o instanceof MyButton) {
        buttons++;
        assertTrue(screen.contains(o.bounds));
        assertFalse(RectF.intersects(o.bounds, left.bounds) || RectF.intersects(o.bounds, right.bounds));
      }
    }
    assertEquals(2, buttons);
  }
}
