/*
 * Drives the Swing GUI through the Gui helpers to test the verification menu end to end: each test
 * builds a project, changes settings, clicks buttons, and then checks the console, the files
 * produced under meta_data, and the per-project log under "about". The verify helper opens the
 * component window through verifyWindow, ticks functions in the first list, moves them across with
 * the add button, runs them, and returns only the results text produced since the run started.
 * Outcomes depend on the order in which the SecretOrIntegrity and synthesisChoiceSet settings are
 * changed between runs. For that reason, the confidentiality batch test puts SecretOrIntegrity
 * back to 0 in a finally block.
 */
package com.melvavio.quickpad;

import static com.melvavio.quickpad.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvavio.quickpad.ui.QuickpadUI;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** 验证 menu: policies, verifying functions, batch self-composition, and 统计. */
public class VerifyTest {
	/**
	 * Holds two functions, add and pass, whose names the tests expect in the generated XML, the
	 * self-composition files and the statistics.
	 */
	static final String DEMO = "int add(int a, int b)\n{\n    return a + b;\n}\n\n"
			+ "int pass(int key, int n) {\n    if (n > 0) {\n        return key;\n    }\n    return n;\n}\n";

	/**
	 * Reads, on the EDT, the checkbox labels inside the list-th scroll pane of the frame; in the
	 * batch window index 0 is the candidate list and index 1 the chosen list.
	 */
	private static List<String> boxes(Frame frame, int list) throws Exception {
		return onEdt(() -> all(all(frame, JScrollPane.class).get(list), JCheckBox.class).stream()
				.map(JCheckBox::getText).collect(Collectors.toList()));
	}

	/**
	 * Selects each checkbox in the first scroll pane whose label equals name exactly; if no label
	 * matches, nothing is ticked and no error is raised.
	 */
	private static void tick(Frame frame, String name) throws Exception {
		onEdt(() -> all(all(frame, JScrollPane.class).get(0), JCheckBox.class).stream()
				.filter(b -> b.getText().equals(name)).forEach(b -> b.setSelected(true)));
	}

	/**
	 * Enters the file name into the window's first text field and confirms it, which fills the
	 * function list before the window is returned.
	 */
	private static Frame verifyWindow(String file) throws Exception {
		click(ui().verify);
		Frame cbmc = frame("无人系统数据流安全验证工具-组件验证");
		onEdt(() -> find(cbmc, JTextField.class).setText(file));
		click(button(cbmc, "确定"));
		return cbmc;
	}

	/** Lists FILE's functions in 验证, chooses these and runs them, waiting for every verdict. */
	static String verify(String file, String... functions) throws Exception {
		Frame cbmc = verifyWindow(file);
		for (String f : functions) {
			tick(cbmc, f);
		}
		click(button(cbmc, "add.png"));
		// Records the current length so the substring taken at the end holds only this run's
		// output.
		int from = results().length();
		click(button(cbmc, "run1.png"));
		JTextArea state = all(cbmc, JTextArea.class).get(0);
		// String.split drops trailing empty strings, so a text that ends right after the marker
		// counts one piece fewer; with two functions, the wait ends once split yields three or
		// more pieces.
		waitFor(() -> state.getText().split("验证结束").length > functions.length);
		cbmc.dispose();
		return results().substring(from);
	}

	@Test
	public void generatingPoliciesRunsTheToolsIntoTheConsole() throws Exception {
		File project = project("demo.c", DEMO);
		// A stale file in meta_data/temp lets the last assertion check that generating policies
		// leaves only demo.c in that folder.
		new File(project, "meta_data/temp/old.c").createNewFile();
		generatePolicies();
		assertTrue(QuickpadUI.consoleTextArea1.getText().contains("createxml:"));
		assertTrue(read(project.toPath().resolve("meta_data/com_veri/demo.xml")).contains("<func name=\"pass\""));
		assertEquals(Arrays.asList("demo.c"), Arrays.asList(new File(project, "meta_data/temp").list()));
	}

