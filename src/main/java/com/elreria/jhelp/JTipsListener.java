package com.elreria.jhelp;

import java.awt.Dimension;
import java.awt.Point;

/** Callback for the tips dialog. Implement this interface and add it to a
 * JTipsDialog with addJTipsListener to learn when the dialog is closed.
 */
public interface JTipsListener {
  /** Called when the tips dialog is closed.
   * @param size Size of the dialog when it was closed.
   * @param location Location of the dialog when it was closed.
   * @param showAtStartup State of the "Show at Startup" checkbox.
   * @param index Index of the tip shown when the dialog was closed.
   */
  void jTipsDialogClosed(Dimension size, Point location, boolean showAtStartup, int index);
}
