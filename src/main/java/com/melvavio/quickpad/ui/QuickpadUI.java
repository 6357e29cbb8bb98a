/*
 * Builds the tool's main window. It has a menu bar, an icon toolbar and a center area where a
 * tabbed pane of editors sits above a second tabbed pane holding a read-only result area and a
 * read-only console. The constructor first registers this one instance as listener on menu items
 * and toolbar buttons, then assembles and shows the frame, then resets the synthesis choice file.
 * Every action event is passed to the shared key action service together with this instance. The
 * editor tabs and the result area are also stored in the shared QuickpadDto.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.control.QuickpadControl;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.service.KeyActionListenerService;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

/**
 * Description 程序主界面 <br>
 */
public class QuickpadUI implements ActionListener {
	public JFrame frm = new JFrame("无人系统数据流安全验证工具");
	public JMenuBar mb = new JMenuBar();
	public JMenu file = new JMenu("文件"), 
			edit = new JMenu("编辑"),
			format = new JMenu("Format(O)"), 
			view = new JMenu("View(V)"), 
			tool = new JMenu("Tool(T)"),
			test = new JMenu("验证"), 
			compose=new JMenu("组合验证"),
		    config= new JMenu("配置"), 
		    help = new JMenu("帮助");
	public JMenuItem newfile = new JMenuItem("创建文件"), 
			openfile = new JMenuItem("打开文件"),
			configItem = new JMenuItem("创建工作空间"),
			createProject=new JMenuItem("创建项目"),
			openDir=new JMenuItem("导入...."),
			flush= new JMenuItem("刷新"),
	
			savefile = new JMenuItem("保存"), 
			saveas = new JMenuItem("另存为"), 
			exit = new JMenuItem("结束"), 
			cut = new JMenuItem("剪切"),
			copy = new JMenuItem("复制"), paste = new JMenuItem("粘贴"), delete = new JMenuItem("删除"),
			findreplace = new JMenuItem("查找与替换"), all = new JMenuItem("全选"), 
			date = new JMenuItem("date\ufffd\ufffdD\ufffd\ufffd"),
			wrapline = new JMenuItem("\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\u0423\ufffdW\ufffd\ufffd"),
			status = new JMenuItem("\ufffd\u043a\u0163\ufffdS\ufffd\ufffdF11"),
			compile = new JMenuItem("\ufffd\ufffd\ufffd\ub8e8javac\ufffd\ufffd"),
			run = new JMenuItem("\ufffd\ufffd\ufffd\u0423\ufffdjava\ufffd\ufffd"),
			generate = new JMenuItem("生成安全策略文件"),
			verify = new JMenuItem("验证"),
			multiSynthesis = new JMenuItem("批量自合成"),
			combinationVerification=new JMenuItem("组合验证"),
			certificateOperation=new JMenuItem("生成安全函数文件"),
			generateCertificate=new JMenuItem("生成证书"),
			viewCertificate=new JMenuItem("查看证书"),
			deleteCertificate=new JMenuItem("删除证书"),
			configItem1 = new JMenuItem("配置参数"),
			configSecretAndIntegrity = new JMenuItem("配置机密性/完整性"),
			helptheme = new JMenuItem("Help\ufffd\ufffdH\ufffd\ufffd"),
			about = new JMenuItem("关于");
	

	// 结果文本区域变量------------------------------------
	public static JTextArea consoleTextArea = new JTextArea();
	/**
	 * Used by both text areas in setValue.
	 */
	private final Font DEFAULT_FONT = new Font("Monospaced", Font.PLAIN, 13);
	// 滚动条
	public JScrollPane scroll = new JScrollPane(consoleTextArea);
	// 下方控制台变量------------------------------------
	public static JTextArea consoleTextArea1 = new JTextArea();
	private final Font DEFAULT_FONT1 = new Font("Monospaced", Font.PLAIN, 13);
	// 滚动条
	public JScrollPane scroll1 = new JScrollPane(consoleTextArea1);
	/**
	 * editPanel holds the editor tabs in its center and the output tabs at its south edge;
	 * consolePanel wraps the result area and consolePanel1 wraps the console.
	 */
	private JPanel editPanel = new JPanel(), consolePanel = new JPanel(), consolePanel1 = new JPanel();
	/**
	 * Static, so every QuickpadUI instance shares the same editor tabs; the scroll tab layout
	 * keeps many open tabs on one row with arrows instead of wrapping them into extra rows.
	 */
	private static JTabbedPane jTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	/**
	 * Holds the two output tabs, result first and console second.
	 */
	private static JTabbedPane jTabbedPane1 = new JTabbedPane();
	private FileBrowsePanel fileBrowsePanel = new FileBrowsePanel();
	public FileBrowsePanelChange fileBrowsePanelChange=new FileBrowsePanelChange();

