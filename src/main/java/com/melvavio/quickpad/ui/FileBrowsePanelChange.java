/*
 * Points the inherited root-directory combo box at one folder by replacing every item with that
 * folder's canonical path.
 */
package com.melvavio.quickpad.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * 以一个文件夹为根的文件浏览面板：导入、创建项目、刷新及验证后显示在主窗口左侧
 */
@SuppressWarnings("serial")
public class FileBrowsePanelChange extends FileBrowsePanel {

	/**
	 * 将文件夹 dir 设为根目录列表的唯一一项，FileBrowsePanel 的监听随即列出其内容；再次调用即刷新
	 */
	public void initDirTree(File dir, JFrame parent, FileBrowsePanelChange fileBrowsePanelChange) throws IOException {
		// Clearing first keeps the folder the only item, so repeated calls never pile up entries.
		jcbRootDir.removeAllItems();
		jcbRootDir.addItem(dir.getCanonicalPath() + File.separator);
	}
}
