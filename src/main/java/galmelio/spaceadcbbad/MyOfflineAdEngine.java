package galmelio.spaceadcbbad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import rennetec.ads.offline.OfflineAdEngine;

/** The app's own house ad: its icon tinted and its name written in the colour of setFontColor. */
public class MyOfflineAdEngine extends OfflineAdEngine
{
	/**
	 * Static, so it applies to ads made after the call, not to banners already shown.
	 */
	private static int fontColor = Color.WHITE;

	public static void setFontColor(int color)
	{
		fontColor = color;
	}

	@Override
	protected View createView(Activity activity, int maxWidth, int maxHeight)
	{
		// mutate gives this icon its own state, so the filter does not tint other uses of the
		// drawable.
		Drawable icon = activity.getDrawable(R.drawable.my_werbung_white).mutate();
		icon.setColorFilter(fontColor, PorterDuff.Mode.MULTIPLY);
		View banner = createView(activity, maxWidth, maxHeight, icon, fontColor);
		banner.setBackgroundResource(R.drawable.my_werbung);
		return banner;
	}
}
