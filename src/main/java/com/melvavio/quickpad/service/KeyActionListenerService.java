/*
 * Routes the editor's key presses and its menu and toolbar actions to file, edit, view, build and
 * verification operations. Events arrive in keyDown and menuAction, which compare the key code or
 * the event source against QuickpadUI components. They then call QuickpadDataDisk, the edit area
 * held by the QuickpadDto singleton, or external commands run through /bin/sh, javac and java.
 * Project layout lives in shared static fields of Parameter and FrameUtil: createProject sets
 * them, and the generation and certificate commands read them later. Process output goes to the
 * console text areas, either on the calling thread or, for policy generation, on a pooled
 * background thread.
 */
package com.melvavio.quickpad.service;

import com.melvavio.quickpad.dao.QuickpadDataDisk;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.CbmcFrm;
import com.melvavio.quickpad.ui.CertificateFrame;
import com.melvavio.quickpad.ui.ConfigurationFrm;
import com.melvavio.quickpad.ui.ConfigurationFrm1;
import com.melvavio.quickpad.ui.ConfigurationFrmSecretAndIntegrity;
import com.melvavio.quickpad.ui.FileBrowsePanelChange;
import com.melvavio.quickpad.ui.HelpAboutFrm;
import com.melvavio.quickpad.ui.JTableDefaultTableModelTest;
import com.melvavio.quickpad.ui.MatcherFindReplaceFrm;
import com.melvavio.quickpad.ui.MulSynthesisFrm;
import com.melvavio.quickpad.ui.QuickpadUI;
import com.melvavio.quickpad.ui.StatisticsFrm;
import com.melvavio.quickpad.util.ConsoleInformation;
import com.melvavio.quickpad.util.FrameUtil;
import com.melvavio.quickpad.util.LineNumberHeaderView;
import com.melvavio.quickpad.util.Parameter;
import com.melvavio.quickpad.util.ThreadSpot;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Instance state is only the disk helper and the console reference; the output executor is static
 * and shared by every instance.
 */
public class KeyActionListenerService
{
    /**
     * One disk helper per service instance; open, save, save-as and new-tab requests from both
     * keys and menus go through it.
     */
    private QuickpadDataDisk quickpadDataDisk = new QuickpadDataDisk();

    //QuickpadUI 在创建本服务之后才把结果区域交给 QuickpadDto，故直接取其静态区域
    public JTextArea consoleText = QuickpadUI.consoleTextArea;

