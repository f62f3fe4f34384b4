/*
 * Shows a modal license agreement, loaded from a file as HTML, and reports the user's choice
 * through a JLicenseListener. Each constructor loads the license page, stores the listener and
 * then builds the layout in jbInit. The Accept button starts disabled and follows the state of the
 * Yes checkbox. Accept and Exit dispose the dialog before calling the matching listener method,
 * while closing the window only calls the exit callback.
 */
package com.elreria.jhelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;

/** This dialog is responsible for displaying the license agreement
 * to the user.  The accept button is enabled only while
 * the YES checkbox is checked.
 */

public class JLicenseDialog extends JDialog {
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelBottom = new JPanel();
  JEditorPane jEditorPane1 = new JEditorPane();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JCheckBox jCheckBoxYes = new JCheckBox();
  JPanel jPanel4 = new JPanel();
  JButton jButtonExit = new JButton();
  JButton jButtonAccept = new JButton();
  BorderLayout borderLayout4 = new BorderLayout();
  JLabel jLabel1 = new JLabel();

  public JButton getAcceptButton(){
    return jButtonAccept;
  }
  public JButton getExitButton(){
    return jButtonExit;
  }
  public JEditorPane getJEditorPane(){
    return jEditorPane1;
  }
  /**
   * Charset added to the editor's content type; null means no charset is named.
   */
  String def_charset = null;
  public void setCharset(String charset){
    def_charset = charset;
    setupContentType();
  }
  /**
   * Builds the content type string, so a charset of UTF-8 gives "text/html; charset=UTF-8"; with
   * no charset the type is "text/html; " with a trailing separator.
   */
  void setupContentType(){
    String type = "text/html; ";
    if(def_charset != null)
        type += "charset="+def_charset;
    jEditorPane1.setContentType(type);
  }

  public JLabel getAcceptQuestionLabel(){
    return jLabel1;
  }
  public JCheckBox getYesCheckbox(){
    return jCheckBoxYes;
  }

  /** Sets the acceptance icon.
   * Default is a green plus.
   * @param icon Acceptance icon.
  */
  public void setAcceptIcon(Icon icon){
    // A null icon selects a generated image of "+" drawn in green, so callers can pass null to
    // restore the default.
    if (icon == null){
      jButtonAccept.setIcon(new ImageIcon(JHelpFrame.getImageOfString("+",Color.green)));
    } else {
      jButtonAccept.setIcon(icon);
    }
  }

   /** Sets the close icon.
    * Default is a red X.
    * @param icon Exit icon.
   */
  public void setExitIcon(Icon icon){
    // A null icon falls back to a generated red "X" image.
    if (icon == null){
      jButtonExit.setIcon(new ImageIcon(JHelpFrame.getImageOfString("X",Color.red)));
    } else {
      jButtonExit.setIcon(icon);
    }
  }

  /** Sets the font for the label describing the YES checkbox and the
      the text of the yes checkbox itself
   * @param f Agreement font.
  */
  public void setAgreementFont(Font f){
    jLabel1.setFont(f);
    jCheckBoxYes.setFont(f);
  }

  /** Centers the dialog on the screen.
   */
  public void centerDialog(){

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    // getSize returns a copy, so clamping only changes the position math: a dialog larger than the
    // screen is treated as screen-sized, which keeps the location from going negative. A 400x400
    // dialog on a 1920x1080 screen lands at (760, 340).
    if (dialogSize.height > screenSize.height) {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width) {
      dialogSize.width = screenSize.width;
    }
    setLocation((screenSize.width - dialogSize.width) / 2 , (screenSize.height - dialogSize.height) / 2) ;
  }


