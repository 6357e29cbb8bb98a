/*
 * Builds and immediately shows a find-and-replace window with absolute positions, whose buttons
 * hand the work to a shared service. Each button passes the shared editor pane and this frame to
 * the service, so the service can read the text fields, the case check box and the up/down choice.
 * Cancel only hides the window, so its field contents and options stay for the next time it is
 * shown. The service and editor references are taken from process-wide singletons when the frame
 * is built.
 */
package com.melvavio.quickpad.ui;

import com.melvavio.quickpad.control.QuickpadControl;
import com.melvavio.quickpad.dto.EditScrollPane;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.service.MatcherFindReplaceFrmService;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * One instance registers itself as the listener on all four of its buttons and tells them apart by
 * source identity.
 */
public class MatcherFindReplaceFrm implements ActionListener{
	public JFrame frmfindreplace = new JFrame("查找与替换");

	public JLabel lbfindcontent = new JLabel("查找内容");
	public JLabel lbreplaceas = new JLabel("替换为");
	
	public JTextField txtfindcontent = new JTextField();
	public JTextField txtreplaceas = new JTextField();
	
	public JButton btnfindnext = new JButton("查找下一个");
	public JButton btnreplace = new JButton("替换");
	public JButton btnreplaceall = new JButton("全部替换");
	public JButton btncancel = new JButton("取消");

	public JRadioButton rdbtnup = new JRadioButton("向上");
	public JRadioButton rdbtndown = new JRadioButton("向下");
	public JCheckBox cbbtndifferentiatecase = new JCheckBox("区分大小写");
	
	private final Font DEFAULT_FONT1 = new Font("Monospaced", Font.PLAIN, 15);
	
	/**
	 * The field initializers at the bottom of the class run before this body, so the service and
	 * editor references are already set when the listeners are attached.
	 */
	public MatcherFindReplaceFrm(){
		createActionListener();
		setValue();
	}
	
	private void setValue(){
		lbfindcontent.setBounds(10, 10, 80, 25);
		lbreplaceas.setBounds(10, 45, 80, 25);
		txtfindcontent.setBounds(75, 10, 200, 25);
		txtreplaceas.setBounds(75, 45, 200, 25);
		btnfindnext.setBounds(285, 10, 100, 25);
		btnreplace.setBounds(285, 45, 100, 25);
		btnreplaceall.setBounds(285, 80, 100, 25);
		btncancel.setBounds(285, 115, 100, 25);
		cbbtndifferentiatecase.setBounds(10, 85, 150, 25);
		rdbtnup.setBounds(110, 115, 60, 25);
		rdbtndown.setBounds(180, 115, 60, 25);
		
		// Case-sensitive matching and the downward direction are the starting choices.
		cbbtndifferentiatecase.setSelected(true);
		// The group makes the up and down radio buttons mutually exclusive.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(rdbtnup);
		bgroup.add(rdbtndown);
		rdbtndown.setSelected(true);
		// With a null layout, the setBounds values above are the final component positions.
		frmfindreplace.setLayout(null);
		frmfindreplace.add(lbfindcontent);
		frmfindreplace.add(lbreplaceas);
		frmfindreplace.add(txtfindcontent);
		frmfindreplace.add(txtreplaceas);
		frmfindreplace.add(btnfindnext);
		frmfindreplace.add(btnreplace);
		frmfindreplace.add(btnreplaceall);
		frmfindreplace.add(btncancel);
		frmfindreplace.add(rdbtnup);
		frmfindreplace.add(rdbtndown);
		frmfindreplace.add(cbbtndifferentiatecase);
		frmfindreplace.setBounds(450, 250, 400, 180);
		txtfindcontent.setFont(DEFAULT_FONT1);
		txtreplaceas.setFont(DEFAULT_FONT1);
		// Each new instance shows itself as soon as it is constructed.
		frmfindreplace.setVisible(true);
	}
	
	private void createActionListener(){
		btnfindnext.addActionListener(this);
		btnreplace.addActionListener(this);
		btnreplaceall.addActionListener(this);
		btncancel.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// The cast holds because only JButtons are registered in createActionListener.
		JButton btn = (JButton)e.getSource();
		if(btn == btnfindnext){
			matcherFindReplaceFrmService.findNext(editTextArea, this);
		}else if(btn == btnreplace){
			// The replace step runs before find-next, both on the same pane within one click.
			matcherFindReplaceFrmService.chooseReplace(editTextArea, this);
			matcherFindReplaceFrmService.findNext(editTextArea, this);
		}else if(btn == btnreplaceall){
			matcherFindReplaceFrmService.chooseReplaceAll(editTextArea, this);
		}else if(btn == btncancel){
			// changeMarkfind is called only when getMarkfind reports false; when the flag is
			// already true, the frame is just hidden.
			if(!editScrollPane.getMarkfind())
				editScrollPane.changeMarkfind();
			frmfindreplace.setVisible(false);
		}	
	}	
	
	/**
	 * Java runs these initializers before the constructor body, whatever their position in the
	 * class, so actionPerformed never sees them unset.
	 */
	private MatcherFindReplaceFrmService matcherFindReplaceFrmService=QuickpadControl.getQuickpadControl().getMatcherFindReplaceFrmService();
	private EditScrollPane editScrollPane = QuickpadDto.getQuickpadDto().getEditScrollPane();
	private JTextPane editTextArea = QuickpadDto.getQuickpadDto().getEditTextArea(); 
}
