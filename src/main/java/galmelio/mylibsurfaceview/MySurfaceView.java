package galmelio.mylibsurfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that subclasses draw in onDraw; drawOnce asks for one more frame, and with doAlwaysDraw
 * every frame asks for the next. With doDrawFPS the frame rate is drawn over the content.
 */
public class MySurfaceView extends View {

  private boolean doAlwaysDraw;
  private boolean doDrawFPS;
  private long lastFrameTime;
  private final Paint fpsPaint = new Paint();

  public MySurfaceView(Context context)
  {
    super(context);
    fpsPaint.setColor(Color.WHITE);
    fpsPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
  }

  public void drawOnce()
  {
    // postInvalidate may be called from any thread.
    postInvalidate();
  }

  public void setDoAlwaysDraw(boolean doAlwaysDraw)
  {
    this.doAlwaysDraw = doAlwaysDraw;
    if (doAlwaysDraw) drawOnce();
  }

  public void setDoDrawFPS(boolean doDrawFPS)
  {
    this.doDrawFPS = doDrawFPS;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    long now = System.currentTimeMillis();
    if (doDrawFPS && lastFrameTime > 0 && now > lastFrameTime)
    {
      // Whole frames per second from the gap to the last frame, e.g. 16 ms gives 62; now >
      // lastFrameTime rules out division by zero.
      canvas.drawText((1000 / (now - lastFrameTime)) + " fps", 0, fpsPaint.getTextSize(), fpsPaint);
    }
    // Stamped even without doDrawFPS, so turning it on shows a rate from the next frame.
    lastFrameTime = now;
    if (doAlwaysDraw) drawOnce();
  }
}
