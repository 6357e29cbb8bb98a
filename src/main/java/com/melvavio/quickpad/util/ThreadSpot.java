/*
 * Appends a dot once a second and returns, ending the thread, as soon as its sleep is interrupted.
 */
package com.melvavio.quickpad.util;

import com.melvavio.quickpad.dto.QuickpadDto;

/**
 * 任务执行期间每秒在结果区域输出一个“.”，直到线程被调用者停止
 */
public class ThreadSpot implements Runnable {
	public void run() {
		while (true) {
			QuickpadDto.getQuickpadDto().getConsoleTextArea().append(".");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