    /**
     * 用于文本得剪切，复制，粘贴
     * 用于文本打开提示文本
     */
    public void keyDown(KeyEvent e)
    {
       
       // Every branch requires Ctrl held except F11, and the first matching combination wins;
       // Ctrl+A is mapped to save-as here, while select-all is reached only through the menu.
       if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_X)
       {
           // Acts on whichever edit area QuickpadDto currently holds.
           QuickpadDto.getQuickpadDto().getEditTextArea().cut();
       }
       else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C
                || e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V)
       {

       }
       else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_O)
       {
           try
           {
               quickpadDataDisk.openFile();
           }
           catch (IOException e1)
           {

           }
       }
       else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_N)
       {
           // Two nulls ask addTabbed for a tab with no directory or name; the viewCertificate
           // branch passes both to open an existing file instead.
           quickpadDataDisk.addTabbed(null,null);
       }
       else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_S)
       {
           try
           {
               quickpadDataDisk.saveFile();
           }
           catch (IOException e1)
           {

           }
       }
       else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_A)
       {
           try
           {
               quickpadDataDisk.saveAsFile();
           }
           catch (IOException e1)
           {

           }
       }
       else if (e.getKeyCode() == KeyEvent.VK_F11)
       {
           // A true markstatus means no line-number header is shown, so a fresh
           // LineNumberHeaderView is installed; when false the header is removed. Both paths call
           // changeMarkstatus so the flag follows the state now on screen.
           if (QuickpadDto.getQuickpadDto().getEditScrollPane().getMarkstatus())
           {
               LineNumberHeaderView lineNumberHeader = new LineNumberHeaderView();
               QuickpadDto.getQuickpadDto().getEditScrollPane().setRowHeaderView(lineNumberHeader);
               QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkstatus();
           }
           else
           {
               QuickpadDto.getQuickpadDto().getEditScrollPane().setRowHeaderView(null);
               QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkstatus();
           }
       }
    }

    /**
     * 涉及的功能的相应处理
     */
    public void menuAction(ActionEvent e,QuickpadUI quickpadUI) throws IOException
    {
        // Dispatch compares the event source by reference with the public menu items and toolbar
        // buttons of quickpadUI, so a menu item and its button can share one branch.
        Object menu = e.getSource();
        if(menu == quickpadUI.createProject) {
            createProject(quickpadUI);
        }
        else if (menu == quickpadUI.flush) {
            // Rebuilds the file browser from FrameUtil's stored project path, so files created
            // outside the editor since the last build appear.
            FrameUtil.setFileBrowsePanel(quickpadUI.frm, quickpadUI.fileBrowsePanelChange, FrameUtil.getProjectPath());
        }
        else if (menu == quickpadUI.openDir) {
            quickpadDataDisk.openDir(quickpadUI.frm, quickpadUI.fileBrowsePanelChange);
        }
        else if (menu == quickpadUI.newfile)
        {
            quickpadDataDisk.addTabbed(null,null);

            /*以下代码用于创建新文件时更新行号*/
            FrameUtil.setLineNumber();
        }
        else if (menu == quickpadUI.openfile || menu == quickpadUI.btnopen)
        {
            try
            {
                quickpadDataDisk.openFile();
            }
            catch (IOException e1)
            {

            }
        }
        else if (menu == quickpadUI.savefile || menu == quickpadUI.btnsave)
        {
            try
            {
                quickpadDataDisk.saveFile();
            }
            catch (IOException e1)
            {

            }
        }
        else if (menu == quickpadUI.saveas)
        {
            try
            {
                quickpadDataDisk.saveAsFile();
            }
            catch (IOException e1)
            {

            }
        }
        else if (menu == quickpadUI.exit)
        {
            // Ends the JVM at once with status 0; this branch does not save open tabs.
            System.exit(0);
        }
        else if (menu == quickpadUI.cut)
        {
            QuickpadDto.getQuickpadDto().getEditTextArea().cut();
        }
        else if (menu == quickpadUI.copy)
        {
            QuickpadDto.getQuickpadDto().getEditTextArea().copy();
        }
        else if (menu == quickpadUI.paste)
        {
            QuickpadDto.getQuickpadDto().getEditTextArea().paste();
        }
        else if (menu == quickpadUI.delete)
        {
            // Replacing the selection with an empty string removes the selected text; with nothing
            // selected the text is unchanged.
            QuickpadDto.getQuickpadDto().getEditTextArea().replaceSelection("");
        }
        else if (menu == quickpadUI.findreplace)
        {
            new MatcherFindReplaceFrm();
            // changeMarkfind is called only while getMarkfind reads false, so opening the find
            // frame again does not flip a flag that is already set.
            if (!QuickpadDto.getQuickpadDto().getEditScrollPane().getMarkfind())
            {
                QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkfind();
            }
        }
        else if (menu == quickpadUI.all)
        {
            QuickpadDto.getQuickpadDto().getEditTextArea().selectAll();
        }
        else if (menu == quickpadUI.date)
        {
            // The pattern gives a four-digit year, month and day, then 24-hour hours, minutes and
            // seconds, inserted in place of any selection.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            QuickpadDto.getQuickpadDto().getEditTextArea().replaceSelection(formater.format(new Date()));
        }
        else if (menu == quickpadUI.wrapline)
        {
            // Both branches call changeMarkwrap, so each activation flips the wrap flag exactly
            // once.
            if (QuickpadDto.getQuickpadDto().getEditScrollPane().getMarkwrap())
            {
                QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkwrap();
            }
            else
            {
                QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkwrap();
            }
        }
        else if (menu == quickpadUI.status)
        {
            // Same toggle as F11 in keyDown; keep the two in step when changing either.
            if (QuickpadDto.getQuickpadDto().getEditScrollPane().getMarkstatus())
            {
                LineNumberHeaderView lineNumberHeader = new LineNumberHeaderView();
                QuickpadDto.getQuickpadDto().getEditScrollPane().setRowHeaderView(lineNumberHeader);
                QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkstatus();
            }
            else
            {
                QuickpadDto.getQuickpadDto().getEditScrollPane().setRowHeaderView(null);
                QuickpadDto.getQuickpadDto().getEditScrollPane().changeMarkstatus();
            }
        }
        else if (menu == quickpadUI.compile)
        {
            compile();
        }
        else if (menu == quickpadUI.run)
        {
            runProgram();
        }
        else if (menu == quickpadUI.generate || menu == quickpadUI.btngenerate)
        {
            // Returns as soon as the generation commands are launched; their output is consumed on
            // the background pool.
            generateProgram(quickpadUI.frm,quickpadUI.fileBrowsePanelChange);
        }
        else if (menu == quickpadUI.verify || menu == quickpadUI.btnverify)
        {
            // Each activation constructs a new frame, so repeated clicks open separate instances.
            new CbmcFrm(quickpadUI);
        }else if(menu == quickpadUI.multiSynthesis) {
            new MulSynthesisFrm(quickpadUI);

        }
        else if (menu == quickpadUI.combinationVerification) {
            new JTableDefaultTableModelTest(quickpadUI);

        }
        else if (menu == quickpadUI.certificateOperation){
            new CertificateFrame(quickpadUI);
        }
        else if (menu == quickpadUI.generateCertificate){
            // Cancelling the dialog yields null, which shellQuote turns into the literal word
            // null.
            String msg = JOptionPane.showInputDialog(quickpadUI.frm, "Please input function name");
            System.out.println(msg);
            String pre = "";

            // The command starts from the JVM's working directory. It changes into
            // Data_Flow_Verify/com_veri, runs xmldealer with the quoted function name and the
            // project directory, then echoes the exit status as the last output line. For name f1
            // and directory /p it reads cd Data_Flow_Verify/com_veri;./xmldealer 'f1' /p; echo $?;
            pre = pre + "cd " + "Data_Flow_Verify/com_veri"+";"+"./xmldealer "+shellQuote(msg)+" "+Parameter.project_dir_path+"; "+"echo $?;"; // 最后返回状态码 无误 0
            // Handing the whole string to sh -c lets the semicolons chain the steps in one shell,
            // which a plain exec argument array would pass through as literal text.
            String[] arr = { "/bin/sh", "-c", pre };

            System.out.println(pre);
            consoleText.append(pre);
            quickpadUI.consoleTextArea1 .append(pre);
            // The output is read on the calling thread until the shell closes its stdout, so
            // menuAction does not return before xmldealer and the echo finish.
            Process process = Runtime.getRuntime().exec(arr);
            final InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            StringBuffer sb = new StringBuffer();
            String line;
            int flag = 0;
                while ((line = input.readLine()) != null) {
                    sb.append(line).append("\n");
                    System.out.println(line);
                    boolean retval = line.equals("0");//验证返回值是否正确（只看最后一行，即 echo $? 的状态码）
                    // flag is overwritten on every line. For output lines ok then 0 the loop ends
                    // with flag 1; for 0 then 2 it ends with 0.
                    flag = retval ? 1 : 0;
                }






            // Success and failure messages go to both console areas, and the return ends
            // menuAction here.
            if(flag == 1){
                consoleText.append("Generate Success\ufffd\ufffd\n");
                quickpadUI.consoleTextArea1 .append("Generate Success\ufffd\ufffd\n");

                return;

            }
            else{
                consoleText.append("Generate Fail\ufffd\ufffd\n");
                quickpadUI.consoleTextArea1 .append("Generate Fail\ufffd\ufffd\n");

                return;
            }


        }
        else if (menu == quickpadUI.viewCertificate){
            String msg = JOptionPane.showInputDialog(quickpadUI.frm, "Please input function name");

            // Certificates are looked up as <function name>.xml under <project dir>/<project
            // name>/meta_data/com_veri/sec_cert, the folder createProject makes.
            String route = Parameter.project_dir_path+"/"+Parameter.project_name+"/meta_data/com_veri/sec_cert";
            File openedFile = new File(route+"/"+msg+".xml");


            if (!openedFile.exists()){
              JOptionPane.showMessageDialog(null, "no file", "warning", JOptionPane.ERROR_MESSAGE);
            }
            else{
                // Opens the existing certificate in a new editor tab, passing its folder and the
                // bare function name to addTabbed.
                quickpadDataDisk.addTabbed(route,msg);

            }

        }
        else if (menu == quickpadUI.deleteCertificate){
            String msg = JOptionPane.showInputDialog(quickpadUI.frm, "Please input function name");
            System.out.println(msg);
            String pre = "";

            // Same pattern as certificate generation but runs del_cert; echo $? again makes the
            // exit status the last line.
            pre = pre + "cd " + "Data_Flow_Verify/com_veri"+";"+"./del_cert "+shellQuote(msg)+" "+Parameter.project_dir_path+";"+"echo $?;"; // 最后返回状态码 无误 0
            String[] arr = { "/bin/sh", "-c", pre };


            Process process = Runtime.getRuntime().exec(arr);
            final InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            StringBuffer sb = new StringBuffer();
            String line;
            int flag = 0;
            while ((line = input.readLine()) != null) {
                sb.append(line).append("\n");
                boolean retval = line.equals("0");//验证返回值是否正确（只看最后一行，即 echo $? 的状态码）
                flag = retval ? 1 : 0;
            }
            // Unlike generation, the whole captured output is shown in consoleTextArea1 before the
            // status message.
            quickpadUI.consoleTextArea1 .append(sb.toString());

            if(flag == 1){
                consoleText.append("Delete Success\ufffd\ufffd\n");
                quickpadUI.consoleTextArea1 .append("Delete Success\ufffd\ufffd\n");
                return;

            }
            else{
                consoleText.append("Delete Fail\ufffd\ufffd\n");
                quickpadUI.consoleTextArea1 .append("Delete Fail\ufffd\ufffd\n");

                return;
            }

        }
        else if (menu == quickpadUI.configItem || menu== quickpadUI.btnconfig)
        {
            new ConfigurationFrm();
        }
        else if (menu == quickpadUI.configItem1 || menu== quickpadUI.btnconfig)
        {
            new ConfigurationFrm1();
        }
        else if(menu == quickpadUI.configSecretAndIntegrity)
        {
            new ConfigurationFrmSecretAndIntegrity();
        }
        else if (menu == quickpadUI.helptheme)
        {
            HelpAboutFrm showhelp = new HelpAboutFrm();
            showhelp.showHelp();
        }
        else if (menu == quickpadUI.about || menu == quickpadUI.btnabout)
        {
            HelpAboutFrm showabout = new HelpAboutFrm();
            showabout.showAbout();
        }
        else if(menu == quickpadUI.btnstatistics)
        {
            StatisticsFrm showstatistics = new StatisticsFrm();
            showstatistics.showStatistics();
        }
    }

    /**
     * 将参数用单引号包裹，作为单个shell参数传递
     */
    private static String shellQuote(String value)
    {
        // String.valueOf maps null to the text null, so a cancelled dialog still produces one
        // argument.
        String text = String.valueOf(value);
        // Wraps the text in single quotes and rewrites each embedded quote as close, escaped
        // quote, reopen, so sh sees one literal argument: ab'c becomes 'ab'\''c'.
        return "'" + text.replace("'", "'\\''") + "'";
    }

    /**
     * 创建项目
     * @param quickpadUI 窗口布局
     */
    private void createProject(QuickpadUI quickpadUI) {
        //文件树生成
        String projectName = JOptionPane.showInputDialog(quickpadUI.frm,"");
        //取消输入时不创建项目
        if (projectName == null) {
            // Returning before any assignment leaves the previous project name and path in
            // Parameter untouched.
            return;
        }
        // These static fields are shared program-wide; viewCertificate later reads project_name to
        // locate certificates.
        Parameter.project_name = projectName;
        // For directory /w and name demo the project root becomes /w/demo.
        Parameter.project_path = Parameter.project_dir_path + "/" + Parameter.project_name;
        String projectPath = Parameter.project_path;
        String proMeta = projectPath + "/meta_data";                                     //创建文件夹后台文件路径
        String proMetaCom = proMeta + "/com_veri";                                       //创建文件夹后台文件路径（com）
        String proMetaSouCopy = proMeta+ "/Source_copy";                                 //创建文件夹后台源拷贝文件路径
        // Each leaf folder gets an empty file named ... inside it: Source_copy, sec_cert, temp,
        // Source and result each receive one below.
        String proMetaSouCopyFile = proMetaSouCopy + "/...";                             //创建文件夹后台源拷贝文件夹内隐藏文件空文件
        String proMetaComSec = proMetaCom + "/sec_cert";                                 //创建文件夹后台文件路径（sec_cert）
        String proMetaComSecFile = proMetaComSec + "/...";                               //创建文件夹后台文件路径（sec_cert）内隐藏文件
        String proMetaComTemp = proMeta + "/temp";                                       //创建文件夹后台文件路径（temp）
        String proMetaComTempFile = proMetaComTemp + "/...";                             //创建文件夹后台文件路径（temp）内隐藏文件
        String propil = projectPath + "/pilot_src";                                      //创建文件夹后台文件路径（pilot_src）
        String proPilSource = propil + "/Source";                                        //创建文件夹后台文件路径（Source）
        String proPilSourceFile = proPilSource + "/...";                                 //创建文件夹后台文件路径（Source）内隐藏文件
        String proRes = projectPath + "/result";                                         //创建文件夹后台结果文件路径
        String proResFile = proRes + "/...";                                             //创建文件夹后台结果文件路径内隐藏文件
        // 创建文件夹和文件
        File projectNameDir = new File(projectPath);                    //创建项目相关的文件夹
        // mkdir creates only the last level, so it needs project_dir_path to exist already; the
        // mkdirs calls that follow create any missing parents themselves.
        projectNameDir.mkdir();
        File proMetaDir = new File(proMeta);                            //创建后台文件夹
        proMetaDir.mkdirs();
        File proMetaComDir = new File(proMetaCom);                      //创建后台com文件夹
        proMetaComDir.mkdirs();
        File proMetaSouCopyDir = new File(proMetaSouCopy);
        proMetaSouCopyDir.mkdirs();
        File proMetaSouCopyHide = new File(proMetaSouCopyFile);
        try {
            // A failure to create a placeholder is printed, and creation of the remaining folders
            // continues.
            proMetaSouCopyHide.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File proMetaComSecDir = new File(proMetaComSec);
        proMetaComSecDir.mkdirs();
        File proMetaComSecHide = new File(proMetaComSecFile);                           //创建文件夹并创建空文件
        try {
            proMetaComSecHide.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File proMetaComTempDir = new File(proMetaComTemp);
        proMetaComTempDir.mkdirs();
        File proMetaComTempHide = new File(proMetaComTempFile);
        try {
            proMetaComTempHide.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File propilDir = new File(propil);
        propilDir.mkdirs();
        File proPilSourceDir = new File(proPilSource);
        proPilSourceDir.mkdirs();
        File proPilSourceFileHide = new File(proPilSourceFile);
        try {
            proPilSourceFileHide.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File proResDir = new File(proRes);
        proResDir.mkdirs();
        File proResHide = new File(proResFile);
        try {
            proResHide.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // FrameUtil receives the parent directory as project path plus the new name, while the
        // browser below is opened on the project folder itself.
        FrameUtil.setProjectPath(Parameter.project_dir_path);
        FrameUtil.setProjectName(projectName);
        System.out.println(FrameUtil.getProjectName());

        FrameUtil.setFileBrowsePanel(quickpadUI.frm, quickpadUI.fileBrowsePanelChange, projectPath);
    }

    /**
     * One cached pool shared by all instances; idle threads are reused, and each newly created
     * thread is named output.
     */
    private static ExecutorService service = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "output");
        }
    });

    /**
     * 生成安全策略文件
     * @param parent 窗口
     * @param fileBrowsePanelChange 窗口布局
     * @throws IOException
     */
    private void generateProgram(final JFrame parent, final FileBrowsePanelChange fileBrowsePanelChange) throws IOException
    {
        //打开终端显示状态
        final JTextArea consoleText = QuickpadDto.getQuickpadDto().getConsoleTextArea();
        consoleText.append("生成安全策略文件开始\n");
        consoleText.selectAll();
        // Empties the temp folder's contents while keeping the folder; if the folder is missing,
        // deleteDir only logs and generation continues.
        String path = FrameUtil.getProjectPath()+"/meta_data/temp"; //删除temp中的文件
        deleteDir(path);

        String pre = "";

        // A value of 1 selects the conft_fun_veri tools and any other value the fun_veri tools;
        // both run proprocess and then createxml with the project directory.
        int secretOrIntegrity = FrameUtil.readSecretOrIntegrityFile();
        System.out.println(secretOrIntegrity);
        if(secretOrIntegrity == 1){
            pre = "cd " + "Data_Flow_Verify/conft_fun_veri"+";"+"./proprocess "+Parameter.project_dir_path+";"+"./createxml "+Parameter.project_dir_path+";";
        }else{
            pre = "cd " + "Data_Flow_Verify/fun_veri"+";"+"./proprocess "+Parameter.project_dir_path+";"+"./createxml "+Parameter.project_dir_path+";";
        }

        String[] arr = {"/bin/sh", "-c",pre};                     //封装过程参数为数组

        // exec returns once the shell has started; the output is drained off this thread below.
        Process process = Runtime.getRuntime().exec(arr);

        final InputStreamReader ir = new InputStreamReader(process.getInputStream());
        final BufferedReader input = new BufferedReader(ir);
        final StringBuffer sb = new StringBuffer();

        // Reading on the pool keeps menuAction from blocking while proprocess and createxml run;
        // parent and fileBrowsePanelChange are final so the task can capture them.
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    int flag = 0;
                    ThreadSpot threadSpot = new ThreadSpot();
                    Thread threadSpotT = new Thread(threadSpot);
                    // ThreadSpot runs alongside the read loop and is stopped once output ends.
                    threadSpotT.start();

                    String line;
                    // readLine returns null only after the shell closes stdout, which happens when
                    // both commands have exited.
                    while ((line = input.readLine()) != null) {
                        System.out.println(line);
                        // Each line is mirrored to stdout and to the static consoleTextArea1,
                        // while the start and end messages go to QuickpadDto's console.
                        QuickpadUI.consoleTextArea1.append(line+"\n");
                        QuickpadUI.consoleTextArea1.selectAll();
                    }
                    /**
                     * 不应使用在线程中的 Thread.stop 方法，因为它本质上是不安全的。
                     * 使用 stop 会导致对已解锁的所有监视器的锁定（这是由于该线程在 ThreadDeath 异常的自然传播中从堆栈中上升的结果）。
                     * 如果以前受这些监视器保护的任何对象处于不一致的状态，
                     * 则会使不一致的状态对其他线程可见，这可能导致任意的行为。
                     * stop 的许多用法应由仅修改某些变量指示目标线程应停止运行的代码取代。
                     * 目标线程应定期地检查该变量，并按照(返回)要从其运行的方法(用于第一种情况，该变量必须是易变的)所要求的那样有顺序地从 run 方法返回。
                     * 如果目标线程等待很长时间(例如基于一个条件监视器)，则应使用 interrupt 方法来中断该等待。
                     */
                    threadSpotT.stop();  //关闭打印“......”的线程
                    consoleText.append("\n生成安全策略文件结束\n");
                    consoleText.selectAll();
                    // Rebuilds the file browser after generation so newly written files appear.
                    FrameUtil.setFileBrowsePanel(parent, fileBrowsePanelChange, FrameUtil.getProjectPath());
                } catch(IOException e){
                    // If reading fails, the end message and the browser refresh are skipped.
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     *删除目录中的所有文件
     * @param path
     * @return
     */
    private static boolean deleteDir(String path)
    {
        // Empties the directory without removing it: subdirectories are emptied recursively and
        // then deleted, and plain files are deleted directly. It returns false only when path is
        // missing; individual delete failures are logged, yet the result is still true.
        File file = new File(path);

        if (!file.exists())
        {
            System.err.println("The dir are not exists!");
            return false;
        }

        String[] content = file.list();// 取得当前目录下所有文件和文件夹
        for (String name : content)
        {
            File temp = new File(path, name);
            if (temp.isDirectory())// 判断是否是目录
            {
                deleteDir(temp.getAbsolutePath());// 递归调用，删除目录里的内容
                // Deleting a directory succeeds only once it is empty, which is why the recursive
                // call comes first.
                temp.delete();// 删除空目录
            }
            else
            {
                if (!temp.delete())// 直接删除文件
                {
                    System.err.println("Failed to delete " + name);
                }
            }
        }

        return true;
    }


    /**
     * Starts the command array without a shell, so each element is one argument and needs no
     * quoting; if starting fails it logs the error and returns. Both stdout and stderr are handed
     * to ConsoleInformation.toTextArea together with QuickpadDto's console area.
     */
    private void outputCapture(String[] cmdArray)
    {
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(cmdArray);
        }
        catch (IOException e)
        {
            System.err.println("创建进程时出错...\n" + e);
            return;
        }
        InputStream[] inStreams = {process.getInputStream(), process.getErrorStream()};
        ConsoleInformation.toTextArea(QuickpadDto.getQuickpadDto().getConsoleTextArea(),inStreams);
    }

    /**
     * Clears the console, saves the current file, then runs javac on <parent dir>/<filename>.
     */
    private void compile() {
        JTextArea consoleText = QuickpadDto.getQuickpadDto().getConsoleTextArea();
        String strPrintInfo = "";
        consoleText.setText(strPrintInfo);

        try
        {
            // Saving first makes javac compile the text currently in the editor; on failure the
            // console shows the exception and javac is not started.
            quickpadDataDisk.saveFile();
        }
        catch (IOException e1)
        {
            //保存失败时不编译磁盘上的旧内容
            consoleText.setText(e1 + "\n");
            return;
        }
        String[] cmdArray = new String[2];
        cmdArray[0] = "javac";
        // For parent /src and file Hello.java this builds javac /src/Hello.java.
        cmdArray[1] = QuickpadDto.getQuickpadDto().getEditScrollPane().getFileParentDir() + "/" + QuickpadDto.getQuickpadDto().getEditScrollPane().getFilename();
        outputCapture(cmdArray);

        // Once javac has been launched, the console text is replaced by a message chosen by
        // whether the filename ends in .java.
        if (!QuickpadDto.getQuickpadDto().getEditScrollPane().getFilename().endsWith(".java"))
        {
            strPrintInfo += "\n" + "" + "\n";
            consoleText.setText(strPrintInfo);
        }
        else
        {
            consoleText.setText(strPrintInfo + "\n" + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + "\n");
        }
    }

    /**
     * Runs the class named after the current file, using its parent directory as the classpath,
     * without saving or compiling first.
     */
    private void runProgram()
    {
        String[] cmdArray = new String[4];
        cmdArray[0] = "java";
        cmdArray[1] = "-classpath";
        cmdArray[2] = QuickpadDto.getQuickpadDto().getEditScrollPane().getFileParentDir();
        // The regex strips only a trailing .java: Hello.java becomes Hello, while Hello.txt is
        // left unchanged.
        cmdArray[3] = QuickpadDto.getQuickpadDto().getEditScrollPane().getFilename().replaceAll("\\.java$", "");
        outputCapture(cmdArray);
    }

}
