package rennetec.ads.offline;

import rennetec.ads.AdEngine;
import rennetec.ads.SpaceAd;

/** SKELETON: to be written (issue 6). */
public class OfflineAdEngine extends AdEngine {
  public SpaceAd createAd(int maxWidth, int maxHeight) { return null; }
}
