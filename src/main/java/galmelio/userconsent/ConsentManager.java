package galmelio.userconsent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the user's answer to the privacy dialog in preferences and decides whether ads may be
 * shown; the app hands in showTheAdNow().
 */
public abstract class ConsentManager {

  /** The countries of the EU and the EEA. */
  private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE",
      "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI",
      "SK", "IS", "LI", "NO");

  public Context context;
  public boolean doShowAsInfo;
  public boolean doShowHint;
  public boolean isProVersion;
  private boolean showDialogAtStartIfNoEuUser;
  private SharedPreferences prefs;

  public ConsentManager(Activity activity)
  {
    context = activity;
    prefs = activity.getSharedPreferences("userConsent", Context.MODE_PRIVATE);
  }

  public abstract void showTheAdNow();

  /** What the next dialog shows: as info (OK only), the hint, and the pro version's hint (hintPro) instead of hint. */
  public void prepareConsentDialogStuff(boolean doShowAsInfo, boolean doShowHint, boolean isProVersion)
  {
    this.doShowAsInfo = doShowAsInfo;
    this.doShowHint = doShowHint;
    this.isProVersion = isProVersion;
  }

  public void setShowDialogAtStartIfNoEuUser(boolean show)
  {
    showDialogAtStartIfNoEuUser = show;
  }

  public boolean checkIfEuCountry()
  {
    // The locale's country decides, not where the device is.
    return EU_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.US));
  }

  public boolean getIsFirstRun()
  {
    return prefs.getBoolean("isFirstRun", true);
  }

  public boolean getIsPolicyAccepted()
  {
    return prefs.getBoolean("isPolicyAccepted", false);
  }

  /** An EU user only after accepting; others once the start-up dialog, if they get it, was answered. */
  public boolean checkIfAdMayBeShown()
  {
    if (checkIfEuCountry())
    {
      return getIsPolicyAccepted();
    }
    // A non-EU user sees ads at once unless the start-up dialog is on; then only after an answer
    // clears isFirstRun.
    return !showDialogAtStartIfNoEuUser || !getIsFirstRun();
  }

  /** The user agreed to or refused the policy. */
  public void recordAnswer(boolean isPolicyAccepted)
  {
    record(prefs.edit().putBoolean("isPolicyAccepted", isPolicyAccepted));
  }

  /** The user closed the dialog with OK. */
  public void recordAnswerOk()
  {
    // Only clears isFirstRun; an earlier accept or refusal stays as it was.
    record(prefs.edit());
  }

  private void record(SharedPreferences.Editor editor)
  {
    // Read before the write, so showTheAdNow runs only on the answer that first allows ads, not on
    // every answer.
    boolean adMayBeShownBefore = checkIfAdMayBeShown();
    // The accept flag and isFirstRun go in one commit, so the second check sees both.
    editor.putBoolean("isFirstRun", false).commit();
    if (!adMayBeShownBefore && checkIfAdMayBeShown())
    {
      showTheAdNow();
    }
  }
}
