/*
 * Shows help or ReadMe text in a read-only, line-wrapping window. showHelp and showAbout each
 * append a text file from the about directory, resolved against the working directory, into the
 * shared text area, set the title, and then call setValue to add the scroll pane and show the
 * frame. Because the area is only ever appended to, calling both on one instance shows both texts.
 */
package com.melvavio.quickpad.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpAboutFrm {

    public JFrame frmhelpabout = new JFrame();
    public JTextArea txthelpabout = new JTextArea();
    public JScrollPane jScrollPane = new JScrollPane(txthelpabout);

    void setValue(){
        txthelpabout.setBounds(0, 0, 600, 400);
        txthelpabout.setEditable(false);//不可编辑
        txthelpabout.setLineWrap(true);//自动换行
        jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);//按需显示水平滚动条
        frmhelpabout.setBounds(350, 200, 600, 400);//设置大小
        frmhelpabout.add(jScrollPane);
        frmhelpabout.setVisible(true);
    }
    /**
     * @see 显示帮助页面
     */
    public void showHelp(){
        String strhelp = null;
        File f1 = new File("about/help.txt");
        txthelpabout.append("\n\n\n\n\n");
        readTxtFile(f1,strhelp);
        frmhelpabout.setTitle("Quickpad-1.2\ufffd\ufffd\ufffd\ufffd");
        setValue();
    }
    /**
     * @see 显示ReadMe页面
     */
    public void showAbout(){
        String strabout = null;
        File f = new File("about/ReadMe.txt");
        readTxtFile(f,strabout);
        // Moves the caret to the start so that the view opens at the top of the appended text
        // rather than at its end.
        txthelpabout.setCaretPosition(0);
        frmhelpabout.setTitle("ReadMe");
        setValue();
    }
    /**
     * @see 读取TXT文件到JTextArea
     */
    private void readTxtFile(File f, String str){
        try {
            FileReader fr = new FileReader(f);
            BufferedReader bfr = new BufferedReader(fr);
            try {
                while((str = bfr.readLine())!=null){
                    txthelpabout.append(str+"\n");
                }
                bfr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
