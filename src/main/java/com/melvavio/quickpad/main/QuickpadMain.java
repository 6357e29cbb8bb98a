/*
 * Entry point: constructs a QuickpadUI and does nothing else.
 */
package com.melvavio.quickpad.main;

import com.melvavio.quickpad.ui.QuickpadUI;

public class QuickpadMain {
	public static void main(String[] args) {
		new QuickpadUI();
	}
}
