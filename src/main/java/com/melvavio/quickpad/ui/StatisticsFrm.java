/*
 * Shows a small window that counts verification results for the current project. showStatistics
 * titles and shows the window. It then reads about/<project name>.txt line by line, treating the
 * second space-separated field as a result flag. Once the whole file has been read, it appends the
 * totals to the text area.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.util.FrameUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class StatisticsFrm {
	public JFrame frmstatistics=new JFrame();
	public JTextArea textstatistics=new JTextArea();
	public JScrollPane jScrollPane=new JScrollPane(textstatistics);
	
	/**
	 * The window opens at (350,200), 200 by 200 pixels, and becomes visible before any counting
	 * starts, so it stays empty if reading fails.
	 */
	void setValue(){
		 textstatistics.setBounds(0, 0, 200, 200);
		 textstatistics.setEditable(false);
		 textstatistics.setLineWrap(true);
		 jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		 
		 frmstatistics.setBounds(350,200,200,200);
		 frmstatistics.add(jScrollPane);
		 frmstatistics.setVisible(true);
		 
		 
	}

	public void showStatistics() {
		// Each call appends, so calling showStatistics again on the same instance stacks another
		// block below the previous one.
		textstatistics.append("\n\n\n");
		frmstatistics.setTitle("统计");
		setValue();
		int verifiedFunctionCount = 0;
		int success = 0;
		int fail = 0;
		
		String projectName = FrameUtil.getProjectName();
		
		System.out.println(projectName);
		
		// Relative path, resolved against the working directory.
		String fileName = "about/" + projectName + ".txt";
		File f = new File(fileName);
		// The counters go in as zero and are passed by value; the totals reach the window only
		// through show.
		readFunctionNametxt(f,verifiedFunctionCount,success,fail);
		
		

	}

	// 每行第二列为验证结果：1 为通过，0 为有缺陷
	private void readFunctionNametxt(File f,int verifiedFunctionCount,int success,int fail) {
	    String str;
		try {
			// When the file is missing only a stack trace is printed and the window stays open
			// without counts.
			FileReader fr = new FileReader(f);
			BufferedReader bfr = new BufferedReader(fr);
			 try {
				while((str=bfr.readLine())!=null) {
					
					// A blank or one-field line holds no result and is skipped.
					String[] fields = str.split(" ");
					// Splitting is on single spaces, so "f1 1" counts one pass and "f2 0" one
					// failure, while "f3 2" or "f4  1" (two spaces, empty second field) raise only
					// the total, which can therefore exceed pass plus fail.
					if (fields.length < 2) {
						continue;
					}
					String flag = fields[1];
					if(flag.equals("1")) success++;
					if(flag.equals("0")) fail++;
					verifiedFunctionCount++;
				}
				
				// The totals appear only after the loop finishes; an IOException while reading
				// skips them.
				bfr.close();
				//显示
				show(verifiedFunctionCount,success,fail);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void show(int verifiedFunctionCount, int success, int fail) {
		// Writes three labelled lines after the blank lines that showStatistics appended first.
		textstatistics.append("已验证函数个数:"+verifiedFunctionCount+"\n"+"验证通过个数:"+success+"\n"+"验证有缺陷个数"+fail);
		
	}
}
