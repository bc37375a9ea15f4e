/*
 * Decodes the dice face and settings images from drawable resources once and keeps them for
 * drawing. createBmp fills both a lookup map, keyed by the DICE_0 to DICE_6 and SETT constants,
 * and a list used for recycling. loadBmp runs createBmp and then asks the main view to redraw, so
 * callers get the images on screen in one call. getBmpByDiceNumber serves lookups from the map,
 * and releaseAllBmps recycles what the list holds. calculateInSampleSize is a separate helper that
 * picks a power-of-two downsampling factor from decoded image bounds.
 */
package galmelio.simpledice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import galmelio.simpledice.myobjects.MyDice;

import java.util.ArrayList;
import java.util.HashMap;

public class BmpFactory {

	public static int DICE_0 = 0;
	public static int DICE_1 = 1;
	public static int DICE_2 = 2;
	public static int DICE_3 = 3;
	public static int DICE_4 = 4;
	public static int DICE_5 = 5;
	public static int DICE_6 = 6;
	
	public static int SETT = 7;
	
	private ArrayList<Bitmap> allBmps = new ArrayList<Bitmap>();
	private HashMap<Integer, Bitmap> hm = new HashMap<Integer, Bitmap>();
	
	public Bitmap bmpDice1;
	public Bitmap bmpDice2;
	public Bitmap bmpDice3;
	public Bitmap bmpDice4;
	public Bitmap bmpDice5;
	public Bitmap bmpDice6;
	public Bitmap bmpDice0;
	
	public Bitmap bmpSettings;
	public Bitmap bmpSettingsScaled;

	public void loadBmp(){
		this.createBmp();
		// Redraw once so the newly decoded bitmaps appear without waiting for another draw.
		MainActivity.INSTANCE.myView.drawOnce();
	}
	
	/**
	 * Reads outHeight and outWidth from options, so the image bounds must already be decoded into
	 * it. The size arguments are not used; the limit comes from MyDice.MAX_DICE_WIDTH.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
		    int reqWidth, int reqHeight) {
		    // Raw height and width of image
		    final int height = options.outHeight;
		    final int width = options.outWidth;
		    int inSampleSize = 1;
		    
		    int IMAGE_MAX_SIZE = (int) MyDice.MAX_DICE_WIDTH;
		    
		    // Images within the limit keep factor 1. Otherwise log base 0.5 of limit divided by
		    // the larger side is rounded to get the exponent. For example, with a limit of 200 and
		    // a side of 800, the ratio 0.25 gives exponent 2 and factor 4.
		    if (height > IMAGE_MAX_SIZE || width > IMAGE_MAX_SIZE) {
		          
		      // Change the sampleSize
		      inSampleSize = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE 
		                 / (double) Math.max(height, width)) / Math.log(0.5)));
		    }
		    
		    return inSampleSize;
		}
	
	public void createBmp(){
			// The list is rebuilt each call, but only bitmaps decoded in this call are added,
			// because already loaded fields skip their branch.
			this.allBmps.clear();
			
			// Each image is decoded only while its field is null, so repeat calls reuse earlier
			// bitmaps and map entries.
			if (bmpDice1 == null) {
				bmpDice1 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_eins);
				hm.put(BmpFactory.DICE_1, bmpDice1);
				this.allBmps.add(bmpDice1);
			}
			if (bmpDice2 == null) {
				bmpDice2 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_zwei);
				hm.put(BmpFactory.DICE_2, bmpDice2);
				this.allBmps.add(bmpDice2);
			}
			if (bmpDice3 == null) {
				bmpDice3 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_drei);
				hm.put(BmpFactory.DICE_3, bmpDice3);
				this.allBmps.add(bmpDice3);
			}
			if (bmpDice4 == null) {
				bmpDice4 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_vier);
				hm.put(BmpFactory.DICE_4, bmpDice4);
				this.allBmps.add(bmpDice4);
			}
			if (bmpDice5 == null) {
				bmpDice5 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_fuenf);
				hm.put(BmpFactory.DICE_5, bmpDice5);
				this.allBmps.add(bmpDice5);
			}
			if (bmpDice6 == null) {
				bmpDice6 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_sechs);
				hm.put(BmpFactory.DICE_6, bmpDice6);
				this.allBmps.add(bmpDice6);
			}
			if (bmpDice0 == null){
				bmpDice0 = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.dice_zero);
				hm.put(BmpFactory.DICE_0, bmpDice0);
				this.allBmps.add(bmpDice0);
			}
			if (bmpSettings == null) {
				bmpSettings = BitmapFactory.decodeResource(MainActivity.INSTANCE.getResources(), R.drawable.settings);
				hm.put(BmpFactory.SETT, bmpSettings);
				this.allBmps.add(bmpSettings);
			}
	}
	
	public Bitmap getBmpByDiceNumber(int dice){
		// Returns null for any number without a loaded bitmap.
		return hm.get(dice);
	}
	
	public void releaseAllBmps(){
		// Recycles each non-null bitmap in the list, but leaves the fields and map entries
		// pointing at them.
		if (this.allBmps.size() > 0){
			for (Bitmap b : this.allBmps)
				if (b != null){
					b.recycle();
				}
		}
	}
	
	
}
