/*
 * Builds a file browser panel: a combo of filesystem roots on top, a directory list above a file
 * list in the centre, and a file-type combo at the bottom. List contents, click handling and
 * filtering are delegated to the FileBrowsePanelService taken from QuickpadControl, which receives
 * the lists, combos and their models. Root changes reload the lists through showDirFile, while
 * type changes refilter the file model for the parent directory held in QuickpadDto.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.control.QuickpadControl;
import com.melvavio.quickpad.dto.ImageListItem;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.service.FileBrowsePanelService;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class FileBrowsePanel extends JPanel{


	// 1.声明框架上组件类
	private JPanel jPanel = new JPanel(); // 画布
	private JList jListDir = new JList(); // 显示目录列表
	private JList jListFile = new JList(); // 显示文件列表
	protected JComboBox<String> jcbRootDir = new JComboBox<String>(); // 显示盘符列表
	private JComboBox<String> jcbFileType = new JComboBox<String>(); // 显示文件类型列表
	private FileBrowsePanelService fileBrowsePanelService=QuickpadControl.getQuickpadControl().getFileBrowsePanelService();
	/**
	 * Never reassigned in this class, so every service call receives null; Java passes the
	 * reference by value, so the service cannot update this field.
	 */
	private String fileParentDir = null; // 保存点击目录列表某个文件父目录路径
	// 保存目录列表元素数据模型，即目录名的显示格式
	private DefaultListModel<ImageListItem> dlmDir = new DefaultListModel<ImageListItem>();
	// 保存文件列表元素数据模型，即文件名的显示格式
	private DefaultListModel<String> dlmFile = new DefaultListModel<String>();
	
	/*
	 * 初始化文件浏览面板
	 */
	public FileBrowsePanel(){
		initDirTree();
	}
	
	
	public void initDirTree(){
		this.setLayout(new BorderLayout());
		
		initRootDirJComboBox();
		// Two equal rows: the directory list, added first, sits on top and the file list below it.
		jPanel.setLayout(new GridLayout(2, 1));
		initDirJList(); // 显示目录列表
		initFileJList(); // 显示文件列表
		// With no constraint, BorderLayout places the list panel in CENTER between the two combos.
		add(jPanel);
		initFileTypeJComboBox(); //显示文件类型选择
		setVisible(true);
	}
	
	private void initRootDirJComboBox() {
		File[] root = File.listRoots();
		for (int i = 0; i < root.length; i++) {
			jcbRootDir.addItem(root[i].toString());
		}
		// 使用服务
		fileBrowsePanelService.showDirFile(jListDir,jListFile,jcbRootDir,jcbFileType,fileParentDir,dlmDir, dlmFile);
		// 监听盘符
		jcbRootDir.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// 若是选择状态(反选也算一次)
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// 使用服务
					fileBrowsePanelService.showDirFile(jListDir,jListFile,jcbRootDir,jcbFileType,fileParentDir,dlmDir, dlmFile);
				}
			}
		});
		// 显示盘符列表
		add(jcbRootDir, BorderLayout.NORTH);
	}
	
	private void initFileTypeJComboBox(){
		// Items are added before the listener below, so the first item becoming selected does not
		// trigger filtering.
		jcbFileType.addItem("All Files(*.*)");
		jcbFileType.addItem("Text(*.txt)");
		jcbFileType.addItem("HTML(*.html;*.htm)");
		jcbFileType.addItem("Java(*.java)");
		jcbFileType.addItem("JSP(*.jsp)");
		jcbFileType.addItem("JavaScript(*.js)");
		jcbFileType.addItem("CSS(*.css)");
		jcbFileType.addItem("XML(*.xml)");
		jcbFileType.addItem("Bat(*.bat)");
		jcbFileType.addItem("Sh(*.sh)");
		jcbFileType.addItem("INI(*.ini)");
		
		jcbFileType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// 若是选择状态(反选也算一次)
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// 获得点击目录列表的项的文件父目录
					String fileParentDir = QuickpadDto.getQuickpadDto().getjListFileParentDir();
					// 若fileParentDir不为空(已经选择了文件列表某个元素),则过滤文件
					if (fileParentDir != null) {
						// 使用服务
						fileBrowsePanelService.matcherFileType(fileParentDir,jcbFileType,dlmFile);
					}
				}
			}
		});
		
		// 显示文件类型选择列表
		add(jcbFileType, BorderLayout.SOUTH);
	}

	private void initDirJList(){
		// 滚动面板
		jPanel.add(initJList(jListDir));
		// 使用服务
		fileBrowsePanelService.configJListDir(jListDir, jListFile, jcbRootDir,jcbFileType, fileParentDir, dlmDir, dlmFile);
	}
	
	private void initFileJList(){
		// 滚动面板
		jPanel.add(initJList(jListFile));
		// 使用服务
		fileBrowsePanelService.configJListFile(jListFile, dlmFile);
	}

	/**
	 * Returns the scroll pane, not the list, so the pane is what goes into the grid; bars appear
	 * only when the content overflows.
	 */
	private JScrollPane initJList(JList jl) {
		JScrollPane scroll = new JScrollPane(jl);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scroll;
	}
	
	

}
