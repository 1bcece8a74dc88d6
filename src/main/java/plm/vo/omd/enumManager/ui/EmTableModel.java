/*
 * Table model for enums, with an unnamed first column followed by name, label and return type.
 */
package plm.vo.omd.enumManager.ui;

import javax.swing.table.DefaultTableModel;

public class EmTableModel extends DefaultTableModel{

	private static final long serialVersionUID = -1224396722837874956L;

	private static final String[] tableHeader = {"","枚举名称","标签","返回类型"};
	
	public boolean initedFlag = false;
	
	public EmTableModel(){
		this.setColumnCount(tableHeader.length);
		this.setColumnIdentifiers(tableHeader);
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// After setInitFlag(true) only column 0 can be edited; until then every cell can be.
		if(initedFlag){
			if(column == 0){
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	public void setInitFlag(boolean flag){
		initedFlag = flag;
	}
}