	// 用于处理菜单和按钮事件
	private KeyActionListenerService keyActionListenerService = QuickpadControl.getQuickpadControl()
			.getKeyActionListenerService();

	// 用于处理添加工具栏
	private JToolBar toolBar = new JToolBar();
	/**
	 * Created in the constructor before createActionKeyListener, which needs them non-null to
	 * attach listeners.
	 */
	public JButton btnopen,btnsave,btngenerate,btnverify,btnconfig,btnabout,btnstatistics;

	/**
	 * Listeners are attached before setValue makes the frame visible, so no click can arrive
	 * unhandled; initConfigSys runs last, while the window is already on screen.
	 */
	public QuickpadUI() {
		btnopen=new JButton();
		btnsave=new JButton();
		btngenerate=new JButton();
		btnverify=new JButton();
		btnconfig=new JButton();
		btnabout=new JButton();
		btnstatistics=new JButton();
		createActionKeyListener();
		
		setValue();
		
		initConfigSys();
	}
	
	// 初始化为不进行自合成
	private void initConfigSys() {
		FileWriter fw;
		// If the path directory under project_dir_path does not exist, FileWriter throws, the
		// stack trace is printed and the message below still appears.
		File choiceFile=new File(Parameter.project_dir_path+"/path/synthesisChoiceSet.txt");
		// The delete result is ignored; either way the writer leaves the file holding only "0", so
		// a choice written during an earlier run never carries into a new launch.
		choiceFile.delete();
		try {
			fw = new FileWriter(choiceFile);
			fw.write("0");
			fw.flush();
			fw.close();
		} catch (IOException i) {
			i.printStackTrace();
		}
		// Printed whether or not the write succeeded.
		System.out.println("不进行自合成");
	}

