package rennetec.ads.rennetec;

import rennetec.ads.AdEngine;
import rennetec.ads.SpaceAd;

/** SKELETON: to be written (issue 6). */
public class RennetecAdEngine extends AdEngine {
  public SpaceAd createAd(int maxWidth, int maxHeight) { return null; }
}
