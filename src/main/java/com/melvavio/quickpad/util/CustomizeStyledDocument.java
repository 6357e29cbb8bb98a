package com.melvavio.quickpad.util;

import javax.swing.text.DefaultStyledDocument;

/**
 * 编辑区 JTextPane 使用的文档
 */
@SuppressWarnings("serial")
public class CustomizeStyledDocument extends DefaultStyledDocument {
}
