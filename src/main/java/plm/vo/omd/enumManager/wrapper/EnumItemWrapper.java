/*
 * Wraps an EnumItem so that its text form is the item's name.
 */
package plm.vo.omd.enumManager.wrapper;

import plm.corba.enumManager.EnumItem;

public class EnumItemWrapper {
	public EnumItem enumItem;
	public EnumItemWrapper(EnumItem eItem)
	{
		this.enumItem = eItem;
	}
	public String toString() {
        return enumItem.name;
    }
}
