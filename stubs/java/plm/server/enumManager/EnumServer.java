package plm.server.enumManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import com.vci.base.common.corbautil.NameServiceUtility;
import com.vci.corba.common.VCIError;

import plm.corba.enumManager.EnumItem;
import plm.corba.enumManager._EnumServiceImplBase;

/**
 * 代替：PLM的枚举服务端。在NameServiceUtility设置的端口上起临时命名服务，
 * 以"enumService"绑定本服务；枚举按名称保存在内存中，保持保存的顺序。
 */
public class EnumServer extends _EnumServiceImplBase {

	private static final long serialVersionUID = 1L;

	private final Map<String, EnumItem> items = new LinkedHashMap<String, EnumItem>();

	public synchronized EnumItem[] getEmItems() {
		return items.values().toArray(new EnumItem[0]);
	}

	public synchronized EnumItem[] getEmItemsByType(String type) {
		return items.values().stream().filter(i -> i.type.equals(type)).toArray(EnumItem[]::new);
	}

	public synchronized boolean saveEmItem(EnumItem item) throws VCIError {
		if (items.containsKey(item.name)) {
			throw new VCIError("", new String[] { "枚举" + item.name + "已经存在" });
		}
		items.put(item.name, item);
		return true;
	}

	public synchronized boolean updateEmItem(EnumItem item) throws VCIError {
		if (!items.containsKey(item.name)) {
			throw new VCIError("", new String[] { "枚举" + item.name + "不存在" });
		}
		items.put(item.name, item);
		return true;
	}

	public synchronized boolean deleteEmItems(EnumItem[] del) {
		Arrays.stream(del).forEach(i -> items.remove(i.name));
		return true;
	}

	/** 起命名服务并绑定枚举服务，返回其ORB */
	public static ORB start() throws Exception {
		NameServiceUtility nsu = new NameServiceUtility(true);
		nsu.InitORBEnv();
		nsu.InitORB();
		NamingContextExt nc = NamingContextExtHelper.narrow(new TransientNameService(
				(com.sun.corba.ee.spi.orb.ORB) nsu.orb).initialNamingContext());
		EnumServer server = new EnumServer();
		nsu.orb.connect(server);
		nc.rebind(nc.to_name("enumService"), server);
		return nsu.orb;
	}

	public static void main(String[] args) throws Exception {
		ORB orb = start();
		System.out.println("枚举服务已启动");
		orb.run();
	}
}
