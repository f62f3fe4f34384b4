package com.elreria.jhelp;

import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/** Test helpers: files in a test folder, calls on the event thread, and bounded waits. */
class Gui {
  static File write(File dir, String name, String text, String charset) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(Charset.forName(charset)));
    return f;
  }

  static File page(File dir, String name, String body) throws Exception {
    return write(dir, name, "<html><body>" + body + "</body></html>", "UTF-8");
  }

  /**
   * FutureTask captures an exception thrown by the callable. get then rethrows it wrapped in an
   * ExecutionException, so failures on the event thread still reach the test.
   */
  static <T> T call(Callable<T> c) throws Exception {
    FutureTask<T> task = new FutureTask<T>(c);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  static void run(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits up to ten seconds for the condition, checked on the event thread. */
  static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    // Conditions touch Swing state, so each check runs on the event thread through call. The 10000
    // ms deadline turns a hang into a failure.
    long end = System.currentTimeMillis() + 10000;
    while (!call(condition)) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }

  static String text(JEditorPane pane) throws Exception {
    return pane.getDocument().getText(0, pane.getDocument().getLength());
  }

  /** Waits until the pane shows a page holding the text. */
  static void waitForText(JEditorPane pane, String expected) throws Exception {
    waitFor("a page holding \"" + expected + "\"", () -> text(pane).contains(expected));
  }

  static void activateLink(JEditorPane pane, File target) throws Exception {
    // Absolute path, so the URL does not depend on the working directory.
    URL url = new URL("file:" + target.getAbsolutePath());
    // Firing ACTIVATED directly runs the pane's link listeners as a click would, without needing
    // layout or a mouse.
    run(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url)));
  }

  /** Shows a window without blocking the test thread, as a modal dialog would. */
  static void show(Window w) throws Exception {
    // invokeLater keeps a modal setVisible from blocking the test thread.
    SwingUtilities.invokeLater(() -> w.setVisible(true));
    waitFor("the window to show", w::isShowing);
  }

  static void close(Window w) throws Exception {
    // WINDOW_CLOSING goes through the window's own close handling, like the title bar button.
    run(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
  }

  /**
   * Runs after every test, so no window carries over into the next one.
   */
  static void disposeAll() throws Exception {
    run(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }
}
