/*
 * Shows a help window with a contents tree and a keyword search on the left, an HTML page view on
 * the right, and Back and Forward buttons above. The constructor builds the layout in jbInit, then
 * initialize reads the header file line by line into HelpContent entries, which are kept in
 * allhelp and also added as tree nodes nested by their leading spaces. Selecting a tree node or a
 * search hit, or activating a link, goes through setDisplayedContent, which records history on two
 * stacks before loading the page. Search reads each entry's file, strips tags and keeps entries
 * containing every typed word. Closing the window hides it and reports its size and position to
 * registered JHelpListener objects.
 */
package com.elreria.jhelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JHelpFrame extends JFrame {
  /**
   * When true, show prints the two notice strings and calls showDialog; it starts false.
   */
  private static boolean highlight = false;
  /**
   *  To easily read a file into a string.
   *
   * @param  pathname  path of the file to read
   * @return           The fileAsString value
   */
  final static String readFileAsString(String pathname) {
    // Lines are joined with "\n" after each, so a file with lines "a" and "b" gives "a\nb\n". A
    // missing file gives "", and a read error returns whatever was read before it.
    String string = "";
    File f = new File(pathname);
    if (f == null) {
      return("");
    }
    if (f.exists() == false) {
      return("");
    }
    try {
      FileReader fr = new FileReader(f);
      BufferedReader fin = new BufferedReader(fr);
      String inLine = "";
      while (fin.ready()) {
        inLine = fin.readLine();
        if (inLine != null) {
          string += inLine + "\n";
        }
      }
      fin.close();
      return(string);
    }
    catch (Exception e) {
    }
    return(string);
  }


  /**
   * JHelpListener objects, notified in the order added when the frame closes.
   */
  private final Vector listeners = new Vector(4);
  /**
   * Every HelpContent read from the header file, in file order; displayContentUID and doSearch
   * scan this list.
   */
  private final Vector allhelp = new Vector();
  private Frame parentFrame = null;
  /**
   * URL of the page now shown, or null before the first page loads; displayContent sets it only
   * after setPage succeeds.
   */
  private Object currpage = null;
  /**
   * bstack holds pages to return to with Back and fstack holds pages to return to with Forward;
   * both are cleared of forward entries whenever a new page is chosen.
   */
  private final Stack bstack = new Stack();
  private final Stack fstack = new Stack();
  private File headerfile = null;
  /**
   * When null, the header file is read with FileReader, which uses the platform's default
   * encoding.
   */
  private String headerFileEncoding = null;//default file encoding.

  
  /**
   * These getters hand out the inner components so callers can relabel, restyle or add listeners
   * to them.
   */
  public JEditorPane getJEditorPane() {  
   return jEditorPane1;
  } 
  
  
   JEditorPane jEditorPane1 = new JEditorPane();
  
  
   public JTree getJTree() {  
   return jTree1;
  } 
   
   public JButton getBackButton() { 
	  return jButtonBack;
   }
   
   public JButton getForwardButton() { 
	  return jButtonForward;
   }
   
   public JButton getSearchButton() { 
	  return jButtonSearch;
   }
  
  /**
   * A JTree built from a Hashtable hides its root, so row 0 is the first top-level entry once
   * rootnode is set as the model root.
   */
  JTree jTree1 = new JTree(new Hashtable(3));
  public JList getSearchList() {
   return jListSearch;
  } 
   
   public JLabel getEnterKeywordLabel() {  
   return jLabelKeyword;
  } 
   
  public JLabel getSelectTopicLabel() {  
  return jLabelTopic;
 }
  
  /**
   * Both directions are routed through the show and hide overrides below.
   */
  public void setVisible(boolean b) {      
     if(b)
         show();
     else
        hide();
  }  
  
  public void show() {   
   // A frame that is already visible is hidden before being shown again.
   if( isVisible() ) {
       hide();
   }
   
    if( highlight) {
     // Prints both notice strings; showDialog then shows them in a dialog only when Math.random()
     // exceeds 0.8, about one call in five.
     System.out.println(s1);
     System.out.println(s2);
     showDialog();
     
    }
    super.show();
  }

  public void hide() {
    super.hide();
  }
   
    static String s1 = "You are running the trial version of JHelp by Example Vendor";
    DefaultListModel lmsearch = new DefaultListModel();
    JList jListSearch = new JList(lmsearch);
    static String s2 = "Commercial use of this version is prohibited. Go to vendor.example to register.";
    /**
     * Set by resize while it is running, so this_componentResized does not start a second resize.
     */
    boolean resizing = false;
    /**
     * Minimum frame size that resize enforces; setMinimumFrameSize changes it, and it applies on
     * the next resize.
     */
    int minwidth = 500;
    int minheight = 400;
    /**
     * Invisible root whose children are the header file's unindented entries.
     */
    DefaultMutableTreeNode rootnode = new DefaultMutableTreeNode("Root");
    TextRenderer TextRend = new TextRenderer();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelTop = new JPanel();
    JPanel jPanelCenter = new JPanel();
    JSplitPane jSplitPane1 = new JSplitPane();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jPanelContents = new JPanel();
    JPanel jPanelSearch = new JPanel();
    JScrollPane jScrollPane2 = new JScrollPane();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButtonBack = new JButton();
    JButton jButtonForward = new JButton();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JTextField jTextFieldSearch = new JTextField();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    JButton jButtonSearch = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JLabel jLabelTopic = new JLabel();
    JScrollPane jScrollPane4 = new JScrollPane();
    BorderLayout borderLayout6 = new BorderLayout();
    JLabel jLabelResults = new JLabel();
    JLabel jLabelKeyword = new JLabel();
    BorderLayout borderLayout8 = new BorderLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    BorderLayout borderLayout10 = new BorderLayout();
    BorderLayout borderLayout12 = new BorderLayout();


  /**
   * Sets the minimumFrameSize attribute of the JHelpFrame object
   *
   * @param  dimension  The new minimumFrameSize value
   */
  public void setMinimumFrameSize(Dimension dimension) {
    // A null dimension leaves the current minimum unchanged.
    if (dimension == null) {
      return;
    }
    minwidth = dimension.width;
    minheight = dimension.height;
  }


  /**
   * Sets the tabTitleContents attribute of the JHelpFrame object
   *
   * @param  title  The new tabTitleContents value
   */
  public void setTabTitleContents(String title) {
    // The tabs are rebuilt so Contents stays first; the Search tab keeps its current title, or
    // "Search" if it is not present.
    int searchIndex = jTabbedPane1.indexOfComponent(jPanelSearch);
    String searchTitle = searchIndex >= 0 ? jTabbedPane1.getTitleAt(searchIndex) : "Search";
    jTabbedPane1.removeAll();
    // Contents goes back in at index 0, and Search is re-added after it only when hideSearchTab
    // has not been called.
    jTabbedPane1.add(jPanelContents, title);
    if (hidden == false) {
      jTabbedPane1.add(jPanelSearch, searchTitle);
    }
  }


  /**
   * Sets the tabTitleSearch attribute of the JHelpFrame object
   *
   * @param  title  The new tabTitleSearch value
   */
  public void setTabTitleSearch(String title) {
    // After hideSearchTab the Search tab stays out.
    if (hidden) {
      return;
    }
    // Removing and re-adding puts Search at the end, after Contents, so it keeps index 1.
    jTabbedPane1.remove(jPanelSearch);
    jTabbedPane1.add(jPanelSearch, title);
  }


  /**
   * Set once by hideSearchTab; the tab title setters check it so they do not bring the Search tab
   * back.
   */
  boolean hidden = false;
  java.io.File parentFile;


  public void hideSearchTab() {
    hidden = true;
    // Index 1 is the Search tab, because Contents is always added first by jbInit and the title
    // setters.
    jTabbedPane1.remove(1);
    jPanelSearch.setVisible(false);
    jPanelSearch.setEnabled(false);
  }


  /**
   * Sets the dividerLocation attribute of the JHelpFrame object
   *
   * @param  location  The new dividerLocation value
   */
  public void setDividerLocation(int location) {
    jSplitPane1.setDividerLocation(location);
  }


  /**
   * Gets the dividerLocation attribute of the JHelpFrame object
   *
   * @return    The dividerLocation value
   */
  public int getDividerLocation() {
    return(jSplitPane1.getDividerLocation());
  }


  public void centerFrame() {
    // A frame larger than the screen is treated as screen-sized, so it is placed at 0 on that
    // axis. For example, an 800x600 frame on a 1920x1080 screen is placed at (560, 240).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }


  //Construct the frame
  /**
   * Constructor for the JHelpFrame object
   *
   * @param  helpHeaderFile  Help Header file
   * @param  owner           Parent Frame, or null if none.
   */
  public JHelpFrame(File helpHeaderFile, Frame owner) {
    parentFrame = owner;
    // helpHeaderFile must be non-null; these calls sit outside the try, so a null file throws from
    // the constructor.
    parentFile = helpHeaderFile.getParentFile();
    headerfile = helpHeaderFile;
    try {
      // jbInit must run before initialize, which uses the tree, buttons and split pane it sets up.
      // Exceptions from either are printed, and the frame is still created.
      jbInit();
      initialize();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

 public JHelpFrame(File helpHeaderFile, Frame owner, String fileEncoding) {
        parentFrame = owner;
        parentFile = helpHeaderFile.getParentFile();
        headerfile = helpHeaderFile;
        // The same as the two-argument constructor, except the header file is decoded with
        // fileEncoding.
        headerFileEncoding = fileEncoding;
        try {
          jbInit();
          initialize();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } 

  public void addJHelpListener(JHelpListener jHelpListener) {
    listeners.add(jHelpListener);
  }


  public void removeJHelpListener(JHelpListener jHelpListener) {
    listeners.remove(jHelpListener);
  }


  /**
   * Sets the backIcon attribute of the JHelpFrame object
   *
   * @param  icon  The new backIcon value. If "null", uses default icon
   */
  public void setBackIcon(Icon icon) {
    // A null icon restores the default: a drawn "<" in black.
    if (icon == null) {
      jButtonBack.setIcon(new ImageIcon(getImageOfString("<", Color.black)));
    }
    else {
      jButtonBack.setIcon(icon);
    }
  }


  /**
   * Sets the forwardIcon attribute of the JHelpFrame object
   *
   * @param  icon  The new forwardIcon value. If "null", uses default icon
   */
  public void setForwardIcon(Icon icon) {
    // A null icon restores the default: a drawn ">" in black.
    if (icon == null) {
      jButtonForward.setIcon(new ImageIcon(getImageOfString(">", Color.black)));
    }
    else {
      jButtonForward.setIcon(icon);
    }
  }


  static Image getImageOfString(String s, Color c) {
    // Draws s in bold 30-point Dialog into a transparent 24x24 image, with the baseline at y=23
    // and x=3. Parts of the glyph that fall outside the image are cut off.
    BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = (Graphics2D) image.getGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(c);
    Font font = new Font("Dialog", Font.BOLD, 30);
    g.setFont(font);
    g.drawString(s, 3, 23);
    return(image);
  }


  private void initialize() {
    // The window icon is a light gray "?" drawn by getImageOfString.
    setIconImage(getImageOfString("?", Color.lightGray));
    jButtonBack.setIcon(new ImageIcon(getImageOfString("<", Color.black)));
    jButtonForward.setIcon(new ImageIcon(getImageOfString(">", Color.black)));
    jTree1.setCellRenderer(TextRend);
    jTree1.putClientProperty("JTree.lineStyle", "Angled");
    jTree1.setShowsRootHandles(true);
    // Top-level entries are added under rootnode without telling the model, so it is reloaded once
    // the header file is read.
    DefaultTreeModel tm = (DefaultTreeModel) jTree1.getModel();
    tm.setRoot(rootnode);
    rootnode.setAllowsChildren(true);
    initializeContent();
    tm.reload();
    // No history exists yet, so both buttons start disabled.
    updateButtons();
    // Grows the frame to at least minwidth by minheight, keeping the divider where it was.
    resize();
    if (rootnode.getChildCount() > 0) {
      // Selecting row 0 fires jTree1_valueChanged, which shows the first top-level entry's page if
      // it has one.
      jTree1.setSelectionInterval(0, 0);
    }
  }


  // The number of leading spaces of a title gives its depth in the tree
  int getDepth(String s) {
    // For example, "  Install" has two leading spaces and gives depth 2. Tabs are not counted.
    int count = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != ' ') {
        break;
      }
      count++;
    }
    return(count);
  }


  Vector allcontent = new Vector(100);
  /**
   * Maps each depth to the most recent node created at that depth; a new line's parent is the
   * entry stored at its depth minus one.
   */
  Hashtable lastDepth = new Hashtable(5);


  /**
   * Gets the lastDepth attribute of the JHelpFrame object
   *
   * @param  depth  tree depth
   * @return        The lastDepth value
   */
  DefaultMutableTreeNode getLastDepth(int depth) {
    // Returns null for depths with no node yet, including -1 for unindented lines, which makes the
    // caller add the entry at the top level.
    return((DefaultMutableTreeNode) lastDepth.get(new Integer(depth)));
  }


  /**
   * Sets the lastDepth attribute of the JHelpFrame object
   *
   * @param  depth  The new lastDepth value
   * @param  o      The new lastDepth value
   */
  void setLastDepth(int depth, Object o) {
    lastDepth.put(new Integer(depth), o);
  }


  private void initializeContent() {
    
    try {
      BufferedReader fin = null;
      FileReader fr = null;
      InputStreamReader headerInputStreamReader = null;
      // With an encoding set, the file is read through an InputStreamReader; otherwise FileReader
      // uses the default encoding.
      if (headerFileEncoding != null) {
        FileInputStream headerInputStream = new FileInputStream(headerfile);
        try {
          headerInputStreamReader = new InputStreamReader(headerInputStream, headerFileEncoding);
          fin = new BufferedReader(headerInputStreamReader);
        } catch (UnsupportedEncodingException ex) {
        // Unknown character encoding: fall back to default encoding
          ex.printStackTrace();
          // The stream opened for the failed encoding is closed before the file is reopened with
          // FileReader.
          headerInputStream.close();
          fr= new FileReader(headerfile);
          fin = new BufferedReader(fr);
        }
      } else {
        fr= new FileReader(headerfile);
        fin = new BufferedReader(fr);
      }

      String inLine = "";
      DefaultMutableTreeNode previousNode = null;
      // Each non-empty line has the form title?=page uid=id charset=x, and each part after the
      // title is optional. A failure on one line is printed and that line is skipped.
      while (fin.ready()) {
        inLine = fin.readLine();
        if (inLine != null) {
          if (inLine.length() > 0) {
            try {
              // For "Topic?=a.html uid=t1 charset=UTF-8", ind is 5, ind2 is 14 and indC is 21.
              // That gives html "a.html" (from 7 to 14) and uid "t1" (from 18 to 21).
              int ind = inLine.indexOf("?=");
              int indC = inLine.indexOf("charset=");
              int ind2 = inLine.indexOf("uid=");
              String title = "";
              String html = "";
              if (ind >= 0) {
                title = inLine.substring(0, ind);
                int len = ind2;
                // When charset= comes before uid=, or there is no uid=, the html part ends at
                // charset=. When charset= comes after uid=, the uid part ends there instead.
                if ((indC > 0) && ((indC < ind2) || (ind2 < 0))) {
                  len = indC;
                }
                // With neither uid= nor charset=, the html part runs to the end of the line.
                if (len < 0) {
                  len = inLine.length();
                }
                html = inLine.substring(ind + 2, len).trim();
              }
              else {
                // A line without "?=" becomes an entry with empty html, so selecting it does not
                // change the page.
                title = inLine;
              }
              String uid = null;
              if (ind2 >= 0) {
                int len = inLine.length();
                if ((indC > 0) && (indC > ind2)) {
                  len = indC;
                }
                // The charset value only marks where the uid ends; it is not stored.
                uid = inLine.substring(ind2 + 4, len).trim();
              }
              HelpContent hc = new HelpContent(title.trim(), html);
              if (uid != null) {
                hc.id = uid;
              }
              allhelp.add(hc);
              // Depth comes from the untrimmed title, so the spaces must come before the title. A
              // line two deeper than the last one, for example depth 2 right after depth 0, finds
              // no depth-1 node; it is then attached under an older depth-1 node from earlier in
              // the file, or at the top level if there is none.
              int depth = getDepth(title);
              DefaultMutableTreeNode p = getLastDepth(depth - 1);
              if (p == null) {
                setLastDepth(depth, addContentTopLevel(hc));
              }
              else {
                setLastDepth(depth, addContentNode(p, hc));
              }
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
      fin.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    jTree1.repaint();
  }


  private DefaultMutableTreeNode addContentTopLevel(HelpContent hc) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(hc);
    node.setAllowsChildren(true);
    rootnode.add(node);
    // The entry keeps its node so displayContentUID can select it in the tree.
    hc.node = node;
    return(node);
  }


  private DefaultMutableTreeNode addContentNode(DefaultMutableTreeNode newnode, HelpContent hc) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(hc);
    newnode.add(node);
    hc.node = node;
    return(node);
  }


  private void jbInit() throws Exception {
    // Layout: the Back and Forward buttons sit in a top bar. Below them a split pane puts the
    // Contents and Search tabs on the left and the scrolling editor on the right, with the divider
    // at 193 pixels. Each listener sends its event to the matching handler method on this frame.
    this.getContentPane().setLayout(borderLayout1);
    jPanelTop.setPreferredSize(new Dimension(10, 28));
    jPanelTop.setLayout(flowLayout1);
    jPanelCenter.setLayout(borderLayout9);
    jPanelContents.setLayout(borderLayout10);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jButtonBack.setPreferredSize(new Dimension(100, 28));
    jButtonBack.setMargin(new Insets(0, 0, 0, 0));
    jButtonBack.setText("Back");
    jButtonBack.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButtonBack_actionPerformed(e);
          }
        });
    jButtonForward.setPreferredSize(new Dimension(100, 28));
    jButtonForward.setMargin(new Insets(0, 0, 0, 0));
    jButtonForward.setText("Forward");
    jButtonForward.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButtonForward_actionPerformed(e);
          }
        });
    jPanelSearch.setLayout(borderLayout3);
    jPanel3.setPreferredSize(new Dimension(10, 50));
    jPanel3.setLayout(borderLayout8);
    jPanel5.setPreferredSize(new Dimension(185, 24));
    jPanel5.setLayout(borderLayout4);
    jButtonSearch.setMargin(new Insets(0, 0, 0, 0));
    jButtonSearch.setText("Search");
    jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButtonSearch_actionPerformed(e);
          }
        });
    jPanel7.setLayout(new BorderLayout());
    flowLayout3.setAlignment(FlowLayout.RIGHT);
    flowLayout3.setHgap(0);
    flowLayout3.setVgap(0);
    jPanel4.setLayout(borderLayout5);
    jPanel8.setPreferredSize(new Dimension(10, 20));
    jPanel8.setLayout(borderLayout6);
    jLabelTopic.setPreferredSize(new Dimension(80, 20));
    jLabelTopic.setText("Select Topic:");
    jPanel9.setLayout(borderLayout12);
    jSplitPane1.setDividerSize(5);
    addComponentListener(new java.awt.event.ComponentAdapter() {
          public void componentResized(ComponentEvent e) {
            this_componentResized(e);
          }
        });
    addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            this_windowClosing(e);
          }
        });
    jTree1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
          public void valueChanged(TreeSelectionEvent e) {
            jTree1_valueChanged(e);
          }
        });
    jEditorPane1.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
          public void hyperlinkUpdate(HyperlinkEvent e) {
            jEditorPane1_hyperlinkUpdate(e);
          }
        });
    // Pages are loaded as HTML and the pane is read-only, so links produce hyperlink events.
    jEditorPane1.setContentType("text/html");
    jEditorPane1.setEditable(false);
    jTextFieldSearch.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jTextFieldSearch_actionPerformed(e);
          }
        });
    jListSearch.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            jListSearch_valueChanged(e);
          }
        });
    jLabelResults.setHorizontalAlignment(SwingConstants.RIGHT);
    jTextFieldSearch.setPreferredSize(new Dimension(4, 24));
    jLabelKeyword.setPreferredSize(new Dimension(41, 20));
    jLabelKeyword.setText("Enter Keyword:");
    jListSearch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.getContentPane().add(jPanelTop, BorderLayout.NORTH);
    jPanelTop.add(jButtonBack, null);
    jPanelTop.add(jButtonForward, null);
    this.getContentPane().add(jPanelCenter, BorderLayout.CENTER);
    jPanelCenter.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
    jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
    jTabbedPane1.add(jPanelContents, "Contents");
    jPanelContents.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jTree1, null);
    jTabbedPane1.add(jPanelSearch, "Search");
    jPanelSearch.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jPanel5, BorderLayout.NORTH);
    jPanel5.add(jPanel7, BorderLayout.EAST);
    jPanel7.add(jButtonSearch, BorderLayout.EAST);
    jPanel5.add(jLabelKeyword, BorderLayout.CENTER);
    jPanel3.add(jTextFieldSearch, BorderLayout.CENTER);
    jPanelSearch.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jLabelTopic, BorderLayout.WEST);
    jPanel8.add(jLabelResults, BorderLayout.CENTER);
    jPanel4.add(jPanel9, BorderLayout.CENTER);
    jPanel9.add(jScrollPane4, BorderLayout.CENTER);
    jScrollPane4.getViewport().add(jListSearch, null);
    jScrollPane1.getViewport().add(jEditorPane1, null);
    jSplitPane1.setDividerLocation(193);
  }


  void resize() {
    // For example, a 400x300 frame with the default 500x400 minimum is set to 500x400; a frame
    // that already meets both minimums is left unchanged.
    resizing = true;
    Dimension dim = this.getSize();
    int currw = (int) dim.getWidth();
    int currh = (int) dim.getHeight();
    int neww = currw;
    int newh = currh;
    boolean resize = false;
    if (currw < minwidth) {
      neww = minwidth;
      resize = true;
    }
    if (currh < minheight) {
      newh = minheight;
      resize = true;
    }
    if (resize) {
      // setSize can move the split pane divider, so its position is saved before the resize and
      // restored after it.
      int d = getDividerLocation();
      setSize(neww, newh);
      setDividerLocation(d);
    }
    resizing = false;
  }


  void this_componentResized(ComponentEvent e) {
    if (resizing == false) {
      resize();
    }
  }


  void ExitFrame() {
    // The frame is hidden before listeners are called, and each listener gets the size and
    // location it had when it closed.
    this.setVisible(false);
    for (int i = 0; i < listeners.size(); i++) {
      JHelpListener listen = (JHelpListener) listeners.get(i);
      listen.jHelpFrameClosed(getSize(), getLocation());
    }
  }


  void this_windowClosing(WindowEvent e) {
    ExitFrame();
  }


  void updateButtons() {
    // Each button is enabled only while its stack has entries, so Back and Forward are never
    // clicked with an empty stack to pop.
    if (bstack.size() > 0) {
      jButtonBack.setEnabled(true);
    }
    else {
      jButtonBack.setEnabled(false);
    }
    if (fstack.size() > 0) {
      jButtonForward.setEnabled(true);
    }
    else {
      jButtonForward.setEnabled(false);
    }
  }


  /**
   * Gets the blank attribute of the JHelpFrame object
   *
   * @return    The blank value
   */
  public boolean isBlank() {
    // True until the first call to displayContent(URL).
    return(blank);
  }


  /**
   * Used to display a specific uid in JHelp.
   *
   * @param  uid  uid of the help content to display
   * @return      true if the uid was found
   */
  public boolean displayContentUID(String uid) {
    try {
      for (int i = 0; i < allhelp.size(); i++) {
        HelpContent hc = (HelpContent) allhelp.get(i);
        // A null uid ends up in the catch and returns false. Selecting the path fires
        // jTree1_valueChanged, which records history; when that showed no new page, displayContent
        // loads it without touching history. Loading it twice at once can leave the pane empty.
        if (uid.equals(hc.id)) {
          Object shown = currpage;
          if (hc.node != null) {
            jTree1.setSelectionPath(new TreePath(hc.node.getPath()));
          }
          if (currpage == shown) {
            displayContent(hc.html);
          }
          return(true);
        }
      }
      return(false);
    }
    catch (Exception e) {
      return(false);
    }
  }


  void displayContent(String file) {
    try {
      // The path is appended to "file:" as given, so a relative path resolves against the working
      // directory. A malformed URL is ignored and nothing is shown.
      URL url = new URL("file:" + file);
      displayContent(url);
    }
    catch (Exception e) {
    }
  }


  void setDisplayedContent(String file) {
    try {
      
      // Like displayContent(String), but it goes through history recording.
      URL url = new URL("file:" + file);
      setDisplayedContent(url);
    }
    catch (Exception e) {
    }
  }


  boolean blank = true;


  void displayContent(URL url) {
    try {
      // blank turns false even if setPage then fails. currpage and the page shown change only on
      // success.
      blank = false;
      jEditorPane1.setPage(url);
      currpage = url;
      jEditorPane1.repaint();
    }
    catch (Exception e) {
    }
    // Runs after every load, so the buttons match the stacks after each Back, Forward or new page.
    updateButtons();
  }


  /**
   * Sets the displayedContent attribute of the JHelpFrame object
   *
   * @param  url  The new displayedContent value
   */
  void setDisplayedContent(URL url) {
    // Choosing the page already shown adds no history entry. The first page, shown while currpage
    // is null, is not pushed.
    if (url.equals(currpage)) {
      return;
    }
    if (currpage != null) {
      // For example, after showing A, B, then C, bstack holds A and B. Back then shows B, leaving
      // bstack with A and fstack with C. Choosing D pushes B and empties fstack.
      bstack.push(currpage);
      fstack.clear();
    }
    displayContent(url);
  }


  void jTree1_valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
    if (node == null) {
      return;
    }
    // Every node below the root holds a HelpContent, because that is all initializeContent adds.
    HelpContent hc = (HelpContent) node.getUserObject();
    if (hc.html.length() > 0) {
      setDisplayedContent(hc.html);
    }
  }

  String def_charset = null;
  
  public void setCharset(String charset)
  {
    def_charset = charset;
    setupContentType();
  }
  
