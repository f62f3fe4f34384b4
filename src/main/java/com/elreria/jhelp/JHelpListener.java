package com.elreria.jhelp;

import java.awt.Dimension;
import java.awt.Point;

/** Callback for the help viewer. Implement this interface and add it to a
 * JHelpFrame with addJHelpListener to learn when the viewer is closed.
 */
public interface JHelpListener {
  /** Called when the help viewer window is closed.
   * @param size Size of the frame when it was closed.
   * @param location Location of the frame when it was closed.
   */
  void jHelpFrameClosed(Dimension size, Point location);
}
