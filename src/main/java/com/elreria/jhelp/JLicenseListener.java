package com.elreria.jhelp;

/** Callback for the license dialog. Implement this interface and hand it
 * to the JLicenseDialog constructor to learn the user's answer.
 */
public interface JLicenseListener {
  /** Called when the user presses Exit or closes the dialog.
   */
  void jLicenseDialogExit();
  /** Called when the user presses Accept.
   */
  void jLicenseDialogAccept();
}
