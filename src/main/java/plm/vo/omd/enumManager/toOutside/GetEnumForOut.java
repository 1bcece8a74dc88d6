/*
 * Asks the enum service for every enum of one type and turns each into its name mapped to the list
 * of its children's values, in the order the service returns them.
 */
package plm.vo.omd.enumManager.toOutside;

import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;

import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.vo.omd.enumManager.ui.EnumClient;

/**
 * 用来得到枚举
 *
 */
public class GetEnumForOut {

	/**
	 * 通过枚举类型获得枚举的取值
	 * @param enumType 枚举类型
	 * @return key:枚举定义的名称，value：枚举值；没有枚举时返回null
	 */
	public HashMap<String,ArrayList<String>> getEnumMap(String enumType){

		HashMap<String,ArrayList<String>> enumMap = new HashMap<String,ArrayList<String>>();

		EnumItem[] emArray = null;
		try {
			// A VCIError is only printed, which leaves emArray null, so the method returns null
			// below.
			emArray = EnumClient.getService().getEmItemsByType(enumType);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		if(emArray == null || emArray.length == 0){
			return null;
		}
		for (int i = 0; i < emArray.length; i++) {
			EnumItem emItem = emArray[i];
			EnumChild[] emChildren = emItem.children;
			ArrayList<String> valueList = new ArrayList<String>();
			for (int k = 0; k < emChildren.length; k++) {
				EnumChild emChild = emChildren[k];
				valueList.add(emChild.value);
			}
			// An item whose name matches an earlier one replaces that earlier list, because
			// HashMap keeps one value per key.
			enumMap.put(emItem.name, valueList);
		}
		return enumMap;
	}
}
