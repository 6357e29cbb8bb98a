/*
 * Shows a settings window with a depth field, a time field and a yes/no pair for self-synthesis.
 * Each value is kept as one line in its own text file under Parameter.project_dir_path plus
 * "/path/". The constructor attaches listeners first, then lays out and shows the frame, then
 * loads the files into the controls. Because listeners are already attached by then, loading a
 * radio selection fires itemStateChanged and rewrites the synthesis file. Depth and time are saved
 * only by their confirm buttons after validation, while the radio buttons save at once on
 * selection; accepted values are echoed to the shared console area and standard output.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ConfigurationFrm1 implements ActionListener,ItemListener{
	//配置参数1窗体
	public JFrame Configuration = new JFrame("配置参数");
	//定义主面板
	public JPanel mainJpanel = new JPanel();
	//控件
	public JLabel depth = new JLabel("深度(合法3-7):");
	public JTextField textdepth = new JTextField(15);
	public JButton btndepth = new JButton("确认");
	public JLabel tipsDepth = new JLabel("合法深度3-7");
	
	public JLabel time = new JLabel("时间(秒):");
	public JTextField texttime = new JTextField(15);
	public JButton btntime = new JButton("确认");
	public JLabel tipsTime = new JLabel("");
	
	public JLabel synthesisChoice = new JLabel("是否自合成:");
	public JTextField textSynthesis = new JTextField(15);
	public JButton btnSynthesis = new JButton("确认");
	public JLabel tipsSynthesis = new JLabel("请输入0或1");
	
	public JRadioButton yes = new JRadioButton("是");
	public JRadioButton no = new JRadioButton("否");

	
	//布局管理器
	public JPanel jpanel1=new JPanel(new FlowLayout(FlowLayout.LEFT));
	public JPanel jpanel2=new JPanel(new FlowLayout(FlowLayout.LEFT));
	public JPanel jpanel3=new JPanel(new FlowLayout(FlowLayout.LEFT));
	public JPanel jpanel4=new JPanel(new FlowLayout(FlowLayout.LEFT));
	public JPanel jpanel5=new JPanel(new FlowLayout(FlowLayout.LEFT));
	public JPanel jpanel6=new JPanel(new FlowLayout(FlowLayout.LEFT));
	
	//控件字体
	private final Font DEFAULT_FONT1 = new Font(Font.MONOSPACED, Font.PLAIN, 15);
	/**
	 * The console area comes from the QuickpadDto singleton, so text appended here shows in that
	 * shared console rather than in this frame.
	 */
	public JTextArea consoleText=QuickpadDto.getQuickpadDto().getConsoleTextArea(); // 控制台区域
	
	//构造函数
	public ConfigurationFrm1(){
		// Must run before showValue: the setSelected call there then reaches itemStateChanged, so
		// a stored "2" selects "是" and the file is rewritten as "1".
		createActionListener();
		setValue();
		showValue();
	}
	/**
	 * Fills the controls from the three setting files. A missing, empty or non-numeric file stops
	 * all later reads, because they share one try; the window still opens with what was read.
	 */
	private void showValue(){
		try {
			File fileDepth = new File(Parameter.project_dir_path+"/path/depth.txt");
			File fileTime = new File(Parameter.project_dir_path+"/path/time.txt");
			File fileSynthesis = new File(Parameter.project_dir_path+"/path/synthesisChoiceSet.txt");
			
			//初始化深度
			FileReader fileReaderDepth=new FileReader(fileDepth);
			BufferedReader bufferedReaderDepth=new BufferedReader(fileReaderDepth);
			String lineDepth=bufferedReaderDepth.readLine();
			// The depth is shown trimmed but not checked, so a stored "9" appears as-is and is
			// only refused when confirmed.
			textdepth.setText(lineDepth.trim());
			
			bufferedReaderDepth.close();
			fileReaderDepth.close();
			
			//初始化时间
			FileReader fileReaderTime=new FileReader(fileTime);
			BufferedReader bufferedReaderTime=new BufferedReader(fileReaderTime);
			String lineTime=bufferedReaderTime.readLine();
			// Parsing and printing back normalises the shown time, so a stored " 030" appears as
			// "30"; a non-integer line throws here and skips the synthesis read.
			int times = Integer.parseInt(lineTime.trim());
			texttime.setText(String.valueOf(times));	
			
			bufferedReaderTime.close();
			fileReaderTime.close();
			
			//初始化自合成选择
			FileReader fileReaderSynthesis=new FileReader(fileSynthesis);
			BufferedReader bufferedReaderSynthesis=new BufferedReader(fileReaderSynthesis);
			String lineSynthesis=bufferedReaderSynthesis.readLine();
			
			bufferedReaderTime.close();
			fileReaderSynthesis.close();
			
			String yesOrNo=lineSynthesis.trim();
			int key=Integer.parseInt(yesOrNo);
			// Only 0 maps to "否"; any other integer, such as 5 or -1, selects "是".
			if(key==0){
				no.setSelected(true);
			}else{
				yes.setSelected(true);
			}
			fileReaderSynthesis.close();
			
		} catch (IOException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
	}
	//控件组装
	private void setValue(){
		//设置主面板的布局
		mainJpanel.setLayout(new GridLayout(6,1));
		mainJpanel.add(jpanel1);
		mainJpanel.add(jpanel2);
		mainJpanel.add(jpanel3);
		mainJpanel.add(jpanel4);
		mainJpanel.add(jpanel5);
		mainJpanel.add(jpanel6);
		//1
		jpanel1.add(depth);
		//2
		jpanel2.add(textdepth);
		jpanel2.add(btndepth);
		textdepth.setFont(DEFAULT_FONT1);// 设置字体
		//3
		jpanel3.add(time);
		//4
		jpanel4.add(texttime);
		jpanel4.add(btntime);
		jpanel4.add(tipsTime);
		texttime.setFont(DEFAULT_FONT1);// 设置字体
		//5
		jpanel5.add(synthesisChoice);
		//6
		//两个按钮只能选一个
		ButtonGroup btnGroup=new ButtonGroup();
		btnGroup.add(yes);
		btnGroup.add(no);
		jpanel6.add(yes);
		jpanel6.add(no);
		textSynthesis.setFont(DEFAULT_FONT1);
		
		
		Configuration.setContentPane(mainJpanel);
		this.Configuration.setSize(250,275); // 窗体长宽
		Configuration.setResizable(false); // 禁止改变窗体大小
		FrameUtil.setFrameCenter(Configuration); // 窗体居中显示
		// The frame becomes visible inside setValue, before showValue runs, so the stored values
		// are filled in after it is on screen.
		Configuration.setVisible(true);// 设置窗体可见
	}

	// 为组件元素创建动作事件监听器
	private void createActionListener(){
		
		btndepth.addActionListener(this);
		btntime.addActionListener(this);
		btnSynthesis.addActionListener(this);
		
		yes.addItemListener(this);
		no.addItemListener(this);
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Switching buttons also fires a DESELECTED event on the other one; the isSelected test
		// keeps that event from writing, so each switch writes the file once.
		if(e.getSource()==yes&&yes.isSelected()){
			File file=new File(Parameter.project_dir_path+"/path/synthesisChoiceSet.txt");
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			
			try {   
	            FileWriter fw = new FileWriter(file);   
	            // "1" stands for yes and "0" for no, the same values showValue reads back.
	            fw.write("1"); 
	            fw.flush();
	            fw.close();
	        } catch (IOException i) {i.printStackTrace(); }  
			
			System.out.println("进行自合成");
			return;
		}
		if(e.getSource()==no&&no.isSelected()){
			File file=new File(Parameter.project_dir_path+"/path/synthesisChoiceSet.txt");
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
			
			System.out.println("不进行自合成");
			return;
		}
		
	}
	

	// 实现事件监听器接口
	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast holds because only the three JButtons register this listener; the radio buttons
		// use the item listener instead.
		JButton btn=(JButton) e.getSource();
		if(btn==btndepth){
			try {
				depthset();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
		if(btn==btntime){
			try {
				timeset();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
		if(btn==btnSynthesis){
			// Only 0 or 1 after trimming is accepted; "2" shows the warning and leaves the file
			// unchanged.
			if(Integer.parseInt(textSynthesis.getText().trim())!=0&&Integer.parseInt(textSynthesis.getText().trim())!=1){
				JOptionPane.showMessageDialog(Configuration, "请输入0或1", "Error",
						JOptionPane.WARNING_MESSAGE);
			}else{
				synthesisChoiceSet();
			}
			return;
		}
	}
	private void synthesisChoiceSet(){
		
		File file=new File(Parameter.project_dir_path+"/path/synthesisChoiceSet.txt");
		file.delete();
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
		try {   
            FileWriter fw = new FileWriter(file);   
            // The field text is written untrimmed, unlike the check before it, so " 1" is stored
            // with its space; showValue trims it when reading.
            fw.write(textSynthesis.getText());
            fw.flush();
            fw.close();
        } catch (IOException e) {
        	e.printStackTrace(); 
        }  
		
		consoleText.append("synthesis choice: "+textSynthesis.getText()+"\n");
		consoleText.selectAll();
		System.out.println("synthesis choice: "+textSynthesis.getText());
	}
	
	/**
	 * Stores depth text verbatim once it is a depth from 3 to 7; other input is refused with a
	 * warning and the file is left as it was.
	 */
	private void depthset() throws IOException{
		// After trimming, the text must be one digit from 3 to 7: "5" passes, while "10", "2" or
		// "5.0" are refused.
		if(!textdepth.getText().trim().matches("[3-7]")){
			JOptionPane.showMessageDialog(Configuration, tipsDepth.getText(), "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		File file=new File(Parameter.project_dir_path+"/path/depth.txt");
		file.delete();
		// An IOException here propagates to actionPerformed, which prints it, and nothing is
		// echoed to the console.
		file.createNewFile();
	
		try {   
            FileWriter fw = new FileWriter(file);   
            // Untrimmed text is stored, so " 5 " is saved with its spaces; showValue trims when
            // reading it back.
            fw.write(textdepth.getText());   
            fw.flush();
            fw.close();
        } catch (IOException e) {
        	e.printStackTrace(); 
        }  
		
		consoleText.append("深度: "+textdepth.getText()+"\n");
		consoleText.selectAll();
		System.out.println("深度: "+textdepth.getText());
	}
	/**
	 * Accepts any int, including 0 or negatives, and saves its normalised form, so " 07" is stored
	 * as "7".
	 */
	private void timeset() throws IOException{
		// A non-integer time is refused before the file is touched, so the file keeps its value.
		int times;
		try {
			times=Integer.parseInt(texttime.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(Configuration, "请输入整数", "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		File file=new File(Parameter.project_dir_path+"/path/time.txt");
		file.delete();
		file.createNewFile();
	
		try {   
            FileWriter fw = new FileWriter(file);   
            fw.write(String.valueOf(times));
            fw.flush();
            fw.close();
            
    		// The console echo sits inside the try, so it appears only when the write succeeded.
    		consoleText.append("时间: "+times+"秒"+"\n");
    		consoleText.selectAll();
    		System.out.println("时间: "+times+"秒"+"\n");
            
        } catch (IOException e) {
        	e.printStackTrace(); 
        }  
		
		
	}
	
		
	
}