	/**
	 * Besides laying out menus, output areas and toolbar, this makes the frame visible and
	 * publishes the editor tabs and result area to QuickpadDto, so it must finish before other
	 * code looks them up there.
	 */
	public void setValue() {
		// 菜单集成       -------------------------------
		mb.add(file);mb.add(edit);mb.add(test);mb.add(compose);
		mb.add(config);
		mb.add(help);
		file.add(configItem);
		file.add(createProject);
		file.add(openDir);
		file.add(flush);
		file.add(newfile);
		file.add(openfile);
		file.add(savefile);
		file.add(saveas);
		file.add(exit);
		edit.add(cut);
		edit.add(copy);
		edit.add(paste);
		edit.add(delete);
		edit.add(findreplace);
		edit.add(all);
		format.add(wrapline);
		view.add(status);
		test.add(generate);
		test.add(verify);
		test.add(multiSynthesis);
		compose.add(combinationVerification);
		compose.add(certificateOperation);
		config.add(configItem1);
		config.add(configSecretAndIntegrity);
		help.add(about);

		// 结果区域滚动条------------------------------
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The vertical bar is always shown, so the width left for text stays fixed as output grows
		// past one screen.
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// 控制台集成
		scroll1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// TextArea集成
		consoleTextArea.setFont(DEFAULT_FONT);
		// 设置不可编辑
		consoleTextArea.setEditable(false);
		// Read-only and unfocusable, so the text changes only when code writes to it.
		consoleTextArea.setFocusable(false);

		consoleTextArea1.setFont(DEFAULT_FONT);
		// 设置不可编辑
		consoleTextArea1.setEditable(false);
		consoleTextArea1.setFocusable(false);
		// 中间编辑部件
		editPanel.setLayout(new BorderLayout(3, 3));
		jTabbedPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		editPanel.add(jTabbedPane);
		// 结果部件
		consolePanel.setLayout(new BorderLayout());
		consolePanel.add(scroll, BorderLayout.CENTER);
		consolePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// At the SOUTH position only the preferred height counts, so the output tabs stay about
		// 370 pixels plus the tab header tall and the editor tabs absorb any resize.
		consolePanel.setPreferredSize(new Dimension(800, 370));

		consolePanel1.setLayout(new BorderLayout());
		consolePanel1.add(scroll1, BorderLayout.CENTER);
		consolePanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		consolePanel1.setPreferredSize(new Dimension(800, 370));

		jTabbedPane1.addTab("结果", consolePanel);
		jTabbedPane1.addTab("控制台", consolePanel1);

		editPanel.add(jTabbedPane1, BorderLayout.SOUTH);

		// 添加到主界面上
		frm.setLayout(new BorderLayout(3, 3));
		// 添加工具栏
		toolBar.setSize(1000, 50);

		// Relative paths, resolved against the working directory the program is started from.
		btnopen.setIcon(new ImageIcon("images/open.png"));
		btnsave.setIcon(new ImageIcon("images/save.png"));
		btngenerate.setIcon(new ImageIcon("images/generate.png"));
		btnverify.setIcon(new ImageIcon("images/label.png"));
		btnconfig.setIcon(new ImageIcon("images/config.png"));
		btnabout.setIcon(new ImageIcon("images/about.png"));
		btnstatistics.setIcon(new ImageIcon("images/statistics.png"));
		// Without painted borders only the icons show on the toolbar.
		btnopen.setBorderPainted(false);
		btnsave.setBorderPainted(false);
		btngenerate.setBorderPainted(false);
		btnverify.setBorderPainted(false);
		btnconfig.setBorderPainted(false);
		btnabout.setBorderPainted(false);
		btnstatistics.setBorderPainted(false);

		toolBar.add(btnopen);
		toolBar.add(btnsave);
		toolBar.add(btngenerate);
		toolBar.add(btnverify);
		toolBar.add(btnconfig);
		toolBar.add(btnabout);
		toolBar.add(btnstatistics);
		frm.add(toolBar, BorderLayout.NORTH);
		frm.add(editPanel);
		frm.setJMenuBar(mb);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screen = toolkit.getScreenSize();
		// Sized to the full screen; FrameUtil.setFrameCenter is then applied after the frame is
		// already visible.
		frm.setSize(screen.width, screen.height);
		frm.setVisible(true);
		FrameUtil.setFrameCenter(frm);
		// Done after both components are configured.
		QuickpadDto.getQuickpadDto().setjTabbedPane(jTabbedPane);
		QuickpadDto.getQuickpadDto().setConsoleTextArea(consoleTextArea);
	}

	// ----------------------------分割线----------------菜单动作监听事件----------------------------

	/**
	 * Description 对菜单和快捷键设置动作监听 <br>
	 */
	public void createActionKeyListener() {
		// Exits the whole JVM on close, which also closes any other open window such as the
		// statistics frame.
		frm.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// Every item registers this same instance, so all of them end up in actionPerformed and
		// from there in the service.
		createProject.addActionListener(this);
		openDir.addActionListener(this);
		flush.addActionListener(this);
		newfile.addActionListener(this);
		openfile.addActionListener(this);
		savefile.addActionListener(this);
		saveas.addActionListener(this);
		exit.addActionListener(this);
		cut.addActionListener(this);
		copy.addActionListener(this);
		paste.addActionListener(this);
		delete.addActionListener(this);
		findreplace.addActionListener(this);
		all.addActionListener(this);
		date.addActionListener(this);
		wrapline.addActionListener(this);
		status.addActionListener(this);
		compile.addActionListener(this);
		run.addActionListener(this);
		generate.addActionListener(this);
		verify.addActionListener(this);
		multiSynthesis.addActionListener(this);
		combinationVerification.addActionListener(this);
		certificateOperation.addActionListener(this);
		generateCertificate.addActionListener(this);
		viewCertificate.addActionListener(this);
		deleteCertificate.addActionListener(this);
		configItem.addActionListener(this);
		configItem1.addActionListener(this);
		configSecretAndIntegrity.addActionListener(this);
		helptheme.addActionListener(this);
		about.addActionListener(this);

		// Toolbar buttons share the same single listener as the menu items.
		btnopen.addActionListener(this);
		btnsave.addActionListener(this);
		btngenerate.addActionListener(this);
		btnverify.addActionListener(this);
		btnconfig.addActionListener(this);
		btnabout.addActionListener(this);
		btnstatistics.addActionListener(this);

	}

	/**
	 * An IOException from the handler is only printed; the window stays open and usable.
	 */
	public void actionPerformed(ActionEvent e) {

		try {
			keyActionListenerService.menuAction(e,this);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
