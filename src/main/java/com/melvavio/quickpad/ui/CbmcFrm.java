/*
 * Builds a fixed-layout Swing window for picking functions from a source file and running a
 * verification script on each one, optionally after a self-composition step. The file button runs
 * get_fun_list and fills vbox1 with check boxes. The add button copies the ticked entries into
 * vbox2 and reloads vbox1. The run button reads settings files from the project's path directory
 * and submits one task per ticked vbox2 entry to a shared cached thread pool. Each task builds a
 * /bin/sh command and streams its output into the console areas. Each result it recognises is
 * appended as a line to about/<project>.txt.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;
import com.melvavio.quickpad.util.ThreadSpot;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CbmcFrm implements ActionListener {
	public JFrame cbmc = new JFrame("无人系统数据流安全验证工具-组件验证");
	public JLabel filename = new JLabel("请输入验证文件名:");
	public JLabel functionlist = new JLabel("待验证函数列表:");
	public JLabel selectfunction = new JLabel("已选择验证函数:");
	public JLabel state = new JLabel("当前执行状况:");
	public JLabel statistics = new JLabel("statistics:");
	public JTextField textfilename = new JTextField();
	public final JList<String> functionclicklist = new JList<String>();
	public final JList<String> textselectfunction = new JList<String>();
	public JTextArea textstatistics = new JTextArea();
	public JButton btnfilename = new JButton("确定");
	public JButton btnselectfunction = new JButton();// 清空
	public JButton btndelone = new JButton();// 减减
	public JButton btncbmc = new JButton();
	public JButton btnaddfunction = new JButton();// 加加按钮
	public int flagsum = 0;
	public int flagsuccess = 0;
	public int flagfailure = 0;
	/**
	 * Grows by one for each non-"0" line that get_fun_list prints, and is never reset in this
	 * class, so it keeps counting across repeated loads.
	 */
	public int functionsum = 0;
	public Box vbox1 = Box.createVerticalBox();// 创建一个垂直盒子容器
	public Box vbox2 = Box.createVerticalBox();// 创建一个垂直盒子容器
	public JTextArea textstate = new JTextArea();// 多行输入框
	/**
	 * Used for the file-name field and for every check box created in vbox1 and vbox2.
	 */
	private final Font DEFAULT_FONT1 = new Font("Monospaced", Font.PLAIN, 15);
	/**
	 * scroll1 wraps the available functions (vbox1), scroll2 wraps the chosen functions (vbox2),
	 * and scroll3 wraps the per-function progress log.
	 */
	public JScrollPane scroll1 = new JScrollPane(vbox1);
	public JScrollPane scroll2 = new JScrollPane(vbox2);
	public JScrollPane scroll3 = new JScrollPane(textstate);
	public QuickpadUI quickpad;
	/**
	 * Fetched once from the QuickpadDto singleton when the frame is built; status and result
	 * messages go here, while raw script output goes to QuickpadUI.consoleTextArea1.
	 */
	JTextArea consoleText = QuickpadDto.getQuickpadDto().getConsoleTextArea();

	/**
	 * Listeners are attached before setValue, because setValue ends by making the frame visible.
	 */
	public CbmcFrm(QuickpadUI quickpad) {
		this.quickpad = quickpad;
		createActionListener();
		setValue();
	}

	/**
	 * 函数：setValue() 作用：设置界面元素的值 参数：无 返回值： 无
	 */
	private void setValue() {
		cbmc.setResizable(false);
		filename.setBounds(20, 20, 400, 25);
		textfilename.setBounds(20, 55, 400, 25);
		textfilename.setFont(DEFAULT_FONT1);
		btnfilename.setBounds(440, 55, 120, 25);
		functionlist.setBounds(20, 90, 380, 25);
		scroll1.setBounds(20, 125, 380, 400);
		selectfunction.setBounds(450, 90, 200, 25);
		scroll2.setBounds(450, 125, 380, 400);
		btnaddfunction.setBounds(412, 316, 25, 25);
		btnselectfunction.setBounds(845, 175, 25, 25);
		btncbmc.setBounds(845, 225, 25, 25);
		btndelone.setBounds(845, 125, 25, 25);
		state.setBounds(20, 545, 400, 25);
		scroll3.setBounds(20, 580, 860, 100);
		btnaddfunction.setIcon(new ImageIcon("images/add.png"));
		btndelone.setIcon(new ImageIcon("images/jian.png"));
		btnselectfunction.setIcon(new ImageIcon("images/delete.png"));
		btncbmc.setIcon(new ImageIcon("images/run1.png"));
		btnaddfunction.setBorderPainted(false);
		btndelone.setBorderPainted(false);
		btnselectfunction.setBorderPainted(false);
		btncbmc.setBorderPainted(false);
		scroll1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);// 设置滚动窗格滚动条的显示策略(隐藏水平滚动条)
		scroll1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);// 设置滚动窗格滚动条的显示策略
		scroll2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);// 设置滚动窗格滚动条的显示策略(隐藏水平滚动条)
		scroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);// 设置滚动窗格滚动条的显示策略
		scroll3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);// 设置滚动窗格滚动条的显示策略(隐藏水平滚动条)
		scroll3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);// 设置滚动窗格滚动条的显示策略
		// With no layout manager, the setBounds calls above are the only thing that places each
		// component.
		cbmc.setLayout(null);
		cbmc.add(filename);
		cbmc.add(textfilename);
		cbmc.add(btnfilename);
		cbmc.add(functionlist);
		cbmc.add(scroll1);
		cbmc.add(selectfunction);
		cbmc.add(scroll2);
		cbmc.add(state);
		cbmc.add(scroll3);
		cbmc.add(btnselectfunction);
		cbmc.add(btncbmc);
		cbmc.add(btnaddfunction);
		cbmc.add(btndelone);
		FrameUtil.setFrameCenter(cbmc);
		// Runs after FrameUtil.setFrameCenter, so the frame ends up 900 by 750 at position
		// 450,250.
		cbmc.setBounds(450, 250, 900, 750);
		cbmc.setVisible(true);
	}

	/**
	 * 函数：createActionListener(); 作用：给按钮添加监听器 参数：无 返回值：无
	 */
	private void createActionListener() {
		btnfilename.addActionListener(this);
		btnselectfunction.addActionListener(this);
		btncbmc.addActionListener(this);
		btndelone.addActionListener(this);
		btnaddfunction.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the five buttons registered in createActionListener use this listener, so the
		// source is always one of them.
		JButton btn = (JButton) e.getSource();
		if (btn == btnfilename) {
			try {
				selectfilename();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (btn == btnselectfunction) {//清空
			vbox2.removeAll();// 移除容器中组件
			vbox2.revalidate();// 重新验证容器
			vbox2.repaint();// 重绘组件
		} else if (btn == btncbmc) {//自合成&验证
			// Collects the labels of the ticked vbox2 boxes in display order; unticked entries are
			// left out of the run.
			consoleText.append("已提交"+"\n");
			List<String> putlist2 = new ArrayList<String>();
			for (Component c : vbox2.getComponents()) {// 获得vbox2中组件
				if (c instanceof JCheckBox && ((JCheckBox) c).isSelected()) {// 判断是否是JCheckBox组件
					putlist2.add(((JCheckBox) c).getText());
				}
			}
			try {
				verification(putlist2);
			} catch (IOException e1) {
				e1.printStackTrace();
				// Only IOException from reading the settings files reaches here; the per-function
				// scripts report their own errors on the pool threads.
				consoleText.append(e1 + "\n");
			}
		} else if (btn == btnaddfunction) {//加加按钮,将选中函数增加到已选择验证函数列表
			// Gathers the ticked labels from vbox1 so they can be appended to vbox2.
			List<String> putlist1 = new ArrayList<String>();
			for (Component c : vbox1.getComponents()) {
				if (c instanceof JCheckBox && ((JCheckBox) c).isSelected()) {
					putlist1.add(((JCheckBox) c).getText());
				}
			}
			try {
				clickfunctionname1(putlist1);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}else if (btn == btndelone) {//减减,从已选择验证函数列表vbox2中删除选中函数
			// getComponents returns an array, so removing boxes from vbox2 inside this loop does
			// not disturb the iteration.
			for (Component c : vbox2.getComponents()) {
				if (c instanceof JCheckBox && ((JCheckBox) c).isSelected()) {
					vbox2.remove(c);
				}
			}
			// Re-ticking the survivors matters because the run button only submits ticked boxes.
			for (Component c : vbox2.getComponents()) {//将剩余函数重新设为选中
				if (c instanceof JCheckBox) {
					((JCheckBox) c).setSelected(true);
				}
			}
			vbox2.revalidate();
			vbox2.repaint();
		}
	}

	/**
	 * 单引号包裹参数，使shell不解释其中的特殊字符
	 */
	private static String shellQuote(String arg) {
		// Wraps the argument in single quotes and turns each embedded quote into close-quote,
		// escaped quote, reopen; for example abc'd becomes 'abc'\''d'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * 函数：clickfunctionname1(); 作用：选中函数增加到已选择验证函数列表 参数：putlist1 选中函数列表 返回值：无
	 */
	private void clickfunctionname1(List<String> putlist1) throws IOException {
		// New boxes are appended to vbox2 without checking for duplicates, so adding the same
		// function twice lists it twice.
		vbox1.removeAll();// 移除容器中组件
		JCheckBox[] boxs = new JCheckBox[putlist1.size()];// 根据函数个数创建JCheckBox数组
		for (int i = 0; i < boxs.length; i++) {
			boxs[i] = new JCheckBox(putlist1.get(i));// 初始化JCheckBox数组
			boxs[i].setFont(DEFAULT_FONT1);// 设置字体
			System.out.println(boxs[i].getText());
			boxs[i].setSelected(true);// 默选中
			vbox2.add(boxs[i]);
			vbox2.revalidate();// 重新验证容器
			vbox2.repaint();// 重绘组件

		}
		// Re-running the listing script rebuilds vbox1 with fresh, unticked boxes, which clears
		// the user's earlier selection.
		selectfilename();
		vbox1.revalidate();// 重新验证容器
		vbox1.repaint();// 重绘组件
	}

	/**
	 * 函数：selectfilename(); 作用：选择文件，并将文件的函数列表加载到vbox1 参数：无 返回值： 无
	 */
	private void selectfilename() throws IOException {// 选择文件
		// 调脚本
		String command = "cd " + "Data_Flow_Verify/fun_veri" + ";" + "./get_fun_list" + " " + shellQuote(textfilename.getText()) + " "
				+ shellQuote(String.valueOf(Parameter.project_dir_path)) + ";" + "echo $?" + ";";
		String[] arr = { "/bin/sh", "-c", command };
		Process process = Runtime.getRuntime().exec(arr);// 执行shell命令
		InputStreamReader ir = new InputStreamReader(process.getInputStream());
		BufferedReader input = new BufferedReader(ir);
		String line = null;

		boolean retval = false;
		int flag = 0;
		List<String> putlist = new ArrayList<String>();
		// A line that is exactly "0" counts as the success marker and any other line is taken as a
		// function name. For example, output foo, bar, 0 gives flag 1 and list [foo, bar]. A
		// function literally named "0" would also be counted here rather than listed.
		while ((line = input.readLine()) != null) {
			retval = line.equals("0");
			if (retval) {
				flag = flag + 1;
			} else {
				functionsum = functionsum + 1;
				putlist.add(line);
			}
		}
		// Exactly one "0" line means success; with output foo, bar, 2 the flag stays 0, and the
		// branch below drops the trailing 2, leaving [foo, bar].
		if (flag == 1) {
			System.out.println("成功");
		} else {
			System.out.println("失败");
			// the last line is then the script's non-zero exit status, not a function
			if (!putlist.isEmpty()) {
				putlist.remove(putlist.size() - 1);
			}
		}
		System.out.println(command);
		// The list is handed on even when the script failed, so vbox1 may end up empty.
		clickfunctionname(putlist);
	}

	/**
	 * 函数：clickfunctionname(); 作用：在vbox1中添加函数列表 参数：putlist 函数列表 返回值：无
	 */
	private void clickfunctionname(List<String> putlist) {
		// Replaces the whole vbox1 contents, and the new boxes start unticked.
		vbox1.removeAll();// 移除容器中组件
		JCheckBox[] boxs = new JCheckBox[putlist.size()];// 根据函数个数创建JCheckBox数组
		for (int i = 0; i < boxs.length; i++) {
			boxs[i] = new JCheckBox(putlist.get(i));// 初始化JCheckBox数组
			boxs[i].setFont(DEFAULT_FONT1);// 设置字体
			vbox1.add(boxs[i]);
			vbox1.revalidate();// 重新验证容器
			vbox1.repaint();// 重绘组件

		}
	}

	/**
	 * The pool is static, so every CbmcFrm instance shares it. Being cached, it adds a thread
	 * whenever all existing ones are busy, and every thread is named "output".
	 */
	private static ExecutorService service = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {

			return new Thread(r, "output");
		}

	});

	/**
	 * 函数：verification(); 作用：读取配置文件，并对选中函数提交自合成或验证任务 参数：putlist2 选中函数列表 返回值：无
	 */
	private void verification(List<String> putlist2) throws IOException {
		// Each settings file under project_dir_path/path supplies its first line only; a missing
		// file throws IOException, which actionPerformed prints to the console.
		FileReader fileReaderDepth = new FileReader(Parameter.project_dir_path + "/path/depth.txt");
		BufferedReader bufferedReaderDepth = new BufferedReader(fileReaderDepth);
		final String depth = bufferedReaderDepth.readLine();//读取行中数据
		bufferedReaderDepth.close();
		fileReaderDepth.close();
		
		FileReader fileReaderTime = new FileReader(Parameter.project_dir_path + "/path/time.txt");
		BufferedReader bufferedReaderTime = new BufferedReader(fileReaderTime);
		final String time = bufferedReaderTime.readLine();//读取行中数据
		bufferedReaderTime.close();
		fileReaderTime.close();

		FileReader fileReaderPycparser = new FileReader(Parameter.project_dir_path + "/path/pycparser.txt");
		BufferedReader bufferedReaderPycparser = new BufferedReader(fileReaderPycparser);
		// The pycparser line is read and discarded, so the file only has to exist.
		bufferedReaderPycparser.readLine();//读取行中数据
		bufferedReaderPycparser.close();
		fileReaderPycparser.close();
		
		FileReader fileReaderSynthesis = new FileReader(Parameter.project_dir_path + "/path/synthesisChoiceSet.txt");
		BufferedReader bufferedReaderSynthesis = new BufferedReader(fileReaderSynthesis);
		// An empty file makes readLine return null, and trim then throws NullPointerException.
		// Text that is not an integer makes parseInt throw NumberFormatException. Neither
		// exception is caught by the IOException handler in actionPerformed.
		final String lineSynthesis = bufferedReaderSynthesis.readLine().trim();//读取行中数据（1：先自合成再验证；其他：直接验证）
		final int synthesisChoice = Integer.parseInt(lineSynthesis);
		bufferedReaderSynthesis.close();
		fileReaderSynthesis.close();
		
		// This outer task only submits per-function tasks, because fun_self_com and
		// verification_fun each submit to the pool themselves. The loop therefore does not wait
		// for them, and those tasks may run in parallel. The directory-tree refresh at the end can
		// run before any script has finished.
		service.submit(new Runnable() {

			
			public void run() {
				textstate.setText("");
				for (int i=0;i<putlist2.size();i++) {
					String funcname = putlist2.get(i);
					if (synthesisChoice==1) {
						fun_self_com(funcname,depth,time);
					}else {
						verification_fun(funcname,time);
					}
					
				}
				//更新右侧目录树
				FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange, FrameUtil.getProjectPath());
			}
		});
		

	}

	/**
	 * Runs self-composition and then verification of funcname_self_com one after the other inside
	 * a single pool task, so each function's two scripts never overlap with each other.
	 */
	public void fun_self_com(String funcname,String depth,String time) {
		service.submit(new Runnable() {

			
			public void run() {
				textstate.append("函数" + funcname + ":自合成开始" + "\n");
				textstate.selectAll();
				consoleText.append("函数" + funcname + ":自合成开始" + "\n");
				consoleText.selectAll();
				try {
					// ThreadSpot runs in its own thread while the script executes, and it is
					// stopped once the script's output reaches end of stream.
					ThreadSpot threadSpot = new ThreadSpot();
					Thread threadSpotT = new Thread(threadSpot);
					threadSpotT.start();
					String[] arr1;
					// 调脚本
					String command = "";
					// A value of 1 selects the scripts under conft_fun_veri (confidentiality); any
					// other value selects fun_veri.
					int secretOrIntegrity = FrameUtil.readSecretOrIntegrityFile();
					System.out.println(secretOrIntegrity);
					if (secretOrIntegrity == 1) {
						// 机密性
						command = "cd " + "Data_Flow_Verify/conft_fun_veri" + ";" + "./fun_self_com" + " "+ shellQuote(textfilename.getText())  + " " + shellQuote(funcname) +" "+ shellQuote(String.valueOf(depth)) +" "+ shellQuote(String.valueOf(Parameter.project_dir_path))
								+ ";";
					}else{
						command = "cd " + "Data_Flow_Verify/fun_veri" + ";" + "./fun_self_com" + " "+ shellQuote(textfilename.getText())  + " " + shellQuote(funcname) +" "+ shellQuote(String.valueOf(depth)) +" "+ shellQuote(String.valueOf(Parameter.project_dir_path))
								+ ";";
					}
					arr1 = new String[] { "/bin/sh", "-c", command };
					Process process1 = Runtime.getRuntime().exec(arr1);
					InputStreamReader ir = new InputStreamReader(process1.getInputStream());
					BufferedReader input = new BufferedReader(ir);

					String line = null;
					// Reading stdout until end of stream is what makes the task wait for the
					// script to finish; stderr is not read.
					while ((line = input.readLine()) != null) {
						QuickpadUI.consoleTextArea1.append(line+"\n");
						QuickpadUI.consoleTextArea1.selectAll();
						System.out.println(line);
					}
					// 停止界面输出时间
					threadSpotT.stop();
					// 延时
					try {
						// Pauses two seconds after the script's output ends before logging the end
						// of self-composition.
						TimeUnit.SECONDS.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					textstate.append("函数" + funcname + ":自合成结束" + "\n");
					textstate.selectAll();
					consoleText.append("\n"+"函数" + funcname + ":自合成结束" + "\n");
					consoleText.selectAll();

					System.out.println(command + " 命令已执行！");
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Verification starts even if self-composition threw IOException, because that
				// catch only prints the stack trace.
				textstate.append("函数" + funcname + ":验证开始" + "\n");
				textstate.selectAll();
				consoleText.append("函数" + funcname + ":验证开始"+ "\n");
				consoleText.selectAll();
				try {
					// 开始界面输出时间
					ThreadSpot threadSpot = new ThreadSpot();
					Thread threadSpotT = new Thread(threadSpot);
					threadSpotT.start();
					String[] arr1;
					// 调脚本
					String command = "";
					int secretOrIntegrity = FrameUtil.readSecretOrIntegrityFile();
					System.out.println(secretOrIntegrity);
					if (secretOrIntegrity == 1) {
						// 机密性
						command = "cd " + "Data_Flow_Verify/conft_fun_veri" + ";" + "./verification_fun" + " " + " "
								  + shellQuote(textfilename.getText()) + " " + shellQuote(funcname +"_self_com")+" "+ shellQuote(String.valueOf(time))
								+ " " + shellQuote(String.valueOf(Parameter.project_dir_path)) + ";";
					}else{
						command = "cd " + "Data_Flow_Verify/fun_veri" + ";" + "./verification_fun" + " " + " "
								  + shellQuote(textfilename.getText()) + " " + shellQuote(funcname +"_self_com")+" "+ shellQuote(String.valueOf(time))
								+ " " + shellQuote(String.valueOf(Parameter.project_dir_path)) + ";";
					}
					arr1 = new String[] { "/bin/sh", "-c", command };
					Process process1 = Runtime.getRuntime().exec(arr1);
					InputStreamReader ir = new InputStreamReader(process1.getInputStream());
					BufferedReader input = new BufferedReader(ir);

					String line = null;
					while ((line = input.readLine()) != null) {
						QuickpadUI.consoleTextArea1.append(line+"\n");
						QuickpadUI.consoleTextArea1.selectAll();
						System.out.println(line);
						// The checks run in this order, so a line that contains both the defect
						// text and the finished text is recorded as a defect. Each matching line
						// appends its own record, where " 0" marks a defect or exception and " 1"
						// marks no defect found.
						if (line.contains("安全缺陷")) {
							threadSpotT.stop();
							setFunctionName(funcname + " 0");
							consoleText.append("\n" + "函数" + funcname );
							if (secretOrIntegrity == 1) {
								consoleText.append(":存在违反信息流机密性的安全缺陷!" + "\n");
							}else{
								consoleText.append(":存在违反信息流完整性的安全缺陷!" + "\n");
							}
							consoleText.selectAll();
						} else if (line.contains("验证异常")) {
							threadSpotT.stop();
							setFunctionName(funcname + " 0");
							consoleText.append("\n" + "函数" + funcname );
							consoleText.append(":验证异常!" + "\n");
							consoleText.selectAll();
						} else if (line.contains("验证结束")) {
							threadSpotT.stop();
							setFunctionName(funcname + " 1");
							if (secretOrIntegrity == 1) {
								consoleText.append("\n" + "函数" + funcname  + ":验证结束,未发现违反信息流机密性的安全缺陷" + "\n");
							}else{
								consoleText.append("\n" + "函数" + funcname  + ":验证结束,未发现违反信息流完整性的安全缺陷" + "\n");
							}
							consoleText.selectAll();
						}
					}
					// 输出中没有任何结论时也停止界面输出时间
					threadSpotT.stop();
					textstate.append("函数" + funcname +  ":验证结束" + "\n");
					textstate.selectAll();
					consoleText.selectAll();
					//更新右侧目录树
					FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange, FrameUtil.getProjectPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	/**
	 * Runs verification alone against the funcname_self_com function, and so expects a
	 * self-composition from an earlier run. When the script reports that function missing, only a
	 * console hint is written and no result line is recorded.
	 */
	public void verification_fun(String funcname, String time) {
		service.submit(new Runnable() {

			
			public void run() {
				textstate.append("函数" + funcname  + ":验证开始" + "\n");
				consoleText.append("函数" + funcname  + ":验证开始" + "\n");
				textstate.selectAll();
				consoleText.selectAll();
				try {
					// 开始界面输出时间
					ThreadSpot threadSpot = new ThreadSpot();
					Thread threadSpotT = new Thread(threadSpot);
					threadSpotT.start();
					String[] arr1;
					// 调脚本
					String command = "";
					int secretOrIntegrity = FrameUtil.readSecretOrIntegrityFile();
					System.out.println(secretOrIntegrity);
					if (secretOrIntegrity == 1) {
						// 机密性
						command = "cd " + "Data_Flow_Verify/conft_fun_veri" + ";" + "./verification_fun" + " " + " "
								  + shellQuote(textfilename.getText()) + " " + shellQuote(funcname +"_self_com")+" "+ shellQuote(String.valueOf(time))
								+ " " + shellQuote(String.valueOf(Parameter.project_dir_path)) + ";";
					}else{
						command = "cd " + "Data_Flow_Verify/fun_veri" + ";" + "./verification_fun" + " " + " "
								  + shellQuote(textfilename.getText()) + " " + shellQuote(funcname +"_self_com")+" "+ shellQuote(String.valueOf(time)) 
								+ " " + shellQuote(String.valueOf(Parameter.project_dir_path)) + ";";
					}
					arr1 = new String[] { "/bin/sh", "-c", command };
					Process process1 = Runtime.getRuntime().exec(arr1);
					InputStreamReader ir = new InputStreamReader(process1.getInputStream());
					BufferedReader input = new BufferedReader(ir);

					String line = null;
					while ((line = input.readLine()) != null) {
						QuickpadUI.consoleTextArea1.append(line+"\n");
						QuickpadUI.consoleTextArea1.selectAll();
						System.out.println(line);
						if (line.contains("安全缺陷")) {
							threadSpotT.stop();
							setFunctionName(funcname + " 0");
							consoleText.append("\n" + "函数" + funcname );
							if (secretOrIntegrity == 1) {
								consoleText.append(":存在违反信息流机密性的安全缺陷!" + "\n");
							}else{
								consoleText.append(":存在违反信息流完整性的安全缺陷!" + "\n");
							}
							consoleText.selectAll();
						} else if (line.contains("验证异常")) {
							threadSpotT.stop();
							setFunctionName(funcname + " 0");
							consoleText.append("\n" + "函数" + funcname );
							consoleText.append(":验证异常!" + "\n");
							consoleText.selectAll();
						} else if (line.contains("验证结束")) {
							threadSpotT.stop();
							setFunctionName(funcname + " 1");
							if (secretOrIntegrity == 1) {
								consoleText.append("\n" + "函数" + funcname + ":验证结束，未发现违反信息流机密性的安全缺陷" + "\n");
							}else{
								consoleText.append("\n" + "函数" + funcname + ":验证结束，未发现违反信息流完整性的安全缺陷" + "\n");
							}
							consoleText.selectAll();
						}else if (line.contains("相应的自合成函数不存在")) {
							threadSpotT.stop();
							consoleText.append("\n" + "函数" + funcname +":相应的自合成函数不存在,请先自合成."+"\n" );
							consoleText.selectAll();
						}
					}
					// 输出中没有任何结论时也停止界面输出时间
					threadSpotT.stop();
					textstate.append("函数" + funcname  + ":验证结束" + "\n");
					textstate.selectAll();
					//更新右侧目录树
					FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange, FrameUtil.getProjectPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Static and called from pool threads. Each call opens about/<projectName>.txt in append mode
	 * relative to the working directory, writes one line such as "foo 1" and closes the file. An
	 * IOException is only printed, so a failed write loses that record.
	 */
	public static void setFunctionName(String functionName) {
		String projectName = FrameUtil.getProjectName();
		String fileName = "about/" + projectName + ".txt";
		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true));
			bufferedWriter.write(functionName);
			bufferedWriter.newLine();
			bufferedWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
