/*
 * Holds one row of a directory list: its text, its icon and its indent level. All three are set at
 * construction, and only the icon can be replaced afterwards.
 */
package com.melvavio.quickpad.dto;

import javax.swing.ImageIcon;

/**
 * 目录列表的一项：名称、图标（展开/折叠状态）和缩进层次
 */
public class ImageListItem {
	private String text;
	private ImageIcon icon;
	private int indent;

	public ImageListItem(String text, ImageIcon icon, int indent) {
		this.text = text;
		this.icon = icon;
		this.indent = indent;
	}

	public String getText() {
		return text;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public int getIndent() {
		return indent;
	}
}
