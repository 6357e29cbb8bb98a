/*
 * Keeps the current workspace path and project name in static fields, and writes the project name
 * to a file under Parameter.project_dir_path. It reads the confidentiality/integrity choice from
 * another file in the same folder. It also attaches the left file browser and line numbers to the
 * main window.
 */
package com.melvavio.quickpad.util;

import com.melvavio.quickpad.dto.EditScrollPane;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.FileBrowsePanelChange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * 窗口与当前项目的公共操作
 */
public class FrameUtil {
	private static String projectPath;
	private static String projectName;

	public static void setFrameCenter(JFrame frame) {
		frame.setLocationRelativeTo(null);
	}

	/**
	 * @param path 项目所在的工作空间
	 */
	public static void setProjectPath(String path) {
		projectPath = path;
	}

	/**
	 * @return 当前项目文件夹：工作空间/项目名
	 */
	public static String getProjectPath() {
		// Before both setters have run, the result contains the text null, for example
		// "null/null".
		return projectPath + "/" + projectName;
	}

	/**
	 * 记下当前项目，并写入 工作空间/path/project.txt，供验证工具读取
	 */
	public static void setProjectName(String name) {
		projectName = name;
		try {
			// The file goes under Parameter.project_dir_path, not under projectPath, and each call
			// overwrites it with the bare name. If writing fails, the field is already updated but
			// the file is not.
			FileWriter fw = new FileWriter(Parameter.project_dir_path + "/path/project.txt");
			fw.write(name);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getProjectName() {
		return projectName;
	}

	/**
	 * @return 1 机密性，0 完整性（文件缺失或无法读取时为 0）
	 */
	public static int readSecretOrIntegrityFile() {
		try (BufferedReader reader = new BufferedReader(
				new FileReader(Parameter.project_dir_path + "/path/SecretOrIntegrity.txt"))) {
			// Only the first line counts, and it is trimmed, so " 1 " gives 1. Only an IOException
			// falls back to 0.
			return Integer.parseInt(reader.readLine().trim());
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 在窗口左侧的文件浏览面板中显示文件夹 path；验证任务在后台线程调用，故交给事件线程执行
	 */
	public static void setFileBrowsePanel(final JFrame parent, final FileBrowsePanelChange fileBrowsePanelChange,
			final String path) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fileBrowsePanelChange.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				// BorderLayout.WEST uses only the preferred width of 250 and stretches the height,
				// so 0 there is harmless.
				fileBrowsePanelChange.setPreferredSize(new Dimension(250, 0));
				try {
					fileBrowsePanelChange.initDirTree(new File(path), parent, fileBrowsePanelChange);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If the panel is already in the frame, adding it again first removes it from its
				// old place, so repeated calls do not duplicate it. validate then lays the window
				// out again so the panel appears.
				parent.add(fileBrowsePanelChange, BorderLayout.WEST);
				parent.validate();
			}
		});
	}

	/**
	 * 新建或打开文件后为活动选项卡显示行号（与 F11 显示行号相同）
	 */
	public static void setLineNumber() {
		EditScrollPane editScrollPane = QuickpadDto.getQuickpadDto().getEditScrollPane();
		if (editScrollPane.getMarkstatus()) {
			// A new header is built on each call because LineNumberHeaderView binds to whichever
			// editor is active when it is constructed.
			editScrollPane.setRowHeaderView(new LineNumberHeaderView());
			editScrollPane.changeMarkstatus();
		}
	}
}
