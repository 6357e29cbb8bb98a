/*
 * Drives the combined-verification windows and the security-function-file window on a fresh
 * project in which demo.c's policy marks key as high. The first test picks pass from a function
 * list and checks that its inputs reach temp.xml. It then adds output-to-input pairs and reads the
 * verdict printed for each. The second test generates, views and deletes pass.xml, then repeats
 * each step with an unknown function to see the failure paths, and finally uses the menu items.
 */
package com.melvavio.quickpad;

import static com.melvavio.quickpad.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.QuickpadUI;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** 组合验证 menu: combined verification and security function files. */
public class CombinationTest {

	/** A project whose policy marks pass's parameter key high, with a function tick of no parameters. */
	private static File project() throws Exception {
		// The appended tick takes void, so it offers no parameter to pair.
		File project = Gui.project("demo.c", VerifyTest.DEMO + "\nvoid tick(void) {\n}\n");
		// Policies must exist before raise rewrites demo.xml, so generation comes first.
		generatePolicies();
		raise(project, "key");
		return project;
	}

	/**
	 * Finds the first JLabel with exactly this text, then the first JComboBox inside that label's
	 * parent. If no label matches, the test fails with the label as the message.
	 */
	private static JComboBox<?> combo(Frame frame, String label) {
		for (JLabel l : all(frame, JLabel.class)) {
			if (label.equals(l.getText())) {
				return find((Container) l.getParent(), JComboBox.class);
			}
		}
		throw new AssertionError(label);
	}

	private static void pair(Frame frame, String out, String outParam, String in, String inParam) throws Exception {
		// All four selections are made in one event-thread task, and 添加 is clicked in a later
		// task, so every selection is in place before the click runs.
		onEdt(() -> {
			combo(frame, "函数名称(out)").setSelectedItem(out);
			combo(frame, "参数名称(out)").setSelectedItem(outParam);
			combo(frame, "函数名称(in)").setSelectedItem(in);
			combo(frame, "参数名称(in)").setSelectedItem(inParam);
		});
		click(button(frame, "添加"));
	}

	private static String check(Frame frame) throws Exception {
		// Both lengths are taken before the click so that only text written by this check is
		// searched and returned. The wait watches the results area for the end marker, while the
		// verdict is read from consoleTextArea1, for example "\n验证为不安全".
		int from = results().length();
		int console = QuickpadUI.consoleTextArea1.getText().length();
		click(button(frame, "组合验证"));
		waitFor(() -> results().substring(from).contains("组合验证结束"));
		return QuickpadUI.consoleTextArea1.getText().substring(console);
	}

	@Test
	public void combinedVerificationChecksOutputToInputPairs() throws Exception {
		File project = project();
		click(ui().combinationVerification);
		Frame list = frame("无人系统数据流安全验证工具-组合验证");
		// The second text field takes demo; the first field is checked below for the picked
		// function.
		onEdt(() -> all(list, JTextField.class).get(1).setText("demo"));
		click(button(list, "确定"));
		JTable functions = find(list, JTable.class);
		// demo offers three functions, with pass in row 1 (counted from zero).
		assertEquals(3, functions.getRowCount());
		assertEquals("pass", functions.getValueAt(1, 0));
		onEdt(() -> {
			functions.setRowSelectionInterval(1, 1);
			// After the row is selected, a single click at (5, 20) is dispatched; afterwards the
			// first field must read pass.
			functions.dispatchEvent(new MouseEvent(functions, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 20, 1, false));
		});
		assertEquals("pass", all(list, JTextField.class).get(0).getText());
		click(button(list, "完成"));
		// The raised parameter key of pass must appear as an Input entry in temp.xml.
		assertTrue(read(project.toPath().resolve("meta_data/com_veri/temp.xml")).contains("<Input name=\"key (int)\"/>"));

		AtomicReference<Frame> pairs = new AtomicReference<>();
		// The pairing window has the same title as the list window, so it is recognized by
		// containing a JComboBox.
		waitFor(() -> {
			Frame f = frame("无人系统数据流安全验证工具-组合验证");
			pairs.set(f);
			return find(f, JComboBox.class) != null;
		});
		// tick has no output to choose, so nothing is added
		pair(pairs.get(), "tick", "", "add", "a (int)");
		assertEquals(0, find(pairs.get(), JTable.class).getRowCount());
		pair(pairs.get(), "pass", "return (int)", "add", "a (int)");
		// pass's return fed into add's a is expected to be unsafe.
		assertEquals("\n验证为不安全", check(pairs.get()));
		onEdt(() -> find(pairs.get(), JTable.class).setRowSelectionInterval(0, 0));
		// Deleting that row first leaves only the next pair to be checked.
		click(button(pairs.get(), "删除"));
		pair(pairs.get(), "add", "return (int)", "pass", "key (int)");
		// add's return fed into pass's high key is expected to be safe.
		assertEquals("\n验证为安全", check(pairs.get()));
		pairs.get().dispose();
	}

