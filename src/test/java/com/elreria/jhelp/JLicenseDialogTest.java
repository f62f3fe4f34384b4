/*
 * Tests the licence dialog: Accept follows the agreement checkbox, Accept and Exit each dispose
 * the dialog and call the listener once, and the appearance setters change the buttons, fonts,
 * centring and page charset. The shared told string records callbacks in order, so each test can
 * check both which callbacks ran and how many times.
 */
package com.elreria.jhelp;

import static com.elreria.jhelp.Gui.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JLicenseDialogTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Each callback appends a word, so "exit exit " proves two separate exit calls.
   */
  String told = "";
  JLicenseListener listener = new JLicenseListener() {
    public void jLicenseDialogExit() {
      told += "exit ";
    }
    public void jLicenseDialogAccept() {
      told += "accept ";
    }
  };
  File licence;

  @Before
  public void setUp() throws Exception {
    licence = page(tmp.getRoot(), "licence.html", "licence terms");
  }

  @After
  public void tearDown() throws Exception {
    disposeAll();
  }

  /**
   * Waiting for the licence text makes sure the page has loaded before any button is pressed.
   */
  JLicenseDialog open() throws Exception {
    JLicenseDialog dialog = call(() -> new JLicenseDialog(listener, licence));
    show(dialog);
    waitForText(dialog.getJEditorPane(), "licence terms");
    return dialog;
  }

  @Test
  public void acceptFollowsYesAndAgrees() throws Exception {
    JLicenseDialog dialog = open();
    // Accept starts disabled, and each click on the checkbox toggles it.
    assertFalse(dialog.getAcceptButton().isEnabled());
    run(() -> dialog.getYesCheckbox().doClick());
    assertTrue(dialog.getAcceptButton().isEnabled());
    run(() -> dialog.getYesCheckbox().doClick());
    assertFalse(dialog.getAcceptButton().isEnabled());
    run(() -> {
      dialog.getYesCheckbox().doClick();
      dialog.getAcceptButton().doClick();
    });
    // Not displayable means the dialog was disposed, not just hidden.
    assertFalse(dialog.isDisplayable());
    assertEquals("accept ", told);
  }

  @Test
  public void exitOrClosingTheWindowLeaves() throws Exception {
    JLicenseDialog dialog = open();
    run(() -> dialog.getExitButton().doClick());
    assertFalse(dialog.isDisplayable());
    // Closing the window counts as Exit and uses a fresh dialog, which brings the total to two
    // exit calls.
    close(open());
    assertEquals("exit exit ", told);
  }

  @Test
  public void appearanceCallsChangeTheDialog() throws Exception {
    JLicenseDialog dialog = call(() -> new JLicenseDialog(listener, licence));
    ImageIcon icon = new ImageIcon(JHelpFrame.getImageOfString("A", Color.blue));
    Font font = new Font("Dialog", Font.ITALIC, 15);
    run(() -> {
      dialog.setAcceptIcon(icon);
      dialog.setExitIcon(null);
      dialog.setAgreementFont(font);
      dialog.centerDialog();
    });
    assertSame(icon, dialog.getAcceptButton().getIcon());
    assertNotNull(dialog.getExitButton().getIcon());
    assertEquals(font, dialog.getAcceptQuestionLabel().getFont());
    assertEquals(font, dialog.getYesCheckbox().getFont());
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // No size is set, so the dialog keeps its 400x400 default: on a 1920x1080 screen it is centred
    // at (760, 340).
    assertEquals(new Point((screen.width - 400) / 2, (screen.height - 400) / 2), dialog.getLocation());

    waitForText(dialog.getJEditorPane(), "licence terms");
    File latin = write(tmp.getRoot(), "latin.html", "<html><body>caf\u00e9</body></html>", "ISO-8859-1");
    run(() -> {
      // The charset must be set before displayContent so that the Latin-1 é decodes correctly.
      dialog.setCharset("ISO-8859-1");
      dialog.displayContent(latin);
    });
    waitForText(dialog.getJEditorPane(), "caf\u00e9");
  }
}
