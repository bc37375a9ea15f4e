package rennetec.ads.rennetec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A banner as wide as its container allows: the ad's image in its proportions, at most
 * maxHeight high; a tap opens the ad's target address.
 */
public class RennetecAdView extends ImageView
{
	protected int maxWidth;
	protected int maxHeight;

	public RennetecAdView(Context context, int maxWidth, int maxHeight)
	{
		super(context);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		setLayoutParams(new ViewGroup.LayoutParams(maxWidth, bannerHeight(context, maxHeight)));
	}

	/** The standard banner height of 50 dp, at most maxHeight. */
	public static int bannerHeight(Context context, int maxHeight)
	{
		// 50 dp in pixels, e.g. 150 at density 3; the cast drops any fraction.
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
		return Math.min(height, maxHeight);
	}

	public void setAd(Bitmap image, final String target)
	{
		setImageBitmap(image);
		// Full width in the image's proportions: 320×50 in 720 px gives 720*50/320 = 112, then
		// capped at maxHeight; integer division drops the half.
		getLayoutParams().height = Math.min(maxWidth * image.getHeight() / image.getWidth(), maxHeight);
		setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
			}
		});
	}
}