	@Test
	public void securityFunctionFilesAreGeneratedViewedAndDeleted() throws Exception {
		File project = project();
		click(ui().certificateOperation);
		AtomicReference<Frame> found = new AtomicReference<>();
		waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && all(f, JLabel.class).stream().anyMatch(l -> "生成安全函数文件".equals(l.getText()))) {
					found.set(f);
				}
			}
			return found.get() != null;
		});
		Frame frame = found.get();
		JTextField generate = all(frame, JTextField.class).get(0);
		JTextField view = all(frame, JTextField.class).get(1);
		JTextField delete = all(frame, JTextField.class).get(2);
		// The buttons come in add order, matching the fields: ok[0] generates, ok[1] views and
		// ok[2] deletes.
		JButton[] ok = all(frame, JButton.class).toArray(new JButton[0]);
		Path file = project.toPath().resolve("meta_data/com_veri/sec_cert/pass.xml");

		onEdt(() -> generate.setText("pass"));
		click(ok[0]);
		assertTrue(results().endsWith("生成成功\n"));
		// The high level comes from raise in project().
		assertTrue(read(file).contains("<param name=\"key\" type=\"int\" level=\"high\"/>"));

		onEdt(() -> view.setText("pass"));
		click(ok[1]);
		JTabbedPane tabs = QuickpadDto.getQuickpadDto().getjTabbedPane();
		assertEquals("pass.xml", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertTrue(QuickpadDto.getQuickpadDto().getEditTextArea().getText().contains("<func name=\"pass\""));

		onEdt(() -> delete.setText("pass"));
		click(ok[2]);
		assertTrue(results().endsWith("删除成功\n"));
		assertFalse(Files.exists(file));

		onEdt(() -> generate.setText("unknown"));
		click(ok[0]);
		assertTrue(results().endsWith("生成失败\n"));
		// message must be armed before the click that shows the dialog, because it polls for the
		// next JOptionPane that appears.
		AtomicReference<Object> message = message();
		onEdt(() -> view.setText("unknown"));
		click(ok[1]);
		// Viewing an unknown name reports in a dialog, not in the results area.
		assertEquals("没有该文件", message.get());
		onEdt(() -> delete.setText("unknown"));
		click(ok[2]);
		assertTrue(results().endsWith("删除失败\n"));
		frame.dispose();

		// the same through the items 生成证书 and 删除证书
		answer("pass");
		// answer is armed before each item because each item asks for the function name in an
		// input dialog.
		click(ui().generateCertificate);
		assertTrue(QuickpadUI.consoleTextArea1.getText().endsWith("Generate Success\ufffd\ufffd\n"));
		assertTrue(Files.exists(file));
		answer("pass");
		click(ui().deleteCertificate);
		assertTrue(QuickpadUI.consoleTextArea1.getText().endsWith("Delete Success\ufffd\ufffd\n"));
		assertFalse(Files.exists(file));
	}
}
