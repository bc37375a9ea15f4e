package galmelio.simpledice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and drives it as a user would; shared by the tests. */
public final class AppHost {

  private AppHost() {}

  /** Builds the manifest's launcher activity from its launch intent: create, start, resume. */
  public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
    // Going through the package manager's launch intent makes the tests start whatever activity
    // the manifest names as launcher.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // asSubclass throws ClassCastException if that launcher is not a MainActivity.
    Class<? extends MainActivity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
    @SuppressWarnings("unchecked")
    ActivityController<MainActivity> controller =
        (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, launch);
    return controller.setup();
  }

  /** Lets real time pass while the main looper runs what background threads post to it. */
  public static void settle(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    // A do-while idles at least once, even for zero millis; each 20 ms sleep gives background
    // threads time to post.
    do {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    } while (System.currentTimeMillis() < end);
    // Runs what was posted during the last sleep.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A finger down and up at (x, y) of the view. */
  public static void tap(View view, float x, float y) {
    // Both events share one down time, and the up comes 50 ms after it.
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }
}
