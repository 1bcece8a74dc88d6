/*
 * Connects once to the remote enum service through the CORBA name service, registers the outside
 * InterEM implementations listed in classpath.properties, and hands out the EnumManagerPanel. The
 * service handle is static and shared: getService calls init when needed, and init returns at once
 * if a handle already exists. main runs the same steps in a standalone window.
 */
package plm.vo.omd.enumManager.ui;

import com.vci.base.common.corbautil.NameServiceUtility;
import com.vci.base.ui.frame.UIConstructorInterface;
import com.vci.corba.common.VCIError;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import plm.corba.enumManager.EnumServiceHelper;
import plm.corba.enumManager.EnumServiceOperations;
import plm.vo.omd.enumManager.toOutside.ClasspathConfig;
import plm.vo.omd.enumManager.toOutside.InterEM;
import plm.vo.omd.enumManager.toOutside.InterEMManager;

/**
 *	枚举的出口类 
 */
public class EnumClient implements UIConstructorInterface {
	
	private Logger logger = Logger.getLogger(this.getClass());
	
	private static EnumServiceOperations enumService = null;
	
	private static EnumClient enumClient = null;
	
	/**
	 * 获得EnumClient的单例
	 */
	private static EnumClient getInstance(){
		if(enumClient == null){
			enumClient = new EnumClient();
		}
		return enumClient;
	}
	
	public static void main(String []args) throws VCIError{
		
		getInstance().init();
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setTitle("枚举管理");
		frame.setBounds(d.width/4, d.height/4, d.width/2, d.height/2);
		
		JPanel emPanel = null;
		try{
			emPanel = new EnumClient().start();
		} catch (VCIError e){
			throw new VCIError("",new String[]{});
		}
		frame.add(emPanel);
					
		frame.setVisible(true);
	}
	
	@Override
	public void destory() throws VCIError {
	}

	@Override
	public void init() throws VCIError {
		// Once connected, neither injection nor the connection runs again; if the connection
		// fails, the handle stays null and the next call repeats both.
		if(enumService != null){
			return;
		}
				
		//注入外界的对枚举中接口的实现
		if(inject()){
			logger.info("注入外界对枚举中接口的实现成功");
		}else{
			logger.info("注入外界对枚举中接口的实现失败");
		}
		
		//Server、Client的连接
		try{
			NameServiceUtility nsu = new NameServiceUtility(false);
			// Sets up the ORB and its naming context in turn, then looks up the object bound as
			// "enumService" and narrows it to the enum operations.
			nsu.InitORBEnv();
			nsu.InitORB();
			nsu.InitNameContext();
			
			enumService = EnumServiceHelper.narrow(nsu.getObjectByName("enumService"));
		}catch(Exception e){
			// Any failure here, including the narrow, becomes a VCIError with an empty message,
			// and enumService stays null.
			throw new VCIError("",new String[]{});
		}
				
	}

	@Override
	public JPanel start() throws VCIError{
		EnumManagerPanel.cleanInstance();
		EnumManagerPanel emPanel = EnumManagerPanel.getInstance();
		return emPanel;
	}
	
	public static EnumServiceOperations getService() throws VCIError{
		if(enumService == null){
			try{
				getInstance().init();
			} catch (VCIError e){
				throw new VCIError("",new String[]{});
			}
		}
		return enumService;
	}

	/**
	 * 注入外界对枚举中接口的实现方法，用于其他模块对枚举中需要的数据支持
	 */
	private boolean inject() {
		boolean flag = false;
		String impls = ClasspathConfig.getProperty("interEMImpl");
		// Entries are class names separated by semicolons, and empty ones are skipped; a missing
		// property gives "", which registers nothing.
		String[] implArray = impls.split(";");
		for (int i = 0; i < implArray.length; i++) {
			InterEM interEM = null;
			try {
				String classpath = implArray[i];
				if(classpath == null || classpath.equals("")){
					continue;
				}
				// Each class needs a public no-argument constructor; the first class that cannot
				// be loaded or built ends the loop and returns whether any earlier one was
				// registered.
				interEM = (InterEM) Class.forName(classpath).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				return flag;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return flag;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return flag;
			}
			InterEMManager.getInstance().registerInter(interEM);
			flag = true;
		}
		return flag;
	}
}
