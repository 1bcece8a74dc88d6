package com.vci.base.common.corbautil;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * 代替：PLM平台的命名服务工具（只含用到的成员），用glassfish ORB和CORBA命名服务。
 * 命名服务的位置来自系统属性plm.ns.host（默认localhost）和plm.ns.port（默认1050），服务端也读它们。
 */
public class NameServiceUtility {

	/** 服务端：ORB在命名服务的端口上监听 */
	private boolean isServer;
	private Properties props = new Properties();
	public ORB orb;
	private NamingContextExt nameContext;

	public NameServiceUtility(boolean isServer) {
		this.isServer = isServer;
	}

	public void InitORBEnv() {
		String host = System.getProperty("plm.ns.host", "localhost");
		String port = System.getProperty("plm.ns.port", "1050");
		props.put("org.omg.CORBA.ORBInitialHost", host);
		props.put("org.omg.CORBA.ORBInitialPort", port);
		if (isServer) {
			props.put("com.sun.corba.ee.ORBServerHost", host);
			props.put("com.sun.corba.ee.ORBServerPort", port);
		}
	}

	public void InitORB() {
		orb = ORB.init(new String[0], props);
	}

	public void InitNameContext() throws Exception {
		nameContext = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
	}

	public org.omg.CORBA.Object getObjectByName(String name) throws Exception {
		return nameContext.resolve_str(name);
	}
}
