/*
 * Shows a small window with one radio pair that chooses secrecy ("机密性", stored as "1") or
 * integrity ("完整性", stored as "0") in SecretOrIntegrity.txt under Parameter.project_dir_path plus
 * "/path/". The constructor builds and shows the frame, attaches the item listener, then restores
 * the saved choice. Since the listener is attached by then, the restore itself rewrites the file,
 * turning any non-zero value into "1". Each new selection overwrites the file at once.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ConfigurationFrmSecretAndIntegrity implements ItemListener{
	//配置机密性/完整性窗体
	public JFrame Configuration = new JFrame("配置机密性/完整性");
	//定义主面板
	public JPanel mainJpanel = new JPanel();
	//控件
	public JRadioButton yes = new JRadioButton("机密性");
	public JRadioButton no = new JRadioButton("完整性");

	
	//布局管理器
	public JPanel jpanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	
	//控件字体
	private final Font DEFAULT_FONT1 = new Font(Font.MONOSPACED, Font.PLAIN, 15);
	public JTextArea consoleText=QuickpadDto.getQuickpadDto().getConsoleTextArea(); // 控制台区域
	
	//构造函数
	public ConfigurationFrmSecretAndIntegrity(){
		init();
		createActionListener();
		showValue();
	}
	
	//控件组装
	private void init(){
		//设置主面板的布局
		mainJpanel.setLayout(new GridLayout(1,1));
		mainJpanel.add(jpanel);
		
		
		// The group lets only one button be selected; clicking the already selected one changes no
		// state and fires no new selection.
		ButtonGroup btnGroup=new ButtonGroup();
		btnGroup.add(yes);
		btnGroup.add(no);
		jpanel.add(yes);
		jpanel.add(no);
		
		
		Configuration.setContentPane(mainJpanel);
		this.Configuration.setSize(250,100); // 窗体长宽
		Configuration.setResizable(false); // 禁止改变窗体大小
		FrameUtil.setFrameCenter(Configuration); // 窗体居中显示
		Configuration.setVisible(true);// 设置窗体可见
	}
	// 为组件元素创建动作事件监听器
	private void createActionListener(){
		
		yes.addItemListener(this);
		no.addItemListener(this);
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Switching buttons also fires DESELECTED on the other one; the isSelected test keeps that
		// event from writing, so one switch writes once.
		if(e.getSource()==yes&&yes.isSelected()){
			File file=new File(Parameter.project_dir_path+"/path/SecretOrIntegrity.txt");
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			
			try {   
	            FileWriter fw = new FileWriter(file);   
	            fw.write("1"); 
	            fw.flush();
	            fw.close();
	        } catch (IOException i) {i.printStackTrace(); }  
			
			System.out.println("机密性");
			return;
		}
		if(e.getSource()==no&&no.isSelected()){
			File file=new File(Parameter.project_dir_path+"/path/SecretOrIntegrity.txt");
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			
			try {   
	            FileWriter fw = new FileWriter(file);   
	            fw.write("0"); 
	            fw.flush();
	            fw.close();
	        } catch (IOException i) {i.printStackTrace(); }  
			
			System.out.println("完整性");
			return;
		}
		
	}
	/**
	 * Reads the stored choice. A missing, empty or non-numeric file only prints a stack trace and
	 * leaves both buttons unselected.
	 */
	private void showValue(){
		try {
			File fileSecretOrIntegrity = new File(Parameter.project_dir_path+"/path/SecretOrIntegrity.txt");
			//初始化机密性/完整性选择
			FileReader fileReaderSecretOrIntegrity=new FileReader(fileSecretOrIntegrity);
			BufferedReader bufferedReaderSecretOrIntegrity=new BufferedReader(fileReaderSecretOrIntegrity);
			String lineSecretOrIntegrity=bufferedReaderSecretOrIntegrity.readLine();
			
			fileReaderSecretOrIntegrity.close();
			
			String yesOrNo=lineSecretOrIntegrity.trim();
			int key=Integer.parseInt(yesOrNo);
			// Only 0 selects integrity; any other integer, for example 3, selects secrecy, and the
			// listener then stores "1".
			if(key==0){
				no.setSelected(true);
			}else{
				yes.setSelected(true);
			}
			fileReaderSecretOrIntegrity.close();
		} catch (IOException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
	}
	
		
	
}
