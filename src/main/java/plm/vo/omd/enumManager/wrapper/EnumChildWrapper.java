/*
 * Wraps an EnumChild so that converting the wrapper to text gives the child's name.
 */
package plm.vo.omd.enumManager.wrapper;

import plm.corba.enumManager.EnumChild;

public class EnumChildWrapper {
	public EnumChild emChild;
	public EnumChildWrapper(EnumChild emChild)
	{
		this.emChild = emChild;
	}
	public String toString() {
        return emChild.name;
    }
}
