package plm.vo.omd.enumManager.toOutside;

import java.util.ArrayList;

import plm.corba.enumManager.EnumItem;

/**
 * 枚举管理提供给外界的接口方法，外界可以实现该接口来为枚举管理提供必要的功能
 *
 */
public interface InterEM {

	/**
	 * 返回使用到该枚举的名称的集合。
	 * @param enumName
	 */
	ArrayList<String> getUsedNameList(String enumName);


	/**
	 * 给予枚举项名称，返回判断该枚举项是否已经使用。
	 * @param enumItemName
	 */
	boolean isEnumItemUsed(String enumItemName);


	/**
	 * 给予枚举项名称和子项名称，返回判断该子项名称是否已经使用。
	 * @param emItemName 枚举名称
	 * @param emChildName 枚举子名称
	 */
	boolean isEnumChildUsed(String emItemName, String emChildName);

	/**
	 * 显式的更新枚举，当枚举的子改变的时候，此时该枚举没有改变，但是其子
	 * 项可能改变，所以需要更新属性。
	 * @param dataObj
	 */
	void updateAtt(EnumItem dataObj);
}
