/*
 * Keeps one shared registry of InterEM implementations, created on the first getInstance call;
 * registering appends, so an object registered twice is listed twice.
 */
package plm.vo.omd.enumManager.toOutside;

import java.util.ArrayList;

/**
 * 用于管理提供给外界的接口
 *
 */
public class InterEMManager {

	private static InterEMManager interEMManager = null;

	private InterEMManager() {
	}

	private ArrayList<InterEM> interEMList = new ArrayList<InterEM>();

	public static InterEMManager getInstance() {
		if (interEMManager == null) {
			interEMManager = new InterEMManager();
		}
		return interEMManager;
	}

	public void registerInter(InterEM interEM) {
		interEMList.add(interEM);
	}

	/**
	 * Returns the live list, so callers also see implementations registered later.
	 */
	public ArrayList<InterEM> getInterEMList() {
		return interEMList;
	}
}
