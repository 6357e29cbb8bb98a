package com.melvavio.quickpad.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * 列出目录下的 C 源文件
 */
public class ReadFile {
	/**
	 * @param dir 目录
	 * @return 目录中（不含子目录）的 *.c 文件名，按名称排序；目录不存在时为空
	 */
	public String[] fileScreen(String dir) {
		String[] names = new File(dir).list(new FilenameFilter() {
			public boolean accept(File parent, String name) {
				// The suffix test is case-sensitive, so a.C is left out, and isFile drops a folder
				// named x.c.
				return name.endsWith(".c") && new File(parent, name).isFile();
			}
		});
		// File.list also returns null when dir is not a directory or cannot be read.
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}
}
