/*
 * Lists every enum from the service in a checkbox table and hosts the shared EnumItemPanel beside
 * it in a split pane. Add clears the item panel for a new enum, and modify loads the selected
 * row's enum into it. Delete removes the checked enums that no InterEM reports in use, then
 * reloads the list. The static helpers checkBoxColumn and warn are also used by EnumItemPanel.
 */
package plm.vo.omd.enumManager.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import com.vci.corba.common.VCIError;

import plm.corba.enumManager.EnumItem;
import plm.vo.omd.enumManager.toOutside.InterEM;
import plm.vo.omd.enumManager.toOutside.InterEMManager;
import plm.vo.omd.enumManager.wrapper.EnumItemWrapper;

/**
 * 枚举管理面板：左边列出所有枚举，右边编辑一个枚举
 */
public class EnumManagerPanel extends JPanel {

	private static final long serialVersionUID = 3630281416409387210L;

	private static EnumManagerPanel emPanel = null;

	EmTableModel model = new EmTableModel();
	JTable table = new JTable(model);

	private JButton btnAdd = new JButton("增加");
	private JButton btnModify = new JButton("修改");
	private JButton btnDelete = new JButton("删除");

	public static EnumManagerPanel getInstance() {
		if (emPanel == null) {
			emPanel = new EnumManagerPanel();
		}
		return emPanel;
	}

	/**
	 * Dropping the instance lets the next getInstance build a new panel that reloads the list. The
	 * EnumItemPanel singleton is kept and, being a Swing component, is moved into the new split
	 * pane.
	 */
	public static void cleanInstance() {
		emPanel = null;
	}

	private EnumManagerPanel() {
		setLayout(new BorderLayout());
		checkBoxColumn(table);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table),
				EnumItemPanel.getInstance());
		splitPane.setResizeWeight(0.5);
		add(splitPane, BorderLayout.CENTER);
		JPanel southPanel = new JPanel();
		southPanel.add(btnAdd);
		southPanel.add(btnModify);
		southPanel.add(btnDelete);
		add(southPanel, BorderLayout.SOUTH);
		// The list is loaded once during construction; later refreshes come from EnumItemPanel's
		// save and from delete.
		initTableData();
		addListener();
	}

	/**
	 * 第0列显示、编辑为复选框
	 */
	static void checkBoxColumn(JTable table) {
		// Uses the table's Boolean renderer and editor for column 0 whatever class the model
		// reports for that column, so the false and true values placed there show and toggle as
		// checkboxes.
		table.getColumnModel().getColumn(0).setCellRenderer(table.getDefaultRenderer(Boolean.class));
		table.getColumnModel().getColumn(0).setCellEditor(table.getDefaultEditor(Boolean.class));
	}

	static void warn(Component parent, String message) {
		// The dialog is modal, so the calling listener resumes only after the user closes it.
		JOptionPane.showMessageDialog(parent, message, "提示", JOptionPane.WARNING_MESSAGE);
	}

	public void initTableData() {
		// Rows are cleared first; if getEmItems fails, the table stays empty and only a warning is
		// shown.
		model.setRowCount(0);
		try {
			for (EnumItem emItem : EnumClient.getService().getEmItems()) {
				// Column 1 wraps the EnumItem so the buttons can get the object back from a row.
				model.addRow(new Object[] { false, new EnumItemWrapper(emItem), emItem.label, emItem.type });
			}
		} catch (VCIError e) {
			warn(this, "获取枚举失败");
		}
		model.setInitFlag(true);
	}

	private void addListener() {
		btnAdd.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				EnumItemPanel.getInstance().setEmItem(null);
			}
		});
		btnModify.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row < 0) {
					warn(EnumManagerPanel.this, "请选择要修改的枚举");
					return;
				}
				// The row's EnumItem is passed on, and EnumItemPanel copies its children, so
				// editing does not alter this row until the list is reloaded.
				EnumItemPanel.getInstance().setEmItem(((EnumItemWrapper) model.getValueAt(row, 1)).enumItem);
			}
		});
		btnDelete.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ArrayList<EnumItem> delList = new ArrayList<EnumItem>();
				String usedMessage = "";
				boolean checked = false;
				for (int i = 0; i < model.getRowCount(); i++) {
					if (!Boolean.TRUE.equals(model.getValueAt(i, 0))) {
						continue;
					}
					checked = true;
					EnumItem emItem = ((EnumItemWrapper) model.getValueAt(i, 1)).enumItem;
					ArrayList<String> usedNames = new ArrayList<String>();
					for (InterEM interEM : InterEMManager.getInstance().getInterEMList()) {
						// Names from getUsedNameList are gathered from every InterEM that reports
						// the enum used. Any such name keeps the enum off the delete list.
						if (interEM.isEnumItemUsed(emItem.name)) {
							usedNames.addAll(interEM.getUsedNameList(emItem.name));
						}
					}
					if (usedNames.isEmpty()) {
						delList.add(emItem);
					} else {
						usedMessage += "枚举" + emItem.name + "已被使用：" + String.join(",", usedNames) + "\n";
					}
				}
				// The warning appears only when no row was checked. If every checked enum is in
				// use, deleteEmItems is still called with an empty array.
				if (!checked) {
					warn(EnumManagerPanel.this, "请选择要删除的枚举");
					return;
				}
				try {
					EnumClient.getService().deleteEmItems(delList.toArray(new EnumItem[0]));
				} catch (VCIError ex) {
					warn(EnumManagerPanel.this, "删除枚举失败");
				}
				initTableData();
				if (!usedMessage.isEmpty()) {
					warn(EnumManagerPanel.this, usedMessage + "不能删除");
				}
			}
		});
	}
}
