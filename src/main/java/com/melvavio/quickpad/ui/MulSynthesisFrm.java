/*
 * Runs a batch window with two check-box columns. The left column lists files from a source folder
 * chosen by a project setting, and the right column holds the files picked for processing. Adding
 * moves the checked left names to the right, already checked, and rebuilds the left list. Removing
 * drops the checked right entries and re-checks the rest, and a third button empties the right
 * list. Running snapshots the checked right names and hands them to a static thread pool, which
 * runs an external program once per name in turn, streams its output to the console areas and then
 * refreshes the file browser.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;
import com.melvavio.quickpad.util.ReadFile;
import com.melvavio.quickpad.util.ThreadSpot;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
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

public class MulSynthesisFrm implements ActionListener {
	public JFrame cbmc = new JFrame("批量自合成");

	public JLabel functionlist = new JLabel("文件列表");
	public JLabel selectfunction = new JLabel("已选择文件");
	public JLabel statistics = new JLabel("statistics:");

	public final JList<String> functionclicklist = new JList<String>();
	public final JList<String> textselectfunction = new JList<String>();

	public ReadFile rf = new ReadFile();

	public JTextArea textstatistics = new JTextArea();
	
	public JButton btnselectfunction = new JButton();
	public JButton btndelone = new JButton();
	public JButton btncbmc = new JButton();
	public JButton btnaddfunction = new JButton();
	
	public QuickpadUI quickpad;
	
	public int flagsuccess = 0;
	public int flagfailure = 0;
	public int functionsum = 0;

	public Box vbox1 = Box.createVerticalBox();
	public Box vbox2 = Box.createVerticalBox();

	private final Font DEFAULT_FONT1 = new Font("Monospaced", Font.PLAIN, 15);

	public JScrollPane scroll1 = new JScrollPane(vbox1);
	public JScrollPane scroll2 = new JScrollPane(vbox2);

	public JTextArea consoleText = QuickpadDto.getQuickpadDto().getConsoleTextArea();
	
	/**
	 * setFilePath runs last, so the left list is filled after the frame is already visible.
	 */
	public MulSynthesisFrm(QuickpadUI quickpadUI) {
		this.quickpad = quickpadUI;
		createActionListener();
		setValue();
		setFilePath();
	}
	
	/**
	 * This constructor leaves quickpad null, creates no layout and shows nothing; only the fields
	 * with initializers are built.
	 */
	public MulSynthesisFrm(){
		
	}
	
	/**
	 * Check boxes are appended to vbox1 without clearing it first, so callers that rebuild the
	 * list must empty vbox1 beforehand.
	 */
	public void setFilePath(){
		int secretOrIntegrity = FrameUtil.readSecretOrIntegrityFile();
		System.out.println(secretOrIntegrity);
		List<String> putlist = new ArrayList<String>();
		String[] fileName;
		// A value of 1 lists files from the Source/Src subfolder; any other value lists files from
		// Source itself.
		if(secretOrIntegrity == 1){
			fileName = rf
					.fileScreen(FrameUtil.getProjectPath() + "/pilot_src/Source/Src");
			for (int i = 0; i < fileName.length; i++) {
				putlist.add(fileName[i]);
			}
			clickfunctionname(putlist);
		}else{
			fileName = rf
					.fileScreen(FrameUtil.getProjectPath() + "/pilot_src/Source");
			for (int i = 0; i < fileName.length; i++) {
				putlist.add(fileName[i]);
			}
			clickfunctionname(putlist);
		}
	}
	
	/**
	 * setBounds runs after setFrameCenter, so the frame ends up at 450,250 with a size of 900x650.
	 */
	private void setValue(){
		cbmc.setResizable(false);
		
		functionlist.setBounds(20, 20, 380, 25);
		scroll1.setBounds(20, 55, 380, 500);
		selectfunction.setBounds(450, 20, 200, 25);
		scroll2.setBounds(450, 55, 380, 500);
		btnaddfunction.setBounds(412, 316, 25, 25);
		btnselectfunction.setBounds(845, 175, 25, 25);
		btncbmc.setBounds(845, 225, 25, 25);
		btndelone.setBounds(845, 125, 25, 25);
		
		btnaddfunction.setIcon(new ImageIcon("images/add.png"));
		btndelone.setIcon(new ImageIcon("images/jian.png"));
		btnselectfunction.setIcon(new ImageIcon("images/delete.png"));
		btncbmc.setIcon(new ImageIcon("images/run1.png"));
		
		btnaddfunction.setBorderPainted(false);
		btndelone.setBorderPainted(false);
		btnselectfunction.setBorderPainted(false);
		btncbmc.setBorderPainted(false);
	
		// Horizontal scrolling is turned off, so long file names are clipped rather than scrolled.
		scroll1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		cbmc.setLayout(null);
		cbmc.add(functionlist);
		cbmc.add(scroll1);
		cbmc.add(selectfunction);
		cbmc.add(scroll2);
		cbmc.add(btnselectfunction);
		cbmc.add(btncbmc);
		cbmc.add(btnaddfunction);
		cbmc.add(btndelone);
		
		FrameUtil.setFrameCenter(cbmc);
		cbmc.setBounds(450, 250, 900, 650);
		cbmc.setVisible(true);
	}
	
	private void createActionListener() {
		btnselectfunction.addActionListener(this);
		btncbmc.addActionListener(this);
		btndelone.addActionListener(this);
		btnaddfunction.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JButton btn = (JButton) e.getSource();
		// This button clears the whole right list, checked or not.
		if (btn == btnselectfunction) {
			vbox2.removeAll();
			vbox2.revalidate();
			vbox2.repaint();
		} else if (btn == btncbmc) {
			try {
				consoleText.append("\n已提交\n");
				// verification returns as soon as the task is queued, and the processing itself
				// runs on a pool thread.
				verification();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		} else if (btn == btnaddfunction) {
			List<String> putlist1 = new ArrayList<String>();
			// Only the checked left names are collected; vbox1 is cleared and refilled later in
			// clickfunctionname1.
			for (Component c : vbox1.getComponents()) {
				if (c instanceof JCheckBox) {
					if (((JCheckBox) c).isSelected()) {
						putlist1.add(((JCheckBox) c).getText());
					}
				}
			}
			
			try {
				clickfunctionname1(putlist1);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (btn == btndelone) {
			// getComponents returns an array copy, so removing from vbox2 inside this loop does
			// not disturb the iteration.
			for (Component c : vbox2.getComponents()) {
				if (c instanceof JCheckBox) {
					if (((JCheckBox) c).isSelected()) {
						vbox2.remove(c);
					}
				}
			}
			// The remaining entries are re-checked, because verification runs only the checked
			// names.
			for (Component c : vbox2.getComponents()) {
				if (c instanceof JCheckBox) {
					((JCheckBox) c).setSelected(true);
				}
			}
			vbox2.revalidate();
			vbox2.repaint();
		}
	}

	/**
	 * For example, checking a.c and b.c on the left appends two checked boxes to the right, then
	 * rebuilds the left list with every file unchecked. Names already on the right are not
	 * filtered, so the same file can appear twice.
	 */
	private void clickfunctionname1(List<String> putlist1) throws IOException {
		vbox1.removeAll();
		JCheckBox[] boxs = new JCheckBox[putlist1.size()];
		for (int i = 0; i < boxs.length; i++) {
			boxs[i] = new JCheckBox(putlist1.get(i));
			boxs[i].setSelected(true);
			boxs[i].setFont(DEFAULT_FONT1);
			vbox2.add(boxs[i]);
			vbox2.revalidate();
			vbox2.repaint();
		}
		setFilePath();
		vbox1.revalidate();
		vbox1.repaint();
	}

	/**
	 * New boxes start unchecked.
	 */
	private void clickfunctionname(List<String> putlist) {
		JCheckBox[] boxs = new JCheckBox[putlist.size()];
		for (int i = 0; i < boxs.length; i++) {
			boxs[i] = new JCheckBox(putlist.get(i));
			boxs[i].setFont(DEFAULT_FONT1);
			vbox1.add(boxs[i]);
			vbox1.revalidate();
			vbox1.repaint();
		}
	}
	
	/**
	 * The pool is static, so every instance shares it, and each worker thread is named "output".
	 */
	private static ExecutorService service = Executors
			.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, "output");
				}
			});
	private void verification() throws IOException{
		// The names are copied on the calling thread before submission, so later list edits do not
		// change a batch that is already running.
		List<String> putlist1 = new ArrayList<String>();
		for (Component c : vbox2.getComponents()) {
			if (c instanceof JCheckBox) {
				if (((JCheckBox) c).isSelected()) {
					putlist1.add(((JCheckBox) c).getText());
				}
			}
		}
		System.out.println(putlist1);
			service.submit(new Runnable() {
				public void run() {
					try {
						System.out.println(putlist1);
						// depth is the first line of depth.txt; for an empty file readLine gives
						// null, which String.valueOf later turns into the text "null".
						String fileName=Parameter.project_dir_path + "/path/depth.txt";
						FileReader fileReader=new FileReader(fileName);
						BufferedReader bufferedReader=new BufferedReader(fileReader);
						String depth=bufferedReader.readLine();
						bufferedReader.close();
						fileReader.close();
						
						// Files run strictly one after another, and each waits until its process
						// closes standard output.
						for(int i = 0; i < putlist1.size(); i++){
							String funcname = putlist1.get(i);
							consoleText.append(funcname + "开始自合成\n");
							consoleText.selectAll();
						
							ThreadSpot threadSpot = new ThreadSpot();
							Thread threadSpotT = new Thread(threadSpot);
							threadSpotT.start();
							
							// command is used only in the log line after the run; the process
							// actually started is built from arr1.
							String command="";
							String veriDir;
							int secretOrIntegrity = FrameUtil.readSecretOrIntegrityFile();
						    System.out.println(secretOrIntegrity);
						    if(secretOrIntegrity==1){
						    	veriDir = "Data_Flow_Verify/conft_fun_veri";
						    	command = "cd " + "Data_Flow_Verify/conft_fun_veri" + ";./mutifun_self_com " + funcname + " "
										+ Parameter.project_dir_path + " " + depth + ";";
							}else{
								veriDir = "Data_Flow_Verify/fun_veri";
								command = "cd " + "Data_Flow_Verify/fun_veri" + ";./mutifun_self_com " + funcname + " "
										+ Parameter.project_dir_path + " " + depth + ";";
							}
						// values go to the shell as positional parameters so they are never parsed as commands
						String[] arr1 = new String[] { "/bin/sh", "-c", "cd \"$1\";./mutifun_self_com \"$2\" \"$3\" \"$4\";", "sh",
								veriDir, funcname, String.valueOf(Parameter.project_dir_path), String.valueOf(depth) };
						// "sh" fills $0, so veriDir, funcname, the project path and depth become
						// $1 to $4; the relative cd resolves against the JVM's working directory.
						Process process1 = Runtime.getRuntime().exec(arr1);
						
						InputStreamReader ir = new InputStreamReader(process1
								.getInputStream());
						BufferedReader input = new BufferedReader(ir);
				
						String line;
						// Only standard output is read, and it goes to
						// QuickpadUI.consoleTextArea1, while the progress messages go to
						// consoleText.
						while ((line = input.readLine()) != null) {
							QuickpadUI.consoleTextArea1.append(line + "\n");
							QuickpadUI.consoleTextArea1.selectAll();
							System.out.println(line);
						}
						// The ThreadSpot thread started for this file is stopped once the process
						// output ends.
						threadSpotT.stop();
						try {
							// A two-second pause follows each file; an interruption is only
							// printed and does not stop the batch.
							TimeUnit.SECONDS.sleep(2);
			                } catch (InterruptedException e) {
				                e.printStackTrace();
			                }
						consoleText.append("\n" + funcname + "自合成结束\n");
						consoleText.selectAll();
						System.out.println(command + " 已执行");
						}
						
						consoleText.append("\n批量自合成完成\n");
						consoleText.selectAll();
						// This uses the quickpad reference set by the one-argument constructor.
						FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange, FrameUtil.getProjectPath());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
				});
			}
}
