/*
 * Picks a charset name from a file's first bytes. It checks the UTF-8 mark, then the two UTF-16
 * marks, and falls back to UTF-8.
 */
package com.melvavio.quickpad.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 根据文件开头的字节顺序标记判断文件编码
 */
public class CharsetCode {
	public static String getFileCharsetName(String path) throws IOException {
		byte[] head = new byte[3];
		int n;
		try (InputStream in = new FileInputStream(path)) {
			// An empty file makes read return -1, so the n checks make sure that only bytes
			// actually read are compared.
			n = in.read(head);
		}
		if (n >= 3 && head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
			return "UTF-8";
		} else if (n >= 2 && head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
			return "UTF-16BE";
		} else if (n >= 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) {
			return "UTF-16LE";
		}
		return "UTF-8";
	}
}
