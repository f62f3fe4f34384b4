package com.elreria.jhelp;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/** Internal class.    Contains information about topic.
*/
class HelpContent {
    /**
     * Empty strings by default, so toString never returns null.
     */
    String title = "";
    String html = "";
    String id = null;
    DefaultMutableTreeNode node = null;
    String charset = null;

    HelpContent(){
    }
    HelpContent(String title, String html){
	this.title = title;
	this.html = html;
    }
    /**
     * Tree nodes and lists show a topic by its title, so toString returns only the title.
     */
    public String toString(){
	return title;
    }

    /** This main method is for testing the in-development JHelp object
     */
    public static void main(String[] args){
	File file = new File("help.txt");
	JHelpFrame f = new JHelpFrame(file, null);
	f.setTitle("JHelp Developer");
	f.setSize(600,450);
	f.centerFrame();
	f.setVisible(true);
    }
}
