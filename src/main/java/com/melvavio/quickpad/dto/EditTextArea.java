/*
 * A text area that also carries its document's directory and file name, a scroll pane reference,
 * three on/off flags starting true and an int starting at -1. No link to the scroll pane is made
 * automatically: getjScrollPane returns null until setjScrollPane is called.
 */
package com.melvavio.quickpad.dto;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EditTextArea extends JTextArea {
	private String fileParentDir;
	private String filename;
	private JScrollPane jScrollPane;
	public boolean markwrap = true;
	public boolean markstatus = true;
	public boolean markfind = true;
	public int choosestart = -1;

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

	public JScrollPane getjScrollPane() {
		return jScrollPane;
	}

	public void setjScrollPane(JScrollPane jScrollPane) {
		this.jScrollPane = jScrollPane;
	}

	public boolean getMarkwrap() {
		return markwrap;
	}

	/**
	 * Each change method only inverts its flag, so two calls restore the original value.
	 */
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
