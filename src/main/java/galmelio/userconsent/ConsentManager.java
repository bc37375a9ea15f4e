package galmelio.userconsent;

import android.app.Activity;
import android.content.Context;

/** SKELETON: to be written (issue 5). */
public abstract class ConsentManager {
  public Context context;
  public ConsentManager(Activity activity) { this.context = activity; }
  public abstract void showTheAdNow();
  public void prepareConsentDialogStuff(boolean doShowAsInfo, boolean a, boolean b) {}
  public void setShowDialogAtStartIfNoEuUser(boolean show) {}
  public boolean checkIfEuCountry() { return false; }
  public boolean getIsFirstRun() { return false; }
  public boolean getIsPolicyAccepted() { return false; }
  public boolean checkIfAdMayBeShown() { return false; }
}
