/*
 * Tests the 文件 menu through the main window: creating a workspace with its default settings files,
 * creating a project with its folder tree, importing a folder into the left browser, refreshing
 * it, and exiting. The browser's first JList is read as folder rows and the second as file rows.
 * Row clicks are sent as released left-button events.
 */
package com.melvavio.quickpad;

import static com.melvavio.quickpad.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.Parameter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import org.junit.Test;

/** 文件 menu: workspace, project, import, refresh, exit. */
public class FileMenuTest {

	private static JList<?> dirList() throws Exception {
		return all(ui().fileBrowsePanelChange, JList.class).get(0);
	}

	private static JList<?> fileList() throws Exception {
		return all(ui().fileBrowsePanelChange, JList.class).get(1);
	}

	@Test
	public void createWorkspaceWritesDefaultSettings() throws Exception {
		// The folder does not exist yet, so the workspace is built from nothing.
		File dir = new File(Files.createTempDirectory("ws").toFile(), "new");
		createWorkspace(dir).dispose();
		try {
			assertEquals("3", read(new File(dir, "path/depth.txt").toPath()));
			assertEquals("1200", read(new File(dir, "path/time.txt").toPath()));
			assertEquals("0", read(new File(dir, "path/SecretOrIntegrity.txt").toPath()));
			assertEquals("0", read(new File(dir, "path/synthesisChoiceSet.txt").toPath()));
			// project.txt starts empty because no project has been chosen yet.
			assertEquals("", read(new File(dir, "path/project.txt").toPath()));
			assertEquals(dir.getPath(), Parameter.project_dir_path);
		} finally {
			// Creating a workspace also switches Parameter.project_dir_path, so the shared
			// workspace is restored for the other tests.
			createWorkspace(workspace()).dispose();
		}
	}

	@Test
	public void createProjectMakesItsTreeAndShowsIt() throws Exception {
		File project = project();
		for (String dir : new String[] { "meta_data/com_veri/sec_cert", "meta_data/Source_copy", "meta_data/temp",
				"pilot_src/Source", "result" }) {
			// Every listed folder must exist as a directory.
			assertTrue(dir, new File(project, dir).isDirectory());
		}
		assertEquals(project.getName(), read(new File(workspace(), "path/project.txt").toPath()));
		// The browser fills through SwingUtilities.invokeLater in FrameUtil.setFileBrowsePanel, so
		// the test waits for the rows.
		waitFor(() -> rows(dirList()).containsAll(Arrays.asList("meta_data", "pilot_src", "result")));
		assertEquals(BorderLayout.WEST,
				((BorderLayout) ui().frm.getContentPane().getLayout()).getConstraints(ui().fileBrowsePanelChange));

		// Cancelling the name dialog must create no folder named null and must leave project.txt
		// unchanged.
		cancel();
		click(ui().createProject);
		assertFalse(new File(workspace(), "null").exists());
		assertEquals(project.getName(), read(new File(workspace(), "path/project.txt").toPath()));
	}

	@Test
	public void importedFolderExpandsFiltersAndOpensFiles() throws Exception {
		File dir = Files.createTempDirectory("import").toFile();
		new File(dir, "sub/inner").mkdirs();
		Files.write(new File(dir, "sub/a.txt").toPath(), "text of a".getBytes());
		Files.write(new File(dir, "sub/b.c").toPath(), "int b;".getBytes());
		Files.write(new File(dir, "top.txt").toPath(), "top".getBytes());
		choose(dir);
		click(ui().openDir);
		// At the root the folder list holds only sub, and the file list holds only top.txt.
		waitFor(() -> rows(dirList()).equals(Arrays.asList("sub")) && rows(fileList()).equals(Arrays.asList("top.txt")));

		// Clicking a folder row expands it in place, with inner listed under sub, and shows sub's
		// files.
		clickRow(dirList(), 0);
		assertEquals(Arrays.asList("sub", "inner"), rows(dirList()));
		List<String> files = rows(fileList());
		// Their order is not fixed, so the list is sorted before comparing.
		files.sort(null);
		assertEquals(Arrays.asList("a.txt", "b.c"), files);

		JComboBox<?> type = all(ui().fileBrowsePanelChange, JComboBox.class).get(1);
		// Filter index 1 must leave only the .txt file.
		onEdt(() -> type.setSelectedIndex(1));
		assertEquals(Arrays.asList("a.txt"), rows(fileList()));

		clickRow(fileList(), 0);
		JTabbedPane tabs = QuickpadDto.getQuickpadDto().getjTabbedPane();
		assertEquals("a.txt", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
		assertEquals("text of a", onEdt(() -> ((JTextPane) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView()).getText()));

		// Clicking the expanded row again collapses it back to sub alone.
		clickRow(dirList(), 0);
		assertEquals(Arrays.asList("sub"), rows(dirList()));
	}

	@Test
	public void refreshShowsWhatChangedInTheProject() throws Exception {
		File project = project();
		waitFor(() -> rows(dirList()).contains("result"));
		new File(project, "added").mkdir();
		// Refresh must show a folder created on disk after the project was displayed.
		click(ui().flush);
		waitFor(() -> rows(dirList()).contains("added"));
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		ui();
		int[] status = { -1 };
		// Records the exit status and throws so the JVM keeps running; checkPermission allows
		// everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			click(ui().exit);
		} catch (Exception expected) {
		} finally {
			// Removed in finally so that later tests run without it.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		// A frame still showing proves the exit was blocked after status 0 was requested.
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(Frame::isShowing));
	}
}
