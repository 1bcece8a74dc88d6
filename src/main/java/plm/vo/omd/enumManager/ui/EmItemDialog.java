/*
 * Modal dialog for adding or editing one enum child: a null EnumChild means add, otherwise the
 * fields start from the given child. On OK it validates the name and value, then writes into
 * EnumItemPanel's shared emChildList, either updating entries that match the child's original name
 * or appending a new child, and refreshes that panel before closing. The allowed value type and
 * maximum length come from the caller.
 */
package plm.vo.omd.enumManager.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import plm.corba.enumManager.EnumChild;

public class EmItemDialog extends JDialog{

	private static final long serialVersionUID = -1924696083112318808L;
	
	private EnumChild emChild;
	
	private JPanel centerPanel;
	private JPanel southPanel;
	
	private JTextField tfName;
	private JTextField tfValue;
	private JTextArea taDescrip;
	
	private JButton btnOK;
	private JButton btnCancel;
	
	/**
	 * 枚举项取值的类型，"Integer"或"String"
	 */
	private String type;
	/**
	 * 枚举项取值的最大长度
	 */
	private int length;
	
	/**
	 * The order matters: initUI creates the fields and buttons that initData fills and addListener
	 * wires up.
	 */
	public EmItemDialog(EnumChild emChild,String type,int length){
		this.emChild = emChild;
		this.type = type;
		this.length = length;
		initUI();
		initData();
		addListener();
	}

	private void initUI() {
		
		setTitle("枚举项");
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screenSize.width/4, screenSize.height/4);
		setSize(600, 400);
		// Being modal, the dialog blocks the code that shows it until it is disposed.
		setModal(true);
		setLocationRelativeTo(null);
		setResizable(false);
		
		centerPanel = new JPanel();
		southPanel = new JPanel();
		
		setLayout(new BorderLayout());
		add(centerPanel,BorderLayout.CENTER);
		add(southPanel,BorderLayout.SOUTH);
		
		centerPanel.setLayout(new GridBagLayout());
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;g.gridy = 0;g.anchor = GridBagConstraints.WEST;
		g.insets = new Insets(20, 15, 10, 15);
		centerPanel.add(new JLabel("枚举项名:"),g);
		GridBagConstraints g1 = new GridBagConstraints();
		g1.gridx = 1;g1.gridy = 0;g1.gridwidth = GridBagConstraints.REMAINDER;
		g1.anchor = GridBagConstraints.WEST;
		g1.insets = new Insets(20, 15, 10, 15);
		tfName = new JTextField(30);
		centerPanel.add(tfName,g1);
		
		
		g.gridy = 1;
		centerPanel.add(new JLabel("枚举项值:"),g);
		g1.gridy = 1;
		tfValue = new JTextField(30);
		centerPanel.add(tfValue,g1);
		
		g.gridy = 2;
		centerPanel.add(new JLabel("描述:"),g);
		g1.gridy = 2;
		taDescrip = new JTextArea(3,30);
		taDescrip.setPreferredSize(new Dimension(110,40));
		taDescrip.setLineWrap(true);
		centerPanel.add(new JScrollPane(taDescrip),g1);
		
		btnOK = new JButton("确定");
		btnCancel = new JButton("取消");
		
		southPanel.add(btnOK);
		southPanel.add(btnCancel);
	}
	
	private void initData(){
		if(emChild == null){
			return;
		}
		tfName.setText(emChild.name);
		tfValue.setText(emChild.value);
		taDescrip.setText(emChild.description);
	}
	
	private void addListener(){
		btnOK.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!checkName()){
					return;
				}
				if(!checkValue()){
					return;
				}
				if(emChild != null){
					// Entries are matched by the name the child had when the dialog opened, so
					// renaming works; each matching entry gets the new name, value and
					// description.
					for (int i = 0; i < EnumItemPanel.getInstance().emChildList.size(); i++) {
						if(EnumItemPanel.getInstance().emChildList.get(i).name.
								equals(emChild.name)){
							EnumItemPanel.getInstance().emChildList.get(i).
								name = tfName.getText();
							EnumItemPanel.getInstance().emChildList.get(i).
								value = tfValue.getText();
							EnumItemPanel.getInstance().emChildList.get(i).
								description = taDescrip.getText();
						}
					}
				} else {
					// Add mode: a new child is built from the fields and appended to the end of
					// the shared list.
					emChild = new EnumChild();
					emChild.name = tfName.getText();
					emChild.value = tfValue.getText();
					emChild.description = taDescrip.getText();
					EnumItemPanel.getInstance().emChildList.add(emChild);
				}
				
				// Refreshes the panel's table after the list change, then closes the dialog.
				EnumItemPanel.getInstance().initTableData();
				dispose();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}
	
	private boolean checkName(){
		if(tfName.getText().equals("")){
			JOptionPane.showMessageDialog(this, "请输入枚举项名", "请输入枚举项名", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The duplicate check below compares this trimmed name with each existing child's name.
		String name = tfName.getText().trim();
		//枚举项名称不能重复
		for (int i = 0; i < EnumItemPanel.getInstance().emChildList.size(); i++) {
			EnumChild emChild = EnumItemPanel.getInstance().emChildList.get(i);
			// In add mode any child with the same name blocks the save. In edit mode the child's
			// own original name is skipped, so editing "A" and keeping "A" passes, but renaming it
			// to an existing "B" fails.
			if(this.emChild == null){
				if(emChild.name.equals(name)){
					JOptionPane.showMessageDialog(this, "该枚举项已经存在", "该枚举项已经存在", JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}else{
				if(!emChild.name.equals(this.emChild.name)){
					if(emChild.name.equals(name)){
						JOptionPane.showMessageDialog(this, "该枚举项已经存在", "该枚举项已经存在", JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	
	private boolean checkValue(){
		if(tfValue.getText().equals("")){
			JOptionPane.showMessageDialog(this, "请输入枚举项值", "请输入枚举项值", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		String text = tfValue.getText();
		// Length is counted in Java chars against the caller's limit; for example, with length 3,
		// "1234" is refused.
		if(text.length() > length){
			JOptionPane.showMessageDialog(this, "超过最大长度", "超过最大长度", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(type.equals("Integer")){
			// Accepts 0 or a number with an optional minus sign and no leading zero, so "-12"
			// passes while "012", "-0" and "+5" fail.
			if(!text.matches("0|-?[1-9][0-9]*")){
				JOptionPane.showMessageDialog(this, "枚举项值只能为Integer", "枚举项值类型错误", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}else if(type.equals("String")){
			//String 类型不需要判断
		}
		return true;
	}
	
	
}
