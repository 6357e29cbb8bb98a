package com.melvavio.quickpad;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melvavio.quickpad.dto.ImageListItem;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.QuickpadUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The program's main window, started once for all tests, and the moves of a user: clicks on the
 * event thread, answers to dialogs the program opens, waits for work done on other threads.
 */
public class Gui {
	private static QuickpadUI ui;
	private static File workspace;
	private static int projects;

	public static synchronized QuickpadUI ui() throws Exception {
		if (ui == null) {
			// Built once on the event thread; every test shares this window and the static state
			// it sets.
			SwingUtilities.invokeAndWait(() -> ui = new QuickpadUI());
		}
		return ui;
	}

	/** A workspace made through 文件 > 创建工作空间, once. */
	public static synchronized File workspace() throws Exception {
		if (workspace == null) {
			workspace = Files.createTempDirectory("workspace").toFile();
			createWorkspace(workspace).dispose();
		}
		return workspace;
	}

	public static Frame createWorkspace(File dir) throws Exception {
		click(ui().configItem);
		Frame config = frame("配置路径");
		onEdt(() -> {
			find(config, JTextField.class).setText(dir.getPath());
			// Run in the same event-thread task, so the text is set before the button reads it.
			button(config, "创建工作空间").doClick();
		});
		return config;
	}

	/** A new project made through 文件 > 创建项目 in the workspace, with its sources. */
	public static File project(String... cSources) throws Exception {
		workspace();
		// A counter plus nanoTime keeps project names unique across tests and runs.
		String name = "p" + (++projects) + "_" + System.nanoTime();
		// Must be queued before the click, which blocks in the modal input dialog until it is
		// answered.
		answer(name);
		onEdt(() -> ui.createProject.doClick());
		File project = new File(workspace, name);
		// Marks about/<name>.txt under the working directory for removal when the JVM exits.
		new File("about", name + ".txt").deleteOnExit();
		// cSources alternates a file name with its content; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < cSources.length; i += 2) {
			Files.write(new File(project, "pilot_src/Source/" + cSources[i]).toPath(),
					cSources[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return project;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				// Checked exceptions are wrapped; invokeAndWait rethrows them as
				// InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	public static void click(AbstractButton button) throws Exception {
		onEdt(() -> button.doClick());
	}

	/** Types text into the next JOptionPane input dialog and approves it. */
	public static void answer(String text) {
		whenShown(JOptionPane.class, pane -> {
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		});
	}

	/** Cancels the next JOptionPane. */
	public static void cancel() {
		whenShown(JOptionPane.class, pane -> pane.setValue(JOptionPane.CANCEL_OPTION));
	}

	/** Chooses file in the next JFileChooser and approves it. */
	public static void choose(File file) {
		whenShown(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Closes the next message dialog and returns its message once it was shown. */
	public static AtomicReference<Object> message() {
		AtomicReference<Object> message = new AtomicReference<>();
		whenShown(JOptionPane.class, pane -> {
			message.set(pane.getMessage());
			pane.setValue(JOptionPane.OK_OPTION);
		});
		return message;
	}

	private static <T extends Component> void whenShown(Class<T> type, Consumer<T> answer) {
		// Polls every 100 ms on the event thread, where it still runs while a modal dialog blocks.
		// It keeps polling until a match shows, so a hook that was never used catches a later
		// dialog.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				// Only showing windows count, so hidden or disposed ones left over are ignored.
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null) {
					timer.stop();
					answer.accept(found);
					return;
				}
			}
		});
		timer.start();
	}

	public static <T extends Component> T find(Container c, Class<T> type) {
		List<T> found = all(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The components of this type inside c, in the order they were added. */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// Recurses into every container, matched ones too, so parents come before their
			// children.
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** The button inside c with this text, or whose icon file name is this. */
	public static AbstractButton button(Container c, String textOrIcon) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			// The text is checked first, then the file name at the end of the icon description; &&
			// binds tighter than ||.
			if (textOrIcon.equals(b.getText()) || b.getIcon() instanceof ImageIcon
					&& ((ImageIcon) b.getIcon()).getDescription().endsWith("/" + textOrIcon)) {
				return b;
			}
		}
		throw new AssertionError("no button " + textOrIcon);
	}

	/** The showing frame with this title. */
	public static Frame frame(String title) throws Exception {
		AtomicReference<Frame> found = new AtomicReference<>();
		waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && title.equals(f.getTitle())) {
					found.set(f);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Waits at most 20 seconds, checking every 100 ms; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(100);
		}
	}

	public static String results() {
		return QuickpadDto.getQuickpadDto().getConsoleTextArea().getText();
	}

	public static String read(Path path) throws Exception {
		assertTrue(path + " exists", Files.exists(path));
		return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
	}

	/** A left-button click released on row i of the list, as the file browser listens for it. */
	public static void clickRow(JList<?> list, int i) throws Exception {
		onEdt(() -> {
			list.setSelectedIndex(i);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1,
					false, MouseEvent.BUTTON1));
		});
	}

	/** The items of a list in the left panel. */
	public static List<String> rows(JList<?> list) throws Exception {
		return onEdt(() -> {
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < list.getModel().getSize(); i++) {
				Object item = list.getModel().getElementAt(i);
				// Folder rows are ImageListItem and show their text; any other row shows toString.
				rows.add(item instanceof ImageListItem ? ((ImageListItem) item).getText() : item.toString());
			}
			return rows;
		});
	}

	/** Writes a one-line settings file of the workspace, as 配置 does. */
	public static void setting(String name, String value) throws Exception {
		// No trailing newline; getBytes uses the platform default charset.
		Files.write(new File(workspace(), "path/" + name + ".txt").toPath(), value.getBytes());
	}

	/** Runs 生成安全策略文件 for the current project and waits for its end. */
	public static void generatePolicies() throws Exception {
		int from = results().length();
		click(ui().generate);
		// Only text after the start counts, so an earlier run's end marker cannot end the wait.
		waitFor(() -> results().substring(from).contains("生成安全策略文件结束"));
	}

	/** Marks a parameter of demo.c's policy high, as a user does in the editor. */
	public static void raise(File project, String param) throws Exception {
		Path policy = project.toPath().resolve("meta_data/com_veri/demo.xml");
		// Matches only the exact order name, type int, level low; otherwise the file is written
		// back unchanged.
		Files.write(policy, read(policy).replace("name=\"" + param + "\" type=\"int\" level=\"low\"",
				"name=\"" + param + "\" type=\"int\" level=\"high\"").getBytes());
	}
}
