package rennetec.ads.admob;

import rennetec.ads.AdEngine;
import rennetec.ads.SpaceAd;

/** SKELETON: to be written (issue 6). */
public class AdmobEngine extends AdEngine {
  public AdmobEngine(String adUnitId) {}
  public SpaceAd createAd(int maxWidth, int maxHeight) { return null; }
}
