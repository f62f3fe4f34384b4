/*
 * Tests the tips dialog with three tips, each linking to a one-word page, written to a temporary
 * folder. The tests step through the tips, wrap past either end, close with the listener reporting
 * size, location, checkbox and index, and follow a link into a help frame. They also check the
 * appearance setters, minimum size, centring and charset.
 */
package com.elreria.jhelp;

import static com.elreria.jhelp.Gui.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JTipsDialogTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  File dir, tips;
  JTipsDialog dialog;
  JEditorPane pane;

  @Before
  public void setUp() throws Exception {
    dir = tmp.getRoot();
    String[] words = {"first", "second", "third"};
    String lines = "";
    for (int i = 0; i < words.length; i++) {
      // Each header line reads "Tip i ?= path", with spaces around the ?=.
      lines += "Tip " + i + " ?= " + page(dir, "t" + i + ".html", words[i] + " tip") + "\n";
    }
    tips = write(dir, "tips.txt", lines, "UTF-8");
    dialog = call(() -> new JTipsDialog(tips));
    pane = dialog.getJEditorPane();
  }

  @After
  public void tearDown() throws Exception {
    disposeAll();
  }

  void click(JButton button) throws Exception {
    run(button::doClick);
  }

  @Test
  public void showsFirstTipAndStepsThroughThem() throws Exception {
    show(dialog);
    waitForText(pane, "first tip");
    // Previous is disabled on the first tip, even though the Previous button wraps around
    // elsewhere.
    assertFalse(dialog.getPreviousButton().isEnabled());
    click(dialog.getNextButton());
    waitForText(pane, "second tip");
    assertTrue(dialog.getPreviousButton().isEnabled());
    click(dialog.getPreviousButton());
    waitForText(pane, "first tip");
    assertFalse(dialog.getPreviousButton().isEnabled());
    // Index 4 with three tips wraps to index 1 (4 mod 3), the second tip.
    run(() -> dialog.showIndex(4));
    waitForText(pane, "second tip");
  }

  @Test
  public void tipsWrapAtBothEnds() throws Exception {
    show(dialog);
    waitForText(pane, "first tip");
    click(dialog.getNextButton());
    waitForText(pane, "second tip");
    click(dialog.getNextButton());
    waitForText(pane, "third tip");
    // Next from the last tip returns to the first, and Previous from the first goes to the last.
    click(dialog.getNextButton());
    waitForText(pane, "first tip");
    click(dialog.getPreviousButton());
    waitForText(pane, "third tip");
  }

  @Test
  public void closingDisposesAndTellsListeners() throws Exception {
    Object[] told = new Object[4];
    dialog.addJTipsListener((size, location, showAtStartup, index) -> {
      told[0] = size;
      told[1] = location;
      told[2] = showAtStartup;
      told[3] = index;
    });
    show(dialog);
    Dimension size = call(dialog::getSize);
    Point location = call(dialog::getLocation);
    run(() -> {
      // The click turns the checkbox from its default ticked state to unticked, and Next moves to
      // index 1, so Close reports false and 1.
      dialog.getShowAtStartupCheckbox().doClick();
      dialog.getNextButton().doClick();
      dialog.getCloseButton().doClick();
    });
    // Closing disposes the dialog, not just hides it.
    assertFalse(dialog.isDisplayable());
    assertArrayEquals(new Object[] {size, location, false, 1}, told);
  }

  @Test
  public void activatedLinkOpensPageInHelpViewer() throws Exception {
    // A help frame built from a missing header is empty but can still show a linked page.
    JHelpFrame help = call(() -> new JHelpFrame(new File(dir, "none.txt"), null));
    File target = page(dir, "help.html", "help page");
    dialog.setHyperlinkTarget(help);
    show(dialog);
    activateLink(pane, target);
    // Activating a link in a tip makes the target help frame visible and shows the page there.
    waitFor("the help viewer to show", help::isShowing);
    waitForText(help.getJEditorPane(), "help page");
  }

  @Test
  public void appearanceCallsChangeTheDialog() throws Exception {
    ImageIcon icon = new ImageIcon(JHelpFrame.getImageOfString("P", Color.blue));
    run(() -> {
      dialog.setPreviousIcon(icon);
      dialog.setNextIcon(icon);
      dialog.setCloseIcon(null);
      dialog.setShowAtStartupCheckbox(false);
      dialog.setMinimumSize(new Dimension(500, 300));
      // The 500x300 minimum size overrides this 100x100 request.
      dialog.setSize(100, 100);
    });
    assertSame(icon, dialog.getPreviousButton().getIcon());
    assertSame(icon, dialog.getNextButton().getIcon());
    assertNotNull(dialog.getCloseButton().getIcon());
    assertFalse(dialog.getShowAtStartupCheckbox().isSelected());
    assertEquals(new Dimension(500, 300), call(dialog::getSize));
    run(dialog::centerDialog);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog is centred at 500x300: on a 1920x1080 screen it sits at (710, 390).
    assertEquals(new Point((screen.width - 500) / 2, (screen.height - 300) / 2), dialog.getLocation());

    waitForText(pane, "first tip");
    // The second tip's page is rewritten in Latin-1 before Next, so it is read with the charset
    // set just below.
    write(dir, "t1.html", "<html><body>caf\u00e9</body></html>", "ISO-8859-1");
    run(() -> {
      dialog.setCharset("ISO-8859-1");
      dialog.getNextButton().doClick();
    });
    waitForText(pane, "caf\u00e9");
  }
}
