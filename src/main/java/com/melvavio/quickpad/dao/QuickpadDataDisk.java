/*
 * Opens, creates and saves text documents as editor tabs. addTabbed either selects the tab already
 * showing a directory and filename pair, or builds a JTextPane inside an EditScrollPane, loads the
 * file and adds a tab whose header holds a close icon. State is shared through the QuickpadDto
 * singleton: the tabbed pane, the new-file counter and the current EditScrollPane, which the
 * static tab listener keeps on the selected tab. Files are read and written as UTF-8, and openDir
 * hands a chosen folder path to FrameUtil.
 */
package com.melvavio.quickpad.dao;

import com.melvavio.quickpad.control.QuickpadControl;
import com.melvavio.quickpad.dto.EditScrollPane;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.FileBrowsePanelChange;
import com.melvavio.quickpad.util.CharsetCode;
import com.melvavio.quickpad.util.CustomizeStyledDocument;
import com.melvavio.quickpad.util.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QuickpadDataDisk {
	
	/**
	 * 属性
	 */
	private final Font DEFAULT_FONT = new Font("Monospaced", Font.PLAIN, 13);
 	
	/**
	 * A null directory means a new, unsaved document; otherwise the pair names the file to load. A
	 * file that cannot be read leaves the tabs unchanged.
	 */
	public void addTabbed(String fileParentDir, String filename) {
		final JTabbedPane jTabbedPane   = QuickpadDto.getQuickpadDto().getjTabbedPane(); 
		// The loop does not stop at the first match, so if several tabs match, the last one is
		// left selected.
		boolean markFileHasRead = false;
		
		/**
		 * 循环便利是否已经打开此文档或当前文档为新建
		 */
		for(int i = 0; i < jTabbedPane.getTabCount(); i++) {
			/**
			 * 取出第i个选项卡
			 */
			EditScrollPane esp = (EditScrollPane)jTabbedPane.getComponentAt(i);
			// Objects.equals lets a null directory match a null directory; unsaved tabs store a
			// null directory plus a generated name, so they match only that exact name.
			String dirName  = esp.getFileParentDir();
			String fileName = esp.getFilename();
			/**
			 * 如果找到的文档已在选项卡中打开了
			 */
			if(Objects.equals(fileParentDir, dirName) && Objects.equals(filename, fileName)) {				
				//置上标志
				markFileHasRead = true;
				//让该字体选项卡获取焦点激活
				jTabbedPane.setSelectedComponent(esp);
			}
		}
		/**
		 * 如果该文档或者新建文档还没有在选项卡中打开则打开该标签，否则不打开
		 */
		if(!markFileHasRead) {		
			/**
			 * 以下语句作用为：可以让一个使用了自定义StyledDocument的TextPane控件具有一般样式功能
			 */
			final JTextPane editTxt = new JTextPane(new CustomizeStyledDocument());
			//设置字体样式
			editTxt.setFont(DEFAULT_FONT);
			EditScrollPane editScrollPane = new EditScrollPane(editTxt);
			editScrollPane.setHorizontalScrollBarPolicy(EditScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			editScrollPane.setVerticalScrollBarPolicy(EditScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			/**
			 * 打开或新建选项卡
			 */
			if(fileParentDir != null) {
				try {
					// The path is directory, slash, name: docs and a.txt give docs/a.txt.
					openFile(editTxt, fileParentDir + "/" + filename);
				} catch (IOException e1) {
					//文件读不出时不打开选项卡，以免之后保存时把空文本写回该文件
					e1.printStackTrace();
					// Leaving here means no tab, header or listener is created for this call.
					return;
				}
			}
			if(fileParentDir == null){
				//由于新建选项卡也要占用上一个编号，所以这里也要增加编号
				editTxt.setText("");
				// The counter is read plus one before it is advanced, so with a counter of 2 this
				// tab is named noNmae3.
				filename = "noNmae" + (QuickpadDto.getQuickpadDto().getNewFileNumber() + 1);
				QuickpadDto.getQuickpadDto().addNewFileNumber();
			}
			/**
			 * 使光标下移到begining
			 */
			editTxt.setCaretPosition(0);
			editTxt.requestFocus();
			// The new tab is appended last, which is why its header is installed at getTabCount()
			// - 1.
			jTabbedPane.addTab(filename, editScrollPane);
			/**
			 * 以下代码用于给PANEL安装个自定义选项卡头部，使他不会只有文字，还有个关闭他图标
			 */
			JPanel jp = new JPanel();
			final JLabel jlText = new JLabel();
			final JLabel jlIcon = new JLabel();
			final ImageIcon closeIconNoChoose = new ImageIcon("images/closeNoChooseIcon.png");
			final ImageIcon closeIconChoose = new ImageIcon("images/closeChooseIcon.png");
			jlIcon.setIcon(closeIconNoChoose);
			jlText.setText(filename);
			// The icon sits in the layout centre with the name to its east; the panel is
			// transparent so the tab background shows through.
			jp.setLayout(new BorderLayout(5, 0));
			jp.add(jlIcon);
			jp.add(jlText, BorderLayout.EAST);
			jp.setOpaque(false);
			jTabbedPane.setTabComponentAt(jTabbedPane.getTabCount() - 1, jp);		
			
			editTxt.addKeyListener(new KeyListener() {	
				@Override
				public void keyTyped(KeyEvent e) {
					
				}
				@Override
				public void keyReleased(KeyEvent e) {
				}
				@Override
				public void keyPressed(KeyEvent e) {
					// Every key press in this text pane goes to the one shared
					// KeyActionListenerService.
					QuickpadControl.getQuickpadControl().getKeyActionListenerService().keyDown(e);
				}			
			});
			/**
			 * 关闭选项卡事件
			 */
			jlIcon.addMouseListener(new MouseListener() {
				@Override
				public void mouseReleased(MouseEvent e) {
				}
				
				@Override
				public void mousePressed(MouseEvent e) {
				}
				
				// Hovering swaps in the highlighted close icon; leaving restores the plain one.
				@Override
				public void mouseExited(MouseEvent e) {
					jlIcon.setIcon(closeIconNoChoose);
				}
				
				@Override
				public void mouseEntered(MouseEvent e) {
					jlIcon.setIcon(closeIconChoose);
				}
				
				@Override
				public void mouseClicked(MouseEvent e) {
					for(int i = 0; i < jTabbedPane.getTabCount(); i++){
						// == compares references; the tab title and this label's text were both
						// set from the same filename string, so they match for this tab.
						if(jTabbedPane.getTitleAt(i) == jlText.getText()){
							// Removing a tab fires the change listener, which may then see no
							// selection once the last tab is gone.
							jTabbedPane.removeTabAt(i);
						}
					}
				}
			});		
			/**
			 * 将滚动面板设置为,滚动面板激活选项卡后立马进行更新
			 */
			QuickpadDto.getQuickpadDto().setEditScrollPane(editScrollPane);
			// These stored fields are what the duplicate check above and saveFile read; a null
			// directory later sends saveFile to the save-as dialog.
			editScrollPane.setjTextArea(editTxt);
			editScrollPane.setFileParentDir(fileParentDir);
			editScrollPane.setFilename(filename);
			/**
			 * 让该字体选项卡获取焦点激活
			 */
			jTabbedPane.setSelectedComponent(editScrollPane);
			
			/**
			 * 给选项卡增加事件监听，以便选项卡激活后就能更新其滚动面板（只加一次）
			 */
			jTabbedPane.removeChangeListener(tabChangeListener);
			// Removing first keeps exactly one registration of the shared listener across calls;
			// on the first call the removal finds nothing to remove.
			jTabbedPane.addChangeListener(tabChangeListener);
		}
	}

	/**
	 * Static, so every QuickpadDataDisk shares this one listener object and the removal in
	 * addTabbed recognises it.
	 */
	private static final ChangeListener tabChangeListener = new ChangeListener(){
		@Override
		public void stateChanged(ChangeEvent e) {
			JTabbedPane jTabbedPane = (JTabbedPane)e.getSource();
			//关闭最后一个选项卡后没有选中的选项卡
			if (jTabbedPane.getSelectedIndex() < 0) {
				return;
			}
			// The cast relies on every tab being an EditScrollPane, the only component addTabbed
			// adds.
			EditScrollPane esp = (EditScrollPane)jTabbedPane.getComponentAt(jTabbedPane.getSelectedIndex());
			/**
			 * 将滚动面板设置为,滚动面板激活选项卡后立马进行更新
			 */
			QuickpadDto.getQuickpadDto().setEditScrollPane(esp);
		}
	};
	
	/**
	 * Shows an open dialog with no parent; on approval the chosen directory and name go to
	 * addTabbed, and cancelling does nothing.
	 */
	public void openFile() throws IOException{
		
		JFileChooser dgopen = new JFileChooser();
		/*
		 * 打开文件挑选窗口
		 */
		//用户按了 OK 按钮
		if(dgopen.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {	
			/*
			 * 获取文件所在路径
			 */
			String fileParentDir = dgopen.getCurrentDirectory().toString();
			/*
			 *  获取文件名称
			 */
			String filename = dgopen.getName(dgopen.getSelectedFile());
			/*
			 * 新建一个选项卡并显示出来
			 */
			addTabbed(fileParentDir, filename);
			// Runs only after addTabbed has added or reselected the tab.
			FrameUtil.setLineNumber();
		}
		
	}
	
	/**
	 * @param txt 显示文件内容的文本控件
	 * @param filename 文件路径
	 * @throws IOException 文件读取产生的异常
	 * @throws FileNotFoundException 文件找不到异常
	 */
	public void openFile(final JTextPane txt, String filename) throws IOException, FileNotFoundException {
		long startTime = System.currentTimeMillis();
		/**
		 * 读取的字节数目
		 */
		int hasRead = 0;	
		// Reads in chunks of 16384 chars; the reader decodes UTF-8 across chunk boundaries.
		char[] bbuf = new char[0x10000 / 4];
		CharsetCode.getFileCharsetName(filename);		
		/**
		 * 关闭文件（读取出错时也关闭）
		 */
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(filename)), "UTF-8")) {
			/**
			 * 清空文本控件
			 */
			txt.setText("");
			/**
			 * 读取文本的字符数据
			 */
			while((hasRead = reader.read(bbuf)) > 0) {
				// Each chunk is appended by reading back the whole text and setting it again; a
				// 40000-char file takes at least three reads, and read returning -1 at end of
				// input ends the loop.
				txt.setText(txt.getText() + new String(bbuf, 0, hasRead));
			}
		}
		/**
		 * 用户文件读写程序运行时间测试
		 */
		long endTime = System.currentTimeMillis();
		// Integer division truncates to whole seconds: 1999 ms prints 1s and anything under 1000
		// ms prints 0s.
		System.out.println("程序运行时间：" + ((endTime-startTime)/1000) + "s");
	}
	
	/**
	 * Asks for a target with a save dialog and writes the current text there; cancelling writes
	 * nothing.
	 */
	public void saveAsFile() throws IOException{
		JFileChooser dgsaveas = new JFileChooser();		
		/*
		 * 保存文件挑选窗口
		 */
		//用户按了 OK 按钮
		if(dgsaveas.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			/*
			 * 获取文件所在路径
			 */
			String fileParentDir = dgsaveas.getCurrentDirectory().toString();
			/*
			 *  获取文件名称
			 */
			String filename = dgsaveas.getName(dgsaveas.getSelectedFile());
			saveFile(fileParentDir, filename);
		}
	}
	/**
	 * A stored directory means writing to that directory plus the stored name; a null or empty
	 * one, as new tabs have, opens the save-as dialog instead.
	 */
	public void saveFile() throws IOException{
		/*
		 * 获取文件所在路径
		 */
		String fileParentDir = QuickpadDto.getQuickpadDto().getEditScrollPane().getFileParentDir();
		/*
		 * 当前选项卡中文本的打开路径为空
		 */
		if(fileParentDir == null || fileParentDir.isEmpty()){
			saveAsFile();
		}else{
			/*
			 *  获取文件名称
			 */
			String filename = QuickpadDto.getQuickpadDto().getEditScrollPane().getFilename();
			saveFile(fileParentDir, filename);
		}
	}
	
	/**
	 * @param fileParentDir 文件所在的目录
	 * @param filename 文件名
	 * @throws IOException 文件找不到或编码不支持
	 */
	private void saveFile(String fileParentDir, String filename) throws IOException {
		// The text comes from QuickpadDto's edit text area; the arguments only choose where it
		// goes.
		final JTextPane editTextArea = QuickpadDto.getQuickpadDto().getEditTextArea();
		/*
		 * 用来存放撰写的文章内容
		 */
		String text = editTextArea.getText();
		File f = new File(fileParentDir + "/" + filename);
		// Creates or overwrites the file in UTF-8, the charset openFile reads.
		PrintStream ps = new PrintStream(f, "UTF-8");
		ps.print(text);
		ps.flush();
		ps.close();
	}
	
	/**
	 * @param parent 打开文件夹窗口所依附的窗口，文件夹打开后依附在此窗口的左侧区域
	 */
	public void openDir(JFrame parent,final FileBrowsePanelChange fileBrowsePanelChange) {
		// A null current directory makes the chooser start in the user's default directory; only a
		// single directory can be picked.
		JFileChooser fileChooser = new JFileChooser();
		//设置窗口打开的路径
		fileChooser.setCurrentDirectory(null);
		//允许选择的文件类型
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		//不允许有多个文件夹同时被选择
		fileChooser.setMultiSelectionEnabled(false);
		// The dialog is modal over parent; only approval calls FrameUtil.setFileBrowsePanel, with
		// the folder path and the given callback.
		int result = fileChooser.showOpenDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			//选中文件夹的路径
			File selectedFile = fileChooser.getSelectedFile();
			//在该窗口的西侧（文本编辑器的左方）显示该文件夹
			FrameUtil.setFileBrowsePanel(parent, fileBrowsePanelChange, selectedFile.getPath());
		}
	}

}
