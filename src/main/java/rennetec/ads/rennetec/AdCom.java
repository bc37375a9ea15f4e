package rennetec.ads.rennetec;

import org.json.JSONObject;

/** SKELETON: to be written (issue 6). */
public class AdCom {
  private static AdCom instance;
  public static AdCom getInstance() { if (instance == null) instance = new AdCom(); return instance; }
  public boolean isNetworkAvailable() { return false; }
  public void updateAdOrderIfOutdated(MyJSONRunnable runnable) {}

  public abstract static class MyJSONRunnable implements Runnable {
    public JSONObject object;
  }
}
