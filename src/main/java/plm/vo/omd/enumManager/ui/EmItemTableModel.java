/*
 * Table model for enum children, with an unnamed first column followed by name, value and
 * description.
 */
package plm.vo.omd.enumManager.ui;

import javax.swing.table.DefaultTableModel;

public class EmItemTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 4256734954302337963L;

	private static final String[] tableHeader = { "", "枚举项名称", "枚举值", "描述" };

	public boolean initedFlag = false;

	public EmItemTableModel() {

		this.setColumnCount(tableHeader.length);
		this.setColumnIdentifiers(tableHeader);

	}

	@Override
	public boolean isCellEditable(int row, int column) {

		// Once the init flag is set, only column 0 can be edited; before that every cell can be.
		if (initedFlag) {
			if (column == 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public void setInitFlag(boolean flag) {

		initedFlag = flag;

	}

}
