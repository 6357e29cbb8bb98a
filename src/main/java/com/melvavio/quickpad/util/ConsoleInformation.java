/*
 * Starts one new thread per stream. Each thread reads its stream line by line to the end and
 * appends every line, plus a newline, to the shared text area.
 */
package com.melvavio.quickpad.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

/**
 * 将进程的输出流逐行显示到文本区域，每个流一个线程，不阻塞调用者
 */
public class ConsoleInformation {
	public static void toTextArea(final JTextArea textArea, InputStream[] inStreams) {
		for (final InputStream in : inStreams) {
			new Thread(new Runnable() {
				public void run() {
					// The reader decodes with the platform default charset. A read error prints
					// its trace and ends only that stream's thread.
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					String line;
					try {
						while ((line = reader.readLine()) != null) {
							textArea.append(line + "\n");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
