/*
 * Builds the privacy dialog on the ConsentManager's context. What it shows depends on the locale's
 * EU check, whether the policy was accepted, and the flags set by prepareConsentDialogStuff. Each
 * button dismisses the dialog and records the answer through the ConsentManager, which calls
 * showTheAdNow if that answer first allows ads. isDialogActive is true from show until any
 * dismissal.
 */
package galmelio.userconsentcbb;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import galmelio.handy.playstore.PlayStore;
import galmelio.userconsent.ConsentManager;
import galmelio.userconsent.R;

/** The privacy dialog (layout consent_dialog); the user's answer goes to the ConsentManager. */
public class MyConsentDialog {

  public boolean isDialogActive;
  private ConsentManager consentManager;
  private String textPolicyLink;

  public MyConsentDialog(ConsentManager consentManager)
  {
    this.consentManager = consentManager;
  }

  public void setTextPolicyLink(String link)
  {
    textPolicyLink = link;
  }

  public void show()
  {
    final Dialog dialog = new Dialog(consentManager.context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.consent_dialog);

    boolean isEu = consentManager.checkIfEuCountry();
    // Only an EU user who has not accepted must answer; everyone else just closes it.
    boolean mustAccept = isEu && !consentManager.getIsPolicyAccepted() && !consentManager.doShowAsInfo;
    // For an EU user who has not accepted, outside info mode, the agree/disagree row shows and OK
    // is hidden; once accepted, a later show offers OK only.
    int hintVisibility = consentManager.doShowHint ? View.VISIBLE : View.GONE;
    TextView txtHint = (TextView) dialog.findViewById(R.id.txt_cd_hint);
    // The pro flag picks hintPro over hint; the text and its link share one visibility.
    txtHint.setText(consentManager.isProVersion ? galmelio.userconsentcbb.R.string.hintPro : galmelio.userconsentcbb.R.string.hint);
    txtHint.setVisibility(hintVisibility);
    dialog.findViewById(R.id.txt_cd_hint_link).setVisibility(hintVisibility);
    // The hint's link shows as text, not as a button.
    dialog.findViewById(R.id.button_cd_hint_link).setVisibility(View.GONE);
    dialog.findViewById(R.id.txt_cd_euText).setVisibility(isEu ? View.VISIBLE : View.GONE);
    // These two rows are complementary, so exactly one set of buttons is visible.
    dialog.findViewById(R.id.linlay_cd_buttonsMustAccept).setVisibility(mustAccept ? View.VISIBLE : View.GONE);
    dialog.findViewById(R.id.linlay_cd_buttonOk).setVisibility(mustAccept ? View.GONE : View.VISIBLE);

    dialog.findViewById(R.id.txt_cd_policy_link).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // textPolicyLink is read when tapped, so setTextPolicyLink must have been called before
        // the user taps.
        consentManager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(textPolicyLink)));
      }
    });
    dialog.findViewById(R.id.txt_cd_hint_link).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The cast relies on context being the Activity the ConsentManager was built with.
        PlayStore.goToDeveloperPage((Activity) consentManager.context);
      }
    });
    dialog.findViewById(R.id.button_cd_agree).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
        // Stores acceptance and ends the first run; for an EU user this makes ads allowed, so
        // showTheAdNow runs.
        consentManager.recordAnswer(true);
      }
    });
    dialog.findViewById(R.id.button_cd_disagree).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
        // An EU user stays without ads; for others, ending the first run can still allow ads when
        // the start-up dialog setting is on.
        consentManager.recordAnswer(false);
      }
    });
    dialog.findViewById(R.id.button_cd_ok).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
        // Records only the end of the first run; acceptance is left as it was.
        consentManager.recordAnswerOk();
      }
    });
    // Runs on every dismissal, including the back key, which records no answer.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface d) {
        isDialogActive = false;
      }
    });
    isDialogActive = true;
    dialog.show();
  }
}
