package rennetec.ads.admob;

/** SKELETON: to be written (issue 6). */
public class SpaceAdAdmob {
  public static boolean useSmartBanner;
}
