package galmelio.spaceadcbbad;

import rennetec.ads.offline.OfflineAdEngine;

/** SKELETON: to be written (issue 6). */
public class MyOfflineAdEngine extends OfflineAdEngine {
  public static void setFontColor(int color) {}
}
