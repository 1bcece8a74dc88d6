/*
 * Edits one enum and its children in a Swing form. setEmItem loads an enum, or clears the form for
 * a new one, into the text fields, the type combo box and a private copy of its children, and
 * initTableData turns that copy into table rows. The add and modify buttons validate the length
 * and open an EmItemDialog. Delete removes checked children from the copy unless some InterEM
 * reports them used, and save sends the fields plus the copy to the service. Nothing reaches the
 * server before 保存; after a successful save the panel reloads the saved enum and
 * EnumManagerPanel's list is refreshed.
 */
package plm.vo.omd.enumManager.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.vci.corba.common.VCIError;

import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.vo.omd.enumManager.toOutside.InterEM;
import plm.vo.omd.enumManager.toOutside.InterEMManager;
import plm.vo.omd.enumManager.wrapper.EnumChildWrapper;

/**
 * 编辑一个枚举及其枚举项
 */
public class EnumItemPanel extends JPanel {

	private static final long serialVersionUID = -6128806253429213566L;

	/**
	 * One shared instance, created on the first getInstance call; EnumManagerPanel places it in
	 * its split pane, so both panels work on the same form.
	 */
	private static EnumItemPanel emItemPanel = null;

	/**
	 * 正在修改的枚举，新建时为null
	 */
	private EnumItem emItem;

	/**
	 * Working copy of the children shown in the table; setEmItem replaces it with a new list, and
	 * save sends its current contents. Table rows wrap these same objects, so delete can remove
	 * them by reference.
	 */
	public ArrayList<EnumChild> emChildList = new ArrayList<EnumChild>();

	JTextField tfName = new JTextField();
	JTextField tfLabel = new JTextField();
	JComboBox<String> cbType = new JComboBox<String>(new String[] { "String", "Integer" });
	JTextField tfLength = new JTextField();

	EmItemTableModel model = new EmItemTableModel();
	JTable table = new JTable(model);

	private JButton btnAdd = new JButton("增加");
	private JButton btnModify = new JButton("修改");
	private JButton btnDelete = new JButton("删除");
	private JButton btnSave = new JButton("保存");

	public static EnumItemPanel getInstance() {
		if (emItemPanel == null) {
			emItemPanel = new EnumItemPanel();
		}
		return emItemPanel;
	}

	private EnumItemPanel() {
		setLayout(new BorderLayout());
		JPanel northPanel = new JPanel(new GridLayout(4, 2));
		northPanel.add(new JLabel("枚举名称:"));
		northPanel.add(tfName);
		northPanel.add(new JLabel("标签:"));
		northPanel.add(tfLabel);
		northPanel.add(new JLabel("返回类型:"));
		northPanel.add(cbType);
		northPanel.add(new JLabel("长度:"));
		northPanel.add(tfLength);
		add(northPanel, BorderLayout.NORTH);
		EnumManagerPanel.checkBoxColumn(table);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel southPanel = new JPanel();
		southPanel.add(btnAdd);
		southPanel.add(btnModify);
		southPanel.add(btnDelete);
		southPanel.add(btnSave);
		add(southPanel, BorderLayout.SOUTH);
		addListener();
	}

	/**
	 * 载入要修改的枚举，为null时清空以新建枚举
	 */
	public void setEmItem(EnumItem emItem) {
		this.emItem = emItem;
		// The name is editable only for a new enum. For a loaded one it stays fixed, so the item
		// built by save carries the same name that updateEmItem is given.
		tfName.setEditable(emItem == null);
		tfName.setText(emItem == null ? "" : emItem.name);
		tfLabel.setText(emItem == null ? "" : emItem.label);
		// A type other than String or Integer leaves the previous selection in place, because a
		// non-editable JComboBox ignores items that are not in its list.
		cbType.setSelectedItem(emItem == null ? "String" : emItem.type);
		tfLength.setText(emItem == null ? "" : String.valueOf(emItem.length));
		// Children are copied into new EnumChild objects, so edits made here do not change the
		// loaded EnumItem, which is the same object held by the manager's table row.
		emChildList = new ArrayList<EnumChild>();
		if (emItem != null) {
			for (EnumChild c : emItem.children) {
				emChildList.add(new EnumChild(c.name, c.value, c.description));
			}
		}
		initTableData();
	}

