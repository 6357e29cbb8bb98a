/*
 * Builds the pairing window for combined verification, where the user links an output parameter of
 * one function to an input parameter of another and the listed pairs are passed to an external
 * checker. The constructor first calls extractXml, which fills functionList and the two
 * per-function parameter maps from meta_data/com_veri/temp.xml, and the combo boxes are then
 * populated from those fields. Choosing a function refills its parameter box from the matching
 * map, and the add and delete buttons edit the shared table model. The verify button flattens the
 * table row by row and runs com_relation on a pooled background thread, streaming its output into
 * the console areas.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;


@SuppressWarnings("serial")
public class HanshuTableModel extends JFrame {
	/**
	 * Function names in the document order of the func elements; both function boxes hold exactly
	 * these items in this order, so a box's selected index is used directly as an index into this
	 * list.
	 */
	public ArrayList<String> functionList = new ArrayList<>();
	/**
	 * Output parameter names per function, taken from out_in[name=...]>Out>out; every name in
	 * functionList has an entry here, possibly an empty list.
	 */
	public HashMap<String, ArrayList<String>> fun_par_out = new HashMap<>();
	/**
	 * Input parameter names per function, taken from out_in[name=...]>Input elements whose name
	 * attribute is not empty.
	 */
	public HashMap<String, ArrayList<String>> fun_par_in = new HashMap<>();
	public QuickpadUI quickpad = null;
	
	private final Font DEFAULT_FONT1 = new Font("Monospaced", Font.PLAIN, 14);//输入输出框不同的字体转换字体
	
	public HanshuTableModel(QuickpadUI quickpad) throws IOException {
		this.quickpad = quickpad;
		// The window that is shown is this local frame, not the HanshuTableModel object itself,
		// and every component below is added to it.
		JFrame frame = new JFrame("无人系统数据流安全验证工具-组合验证");
		// 函数名称（in）
		JPanel jpin = new JPanel();
		JPanel jpout = new JPanel();
		JPanel jpin1 = new JPanel();
		JPanel jpin2 = new JPanel();
		JPanel jpout1 = new JPanel();
		JPanel jpout2 = new JPanel();
		JPanel panelsouth = new JPanel();
		JLabel labelin1 = new JLabel("函数名称(in)");		
		JComboBox<String> inbox = new JComboBox<String>();
		inbox.setFont(DEFAULT_FONT1);
		JLabel labelin2 = new JLabel("参数名称(in)");
		JComboBox<String> inparbox = new JComboBox<String>();
		inparbox.setFont(DEFAULT_FONT1);
		JLabel labelout1 = new JLabel("函数名称(out)");
		JComboBox<String> outbox = new JComboBox<String>();
		outbox.setFont(DEFAULT_FONT1);
		JLabel labelout2 = new JLabel("参数名称(out)");
		JComboBox<String> outparbox = new JComboBox<String>();
		outparbox.setFont(DEFAULT_FONT1);
		// 初始化JTable的各个列名
		String[] columnNames = { "Out函数名称", "Out参数名称", "IN函数名称", "In参数名称" };
		DefaultTableModel tableModel = new DefaultTableModel(null, columnNames);
		final JTable table = new JTable(tableModel);
		table.setFont(DEFAULT_FONT1);
		// 初始化JTable
		JScrollPane tablescrollPane = new JScrollPane(table);

		// 调用分析xml的方法，返回信息
		extractXml();
		// 根据xml里的信息将函数名称添加到函数名称框
		inparbox.addItem("--请选择--");
		// The placeholder stays in both parameter boxes until the user first picks a function,
		// because nothing else fills them before then.
		outparbox.addItem("--请选择--");
		System.out.println(functionList.size());
		
		for (int i = 0; i < functionList.size(); i++)
			inbox.addItem(functionList.get(i));

		System.out.println(functionList.size());
		for (int i = 0; i < functionList.size(); i++)
			outbox.addItem(functionList.get(i));

		// The listeners are attached only after the function boxes are filled, so adding those
		// items does not trigger them.
		inbox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int infunindex = inbox.getSelectedIndex();
				int number = inparbox.getItemCount();
				if (number != 0)
					inparbox.removeAllItems();// 只在故此运用新空间的时候执行，可以防止出错
				for (Map.Entry<String, ArrayList<String>> in : fun_par_in.entrySet()) {
					// A function with no input parameters leaves inparbox empty, which makes the
					// add button ignore the pair.
					if (in.getKey().equals(functionList.get(infunindex))) {
						for (int i = 0; i < in.getValue().size(); i++)
							inparbox.addItem(in.getValue().get(i));
					}
				}
				jpin.revalidate();// 重绘
			}
		});

		outbox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int outfunindex = outbox.getSelectedIndex();
				int number = outparbox.getItemCount();
				if (number != 0)
					outparbox.removeAllItems();// 只在故此运用新空间的时候执行，可以防止错
				for (Map.Entry<String, ArrayList<String>> in : fun_par_out.entrySet()) {
					// Same refill as for the input side, but from fun_par_out; it revalidates the
					// input panel, jpin, not jpout.
					if (in.getKey().equals(functionList.get(outfunindex))) {
						for (int i = 0; i < in.getValue().size(); i++)
							outparbox.addItem(in.getValue().get(i));
					}
				}
				jpin.revalidate();// 重绘
			}
		});

		// 添加按钮
		JButton addButton = new JButton("添加");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 从四个下拉框中收集数据，放入一个数组；没有参数可选的函数不添加
				if (outparbox.getSelectedItem() == null || inparbox.getSelectedItem() == null) {
					return;
				}
				// Cells follow the column order out function, out parameter, in function, in
				// parameter, so after flattening every function cell sits at an even position and
				// every parameter cell at an odd one.
				String[] rowValues = {
						(outbox.getSelectedItem().toString()) + ".", outparbox.getSelectedItem().toString(),
						(inbox.getSelectedItem().toString()) + ".", inparbox.getSelectedItem().toString() };
				// TODO 检查数据的合法性
				tableModel.addRow(rowValues);
			}
		});
		panelsouth.add(addButton);
		// 删除按钮
		JButton delButton = new JButton("删除");
		delButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no row selected getSelectedRow returns -1 and nothing is removed; with
				// several rows selected only the first is deleted.
				int selectedRow = table.getSelectedRow();
				if (selectedRow != -1) {
					tableModel.removeRow(selectedRow);
				}
			}
		});
		panelsouth.add(delButton);

		JButton finButton = new JButton("组合验证");
		finButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// 得到的数组，按照out_inc_funname,out_inc_parname,int_inc_funname,int_inc_parname的形式，传参
				int rows = table.getRowCount();
				int cols = table.getColumnCount(); // 获取行数和列数
				List<String> putlist = new ArrayList<String>();
				// Flattened row-major, so each row adds four strings to putlist in column order.
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < cols; j++) {
						System.out.println(tableModel.getValueAt(i, j));
						putlist.add((String) (tableModel.getValueAt(i, j)));
					}
				}
				// 验证程序——用多线程
				relation(putlist);

			}

			// One pool belongs to this listener; each verify click submits a new task, and threads
			// named output are created when needed and reused when idle.
			private ExecutorService service = Executors.newCachedThreadPool(new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, "output");// 线程名output
				}
			});

			private void relation(List<String> putlist) {
				service.submit(new Runnable() {
					@Override
					public void run() {
						JTextArea consoleText = QuickpadDto.getQuickpadDto().getConsoleTextArea();
						
						List<String> command = new ArrayList<String>();// 拼接xml命令
						// The command runs through sh -c so that the working directory is changed
						// first; the "sh" argument becomes $0, so "$@" expands to the project
						// directory followed by the joined words.
						command.add("/bin/sh");
						command.add("-c");
						command.add("cd Data_Flow_Verify/com_veri;./com_relation \"$@\";");
						command.add("sh");
						command.add(String.valueOf(Parameter.project_dir_path));

						StringBuilder words = new StringBuilder();
						for (int i = 0; i < putlist.size(); i++) {
							// Bracketed parts are stripped from each cell before joining. A
							// function cell is joined to its parameter, so "f." followed by "x"
							// becomes the single word "f.x"; a space follows each parameter.
							String str = ClearBracket(putlist.get(i));
							words.append(str);
							if (i % 2 == 1) {
								words.append(" ");
							}
						}
						// For one row f., x, g., y the builder holds "f.x g.y ", which trims and
						// splits into the two arguments f.x and g.y; a cell that contains spaces
						// is also broken into separate arguments here.
						for (String word : words.toString().trim().split("\\s+")) {
							if (!word.isEmpty()) {
								command.add(word);
							}
						}
						System.out.println(command);
						String arr[] = command.toArray(new String[0]);
						Process process = null;
						try {
							process = Runtime.getRuntime().exec(arr);
						} catch (IOException e) {
							e.printStackTrace();
						}
						InputStreamReader ir = new InputStreamReader(process.getInputStream());
						BufferedReader input = new BufferedReader(ir);
						String line;
						int flag = 0;
						try {
							// This pool thread blocks until the script's standard output ends; a
							// line containing "Successful" appends the safe verdict and, failing
							// that, one containing "fail" appends the unsafe verdict.
							while ((line = input.readLine()) != null) {
								consoleText.append(line + "\n");
								consoleText.selectAll();
								if (line.contains("Successful")) {
									QuickpadUI.consoleTextArea1.append("\n" + "验证为安全");
									QuickpadUI.consoleTextArea1.selectAll();
								} else if (line.contains("fail")) {
									QuickpadUI.consoleTextArea1.append("\n" + "验证为不安全");
									QuickpadUI.consoleTextArea1.selectAll();
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// 最后
						consoleText.append("\n组合验证结束" + "\n");
						consoleText.selectAll();
						// After the run, the file browser panel is rebuilt from the project path
						// so that it shows the directory's current contents.
						FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange,FrameUtil.getProjectPath());//刷新
					}

					// Removes every balanced parenthesised group, nested ones included, by
					// scanning from the first '(' and counting depth. Example: for "f(a(b))." head
					// is 1 and the depth returns to 0 at index 6, so "(a(b))" is cut out and "f."
					// is returned. replace removes every identical copy of the group at once, and
					// the scan then restarts at the new first '('.
					private String ClearBracket(String context) {
						// 上一个括号开始/(未找到)
						int head = context.indexOf('(');
						if (head == -1) {
							return context;
						}
						// 当前扫描的字符
						int next = head + 1;
						// 未匹配括号个数
						int count = 1;
						do {
							// 计数
							if (context.charAt(next) == '(') {
								count++;
							} else if (context.charAt(next) == ')') {
								count--;
							}
							next++;
							// 没有未匹配括号
							if (count == 0) {
								// 提取从head到next的字符串
								String temp = context.substring(head, next);
								// 清除字符串
								context = context.replace(temp, "");
								// 再次找到左括号/(未找到)
								head = context.indexOf('(');
								// 当前扫描的下一个字符
								next = head + 1;
								// 未匹配括号个数
								count = 1;
							}
						} while (head != -1);
						return context;
					}
				});
			}
		});
		panelsouth.add(finButton);

		frame.setBounds(100, 100, 1000, 600);

		// 设置容器大小
		outbox.setPreferredSize(new Dimension(300, 20));
		inbox.setPreferredSize(new Dimension(300, 20));
		outparbox.setPreferredSize(new Dimension(300, 20));
		inparbox.setPreferredSize(new Dimension(300, 20));
		jpin.setPreferredSize(new Dimension(450, 100));
		jpin1.setPreferredSize(new Dimension(450, 50));
		jpin2.setPreferredSize(new Dimension(450, 50));
		jpout.setPreferredSize(new Dimension(480, 100));
		jpout1.setPreferredSize(new Dimension(450, 50));
		jpout2.setPreferredSize(new Dimension(450, 50));
		// 添加控件
		jpin1.add(labelin1);
		jpin1.add(inbox);
		jpin2.add(labelin2);
		jpin2.add(inparbox);
		jpin.add(jpin1);
		jpin.add(jpin2);
		jpout1.add(labelout1);
		jpout1.add(outbox);
		jpout2.add(labelout2);
		jpout2.add(outparbox);
		jpout.add(jpout1);
		jpout.add(jpout2);
		JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jpout, jpin);
		JPanel Panel1 = new JPanel();
		Panel1.add(new Label("函数输出/输入映射关系"));
		JPanel Panel2 = new JPanel(new BorderLayout());
		Panel2.add(jsp, BorderLayout.NORTH);
		Panel2.add(tablescrollPane, BorderLayout.CENTER);
		Panel2.add(panelsouth, BorderLayout.SOUTH);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(Panel1, BorderLayout.NORTH);
		mainPanel.add(Panel2, BorderLayout.CENTER);
		frame.add(mainPanel);
		frame.setResizable(false);
		FrameUtil.setFrameCenter(frame);
		frame.setVisible(true);
	}

	/**
	 * Parses temp.xml under the project path with jsoup and appends to the three fields; a second
	 * call lists each function again in functionList and replaces its parameter lists with freshly
	 * read ones.
	 */
	public void extractXml() throws IOException {
		Document document = Jsoup.parse(
				new File(FrameUtil.getProjectPath() + "/meta_data/com_veri/temp.xml"),
				"utf-8");// 解析文件
		// 所有func条目
		Elements func = document.getElementsByTag("func");
		// 逐个分析所有func条目
		for (int i = 0; i < func.size(); i++) {
			// 当前函数名
			String funname = func.get(i).attr("name");
			functionList.add(funname);
			fun_par_out.put(funname, new ArrayList<String>());
			fun_par_in.put(funname, new ArrayList<String>());

			Element func_element = func.get(i);
			// Parameters are found by a selector on the function's name rather than inside the
			// func element, so they come from whichever out_in element carries the same name.
			Elements out = document.select("out_in[name=" + func_element.attr("name") + "]>Out>out");
			for (int j = 0; j < out.size(); j++) {
				String name = out.get(j).attr("name");
				fun_par_out.get(funname).add(name);
			}

			Elements in = document.select("out_in[name=" + func_element.attr("name") + "]>Input");
			for (int j = 0; j < in.size(); j++) {
				// attr returns an empty string when the attribute is absent, so Input elements
				// without a name are skipped.
				if (!in.get(j).attr("name").isEmpty()) {
					String name = in.get(j).attr("name");
					fun_par_in.get(funname).add(name);
				}
			}
		}
	}
}
