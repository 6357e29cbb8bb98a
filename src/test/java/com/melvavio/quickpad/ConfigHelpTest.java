/*
 * Checks the 配置参数 and 配置机密性/完整性 windows against the one-line files in the workspace's path folder.
 * It also checks that the about item shows the read-me text.
 */
package com.melvavio.quickpad;

import static com.melvavio.quickpad.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** 配置 and 帮助 menus. */
public class ConfigHelpTest {

	private static String setting(String name) throws Exception {
		// Trimmed so that a trailing newline does not affect the comparison.
		return read(new File(workspace(), "path/" + name + ".txt").toPath()).trim();
	}

	@Test
	public void parametersAreShownAndWritten() throws Exception {
		workspace();
		// Known values are seeded so the window must open showing depth 4.
		Gui.setting("depth", "4");
		Gui.setting("synthesisChoiceSet", "0");
		click(ui().configItem1);
		Frame frame = frame("配置参数");
		JTextField depth = all(frame, JTextField.class).get(0);
		JTextField time = all(frame, JTextField.class).get(1);
		assertEquals("4", depth.getText());
		onEdt(() -> depth.setText("5"));
		// In add order, button 0 saves depth and button 1 saves time.
		click(all(frame, javax.swing.JButton.class).get(0));
		assertEquals("5", setting("depth"));
		// The spaces around 60 must be trimmed away before the value is written.
		onEdt(() -> time.setText(" 60 "));
		click(all(frame, javax.swing.JButton.class).get(1));
		assertEquals("60", setting("time"));
		click(button(frame, "是"));
		assertEquals("1", setting("synthesisChoiceSet"));
		click(button(frame, "否"));
		assertEquals("0", setting("synthesisChoiceSet"));

		// a depth outside 3-7 and a time that is no integer are refused; the files keep their values
		AtomicReference<Object> warning = message();
		onEdt(() -> depth.setText("9"));
		click(all(frame, javax.swing.JButton.class).get(0));
		assertEquals("合法深度3-7", warning.get());
		assertEquals("5", setting("depth"));
		AtomicReference<Object> timeWarning = message();
		onEdt(() -> time.setText("1 min"));
		click(all(frame, javax.swing.JButton.class).get(1));
		assertEquals("请输入整数", timeWarning.get());
		assertEquals("60", setting("time"));
		frame.dispose();

		// an empty settings file still lets the window open with what it can read
		Gui.setting("time", "");
		click(ui().configItem1);
		Frame again = frame("配置参数");
		assertEquals("5", all(again, JTextField.class).get(0).getText());
		again.dispose();
		// Restored because every test shares one workspace.
		Gui.setting("time", "60");
	}

	@Test
	public void confidentialityOrIntegrityIsWritten() throws Exception {
		workspace();
		Gui.setting("SecretOrIntegrity", "0");
		click(ui().configSecretAndIntegrity);
		Frame frame = frame("配置机密性/完整性");
		// 完整性 starts selected because the file holds 0, and each click rewrites the file at once.
		assertTrue(button(frame, "完整性").isSelected());
		click(button(frame, "机密性"));
		assertEquals("1", setting("SecretOrIntegrity"));
		click(button(frame, "完整性"));
		assertEquals("0", setting("SecretOrIntegrity"));
		frame.dispose();
	}

	@Test
	public void aboutShowsTheReadMe() throws Exception {
		click(ui().about);
		Frame about = frame("ReadMe");
		// Only the read-me's first line is checked.
		assertTrue(find(about, JTextArea.class).getText().startsWith("无人系统数据流安全验证工具\n"));
		about.dispose();
	}
}
