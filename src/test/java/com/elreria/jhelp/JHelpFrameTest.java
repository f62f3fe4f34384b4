/*
 * Tests the help viewer against four small HTML pages and a header file written to a temporary
 * folder, building each frame on the event thread. The helpers find tree nodes by title, select
 * them, and run searches through the frame's package-visible fields. Most tests wait for the first
 * page to load before acting. The tests cover tree nesting, header options and encodings, search
 * matching and order, back and forward history, lookup by uid, appearance setters, and the close
 * callback.
 */
package com.elreria.jhelp;

import static com.elreria.jhelp.Gui.*;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JHelpFrameTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  File dir, a, b, c, d, header;
  JHelpFrame frame;
  JEditorPane pane;

  @Before
  public void setUp() throws Exception {
    dir = tmp.getRoot();
    a = page(dir, "a.html", "alpha page <a href=\"b.html\">bravo</a>");
    b = page(dir, "b.html", "bravo page: apples &amp; &lt;pears&gt;");
    c = page(dir, "c.html", "charlie page <font color=\"purple\">apples</font>");
    d = page(dir, "d.html", "delta page, apples");
    // Leading spaces set nesting: Bravo sits under Alpha, Delta under Bravo, and charlie under
    // Heading. A line without ?= (Heading) is a topic with no page. Options after the path appear
    // in either order, and Bravo has no uid, so its id is expected to be null.
    header = write(dir, "help.txt", "Alpha?=" + a + " uid=alpha\n"
        + " Bravo?=" + b + " charset=UTF-8\n"
        + "  Delta?=" + d + " charset=UTF-8 uid=delta\n"
        + "Heading\n"
        + " charlie?=" + c + " uid=charlie charset=UTF-8\n", "UTF-8");
  }

  @After
  public void tearDown() throws Exception {
    disposeAll();
  }

  void open(File file, String encoding) throws Exception {
    // A null encoding selects the two-argument constructor, so the default header encoding is what
    // gets tested.
    frame = call(() -> encoding == null ? new JHelpFrame(file, null) : new JHelpFrame(file, null, encoding));
    pane = frame.getJEditorPane();
  }

  /** Opens the header and waits for its first page, as a user would before acting. */
  void openHelp() throws Exception {
    open(header, null);
    waitForText(pane, "alpha page");
  }

  DefaultMutableTreeNode node(String title) {
    // Walks the whole tree depth first and returns the first node whose title matches, failing the
    // test when none does.
    Enumeration e = frame.rootnode.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (n.getUserObject().toString().equals(title)) {
        return n;
      }
    }
    throw new AssertionError("no topic " + title);
  }

  HelpContent topic(String title) {
    return (HelpContent) node(title).getUserObject();
  }

  void select(String title) throws Exception {
    run(() -> frame.getJTree().setSelectionPath(new TreePath(node(title).getPath())));
  }

  void search(String words) throws Exception {
    run(() -> {
      frame.jTextFieldSearch.setText(words);
      frame.getSearchButton().doClick();
    });
  }

  String results() {
    // Joins the result label with the list model's text, giving strings such as "Found 3 [Bravo,
    // charlie, Delta]".
    return frame.jLabelResults.getText() + " " + frame.lmsearch;
  }

  @Test
  public void opensHeaderAsNestedTreeAndShowsFirstPage() throws Exception {
    open(header, null);
    // Only the two top-level topics, Alpha and Heading, are expected as visible rows, so their
    // children start collapsed.
    assertEquals(2, (int) call(() -> frame.getJTree().getRowCount()));
    assertSame(node("Alpha"), node("Bravo").getParent());
    assertSame(node("Bravo"), node("Delta").getParent());
    assertSame(node("Heading"), node("charlie").getParent());
    assertEquals("", topic("Heading").html);
    waitForText(pane, "alpha page");
    assertFalse(frame.isBlank());
  }

  @Test
  public void headerOptionsGiveCleanPathUidAndTitleInEitherOrder() throws Exception {
    openHelp();
    String[][] expected = {
      {"Alpha", a.getPath(), "alpha"},
      {"Bravo", b.getPath(), null},
      {"Delta", d.getPath(), "delta"},
      {"charlie", c.getPath(), "charlie"},
    };
    for (String[] e : expected) {
      HelpContent hc = topic(e[0]);
      assertEquals(e[0], hc.title);
      assertEquals(e[1], hc.html);
      assertEquals(e[2], hc.id);
    }
    select("Bravo");
    waitForText(pane, "bravo page");
  }

  @Test
  public void readsHeaderInTheGivenEncoding() throws Exception {
    File utf16 = write(dir, "help16.txt", "\u00dcbersicht?=" + a + "\n", "UTF-16");
    open(utf16, "UTF-16");
    // The header was written in UTF-16, and the umlaut survives only if the frame decodes it with
    // the named encoding.
    assertEquals("\u00dcbersicht", frame.rootnode.getFirstChild().toString());
    waitForText(pane, "alpha page");
  }

  @Test
  public void harmlessMistakesAreTolerated() throws Exception {
    // A missing header yields an empty tree and a blank viewer instead of an error.
    open(new File(dir, "missing.txt"), null);
    assertEquals(0, frame.rootnode.getChildCount());
    assertTrue(frame.isBlank());

    // An unknown encoding name still loads both top-level topics, and an unknown uid returns
    // false.
    open(header, "no-such-encoding");
    assertEquals(2, frame.rootnode.getChildCount());
    assertFalse(call(() -> frame.displayContentUID("nobody")));
  }

  @Test
  public void selectingTopicShowsPageAndHeadingKeepsIt() throws Exception {
    openHelp();
    select("Delta");
    waitForText(pane, "delta page");
    // Heading has no page, so selecting it must leave Delta's page in the pane.
    select("Heading");
    assertEquals(d.toURI().toURL().getPath(), call(() -> pane.getPage()).getPath());
    assertTrue(text(pane).contains("delta page"));
  }

  @Test
  public void searchListsTopicsHoldingEveryWordSortedByTitle() throws Exception {
    openHelp();
    // Upper-case words still match. Alpha's page lacks "apples", and the order Bravo, charlie,
    // Delta shows the title sort ignores case.
    search("APPLES");
    assertEquals("Found 3 [Bravo, charlie, Delta]", call(this::results));
    run(() -> {
      // Extra spaces between words are ignored, Enter in the field also searches, and only Delta
      // holds all three words.
      frame.jTextFieldSearch.setText("apples  delta  page");
      frame.jTextFieldSearch.postActionEvent();
    });
    assertEquals("Found 1 [Delta]", call(this::results));
    run(() -> frame.getSearchList().setSelectedIndex(0));
    waitForText(pane, "delta page");
  }

  @Test
  public void searchReadsPageTextWithoutTagsAndWithEntitiesDecoded() throws Exception {
    open(header, null);
    // The words match only if &lt;pears&gt; is decoded to "<pears>". "purple" appears only inside
    // a tag attribute, so it finds nothing.
    search("bravo apples <pears>");
    assertEquals("Found 1 [Bravo]", call(this::results));
    search("purple");
    assertEquals("Found 0 []", call(this::results));
  }

  @Test
  public void backAndForwardMoveOverHistory() throws Exception {
    openHelp();
    assertFalse(frame.getBackButton().isEnabled());
    select("Bravo");
    waitForText(pane, "bravo page");
    select("charlie");
    waitForText(pane, "charlie page");
    run(() -> frame.getBackButton().doClick());
    waitForText(pane, "bravo page");
    assertTrue(frame.getForwardButton().isEnabled());
    run(() -> frame.getBackButton().doClick());
    waitForText(pane, "alpha page");
    assertFalse(frame.getBackButton().isEnabled());
    run(() -> frame.getForwardButton().doClick());
    waitForText(pane, "bravo page");
    // After going back and then forward, picking a new topic clears the forward history.
    select("Delta");
    waitForText(pane, "delta page");
    assertFalse(frame.getForwardButton().isEnabled());
    // Activating a link to Delta while Delta is shown adds no history entry, so one Back returns
    // to Bravo.
    activateLink(pane, d);
    run(() -> frame.getBackButton().doClick());
    waitForText(pane, "bravo page");
  }

  @Test
  public void activatedLinkShowsTargetAndRecordsHistory() throws Exception {
    openHelp();
    activateLink(pane, b);
    waitForText(pane, "bravo page");
    assertTrue(frame.getBackButton().isEnabled());
  }

  @Test
  public void displayContentUIDSelectsAndShowsTopic() throws Exception {
    openHelp();
    // Looking up a uid both selects the matching tree node and loads its page.
    assertTrue(call(() -> frame.displayContentUID("delta")));
    assertSame(node("Delta"), call(() -> frame.getJTree().getLastSelectedPathComponent()));
    waitForText(pane, "delta page");
  }

  @Test
  public void appearanceCallsChangeTheViewer() throws Exception {
    openHelp();
    ImageIcon icon = new ImageIcon(JHelpFrame.getImageOfString("B", java.awt.Color.blue));
    run(() -> {
      frame.setTabTitleContents("Inhalt");
      frame.setTabTitleSearch("Suche");
      frame.setBackIcon(icon);
      // A null icon puts back a default icon instead of leaving the button blank.
      frame.setForwardIcon(null);
      frame.setMinimumFrameSize(new Dimension(550, 420));
      // The minimum size wins over this smaller request, so the frame stays at 550x420.
      frame.setSize(300, 200);
    });
    assertEquals("Inhalt", frame.jTabbedPane1.getTitleAt(0));
    assertEquals("Suche", frame.jTabbedPane1.getTitleAt(1));
    assertSame(icon, frame.getBackButton().getIcon());
    assertNotNull(frame.getForwardButton().getIcon());
    run(() -> frame.setBackIcon(null));
    assertNotSame(icon, frame.getBackButton().getIcon());
    assertEquals(new Dimension(550, 420), call(frame::getSize));
    run(() -> {
      frame.hideSearchTab();
      frame.setTabTitleContents("Contents");
      frame.setDividerLocation(150);
      frame.centerFrame();
    });
    assertEquals(1, frame.jTabbedPane1.getTabCount());
    assertEquals(150, frame.getDividerLocation());
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame is centred at its 550x420 size: on a 1920x1080 screen it sits at (685, 330).
    assertEquals(new Point((screen.width - 550) / 2, (screen.height - 420) / 2), frame.getLocation());

    File latin = write(dir, "latin.html", "<html><body>caf\u00e9</body></html>", "ISO-8859-1");
    // The charset applies to pages loaded afterwards, so the Latin-1 é reads correctly only if the
    // link is followed after this call.
    run(() -> frame.setCharset("ISO-8859-1"));
    activateLink(pane, latin);
    waitForText(pane, "caf\u00e9");
  }

  @Test
  public void closingHidesFrameAndTellsListeners() throws Exception {
    open(header, null);
    Object[] told = new Object[2];
    frame.addJHelpListener((size, location) -> {
      told[0] = size;
      told[1] = location;
    });
    run(() -> frame.setSize(600, 450));
    // show() opens the frame without blocking the test thread, and close() sends a window-closing
    // event.
    show(frame);
    close(frame);
    // Closing hides the frame without disposing it and reports the size and location it had.
    assertFalse(frame.isVisible());
    assertEquals(new Dimension(600, 450), told[0]);
    assertEquals(frame.getLocation(), told[1]);
  }
}
