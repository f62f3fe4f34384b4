/*
 * Draws each tree cell as a label that shows the value's toString text in the tree's font and
 * foreground, with a light blue-violet background only on selected rows.
 */
package com.elreria.jhelp;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

class TextRenderer extends JLabel implements TreeCellRenderer {

  Color selectedbackground;
  public TextRenderer(){
    selectedbackground = new Color(204,204,255);
  }

  public Component getTreeCellRendererComponent(JTree tree,
						Object value,
						boolean selected,
						boolean expanded,
						boolean hasleaf,
						int row,
						boolean hasFocus) {
    
    setText(value.toString());
    setForeground(tree.getForeground());
	setFont(tree.getFont());
    // One label is reused for every cell, so opacity is reset on each call; when it is not opaque,
    // the white background is not painted.
    if (selected){
      setOpaque(true);
      setBackground(selectedbackground);
    } else {
      setOpaque(false);
      setBackground(Color.white);
    }

    return this;
  }
}
