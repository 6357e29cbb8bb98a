/*
 * A single shared holder for editor-wide state: the current scroll pane, the tabbed pane, the
 * console area, the directory shown in the file list and a counter. The instance is created lazily
 * on the first getQuickpadDto call and returned on every later call.
 */
package com.melvavio.quickpad.dto;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class QuickpadDto {
	private static QuickpadDto quickpadDto;
	private EditScrollPane editScrollPane;
	private JTextArea editTextArea;
	private JTabbedPane jTabbedPane;
	private JTextArea consoleTextArea;
	private String jListFileParentDir;
	private int newFileNumber;

	private QuickpadDto() {
	}

	public static QuickpadDto getQuickpadDto() {
		if (null == quickpadDto) {
			quickpadDto = new QuickpadDto();
		}
		return quickpadDto;
	}

	public EditScrollPane getEditScrollPane() {
		return editScrollPane;
	}

	public void setEditScrollPane(EditScrollPane editScrollPane) {
		this.editScrollPane = editScrollPane;
	}
	/**
	 * Reads through the current scroll pane, so it throws NullPointerException before
	 * setEditScrollPane is called, and it returns null if that pane's jTextArea was never set.
	 */
	public JTextPane getEditTextArea() {
		return this.getEditScrollPane().getjTextArea();
	}

	public JTabbedPane getjTabbedPane() {
		return jTabbedPane;
	}

	public void setjTabbedPane(JTabbedPane jTabbedPane) {
		this.jTabbedPane = jTabbedPane;
	}

	public JTextArea getConsoleTextArea() {
		return consoleTextArea;
	}

	public void setConsoleTextArea(JTextArea consoleTextArea) {
		this.consoleTextArea = consoleTextArea;
	}

	public String getjListFileParentDir() {
		return jListFileParentDir;
	}

	public void setjListFileParentDir(String jListFileParentDir) {
		this.jListFileParentDir = jListFileParentDir;
	}

	public int getNewFileNumber() {
		return newFileNumber;
	}

	/**
	 * The counter starts at 0 and only grows, one per call.
	 */
	public void addNewFileNumber() {
		this.newFileNumber++;
	}
}
