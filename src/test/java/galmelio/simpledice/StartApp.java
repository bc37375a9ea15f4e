package galmelio.simpledice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The host's start of the app, not a test: launches the manifest's launcher activity as Android
 * does, lets it settle and saves what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  /**
   * The qualifiers give 360 × 640 dp at xhdpi, two pixels per dp, so the image is 720 × 1280.
   */
  @Test
  public void start() throws Exception {
    View screen = AppHost.launch().get().getWindow().getDecorView();
    // Three seconds let background work post its results before the capture.
    AppHost.settle(3000);
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the write fails if target does not exist.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