void setupContentType()
{
   String type="text/html; ";
   // Without a charset the type is just "text/html; ".
   if(def_charset!=null)
      type = type +"charset="+def_charset;
   jEditorPane1.setContentType(type);
}

  void jEditorPane1_hyperlinkUpdate(HyperlinkEvent e) {
    // Only clicks count; hovering over a link fires ENTERED or EXITED events, which are ignored
    // here.
    if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
    {
      setDisplayedContent(e.getURL());
    }

  }


  void goBack() {
    // The page being left goes onto the forward stack, so Forward can return to it.
    Object o = bstack.pop();
    if (o instanceof URL) {
      fstack.push(currpage);
      displayContent((URL) o);
    }
    else if (o instanceof String) {
      fstack.push(currpage);
      displayContent((String) o);
    }
  }


  void goForward() {
    // Mirrors goBack: the page being left goes back onto bstack.
    Object o = fstack.pop();
    if (o instanceof URL) {
      bstack.push(currpage);
      displayContent((URL) o);
    }
  }


  void jButtonBack_actionPerformed(ActionEvent e) {
    goBack();
  }


  void jButtonForward_actionPerformed(ActionEvent e) {
    goForward();
  }


  final static String removeHTMLtags(String s) {
    // Characters from "<" through the next ">" are dropped, so "<b>a</b> &gt; b" becomes "a > b".
    // A "<" with no closing ">" drops the rest of the text.
    boolean addstate = true;
    String rs = "";
    for (int i = 0; i < s.length(); i++) {
      String ch = s.substring(i, i + 1);
      if (addstate) {
        if (ch.equals("<")) {
          addstate = false;
        }
        else {
            rs += ch;
        }
      }
      else {
        if (ch.equals(">")) {
          addstate = true;
        }
      }
    }
    rs = replacePartOfStringWith(rs, "&nbsp;", " ");
    rs = replacePartOfStringWith(rs, "&gt;", ">");
    rs = replacePartOfStringWith(rs, "&lt;", "<");
    // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
    rs = replacePartOfStringWith(rs, "&amp;", "&");
    rs = replacePartOfStringWith(rs, "&quot;", "\"");

    return(rs);
  }


  private static String replacePartOfStringWith(String entire, String part, String newpart) {
    String newstring = "";
    // Replaces each match from left to right, scanning only text after the last match. For
    // example, "a&gt;b&gt;c" with "&gt;" and ">" gives "a>b>c".
    int ind = entire.indexOf(part);
    while (ind >= 0) {
      newstring += entire.substring(0, ind) + newpart;
      entire = entire.substring(ind + part.length(), entire.length());
      ind = entire.indexOf(part);
    }
    newstring += entire;
    return(newstring);
  }


  private boolean hasCriteria(HelpContent hc, Vector v) {
    try {
      // The entry's html path is read as a file relative to the working directory. A missing file
      // reads as "", so it fails any non-empty search.
      String content = readFileAsString(hc.html);
      content = removeHTMLtags(content).toLowerCase();
      // Every word must appear somewhere in the text as a substring, and both sides are
      // lowercased. An empty word list matches every entry.
      for (int i = 0; i < v.size(); i++) {
        boolean b = containsString(content, (String) v.elementAt(i));
        if (b == false) {
          return(false);
        }
      }
      return(true);
    }
    catch (Exception e) {
      return(false);
    }
  }


  private static boolean containsString(String string, String contains) {
    int ind = string.indexOf(contains);
    if (ind >= 0) {
      return(true);
    }
    return(false);
  }


  private Vector parseString(String s) {
    // Splits on spaces and lowercases each word. For example, "  Foo  Bar " trims to "Foo  Bar",
    // then gives "foo" and, after the trim, "bar". An all-blank string gives an empty list.
    s = s.trim();
    Vector v = new Vector();
    int ind = s.indexOf(" ");
    while (ind > 0) {
      String word = s.substring(0, ind);
      v.addElement(word.trim().toLowerCase());
      int next = ind + 1;
      if (next < s.length()) {
        s = s.substring(next, s.length()).trim();
      }
      ind = s.indexOf(" ");
    }
    if (s.length() > 0) {
      v.addElement(s.trim().toLowerCase());
    }
    return(v);
  }


  private void doSearch() {
    String searchtext = jTextFieldSearch.getText();
    Vector v = parseString(searchtext);
    DefaultListModel lm = (DefaultListModel) jListSearch.getModel();
    lm.clear();
    for (int i = 0; i < allhelp.size(); i++) {
      HelpContent hc = (HelpContent) allhelp.elementAt(i);
      if (hasCriteria(hc, v)) {
        String s = hc.toString().toLowerCase();
        boolean added = false;
        // Insertion sort: the entry goes before the first listed entry whose lowercased toString
        // sorts after it. Equal titles keep file order.
        for (int j = 0; j < lm.size(); j++) {
          HelpContent hc1 = (HelpContent) lm.elementAt(j);
          String temp = hc1.toString().toLowerCase();
          if (temp.compareTo(s) > 0) {
            lm.insertElementAt(hc, j);
            added = true;
            break;
          }
        }
        if (added == false) {
          lm.addElement(hc);
        }
      }
    }
    // The label shows the match count, for example "Found 3"; the list starts with nothing
    // selected.
    jLabelResults.setText("Found " + lm.size());
  }


  void jButtonSearch_actionPerformed(ActionEvent e) {
    doSearch();
  }


  void jTextFieldSearch_actionPerformed(ActionEvent e) {
    doSearch();
  }


  void jListSearch_valueChanged(ListSelectionEvent e) {
    // Clearing the list during a search fires this with no selection, which returns here.
    HelpContent hc = (HelpContent) jListSearch.getSelectedValue();
    if (hc == null) {
      return;
    }
    if (hc.html.length() > 0) {
      setDisplayedContent(hc.html);
    }
  }


    static final void showDialog() {
        
        // Math.random() is in [0, 1), so the dialog appears about 20% of the time.
        if (Math.random() > 0.8) {
            JPanel m1 = new JPanel(new BorderLayout());
            m1.add(new JLabel(s1), BorderLayout.NORTH);
            m1.add(new JLabel(s2), BorderLayout.SOUTH);
            JOptionPane.showMessageDialog(null, (Object) m1);
        }
    }


}