	@Test
	public void verifyListsAChosenFilesFunctionsAndGivesVerdicts() throws Exception {
		File project = project("demo.c", DEMO);
		setting("SecretOrIntegrity", "0");
		setting("synthesisChoiceSet", "1");
		// This run happens before any policies exist; later, deleting pass_self_com.c with
		// synthesisChoiceSet at 0 produces the missing self-composed function verdict instead.
		assertTrue(verify("demo.c", "pass").contains("函数pass:验证异常!"));
		generatePolicies();
		new File(project, "meta_data/Source_copy/pass_self_com.c").delete();
		setting("synthesisChoiceSet", "0");
		assertTrue(verify("demo.c", "pass").contains("函数pass:相应的自合成函数不存在"));

		setting("synthesisChoiceSet", "1");
		String out = verify("demo.c", "add", "pass");
		assertTrue(out.contains("函数add:验证结束,未发现违反信息流完整性的安全缺陷"));
		assertTrue(out.contains("函数pass:验证结束,未发现违反信息流完整性的安全缺陷"));
		assertTrue(read(project.toPath().resolve("meta_data/Source_copy/pass_self_com.c")).contains("pass_self_com("));

		raise(project, "key");
		setting("SecretOrIntegrity", "1");
		out = verify("demo.c", "pass");
		assertTrue(out.contains("函数pass:存在违反信息流机密性的安全缺陷!"));
		List<String> lines = Files.readAllLines(Paths.get("about", project.getName() + ".txt"));
		assertEquals("pass 0", lines.get(0));
		// The add and pass lines are sorted before the comparison because their order in the log
		// is not fixed.
		assertEquals(Arrays.asList("add 1", "pass 1"), lines.subList(1, 3).stream().sorted().collect(Collectors.toList()));
		assertEquals(Arrays.asList("pass 0"), lines.subList(3, lines.size()));
	}

	@Test
	public void aFileOutsideTheProjectListsNoFunctions() throws Exception {
		project("demo.c", DEMO);
		Frame cbmc = verifyWindow("other.c");
		assertEquals(Arrays.asList(), boxes(cbmc, 0));
		cbmc.dispose();
	}

	@Test
	public void batchSelfCompositionComposesEveryFunctionOfTheChosenFiles() throws Exception {
		// notes.txt is present so the list check proves that only the .c files are offered.
		File project = project("demo.c", DEMO, "more.c", "int one(void) { return 1; }\n", "notes.txt", "");
		setting("SecretOrIntegrity", "0");
		click(ui().multiSynthesis);
		Frame batch = frame("批量自合成");
		assertEquals(Arrays.asList("demo.c", "more.c"), boxes(batch, 0));
		tick(batch, "demo.c");
		tick(batch, "more.c");
		click(button(batch, "add.png"));
		assertEquals(Arrays.asList("demo.c", "more.c"), boxes(batch, 1));
		int from = results().length();
		click(button(batch, "run1.png"));
		waitFor(() -> results().substring(from).contains("批量自合成完成"));
		List<String> composed = Arrays.asList(new File(project, "meta_data/Source_copy").list());
		assertTrue(composed.containsAll(Arrays.asList("add_self_com.c", "pass_self_com.c", "one_self_com.c")));
		batch.dispose();
	}

	@Test
	public void confidentialityBatchListsTheSrcFolder() throws Exception {
		File project = project("demo.c", DEMO);
		new File(project, "pilot_src/Source/Src").mkdir();
		Files.write(project.toPath().resolve("pilot_src/Source/Src/task.c"), "int task(int x) { return x; }\n".getBytes());
		setting("SecretOrIntegrity", "1");
		try {
			click(ui().multiSynthesis);
			Frame batch = frame("批量自合成");
			assertEquals(Arrays.asList("task.c"), boxes(batch, 0));
			batch.dispose();
		} finally {
			setting("SecretOrIntegrity", "0");
		}
	}

	@Test
	public void statisticsCountsTheProjectsVerdicts() throws Exception {
		File project = project("demo.c", DEMO);
		generatePolicies();
		raise(project, "key");
		setting("synthesisChoiceSet", "1");
		verify("demo.c", "add", "pass");
		assertTrue(ui().btnstatistics.isShowing());
		click(ui().btnstatistics);
		Frame statistics = frame("统计");
		// After key is raised, one of the two verified functions passes and one is reported with a
		// defect.
		assertTrue(find(statistics, JTextArea.class).getText().contains("已验证函数个数:2\n验证通过个数:1\n验证有缺陷个数1"));
		statistics.dispose();
	}
}
