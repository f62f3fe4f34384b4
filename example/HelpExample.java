/*
 * Asks for licence acceptance, then opens the help viewer and a tips dialog, acting as the
 * listener for all three components. The licence dialog is modal, so run() waits there while
 * jLicenseDialogAccept sets accepted or jLicenseDialogExit ends the process. Tips are shown
 * modally before the help frame appears, and closing the help frame ends the program.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;

import com.elreria.jhelp.JHelpFrame;
import com.elreria.jhelp.JHelpListener;
import com.elreria.jhelp.JLicenseDialog;
import com.elreria.jhelp.JLicenseListener;
import com.elreria.jhelp.JTipsDialog;
import com.elreria.jhelp.JTipsListener;

/** Example caller of the library. Run it from inside example/:
 *  java -cp ../target/classes HelpExample.java
 */
public class HelpExample implements JLicenseListener, JTipsListener, JHelpListener {
  /**
   * Set only by jLicenseDialogAccept while the modal licence dialog is open; run() reads it once
   * that dialog returns.
   */
  boolean accepted = false;

  public static void main(String[] args) {
    new HelpExample().run();
  }

  void run() {
    JLicenseDialog license = new JLicenseDialog(this, new File("license.html"));
    license.centerDialog();
    license.setVisible(true); // modal: returns once the dialog is closed
    if (!accepted) {
      return;
    }
    JHelpFrame help = new JHelpFrame(new File("help.txt"), null);
    help.addJHelpListener(this);
    help.setTitle("JHelp Example");
    help.setSize(700, 500);
    help.centerFrame();
    JTipsDialog tips = new JTipsDialog(new File("tips.txt"));
    tips.addJTipsListener(this);
    tips.setHyperlinkTarget(help); // links in a tip open in the help viewer
    tips.setTitle("Tip of the Day");
    tips.setSize(520, 320);
    tips.centerDialog();
    // Because the tips dialog is modal, the help frame below becomes visible only after the tips
    // dialog closes.
    tips.setVisible(true); // modal
    help.setVisible(true);
  }

  public void jLicenseDialogAccept() {
    System.out.println("Licence accepted");
    accepted = true;
  }

  public void jLicenseDialogExit() {
    System.out.println("Licence not accepted");
    // Ends the whole process, so run() never reaches its accepted check after an Exit.
    System.exit(0);
  }

  public void jTipsDialogClosed(Dimension size, Point location, boolean showAtStartup, int index) {
    System.out.println("Tips closed: size " + size.width + "x" + size.height + ", location "
        + location.x + "," + location.y + ", show at startup " + showAtStartup + ", tip " + index);
  }

  public void jHelpFrameClosed(Dimension size, Point location) {
    System.out.println("Help closed: size " + size.width + "x" + size.height + ", location "
        + location.x + "," + location.y);
    // The help frame is the last window opened, so closing it ends the program.
    System.exit(0);
  }
}
