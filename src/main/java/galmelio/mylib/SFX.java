/*
 * Base class for playing short sound effects through one SoundPool that allows at most 8
 * overlapping streams on the music stream. Subclasses implement load to fill hm, which maps
 * caller-chosen ids to SoundPool sample ids. play, stop and shutDown then work through that map.
 */
package galmelio.mylib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public abstract class SFX {
	public SoundPool	sp	= new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	public HashMap<Integer, Integer> hm = new HashMap<Integer, Integer>();

    public SFX() { }

	public abstract void load(Context context);

	public int play(int playId) {
		return play(playId, 1.0f);
	}

	public  int play(int playId, float vol) {
		return play(playId, vol, 0, 1.0f);
	}
	
	public  int play(int playId, float vol, int loop, float freq) {
		// Plays at equal left and right volume with priority 1 and returns the SoundPool stream
		// id, or 0 once shutDown has nulled the pool.
		return (this.sp != null) ? this.sp.play(this.hm.get(playId), vol, vol, 1, loop, freq) : 0;
	}

	public  void stop(int streamId){
		if (this.sp != null) this.sp.stop(streamId);
	}
	
	/**
	 * After release the pool is nulled, so later play and stop calls do nothing.
	 */
	public void shutDown(){
		if (this.sp != null) {
			this.sp.release();
			this.sp = null;
			this.hm.clear();
		}
	}
}
