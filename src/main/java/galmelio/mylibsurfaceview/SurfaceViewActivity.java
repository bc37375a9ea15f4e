package galmelio.mylibsurfaceview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * Base activity of a screen drawn by one view: subclasses set the fields before super.onCreate,
 * which applies the screen flags and orientation, sets the layout and calls doCreateLayout.
 */
public abstract class SurfaceViewActivity extends Activity {

  public boolean isKeepScreenOn;
  public boolean isPortrait = true;
  public int layoutIdPortrait;
  public int layoutIdLandscape;
  public boolean layoutWasCreated;
  public View mainView;

  public abstract void doCreateLayout();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Both run before setContentView; the fields set before super.onCreate decide flags,
    // orientation and the layout id.
    manageKeepScreenOn(isKeepScreenOn);
    manageScreenOrientation(isPortrait);
    setContentView(isPortrait ? layoutIdPortrait : layoutIdLandscape);
    doCreateLayout();
    // Set only after doCreateLayout returns, so code inside doCreateLayout still sees false.
    layoutWasCreated = true;
  }

  public void manageKeepScreenOn(boolean keepScreenOn)
  {
    if (keepScreenOn)
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    else
    {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * A fixed orientation: the screen follows the argument, not how the device is held.
   */
  public void manageScreenOrientation(boolean portrait)
  {
    setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }
}
