/*
 * Drives a two-list file browser: a directory list drawn as an indented tree of ImageListItem
 * entries, and a list of file names. showDirFile fills both lists from the root chosen in a combo
 * box, and matcherFileType then filters the file list by the chosen type. configJListDir installs
 * a renderer that indents each entry by depth and a listener that expands or collapses a directory
 * on left release and then refilters the files. configJListFile opens the selected file through
 * QuickpadDataDisk.addTabbed. The current directory is shared through QuickpadDto's
 * jListFileParentDir, which mouseLeftUp and showDirFile write and the listeners read.
 */
package com.melvavio.quickpad.service;

import com.melvavio.quickpad.dao.QuickpadDataDisk;
import com.melvavio.quickpad.dto.ImageListItem;
import com.melvavio.quickpad.dto.QuickpadDto;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;

public class FileBrowsePanelService {
	/**
	 * Icons are compared by reference: plusIcon marks a collapsed directory, minusIcon an expanded
	 * one, and noChildIcon a directory whose listFiles() returned null.
	 */
	private ImageIcon plusIcon = new ImageIcon("images/plus.gif");
	private ImageIcon minusIcon = new ImageIcon("images/minus.gif");
	private ImageIcon noChildIcon = new ImageIcon("images/noChild.gif");
	@SuppressWarnings("unused")
	private ImageIcon dirIcon = null;

	private QuickpadDataDisk quickpadDataDisk = new QuickpadDataDisk();

	public void mouseLeftUp(JList jListDir, JList jListFile,
			JComboBox<String> jcbRootDir, String fileParentDir,
			DefaultListModel<ImageListItem> dlmDir, DefaultListModel<String> dlmFile) {
		ImageListItem icbi = null;
		int icbiIndex;
		ListModel lm;
		String strFile;
		int row;
		int markLayer;
		icbi = (ImageListItem) jListDir.getSelectedValue();
		//列表为空或没有选中项
		if (icbi == null) {
			return;
		}
		icbiIndex = jListDir.getSelectedIndex();
		lm = jListDir.getModel();
		strFile = icbi.getText();
		markLayer = 0;
		// Scanning upwards, the first entry exactly one level shallower than the last match is the
		// next ancestor. E.g. a(0), b(1), c(2) with c selected: row 1 has indent 1 = 2-1-0, giving
		// "b/c"; row 0 has indent 0 = 2-1-1, giving "a/b/c".
		row = icbiIndex;
		// walk upwards through the ancestors to build the full path
		while ((icbi.getIndent() > 0) && (row > 0)) {
			row--;
			if (((ImageListItem) lm.getElementAt(row)).getIndent() == icbi
					.getIndent()
					- 1 - markLayer) {
				strFile = ((ImageListItem) lm.getElementAt(row)).getText()
						+ "/" + strFile;
				markLayer++;
			}
		}
		// The root text is prepended with no separator, so the root item must already end with
		// one.
		strFile = jcbRootDir.getSelectedItem().toString() + strFile;
		File file = new File(strFile);
		File[] childDirFile = file.listFiles();
		String[] childToString = file.list();
		// Assigning the parameter has no effect for the caller; the path reaches the listeners
		// only through QuickpadDto.
		fileParentDir = strFile;
		QuickpadDto.getQuickpadDto().setjListFileParentDir(fileParentDir);
		// Expanding lists the children, replacing the file list with this directory's files.
		if (icbi.getIcon() == plusIcon) {
			icbi.setIcon(minusIcon);
			// markDir counts inserted subdirectories so each lands after the previous one;
			// expanding the entry at index 4 with two subdirectories inserts them at 5 and 6, one
			// level deeper.
			int markDir = 0;
			dlmFile.clear();
			// The loop relies on list() and listFiles() giving the same entries in the same order.
			for (int i = 0; i < childToString.length; i++) {
				if (childDirFile[i].isDirectory()) {
					if (childDirFile[i].listFiles() == null) {
						dlmDir.insertElementAt(new ImageListItem(
								childToString[i], noChildIcon, icbi.getIndent() + 1),icbiIndex + markDir + 1 );
					}
					else {
						dlmDir.insertElementAt(new ImageListItem(
								childToString[i], plusIcon, icbi.getIndent() + 1),
								icbiIndex + markDir + 1);
					}
					markDir++;
				} else {
					dlmFile.addElement(childToString[i]);
					jListFile.setModel(dlmFile);
				}
			}
		} else if (icbi.getIcon() == minusIcon) {
			icbi.setIcon(plusIcon);
			// removing shifts the following items up, so the index stays put
			for (int i = icbiIndex + 1;!((i == lm.getSize())|| ((ImageListItem) lm.getElementAt(i)).getIndent() <= icbi
					.getIndent()); ) {
				dlmDir.remove(i);
			}
		}
	}

	public void mouseRightUp() {
	}

	/**
	 * Adds only regular files, and Pattern.matches requires the whole name to match, so ".*txt"
	 * accepts any name ending in "txt", dot or not.
	 */
	public void showJListFile(String str, String[] listFileToString,
			File[] listFile, DefaultListModel<String> dlmFile) {
		for (int i = 0; i < listFileToString.length; i++) {
			if (listFile[i].isFile()) {
				if (Pattern.matches(str, listFileToString[i])) {
					dlmFile.addElement(listFileToString[i]);
				}
			}
		}
	}

