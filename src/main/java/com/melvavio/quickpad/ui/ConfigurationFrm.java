/*
 * Shows a small window for choosing the workspace folder and creating its default layout. On
 * construction it runs pwd to learn the working directory, stores it in Parameter.jar_path, and
 * proposes <working dir>/tools-workspace as Parameter.project_dir_path. The folder button lets the
 * user pick a directory, which updates the same static field and the text field. Create workspace
 * makes that folder, a path subfolder and a set of default text files. All state is shared with
 * the rest of the program through the static fields of Parameter.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

public class ConfigurationFrm implements ActionListener {
    public JFrame Configuration = new JFrame("配置路径");

    private final Font DEFAULT_FONT1 = new Font(Font.MONOSPACED, Font.PLAIN, 15);
    public JLabel pycparser = new JLabel("配置路径:");
    public JTextField textpycparser = new JTextField( );
    public JButton btnpycparser = new JButton("选择文件夹");
    public JButton btncreatespace = new JButton("创建工作空间");

    /**
     * initname must run first so the text field already holds the default path when setValue adds
     * it to the window. If pwd cannot be started, the IOException escapes the constructor.
     */
    public ConfigurationFrm() throws IOException {
        initname();
        createActionListener();
        setValue();

    }

    private void setValue() {

        // Bounds are absolute pixel positions, which only take effect because the frame's layout
        // is set to null below.
        pycparser.setBounds(10,20,200,25);
        textpycparser.setBounds(10,55,250,25);
        btnpycparser.setBounds(270,55,130,25);
        textpycparser.setFont(DEFAULT_FONT1);
        btncreatespace.setBounds(150,100,130,25);
        Configuration.setLayout(null);
        Configuration.add(pycparser);
        Configuration.add(textpycparser);
        Configuration.add(btnpycparser);
        Configuration.add(btncreatespace);
        Configuration.setBounds(600, 700, 430, 200);
        Configuration.setResizable(false);
        FrameUtil.setFrameCenter(Configuration);
        Configuration.setVisible(true);
    }


    private void createActionListener() {
        btnpycparser.addActionListener(this);
        btncreatespace.addActionListener(this);

    }
    @Override
    public void actionPerformed(ActionEvent e) {
       JButton btn = (JButton) e.getSource();
        if (btn == btnpycparser) {
            try {
                pycparser();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if(btn == btncreatespace){
            createworkspace();
        }

    }

    private void createworkspace() {
       // Whatever is typed in the field wins over any folder chosen earlier; missing parent
       // folders are created too.
       Parameter.project_dir_path = textpycparser.getText();
       File file = new File(Parameter.project_dir_path);
       //如果文件夹不存在则创建
       if (!file.exists() && !file.isDirectory()) {
           file.mkdirs();
       }

             // createtxtfile rebuilds this same path from project_dir_path instead of reading
             // Path_path, so the two must stay in step.
             Parameter.Path_path = Parameter.project_dir_path+"/"+"path";
            File file1 = new File(Parameter.Path_path);
            //如果文件夹不存在则创建
            if (!file1.exists() && !file1.isDirectory()) {
                // mkdir, not mkdirs, is enough here because the parent folder was handled just
                // above.
                file1.mkdir();
        }
            createtxtfile();

    }

    /**
     * Each file is created only when absent, so running create workspace again keeps existing
     * values. New files get these defaults: depth.txt "3", SecretOrIntegrity.txt "0",
     * synthesisChoiceSet.txt "0" and time.txt "1200"; pycparser.txt and project.txt stay empty.
     */
    private void createtxtfile() {
      File fileDepth = new File(Parameter.project_dir_path+"/"+"path"+"/"+"depth.txt");
      if (!fileDepth.exists()){
          try {
              fileDepth.createNewFile();
              // FileWriter uses the platform default charset; with plain ASCII digits the content
              // is the same either way.
              FileWriter fw = new FileWriter(fileDepth);
              fw.write("3");
              fw.flush();
              fw.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
      }

        File filePycparser = new File(Parameter.project_dir_path+"/"+"path"+"/"+"pycparser.txt");
        if (!filePycparser.exists()){
            try {
                filePycparser.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File fileProject = new File(Parameter.project_dir_path+"/"+"path"+"/"+"project.txt");
        if (!fileProject.exists()){
            try {
                fileProject.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File fileSecretOrIntegrity = new File(Parameter.project_dir_path+"/"+"path"+"/"+"SecretOrIntegrity.txt");
        if (!fileSecretOrIntegrity.exists()){
            try {
                fileSecretOrIntegrity.createNewFile();
                FileWriter fw = new FileWriter(fileSecretOrIntegrity);
                fw.write("0");
                fw.flush();
                fw.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File fileSynthesis = new File(Parameter.project_dir_path+"/"+"path"+"/"+"synthesisChoiceSet.txt");
        if (!fileSynthesis.exists()){
            try {
                fileSynthesis.createNewFile();
                FileWriter fw = new FileWriter(fileSynthesis);
                fw.write("0");
                fw.flush();
                fw.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File fileTime = new File(Parameter.project_dir_path+"/"+"path"+"/"+"time.txt");
        if (!fileTime.exists()){
            try {
                fileTime.createNewFile();
                FileWriter fw = new FileWriter(fileTime);
                fw.write("1200");
                fw.flush();
                fw.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initname() throws IOException {
        // pwd run by the shell prints the directory inherited from this JVM, and readLine takes
        // its first line.
        String[] arr = {"/bin/sh", "-c", "pwd"};
        Process process = Runtime.getRuntime().exec(arr);
        //获得命令行的输出
        InputStreamReader ir = new InputStreamReader(process.getInputStream());
        BufferedReader input = new BufferedReader(ir);
        Parameter.jar_path = input.readLine().toString();
        Parameter.project_dir_path = Parameter.jar_path+"/"+"tools-workspace";
        textpycparser.setText(Parameter.project_dir_path);

    }
    private void pycparser() throws IOException {
        // The chooser starts in the user's home directory and allows only folders. Cancelling
        // leaves project_dir_path and the text field unchanged.
        JFileChooser fileChooser = new JFileChooser();
        FileSystemView fsv = FileSystemView.getFileSystemView();
        File homeFile = fsv.getHomeDirectory();// 得到主目录
        fileChooser.setCurrentDirectory(homeFile);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int option = fileChooser.showOpenDialog(Configuration);
        if (option == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getPath();
            Parameter.project_dir_path = path;
            System.out.println("pycparser\u00b7\ufffd\ufffd: "+path);
            textpycparser.setText(path);

        }
    }

}
