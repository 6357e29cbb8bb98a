/*
 * A scroll pane that also carries one document's state: its directory and file name, a text pane
 * reference, three on/off flags starting true and an int starting at -1. The one-argument
 * constructor passes the text pane to JScrollPane as its view but does not store it in jTextArea,
 * so getjTextArea returns null until setjTextArea is called.
 */
package com.melvavio.quickpad.dto;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class EditScrollPane extends JScrollPane {
	private String fileParentDir;
	private String filename;
	private JTextPane jTextArea;
	/**
	 * The flags are public, so besides the change methods, which only flip them, other code can
	 * write them directly.
	 */
	public boolean markwrap = true;
	public boolean markstatus = true;
	public boolean markfind = true;
	public int choosestart = -1;

	public EditScrollPane() {
		super();
	}

	public EditScrollPane(JTextPane editTextArea) {
		super(editTextArea);
	}

	public String getFileParentDir() {
		return fileParentDir;
	}

	public void setFileParentDir(String fileParentDir) {
		this.fileParentDir = fileParentDir;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public JTextPane getjTextArea() {
		return jTextArea;
	}

	public void setjTextArea(JTextPane jTextArea) {
		this.jTextArea = jTextArea;
	}

	public boolean getMarkwrap() {
		return markwrap;
	}

	public void changeMarkwrap() {
		this.markwrap = !markwrap;
	}

	public boolean getMarkstatus() {
		return markstatus;
	}

	public void changeMarkstatus() {
		this.markstatus = !markstatus;
	}

	public boolean getMarkfind() {
		return markfind;
	}

	public void changeMarkfind() {
		this.markfind = !markfind;
	}

	public int getChoosestart() {
		return choosestart;
	}

	public void setChoosestart(int choosestart) {
		this.choosestart = choosestart;
	}

}
