package galmelio.userconsentcbb;

import galmelio.userconsent.ConsentManager;

/** SKELETON: to be written (issue 5). */
public class MyConsentDialog {
  public boolean isDialogActive;
  public MyConsentDialog(ConsentManager consentManager) {}
  public void setTextPolicyLink(String link) {}
  public void show() {}
}
