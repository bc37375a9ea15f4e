package rennetec.ads;

/** SKELETON: to be written (issue 6). */
public abstract class AdEngine {
  public String providerId = "";
  public int priority;
  public Config config = new Config();

  public static class Config {
    public int duration;
    public AdEngine nextEngine;
    public boolean removeFromEngineStackAfterSuccess;
  }

  public abstract SpaceAd createAd(int maxWidth, int maxHeight);
}
