/*
 * Exercises the editor through the main window's menu items and through key events sent to the
 * active text pane. It covers new and opened tabs with line numbers, save and save-as, the 编辑
 * menu, find and replace, and F11. Files come from temporary folders and reach the program through
 * Gui.choose, which approves the next file chooser.
 */
package com.melvavio.quickpad;

import static com.melvavio.quickpad.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvavio.quickpad.dto.EditScrollPane;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.LineNumberHeaderView;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Test;

/** Editor tabs, the 编辑 menu, 查找与替换 and F11. */
public class EditorTest {

	private static JTabbedPane tabs() {
		return QuickpadDto.getQuickpadDto().getjTabbedPane();
	}

	private static JTextPane editor() {
		// Looked up on every call, so it follows whichever tab is selected at that moment.
		return QuickpadDto.getQuickpadDto().getEditTextArea();
	}

	private static String title() throws Exception {
		// Read on the event thread, where the selected tab can change.
		return onEdt(() -> tabs().getTitleAt(tabs().getSelectedIndex()));
	}

	private static void key(int modifiers, int code) throws Exception {
		// Sends a bare KEY_PRESSED to the active editor, so the shortcuts are tested apart from
		// the menu items.
		onEdt(() -> editor().dispatchEvent(
				new KeyEvent(editor(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private static File textFile(String text) throws Exception {
		// A separate temporary folder per file lets every file be named t.txt without clashing.
		File file = new File(Files.createTempDirectory("edit").toFile(), "t.txt");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void newAndOpenedFilesGetTabsWithLineNumbersAndCloseFromTheirIcon() throws Exception {
		click(ui().newfile);
		String first = title();
		// Untitled tabs carry the noNmae prefix, with a suffix that differs between tabs.
		assertTrue(first.startsWith("noNmae"));
		assertTrue(QuickpadDto.getQuickpadDto().getEditScrollPane().getRowHeader().getView() instanceof LineNumberHeaderView);
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_N);
		assertTrue(!first.equals(title()) && title().startsWith("noNmae"));

		File file = textFile("line 1\nline 2");
		choose(file);
		click(ui().openfile);
		assertEquals("t.txt", title());
		assertEquals("line 1\nline 2", editor().getText());
		assertTrue(QuickpadDto.getQuickpadDto().getEditScrollPane().getRowHeader().getView() instanceof LineNumberHeaderView);

		File other = textFile("other");
		choose(other);
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_O);
		assertEquals("other", editor().getText());
		// Opening must leave nothing selected.
		assertNull(editor().getSelectedText());

		// a character split by the 16 KB read, and a file that can't be read: no tab for it
		String wide = String.join("", Collections.nCopies(16383, "a")) + "中文";
		// 16383 single-byte characters put the three UTF-8 bytes of 中 at offsets 16383 to 16385,
		// across the 16384-byte boundary, so the reader must rejoin the split character.
		choose(textFile(wide));
		click(ui().openfile);
		assertEquals(wide, editor().getText());
		int count = tabs().getTabCount();
		choose(new File(other.getParentFile(), "missing.txt"));
		click(ui().openfile);
		// A missing file must add no tab, so the count stays the same.
		assertEquals(count, tabs().getTabCount());

		// Each pass clicks the label at index 0 of the selected tab's header panel, and every
		// click must remove exactly one tab.
		while (tabs().getTabCount() > 0) {
			int before = tabs().getTabCount();
			JLabel closeIcon = (JLabel) ((JPanel) tabs().getTabComponentAt(tabs().getSelectedIndex())).getComponent(0);
			onEdt(() -> closeIcon.dispatchEvent(new MouseEvent(closeIcon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
			assertEquals(before - 1, tabs().getTabCount());
		}
	}

	@Test
	public void saveAndSaveAsWriteTheActiveTab() throws Exception {
		File file = textFile("old");
		choose(file);
		click(ui().openfile);
		onEdt(() -> editor().setText("saved"));
		// Save writes the active tab back to the file it was opened from.
		click(ui().savefile);
		assertEquals("saved", read(file.toPath()));
		onEdt(() -> editor().setText("saved by key"));
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S);
		assertEquals("saved by key", read(file.toPath()));

		File copy = new File(file.getParentFile(), "copy.txt");
		choose(copy);
		click(ui().saveas);
		assertEquals("saved by key", read(copy.toPath()));
		File keyCopy = new File(file.getParentFile(), "key.txt");
		choose(keyCopy);
		// Ctrl+A runs save-as here and writes key.txt; it does not select all.
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A);
		assertEquals("saved by key", read(keyCopy.toPath()));

		click(ui().newfile);
		onEdt(() -> editor().setText("untitled"));
		File untitled = new File(file.getParentFile(), "untitled.txt");
		choose(untitled);
		// An untitled tab asks the chooser for a target file.
		click(ui().savefile);
		assertEquals("untitled", read(untitled.toPath()));
	}

	@Test
	public void editMenuCutsCopiesPastesDeletesAndSelects() throws Exception {
		click(ui().newfile);
		onEdt(() -> {
			editor().setText("hello world");
			editor().select(0, 5);
		});
		// Trace: copy "hello", paste at 11 to get "hello worldhello", cut " world" at 5 to 11 to
		// get "hellohello", paste at 0 to get " worldhellohello", then delete 0 to 6 to get
		// "hellohello".
		click(ui().copy);
		onEdt(() -> editor().setCaretPosition(11));
		click(ui().paste);
		assertEquals("hello worldhello", editor().getText());
		onEdt(() -> editor().select(5, 11));
		click(ui().cut);
		assertEquals("hellohello", editor().getText());
		onEdt(() -> editor().setCaretPosition(0));
		click(ui().paste);
		assertEquals(" worldhellohello", editor().getText());
		onEdt(() -> editor().select(0, 6));
		click(ui().delete);
		assertEquals("hellohello", editor().getText());
		click(ui().all);
		assertEquals("hellohello", editor().getSelectedText());
	}

	@Test
	public void findAndReplace() throws Exception {
		click(ui().newfile);
		onEdt(() -> editor().setText("Abc abc ABC abc"));
		click(ui().findreplace);
		Frame find = frame("查找与替换");
		JTextField what = all(find, JTextField.class).get(0);
		JTextField with = all(find, JTextField.class).get(1);
		onEdt(() -> what.setText("abc"));

		click(button(find, "查找下一个"));
		// Positions in the text: Abc 0, abc 4, ABC 8, abc 12. Match case starts on, so the first
		// two hits are 4 and 12.
		assertEquals(4, editor().getSelectionStart());
		click(button(find, "查找下一个"));
		assertEquals(12, editor().getSelectionStart());

		// Radio button 0 searches upward, so from 12 the next hit is 4.
		click(all(find, JRadioButton.class).get(0));
		click(button(find, "查找下一个"));
		assertEquals(4, editor().getSelectionStart());

		onEdt(() -> all(find, JCheckBox.class).get(0).setSelected(false));
		click(button(find, "查找下一个"));
		// With case ignored and the search still upward, the next hit from 4 is Abc at 0.
		assertEquals(0, editor().getSelectionStart());

		onEdt(() -> with.setText("x"));
		// 替换 replaces the current selection, which is Abc at 0.
		click(button(find, "替换"));
		assertEquals("x abc ABC abc", editor().getText());

		onEdt(() -> all(find, JCheckBox.class).get(0).setSelected(true));
		click(button(find, "全部替换"));
		// With match case on, ABC survives; with it off, the next 全部替换 catches it.
		assertEquals("x x ABC x", editor().getText());
		onEdt(() -> all(find, JCheckBox.class).get(0).setSelected(false));
		onEdt(() -> what.setText("abc"));
		click(button(find, "全部替换"));
		assertEquals("x x x x", editor().getText());
		onEdt(() -> {
			what.setText("X");
			with.setText("xy");
		});
		click(button(find, "全部替换"));
		// Case-insensitive X matches every x, and the inserted xy is not matched again, giving
		// four xy.
		assertEquals("xy xy xy xy", editor().getText());
		find.dispose();

		// 替换 finds on and misses: nothing is selected, so 替换 again changes nothing
		for (int up = 0; up < 2; up++) {
			for (boolean matchCase : new boolean[] {true, false}) {
				// All four combinations of direction and case run, each with a new tab and a new
				// window; radio index 0 or 1 sets the direction.
				int direction = up;
				click(ui().newfile);
				onEdt(() -> editor().setText("abc x"));
				click(ui().findreplace);
				Frame miss = frame("查找与替换");
				onEdt(() -> {
					all(miss, JTextField.class).get(0).setText("abc");
					all(miss, JTextField.class).get(1).setText("Q");
					all(miss, JCheckBox.class).get(0).setSelected(matchCase);
					all(miss, JRadioButton.class).get(direction).setSelected(true);
				});
				click(button(miss, "查找下一个"));
				click(button(miss, "替换"));
				click(button(miss, "替换"));
				assertEquals("Q x", editor().getText());
				miss.dispose();
			}
		}

		click(ui().newfile);
		onEdt(() -> editor().setText("abc abc abc"));
		click(ui().findreplace);
		Frame again = frame("查找与替换");
		onEdt(() -> all(again, JTextField.class).get(0).setText("abc"));
		click(button(again, "查找下一个"));
		// A new window on new text must find the first abc at 0.
		assertEquals(0, editor().getSelectionStart());
		again.dispose();
	}

	@Test
	public void f11HidesAndShowsLineNumbers() throws Exception {
		click(ui().newfile);
		EditScrollPane pane = QuickpadDto.getQuickpadDto().getEditScrollPane();
		// A new tab already shows numbers, so the first F11 removes the row header view and the
		// second brings back a LineNumberHeaderView.
		key(0, KeyEvent.VK_F11);
		assertNull(pane.getRowHeader().getView());
		key(0, KeyEvent.VK_F11);
		assertTrue(pane.getRowHeader().getView() instanceof LineNumberHeaderView);
	}
}
