/*
 * Opens the first window of combined verification, where the user names a main process, loads that
 * process's function names into a one-column table, and then finishes. 确定 reads
 * meta_data/com_veri/<main process>.xml and appends one row per func element, and clicking a row
 * copies its name into the upper text field. 完成 passes every listed name to the parse_fun script
 * and reads the script's output to its end. It then opens HanshuTableModel, which parses
 * meta_data/com_veri/temp.xml, and disposes this window.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.Parameter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JTableDefaultTableModelTest {

    private JFrame frmtablefunction = new JFrame();
    private DefaultTableModel tableModel;
    private JTable table;
    /**
     * aTextField shows the function clicked in the table; mTextField holds the main process name
     * that is used to build the XML path.
     */
    private JTextField aTextField,mTextField;
    private JPanel panelup,paneldown;
    private final Font DEFAULT_FONT1 = new Font("Monospaced", Font.PLAIN, 15);
    public QuickpadUI quickpad;
    public JTableDefaultTableModelTest(QuickpadUI quickpadUI){
        this.quickpad = quickpadUI;
        setValue();
    }
    void setValue(){

        frmtablefunction.setTitle("无人系统数据流安全验证工具-组合验证");
        frmtablefunction.setBounds(100, 100, 500, 400);
        FrameUtil.setFrameCenter(frmtablefunction);
        frmtablefunction.setResizable(false);

// 列名
        String[] columnNames = {"函数名称"};

        // A null data array starts the model with zero rows, so rows arrive only through the 确定
        // button.
        String[][] tableValues = null;


// 表模型 DefaultTableModel
        tableModel = new DefaultTableModel(tableValues, columnNames);

// JTable
        table = new JTable(tableModel);
        table.setFont(DEFAULT_FONT1);


        JPanel mpanel = new JPanel(new GridLayout(2,1));
        JPanel zpanel1 = new JPanel();
        zpanel1.add(new JLabel("组合验证"));
        //显示表中选中的函数
        aTextField = new JTextField(30);
        zpanel1.add(aTextField);
        aTextField.setFont(DEFAULT_FONT1);
        mpanel.add(zpanel1);
        JPanel zpanel2 = new JPanel();
        zpanel2.add(new JLabel("主进程"));
        mTextField = new JTextField(30);
        zpanel2.add(mTextField);
        mpanel.add(zpanel2);
        mTextField.setFont(DEFAULT_FONT1);
        frmtablefunction.add(mpanel,BorderLayout.NORTH);

        // setViewportView further down makes the table this scroll pane's view, which gives it
        // scrolling and a column header.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.add(table);
        frmtablefunction.add(scrollPane,BorderLayout.CENTER);
// 选中模式
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

// 选中监听放方法
        table.addMouseListener(new MouseAdapter() {
            // In single selection mode the clicked row is the only selected row, and its column 0
            // value is read from the model at that index.
            @Override
            public void mouseClicked(MouseEvent e) {
// 获取选中的行索引
                int selectedRow = table.getSelectedRow();

                // The table has only one column, the function name.
                Object oa = tableModel.getValueAt(selectedRow, 0);

// 设置给不同的输入框
                aTextField.setText(oa.toString());
            }
        });

        // 将表格放到滚动面板
        scrollPane.setViewportView(table);

// 按钮面板
        JPanel panel = new JPanel();
        frmtablefunction.add(panel,BorderLayout.SOUTH);

        JButton addButton = new JButton("确定");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // An empty field gives the path meta_data/com_veri/.xml; a missing or unreadable
                // file only prints the stack trace.
                String path = FrameUtil.getProjectPath()+ "/meta_data/com_veri/"+mTextField.getText()+".xml";
                File xmlfile = new File(path);
                Document document = null;
                try {
                    document = Jsoup.parse(xmlfile, "UTF-8");

                    Elements elements = document.getElementsByTag("func");

                    // The names are copied out first and then added row by row; each click appends
                    // again, so pressing 确定 twice lists every function twice.
                    String[] rowValues = new String[elements.size()];
                    for(int i = 0;i<elements.size();i++){
                        Element element = elements.get(i);
                        rowValues[i] = element.attr("name");
                    }
                    for(int i = 0;i<elements.size();i++){
                        String[] addvalue = {rowValues[i]};
                        tableModel.addRow(addvalue);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        });
        panel.add(addButton);

        JButton sureButton = new JButton("完成");
        sureButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int rows = table.getRowCount();
                String file = mTextField.getText();
                List<String> putlist = new ArrayList<String>();
                for(int i = 0;i<rows;i++){
                    // Every row is sent, not just the selected one, in table order.
                    putlist.add((String)(tableModel.getValueAt(i,0)));
                }
                try {
                    System.out.println("点击完成之后，执行createtemp之前");
                    createtemp(putlist);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                try {
                    System.out.println("创建第二个页面之前");
                    // This is built only after createtemp has read the script's output to its end,
                    // so the script is finished before temp.xml is parsed; an IOException from
                    // either step is printed and the flow continues to dispose this window.
                    new HanshuTableModel(quickpad);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                frmtablefunction.dispose();

            }

            private void createtemp(List<String> putlist) throws IOException {
                //用命令行执行文件然后生成xml
                List<String> command = new ArrayList<String>();//拼接xml命令
                System.out.println("点击完成之后，执行createtemp之中，还没执行命令");
                command.add("/bin/sh");
                command.add("-c");
                // "sh" fills $0, so "$@" is the project directory followed by the function names,
                // and echo $? then prints parse_fun's exit status as the last output line.
                command.add("cd Data_Flow_Verify/com_veri;./parse_fun \"$@\";echo $?;");
                command.add("sh");
                command.add(String.valueOf(Parameter.project_dir_path));
                for(int i = 0;i<putlist.size() ;i++){
                    command.add(putlist.get(i));
                }
                String arr[] = command.toArray(new String[0]);
                Process process = Runtime.getRuntime().exec(arr);
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                BufferedReader input = new BufferedReader(ir);
                String line;
                int flag = 0;
                // Counts the output lines that are exactly "0"; a zero exit status adds one such
                // line, and any line that parse_fun itself prints as just 0 also adds to the
                // count.
                while ((line = input.readLine()) != null) {
                    boolean retval = line.equals("0");
                    if(retval){
                        flag++;
                    }
                }
                // A count of exactly one selects the first console message, and any other count
                // selects the second.
                if (flag == 1)
                    System.out.println("\ufffd\ufffd\ufffd\ubeaf\ufffd\ufffd\ufffd\u0279\ufffd");
                else
                    System.out.println("\ufffd\ufffd\ufffd\ubeaf\ufffd\ufffd\u02a7\ufffd\ufffd");
                System.out.println("点击完成之后，执行createtemp之中，执行命令之后");

            }

        });
        panel.add(sureButton);
        frmtablefunction.setVisible(true);



    }


}
