/*
 * Shows a fixed-size window with three rows, each a text field and a confirm button, and handles
 * all three buttons in one listener. Generate and delete run an external program through /bin/sh
 * inside Data_Flow_Verify/com_veri, passing the typed name and Parameter.project_dir_path. They
 * read its output to decide success, write the result to two console areas, and then rebuild the
 * file browse panel. View opens an XML file from the project's meta_data/com_veri/sec_cert folder
 * in a new editor tab. The constructor lays out and shows the frame before the buttons get their
 * listener.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.dao.QuickpadDataDisk;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CertificateFrame implements ActionListener{
    public JFrame frame = new JFrame();
    public JPanel mainJpane = new JPanel();
    public JLabel generateJLabel = new JLabel("生成安全函数文件");
    public JLabel viewJLabel = new JLabel("查看安全函数文件");
    public JLabel deleteJLabel = new JLabel("删除安全函数文件");
    public JTextField generateTextField = new JTextField(20);
    public JTextField viewTextField = new JTextField(20);
    public JTextField deleteTextField = new JTextField(20);
    public JButton generateButton = new JButton("确定");
    public JButton viewButton = new JButton("确定");
    public JButton deleteButton = new JButton("确定");
    public JPanel generateJpane = new JPanel();
    public JPanel viewJpane = new JPanel();
    public JPanel deleteJpane = new JPanel();
    Box generateBox = Box.createHorizontalBox();
    Box viewBox = Box.createHorizontalBox();
    Box deleteBox = Box.createHorizontalBox();

    /**
     * Taken from the shared QuickpadDto when the frame is built; it receives only the success or
     * failure notes, while QuickpadUI.consoleTextArea1 also gets the program's full output.
     */
    public JTextArea consoleText = QuickpadDto.getQuickpadDto().getConsoleTextArea();
    private QuickpadDataDisk quickpadDataDisk = new QuickpadDataDisk();
    public QuickpadUI quickpad;
    private final Font DEFAULT_FONT1 = new Font(Font.MONOSPACED, Font.PLAIN, 15);
    public CertificateFrame(QuickpadUI quickpadUI){
        this.quickpad = quickpadUI;
        setValue();
        createActionKeyListener();
    }



    private void createActionKeyListener() {
        generateButton.addActionListener(this);
        viewButton.addActionListener(this);
        deleteButton.addActionListener(this);
    }

    // 为 shell 参数加单引号，防止命令注入
    private static String shellQuote(String value) {
        // Each embedded single quote is closed, escaped and reopened, so it's becomes 'it'\''s'.
        // String.valueOf turns a null value into the text null rather than throwing.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        JButton btn = (JButton) e.getSource();
        if (btn == generateButton) {
            String msg = generateTextField.getText();
            System.out.println(msg);
            // The cd path is relative, so it resolves against the working directory of this Java
            // process. The trailing echo $? prints the exit status of xmldealer as the last output
            // line.
            String pre = "cd " +
                    "Data_Flow_Verify/com_veri";
            String pre2 = pre + ";./xmldealer " + shellQuote(msg) + " " + shellQuote(Parameter.project_dir_path) + "; echo $?;";
            String[] arr = new String[]{"/bin/sh", "-c", pre2};
            System.out.println(pre2);
            try {
                Process process = Runtime.getRuntime().exec(arr);
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                BufferedReader input = new BufferedReader(ir);
                String line;
                StringBuffer sb = new StringBuffer();
                // flag is 1 when the last output line, the echoed exit status, is "0".
                int flag = 0;
                boolean retval;
                // Reads until the shell closes its output. flag is overwritten on each line, so
                // only the final line counts: output "done", "0" gives 1, while "0", "2" gives 0.
                while ((line = input.readLine()) != null) {
                    sb.append(line).append("\n");
                    System.out.println(line);
                    retval = line.equals("0");
                    flag = retval ? 1 : 0;
                }
                QuickpadUI.consoleTextArea1.append(sb.toString());
                if (flag == 1) {
                    consoleText.append("\n" +"生成成功"+ "\n");
                    QuickpadUI.consoleTextArea1.append("\n" +"生成成功"+ "\n");
                    // Selecting all text in both consoles highlights the whole log after the
                    // verdict.
                    consoleText.selectAll();
                    QuickpadUI.consoleTextArea1.selectAll();
                } else {
                    consoleText.append("\n" +"生成失败"+ "\n");
                    QuickpadUI.consoleTextArea1.append("\n" +"生成失败"+ "\n");
                    consoleText.selectAll();
                    QuickpadUI.consoleTextArea1.selectAll();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Runs even when starting the process threw, so the file tree is refreshed after every
            // generate attempt.
            FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange, FrameUtil.getProjectPath());
        } else if (btn == viewButton) {
            // The user types the name without the extension: "abc" opens
            // <project>/meta_data/com_veri/sec_cert/abc.xml.
            String msg = viewTextField.getText() + ".xml";
            String route = FrameUtil.getProjectPath() + "/" + "meta_data/com_veri/sec_cert";
            File openedFile = new File(route + "/" + msg);
            if (!openedFile.exists()){
                // A null parent centers the error dialog on the screen rather than on this frame.
                JOptionPane.showMessageDialog(null, "没有该文件",
                        "警告", JOptionPane.ERROR_MESSAGE);
            }else
                quickpadDataDisk.addTabbed(route,msg);
            //点击查看按钮打开对应的tab
        } else if (btn == deleteButton) {
            try {
                String[] arr;
                String msg = deleteTextField.getText();
                System.out.println(msg);
                String pre = "cd " + "Data_Flow_Verify/com_veri";
                // Same command shape and exit-status check as generate, but it runs del_cert, and
                // the consoles are not selected afterwards.
                String pre2 = pre + ";./del_cert " + shellQuote(msg) + " " + shellQuote(Parameter.project_dir_path) + ";echo $?;";
                arr = new String[]{"/bin/sh", "-c", pre2};
                Process process = Runtime.getRuntime().exec(arr);
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                BufferedReader input = new BufferedReader(ir);
                String line;
                StringBuffer sb = new StringBuffer();
                boolean retval;
                int flag = 0;
                while ((line = input.readLine()) != null) {
                    sb.append(line).append("\n");
                    retval = line.equals("0");
                    flag = retval ? 1 : 0;
                }
                QuickpadUI.consoleTextArea1.append(sb.toString());
                if (flag == 1) {
                    consoleText.append("\n" +"删除成功"+ "\n");

                    QuickpadUI.consoleTextArea1.append("\n" +"删除成功"+ "\n");
                } else {

                    consoleText.append("\n" +"删除失败"+ "\n");

                    QuickpadUI.consoleTextArea1.append("\n" +"删除失败"+ "\n");

                }
            } catch (IOException e1) {
                e1.printStackTrace();

            }
            FrameUtil.setFileBrowsePanel(quickpad.frm, quickpad.fileBrowsePanelChange, FrameUtil.getProjectPath());
        }

    }

    /**
     * Builds the window. The generate row goes straight into mainJpane, while view and delete each
     * sit in their own sub-panel. The panels' default flow layout wraps them into rows inside the
     * fixed 400×160 frame.
     */
    private void setValue() {
        //窗口基本属性设置
        frame.setSize(400,160);
        frame.setContentPane(mainJpane);
        frame.setResizable(false);
        mainJpane.add(generateJLabel);
        mainJpane.add(generateTextField);
        mainJpane.add(generateButton);

        viewJpane.add(viewJLabel);
        viewJpane.add(viewTextField);
        viewJpane.add(viewButton);

        deleteJpane.add(deleteJLabel);
        deleteJpane.add(deleteTextField);
        deleteJpane.add(deleteButton);
        mainJpane.add(viewJpane);
        mainJpane.add(deleteJpane);

        generateTextField.setFont(DEFAULT_FONT1);
        viewTextField.setFont(DEFAULT_FONT1);
        deleteTextField.setFont(DEFAULT_FONT1);
        // Centering is done before setVisible, so the frame first appears already in place.
        FrameUtil.setFrameCenter(frame);
        frame.setVisible(true);

    }
}