  JLicenseListener listener = null;
  File licfile = null;
  /** Constructor.
   * @param listener Callback for events.
   * @param licenseFile File displaying license
   * @param owner Parent frame
   */
  public JLicenseDialog(JLicenseListener listener, File licenseFile, Frame owner) {
    super(owner);
    init(listener, licenseFile);
  }
  /** Constructor.
   * @param listener Callback for events.
   * @param licenseFile File displaying license
   */
  public JLicenseDialog(JLicenseListener listener, File licenseFile) {
    init(listener, licenseFile);
  }
  void init(JLicenseListener listener, File licenseFile){
    // The page is loaded before the listener is stored and before jbInit builds the layout; a
    // layout failure is only printed and leaves a partly built dialog.
    licfile = licenseFile;
    displayContent(licfile);
    this.listener = listener;
    try{
      jbInit();
    } catch(Exception ee){
      ee.printStackTrace();
    }
  }
  void displayContent(File file){
    try{
      // The absolute path prefixed with "file:" forms the URL; any failure, including a null file,
      // is swallowed and leaves the pane empty.
      URL url = new URL("file:"+file.getAbsolutePath());
      displayContent(url);
    } catch (Exception e){
    }
  }
	void displayContent(URL url){
		try {
			// Failures from setPage, such as an unreadable file, are ignored, and the previous
			// content stays.
			jEditorPane1.setPage(url);
			jEditorPane1.repaint();
		} catch (Exception x){
		}
	}

  FlowLayout flowLayout1 = new FlowLayout();

  private void jbInit() throws Exception {
    // Modal, so showing the dialog blocks the caller until it is hidden or disposed.
    this.setModal(true);
    this.setTitle("License Agreement");
    this.setSize(400, 400);
    this.addWindowListener(new java.awt.event.WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    jPanel1.setLayout(borderLayout3);
    jPanelBottom.setLayout(borderLayout4);
    // The fixed 60-pixel height leaves room for the question row above the button row.
    jPanelBottom.setPreferredSize(new Dimension(10, 60));
    jEditorPane1.addHyperlinkListener(new javax.swing.event.HyperlinkListener(){
      public void hyperlinkUpdate(HyperlinkEvent e) {
        jEditorPane1_hyperlinkUpdate(e);
      }
    });
    jEditorPane1.setContentType("text/html");
    jEditorPane1.setEditable(false);
    jPanel2.setLayout(borderLayout2);
    jCheckBoxYes.setPreferredSize(new Dimension(60, 20));
    jCheckBoxYes.setHorizontalAlignment(SwingConstants.CENTER);
    jCheckBoxYes.setText("Yes");
    jCheckBoxYes.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jCheckBoxYes_actionPerformed(e);
      }
    });
    jButtonExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonExit_actionPerformed(e);
      }
    });
    jButtonExit.setText("Exit");
    jButtonExit.setMargin(new Insets(0, 0, 0, 0));
    jButtonExit.setPreferredSize(new Dimension(100, 28));
    jButtonAccept.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonAccept_actionPerformed(e);
      }
    });
    jButtonAccept.setText("Accept");
    jButtonAccept.setMargin(new Insets(0, 0, 0, 0));
    // Accept starts disabled; only checking Yes enables it.
    jButtonAccept.setEnabled(false);
    jButtonAccept.setPreferredSize(new Dimension(100, 28));
    jPanel3.setLayout(flowLayout1);
    jLabel1.setForeground(Color.black);
    jLabel1.setPreferredSize(new Dimension(310, 20));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Do you accept the above legal agreement?");
    flowLayout1.setHgap(1);
    flowLayout1.setVgap(1);
    jPanel3.add(jLabel1, null);

    // Layout: the scrolling license fills the center, and the south panel holds the question label
    // and Yes checkbox above the Accept and Exit buttons.
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jPanelBottom, BorderLayout.CENTER);
    jPanelBottom.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jCheckBoxYes, null);
    jPanelBottom.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(jButtonAccept, null);
    jPanel4.add(jButtonExit, null);
    jScrollPane1.getViewport().add(jEditorPane1, null);
  }

  void jEditorPane1_hyperlinkUpdate(HyperlinkEvent e) {
  }

  void jButtonExit_actionPerformed(ActionEvent e) {
    // Disposed first, so the modal dialog is gone before the listener reacts to the exit.
    dispose();
    listener.jLicenseDialogExit();
  }

  void jButtonAccept_actionPerformed(ActionEvent e) {
    // Disposed first, so the modal dialog is gone before the listener reacts to acceptance.
    dispose();
    listener.jLicenseDialogAccept();
  }

  void jCheckBoxYes_actionPerformed(ActionEvent e) {
    // Follows the checkbox state, so unchecking Yes disables Accept again.
    jButtonAccept.setEnabled(jCheckBoxYes.isSelected());
  }


  void this_windowClosing(WindowEvent e) {
    // Closing the window counts as declining; unlike the Exit button, this path does not call
    // dispose.
    listener.jLicenseDialogExit();
  }
}