	public void matcherFileType(String fileParentDir,
			JComboBox<String> jcbFileType, DefaultListModel<String> dlmFile) {
		String strMatcher = null;
		File file = new File(fileParentDir);
		File[] listFile = file.listFiles();
		String[] listFileToString = file.list();
		// Selections are compared by reference, so only these same string constants match; any
		// other item leaves strMatcher null and the file list unchanged.
		if (jcbFileType.getSelectedItem() == "All Files(*.*)") {
			strMatcher = ".*";
		} else if (jcbFileType.getSelectedItem() == "Text(*.txt)") {
			strMatcher = ".*txt";
		} else if (jcbFileType.getSelectedItem() == "HTML(*.html;*.htm)") {
			// "?" makes the final "l" optional, so names ending in html or htm both match.
			strMatcher = ".*html?";
		} else if (jcbFileType.getSelectedItem() == "Java(*.java)") {
			strMatcher = ".*java";
		} else if (jcbFileType.getSelectedItem() == "JSP(*.jsp)") {
			strMatcher = ".*jsp";
		} else if (jcbFileType.getSelectedItem() == "JavaScript(*.js)") {
			strMatcher = ".*js";
		} else if (jcbFileType.getSelectedItem() == "CSS(*.css)") {
			strMatcher = ".*css";
		} else if (jcbFileType.getSelectedItem() == "XML(*.xml)") {
			strMatcher = ".*xml";
		} else if (jcbFileType.getSelectedItem() == "Bat(*.bat)") {
			strMatcher = ".*bat";
		} else if (jcbFileType.getSelectedItem() == "Sh(*.sh)") {
			strMatcher = ".*sh";
		} else if (jcbFileType.getSelectedItem() == "INI(*.ini)") {
			strMatcher = ".*ini";
		}
		if (null != strMatcher) {
			dlmFile.clear();
			// A directory that cannot be listed has no files to show.
			if (null != listFile) {
				showJListFile(strMatcher, listFileToString, listFile, dlmFile);
			}
		}
	}

	public void showDirFile(JList jListDir, JList jListFile,
			JComboBox<String> jcbRootDir, JComboBox<String> jcbFileType, String fileParentDir,
			DefaultListModel<ImageListItem> dlmDir, DefaultListModel<String> dlmFile) {
		File file = new File(jcbRootDir.getSelectedItem().toString());
		File[] list = file.listFiles();
		String[] listToString = file.list();
		// Top-level directories are added at indent 0, and files go unfiltered into the file list.
		fileParentDir = jcbRootDir.getSelectedItem().toString();
		QuickpadDto.getQuickpadDto().setjListFileParentDir(fileParentDir);
		dlmDir.clear();
		dlmFile.clear();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				if (list[i].listFiles() == null) {
					dlmDir.addElement(new ImageListItem(listToString[i],
							noChildIcon, 0));
				} else {
					dlmDir.addElement(new ImageListItem(listToString[i],
							plusIcon, 0));
				}
			} else {
				dlmFile.addElement(listToString[i]);
			}
		}
		jListDir.setModel(dlmDir);
		jListFile.setModel(dlmFile);
		// Refiltering clears the unfiltered names just added and keeps only those of the chosen
		// type.
		matcherFileType(fileParentDir, jcbFileType, dlmFile);
	}

	/**
	 * The fileParentDir captured here is the value at setup time; the listener rereads the current
	 * directory from QuickpadDto after each release.
	 */
	public void configJListDir(final JList jListDir, final JList jListFile,
			final JComboBox<String> jcbRootDir, final  JComboBox<String> jcbFileType,
			final String fileParentDir,
			final DefaultListModel<ImageListItem> dlmDir,final DefaultListModel<String> dlmFile) {
		jListDir.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				if (value instanceof ImageListItem) {
					ImageListItem item = (ImageListItem) value;
					setText(item.getText());
					setIcon(item.getIcon());
					if (isVisible()) {
						// Indentation is 10 pixels per level, so an entry at indent 2 gets a
						// 20-pixel left border.
						int offset = 10 * item.getIndent();
						setBorder(BorderFactory.createEmptyBorder(0, offset, 0,
								0));
					}
				}
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				return this;
			}
		});
		jListDir.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
				// BUTTON1 is the left button and BUTTON3 the right.
				if (e.getButton() == MouseEvent.BUTTON1) {
					mouseLeftUp(jListDir, jListFile, jcbRootDir, fileParentDir,
							dlmDir, dlmFile);
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					mouseRightUp();
				}
				// Runs after every release, so the file list is refiltered for whatever directory
				// mouseLeftUp last stored.
				String fileParentDir=QuickpadDto.getQuickpadDto().getjListFileParentDir();
				matcherFileType(fileParentDir,jcbFileType,dlmFile);
			}

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
	}

	public void configJListFile(final JList jListFile,
			final DefaultListModel<String> dlmFile) {
		jListFile.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				// Opens the selected name inside the directory last stored by the directory list
				// or showDirFile.
				String fileParentDir = QuickpadDto.getQuickpadDto()
						.getjListFileParentDir();
				//列表为空或没有选中项
				if (jListFile.getSelectedValue() == null) {
					return;
				}
				String filename = jListFile.getSelectedValue().toString();
				 quickpadDataDisk.addTabbed(fileParentDir, filename);
			}
			public void mouseClicked(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});
	}
}