	public void initTableData() {
		// Rows are rebuilt from scratch, so call this after every change to emChildList. Column 1
		// wraps the child object itself, which the modify and delete buttons cast back to reach
		// it.
		model.setRowCount(0);
		for (EnumChild emChild : emChildList) {
			model.addRow(new Object[] { false, new EnumChildWrapper(emChild), emChild.value, emChild.description });
		}
		model.setInitFlag(true);
	}

	/**
	 * 返回枚举项取值的最大长度，不是正整数时提示并返回0
	 */
	private int checkLength() {
		String text = tfLength.getText().trim();
		// One non-zero digit followed by at most eight more allows 1 to 999999999, which always
		// fits in an int, so parseInt cannot overflow. " 12 " gives 12, while "0", "007", "-3" and
		// "1234567890" are rejected with 0.
		if (!text.matches("[1-9][0-9]{0,8}")) {
			EnumManagerPanel.warn(this, "长度必须为正整数");
			return 0;
		}
		return Integer.parseInt(text);
	}

	private void addListener() {
		btnAdd.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The length is checked before the dialog opens; 0 means the warning has already
				// been shown.
				int length = checkLength();
				if (length > 0) {
					new EmItemDialog(null, (String) cbType.getSelectedItem(), length).setVisible(true);
				}
			}
		});
		btnModify.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row < 0) {
					EnumManagerPanel.warn(EnumItemPanel.this, "请选择要修改的枚举项");
					return;
				}
				int length = checkLength();
				if (length > 0) {
					new EmItemDialog(((EnumChildWrapper) model.getValueAt(row, 1)).emChild,
							(String) cbType.getSelectedItem(), length).setVisible(true);
				}
			}
		});
		btnDelete.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String usedMessage = "";
				// Walks every row and skips those whose checkbox is not exactly Boolean.TRUE. The
				// table is rebuilt only after the loop, so row indexes stay valid while children
				// are removed from emChildList.
				for (int i = 0; i < model.getRowCount(); i++) {
					if (!Boolean.TRUE.equals(model.getValueAt(i, 0))) {
						continue;
					}
					EnumChild emChild = ((EnumChildWrapper) model.getValueAt(i, 1)).emChild;
					boolean used = false;
					for (InterEM interEM : InterEMManager.getInstance().getInterEMList()) {
						// The |= asks every InterEM instead of stopping at the first that reports
						// use. The enum name comes from the name field, not from the loaded item.
						used |= interEM.isEnumChildUsed(tfName.getText().trim(), emChild.name);
					}
					if (used) {
						usedMessage += "枚举项" + emChild.name + "已被使用，不能删除\n";
					} else {
						// Removal changes only the working copy; the server sees it on the next
						// save. With nothing checked, nothing is removed and no warning is shown.
						emChildList.remove(emChild);
					}
				}
				initTableData();
				if (!usedMessage.isEmpty()) {
					EnumManagerPanel.warn(EnumItemPanel.this, usedMessage);
				}
			}
		});
		btnSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String name = tfName.getText().trim();
				// Checks run in order, empty name and then length. Each one stops the save after
				// its own warning, before the service is called.
				if (name.equals("")) {
					EnumManagerPanel.warn(EnumItemPanel.this, "请输入枚举名称");
					return;
				}
				int length = checkLength();
				if (length == 0) {
					return;
				}
				// A new EnumItem is built from the form and the working copy, so the loaded emItem
				// itself is never changed.
				EnumItem item = new EnumItem(name, tfLabel.getText().trim(), (String) cbType.getSelectedItem(),
						length, emChildList.toArray(new EnumChild[0]));
				try {
					// Whether an enum was loaded decides between save and update. After an update,
					// every InterEM gets the new item through updateAtt, so its data can follow
					// the changed children.
					if (emItem == null) {
						EnumClient.getService().saveEmItem(item);
					} else {
						EnumClient.getService().updateEmItem(item);
						for (InterEM interEM : InterEMManager.getInstance().getInterEMList()) {
							interEM.updateAtt(item);
						}
					}
				} catch (VCIError ex) {
					// On a service error the messages are joined with commas and the form keeps
					// the user's edits, because the reload below is skipped.
					EnumManagerPanel.warn(EnumItemPanel.this, "保存枚举失败：" + String.join(",", ex.messages));
					return;
				}
				// Reloading the saved item puts the form into edit mode: the name locks and the
				// next save goes through updateEmItem. The manager list is then refreshed from the
				// service.
				setEmItem(item);
				EnumManagerPanel.getInstance().initTableData();
			}
		});
	}
}
