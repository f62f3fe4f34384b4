package com.elreria.jhelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/** Modal dialog that shows tips one at a time, as listed in a
 * header file.
 */
public class JTipsDialog extends JDialog {
  private static boolean highlight = false;
  /**
   * Set while resize() runs, because its setSize fires componentResized again and would otherwise
   * recurse.
   */
  boolean resizing = false;
  /**
   * Default minimum size, 425x250. It can be changed with setMinimumSize.
   */
  int minwidth = 425;
  int minheight = 250;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanelBottomAll = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButtonPrevious = new JButton();
  JPanel jPanelBottom = new JPanel();
  JButton jButtonNext = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JCheckBox jCheckBox1 = new JCheckBox();
  FlowLayout flowLayout2 = new FlowLayout();
  JButton jButtonClose = new JButton();
  BorderLayout borderLayout3 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JEditorPane jEditorPane1 = new JEditorPane();
  File headerfile;

  /** Constructor.
   * @param helpHeaderFile File containing table of contents.
   */
  public JTipsDialog(File helpHeaderFile) {
    headerfile = helpHeaderFile;
    try {
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /** Constructor.
   * @param helpHeaderFile File containing table of contents.
   * @param owner Parent frame of dialog.
   */
  public JTipsDialog(File helpHeaderFile, Frame owner) {
    super(owner);
    headerfile = helpHeaderFile;
    try {
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Icons come first, then content. initializeContent shows the first tip, and updateButtons then
   * reflects the stack that showing it pushed.
   */
  void init(){
    setPreviousIcon(null);
    setNextIcon(null);
    initializeContent();
    updateButtons();
    resize(); // enforces the minimum size
  }
  private Vector allhelp = new Vector();
	/**
	 * Each non-empty line is "title?=path", e.g. "Welcome ?= tips/a.html" gives the title
	 * "Welcome" and the path "tips/a.html". A line without "?=" becomes a title with an empty
	 * path. A read error keeps the tips read so far.
	 */
	private void initializeContent(){
      try {
        FileReader fr = new FileReader(headerfile);
        BufferedReader fin = new BufferedReader(fr);         
        String inLine = "";
        while(fin.ready()){
          inLine = fin.readLine();
          if (inLine != null && inLine.length() > 0){
            try {
              int ind = inLine.indexOf("?=");
              String title = "";
              String html ="";
              if (ind >= 0){
                title = inLine.substring(0,ind);
				html = inLine.substring(ind+2,inLine.length()).trim();				
              } else {
                title = inLine;
              }
			  HelpContent hc = new HelpContent(title.trim(), html);
              allhelp.add(hc);
            } catch (Exception e){
            }
          }
        }
        fin.close();
      } catch (Exception e){
      }
      // ind starts at -1, so this shows tip 0. With no tips, get throws and nothing is shown.
      showNext();

	}

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    flowLayout1.setVgap(0);
    flowLayout1.setHgap(0);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jButtonPrevious.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonPrevious_actionPerformed(e);
      }
    });
    jButtonPrevious.setText("Previous");
    jButtonPrevious.setMargin(new Insets(0, 0, 0, 0));
    jButtonPrevious.setPreferredSize(new Dimension(100, 28));
    jPanelBottom.setLayout(flowLayout1);
    jPanelBottom.setPreferredSize(new Dimension(10, 28));
    jButtonNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonNext_actionPerformed(e);
      }
    });
    jButtonNext.setText("Next");
    jButtonNext.setMargin(new Insets(0, 0, 0, 0));
    jButtonNext.setPreferredSize(new Dimension(100, 28));
    jPanelBottomAll.setLayout(borderLayout2);
    jCheckBox1.setSelected(true);
    jCheckBox1.setText("Show at Startup");
    jPanel3.setLayout(flowLayout2);
    jButtonClose.setPreferredSize(new Dimension(85, 28));
    jButtonClose.setMargin(new Insets(0, 0, 0, 0));
    jButtonClose.setText("Close");
    jButtonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonClose_actionPerformed(e);
      }
    });
    flowLayout2.setHgap(0);
    flowLayout2.setVgap(0);
    jPanel1.setLayout(borderLayout3);
    jEditorPane1.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        jEditorPane1_hyperlinkUpdate(e);
      }
    });
    jEditorPane1.setContentType("text/html");
    jEditorPane1.setEditable(false);
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
    this.setModal(true);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jEditorPane1, null);
    this.getContentPane().add(jPanelBottomAll, BorderLayout.SOUTH);
    jPanelBottomAll.add(jPanelBottom, BorderLayout.CENTER);
    jPanelBottom.add(jCheckBox1, null);
    jPanelBottom.add(jButtonPrevious, null);
    jPanelBottom.add(jButtonNext, null);
    jPanelBottomAll.add(jPanel3, BorderLayout.EAST);
    jPanel3.add(jButtonClose, null);
  }

  void jButtonPrevious_actionPerformed(ActionEvent e) {
	showPrevious();
  }
  void jButtonNext_actionPerformed(ActionEvent e) {
	showNext();
  }
  void jButtonClose_actionPerformed(ActionEvent e) {
    ExitDialog();
  }

  /**
   * The index of the tip on display, or -1 before any is shown. It is passed to listeners on
   * close.
   */
  int ind = -1;
  /**
   * Counts the tips shown since the last show(). Previous is enabled only while it is non-empty.
   */
  Stack bstack = new Stack();
  
  /** This method sets the Current Index of the tips file to use when displaying
   * @param index Current tip index.
  */
  public void showIndex(int index){
	ind = index;

	if (allhelp.size() > 0)
	  ind = ind % allhelp.size();
	if (ind < 0)
	  ind = 0;
	else
	if (ind >= allhelp.size())
	  ind = allhelp.size()-1;

	try {    
      HelpContent hc = (HelpContent)allhelp.get(ind);
	  bstack.push(hc);
	  displayContent(hc.html);
	} catch (Exception e){
	}
	
  }
  /**
   * Wraps from the last tip back to 0. With no tips, ind is left at 0 and the exception is
   * swallowed.
   */
  void showNext(){
	try {
	  ind++;
	  if (ind >= allhelp.size())
		ind = 0;
      HelpContent hc = (HelpContent)allhelp.get(ind);
	  bstack.push(hc);
      displayContent(hc.html);
	} catch (Exception e){	  
	}
  }
  /**
   * With an empty stack, pop throws before ind changes, so nothing happens. This steps back by
   * index and wraps to the last tip. It does not replay history.
   */
  void showPrevious(){
	try {
	  bstack.pop(); // discards the page currently shown
	  ind--;
	  if (ind < 0)
		ind = allhelp.size()-1;
      HelpContent hc = (HelpContent)allhelp.get(ind);
      displayContent(hc.html);
	} catch (Exception e){
	}
  }
  /**
   * Listeners get the size, location, checkbox state and tip index after the dialog is hidden and
   * before it is disposed.
   */
  void ExitDialog() {
    setVisible(false);
    for (int i = 0 ; i < listeners.size() ; i++){
      JTipsListener listen = (JTipsListener)listeners.get(i);
      listen.jTipsDialogClosed(getSize(), getLocation(), jCheckBox1.isSelected(), ind);
    }
     dispose();
  } // end of ExitDialog

  Vector listeners = new Vector();
  /** Callback for the tips dialog.  If you need to know what the
      current tip is when the programmer clicked the button to close
      the dialog, then implement this interface and create a JHelpFrame
	  using the Custom Constructor and add this class as a listener.
   * @param jTipsListener Callback interface.
  */
  public void addJTipsListener(JTipsListener jTipsListener){
    listeners.add(jTipsListener);
  }
  /** Callback for the tips dialog.  If you need to know what the
      current tip is when the programmer clicked the button to close
      the dialog, then implement this interface and create a JHelpFrame
	  using the Custom Constructor. Calling this method removes this
	  class from the list of listeners.
   * @param jTipsListener Callback interface.
  */
  public void removeJTipsListener(JTipsListener jTipsListener){
    listeners.remove(jTipsListener);
  }

  
  /** Displays the dialog.
   * @param isVisible Show/hide the dialog.
   */
  public void setVisible(boolean isVisible){
    // Routed through show() and hide(), so both ways of opening reset the stack.
    if(isVisible)
      show();
    else
      hide();
  }
  /** Displays the dialog
   */
  public void show(){
    // The stack is cleared on every show, so Previous starts disabled each time the dialog opens.
    bstack.clear();
    updateButtons();
    if (highlight){
      System.out.println(JHelpFrame.s1);
      System.out.println(JHelpFrame.s2);
      JHelpFrame.showDialog();
    }
    super.show();
  }
  /** Hides the dialog
   */
  public void hide(){
    super.hide();
  }

	/** Accessor to the Editor Pane Object.
	 * @return Editor pane used to display JTipsDialog
	*/
	public JEditorPane getJEditorPane(){
		return jEditorPane1;
	}
	
  String def_charset = null;
  public void setCharset(String charset){
    def_charset = charset;
    setupContentType();
  }
  void setupContentType(){
    String type = "text/html; ";
    if(def_charset != null)
        type += "charset="+def_charset;
    jEditorPane1.setContentType(type);
  }
  /** Accessor to the previous button for the dialog.
   * @return Previous button on dialog
   */
  public JButton getPreviousButton(){
    return jButtonPrevious;
  }
  /** Accessor to the next button for the dialog.
   * @return Next button on dialog.
   */
  public JButton getNextButton(){
    return jButtonNext;
  }
  /** Accessor to the close button for the dialog.
   * @return Close button on dialog.
   */
  public JButton getCloseButton(){
    return jButtonClose;
  }
  /** Sets the "Show at Startup" checkbox.
   * @param b If true, checkbox on dialog is set
   */
  public void setShowAtStartupCheckbox(boolean b){
    jCheckBox1.setSelected(b);
  }
  /** Accessor to the "Show at Startup" checkbox.
   * @return "Show at Startup" checkbox object
   */
  public JCheckBox getShowAtStartupCheckbox(){
    return jCheckBox1;
  }
  JHelpFrame hypertarget;
  /** Sets the help viewer that shows the pages of links activated in a tip.
   * @param helpFrame Help viewer for links, or null to ignore links.
   */
  public void setHyperlinkTarget(JHelpFrame helpFrame){
    hypertarget = helpFrame;
  }
  /**
   * Links are followed only when hypertarget is set, and only on activation, not on hover. The
   * target frame is then shown.
   */
  void jEditorPane1_hyperlinkUpdate(HyperlinkEvent e) {
    if(hypertarget != null){
      if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED){
        hypertarget.setDisplayedContent(e.getURL());
        hypertarget.show();
      }
    }
  }

  void updateButtons(){
    if(bstack.size() > 0){
      jButtonPrevious.setEnabled(true);
    } else {
      jButtonPrevious.setEnabled(false);
    }
  }
  /**
   * The path is appended to "file:" as given. A malformed URL is dropped silently.
   */
  void displayContent(String file){
    try{
      URL url = new URL("file:"+file);
      displayContent(url);
    } catch (Exception e){
    }
  }
	/**
	 * updateButtons runs even when the page fails to load.
	 */
	void displayContent(URL url){
        try {
            jEditorPane1.setPage(url);
            jEditorPane1.repaint();
        } catch(Exception e){
        }
        updateButtons();
	}
  void setDisplayedContent(URL url){
    displayContent(url);
  }

  /** Sets the icon for the previous button.
   * The default icon is a less-than character.
   * @param icon  Previous Icon
   */
  public void setPreviousIcon(Icon icon){
    if (icon == null){
      jButtonPrevious.setIcon(new ImageIcon(JHelpFrame.getImageOfString("<",Color.black)));
    } else {
      jButtonPrevious.setIcon(icon);
    }
  }
    /** Sets the icon for the next button.
   * The default icon is a greater-than character.
   * @param icon  Next Icon
   */
  public void setNextIcon(Icon icon){
    if (icon == null){
      jButtonNext.setIcon(new ImageIcon(JHelpFrame.getImageOfString(">",Color.black)));
    } else {
      jButtonNext.setIcon(icon);
    }
  }

    /** Sets the icon for the close button.
   * The default icon is a X character.
   * @param icon  Close Icon
   */
  public void setCloseIcon(Icon icon){
    if (icon == null){
      jButtonClose.setIcon(new ImageIcon(JHelpFrame.getImageOfString("X",Color.red)));
    } else {
      jButtonClose.setIcon(icon);
    }
  }

  /** This method will center a dialog on the screen.
   */
  public void centerDialog(){

    // The size is clamped to the screen, e.g. a 425x250 dialog on a 1024x768 screen goes to (299,
    // 259).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    if (dialogSize.height > screenSize.height) {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width) {
      dialogSize.width = screenSize.width;
    }
    setLocation((screenSize.width - dialogSize.width) / 2 , (screenSize.height - dialogSize.height) / 2) ;
  }


  void this_windowClosing(WindowEvent e) {
    ExitDialog();
  }
  /** Sets the minimum size for the dialog
   * @param mindim  Minimum size
   */
  public void setMinimumSize(Dimension mindim){
    if (mindim == null)
      return;
    minwidth = mindim.width;
    minheight = mindim.height;
  }
  /**
   * Grows only the dimensions below the minimum, e.g. 300x400 with a 425x250 minimum becomes
   * 425x400. It never shrinks.
   */
  void resize(){
    resizing = true;
    Dimension dim = getSize();
    
    int currw = (int)dim.getWidth();
    int currh = (int)dim.getHeight();
    int neww = currw;
    int newh = currh;
    
    boolean resize = false;
    
    if (currw < minwidth){
      neww = minwidth;
      resize = true;
    }
    if (currh < minheight){
      newh = minheight;
      resize = true;
    }

    if (resize)
      setSize(neww,newh);
    resizing = false;
  }

  void this_componentResized(ComponentEvent e) {
    if (!resizing)
      resize();
  }
}
