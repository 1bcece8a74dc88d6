/*
 * Drives the two panels end to end against an EnumServer that is started once in this JVM for the
 * whole class, on a free loopback port. The server keeps its enums between tests, so each test
 * saves enums under its own names. The click helper presses a button on the event dispatch thread
 * and, while the click runs, answers or closes each dialog that opens, so modal warnings and item
 * dialogs do not hang the test. find, button and item locate components by type, text and order.
 */
package plm.vo.omd.enumManager.ui;

import static org.junit.Assert.*;

import java.awt.*;
import java.net.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.*;

import org.junit.*;
import org.omg.CORBA.ORB;

import plm.corba.enumManager.*;
import plm.server.enumManager.EnumServer;
import plm.vo.omd.enumManager.toOutside.*;

/**
 * 各功能经EnumClient连到枚举服务端的代替品；提示对话框需要显示器（xvfb-run）
 */
public class EnumManagerTest {

	private static ORB server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 picks a free port. The socket is closed before the server starts so the port can
		// be bound again, and the property is read when EnumServer.start sets up its ORB.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("plm.ns.port", String.valueOf(s.getLocalPort()));
		}
		server = EnumServer.start();
	}

	@AfterClass
	public static void stopServer() {
		// With false, shutdown does not wait for requests in progress to finish.
		server.shutdown(false);
	}

	/** 枚举项按 名称, 值, 名称, 值... 给出 */
	private static EnumItem save(String name, String type, String... children) throws Exception {
		// Children are given as name-value pairs, and an odd count drops the last argument: three
		// arguments make one child. The label equals the name and the length is always 5.
		EnumChild[] c = new EnumChild[children.length / 2];
		for (int i = 0; i < c.length; i++) {
			c[i] = new EnumChild(children[2 * i], children[2 * i + 1], "");
		}
		EnumItem item = new EnumItem(name, name, type, 5, c);
		EnumClient.getService().saveEmItem(item);
		return item;
	}

	private static EnumItem onServer(String name) throws Exception {
		return Arrays.stream(EnumClient.getService().getEmItems()).filter(i -> i.name.equals(name)).findFirst()
				.orElse(null);
	}

	private static List<String> values(EnumItem item, boolean names) {
		return Arrays.stream(item.children).map(c -> names ? c.name : c.value).collect(Collectors.toList());
	}

	private static int rowOf(EnumManagerPanel panel, String name) {
		for (int i = 0; i < panel.model.getRowCount(); i++) {
			// Matches by the text of column 1 and returns -1 when no row matches.
			if (panel.model.getValueAt(i, 1).toString().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Searches depth first in component order, each container before its own children, so
		// components inside nested panels and dialogs are included.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** 最后一个同名按钮：EnumManagerPanel里自己的按钮排在EnumItemPanel的之后 */
	private static JButton button(Container c, String text) {
		// get throws NoSuchElementException when no button has that text.
		return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).reduce((a, b) -> b).get();
	}

	/** 填写枚举项对话框并确定 */
	private static Consumer<JDialog> item(String name, String value) {
		return d -> {
			// Relies on the dialog's first two text fields being the name and the value, in
			// component order.
			List<JTextField> fields = find(d, JTextField.class);
			fields.get(0).setText(name);
			fields.get(1).setText(value);
			button(d, "确定").doClick();
		};
	}

	/**
	 * 在EDT上点击按钮而不挂起：弹出的提示记下内容后关闭，其他对话框依次交给answers。返回提示的内容
	 */
	@SafeVarargs
	private static List<String> click(Container c, String text, Consumer<JDialog>... answers) throws Exception {
		JButton b = button(c, text);
		CountDownLatch done = new CountDownLatch(1);
		// doClick runs on the EDT. A modal dialog opened by the listener blocks it until that
		// dialog closes, so the latch counts down only after every dialog the click raised is
		// gone.
		SwingUtilities.invokeLater(() -> {
			b.doClick();
			done.countDown();
		});
		List<String> warnings = new ArrayList<String>();
		Set<Window> seen = new HashSet<Window>();
		int n = 0;
		// Polls every 50 ms while the click is still running, and seen makes each window handled
		// once. A dialog holding a JOptionPane is a warning: its message is recorded and the
		// dialog is disposed. Any other dialog takes the next answer, or is disposed once the
		// answers run out. For example, click(items, "增加", item("开", "1")) fills in and confirms
		// the dialog opened by 增加.
		while (!done.await(50, TimeUnit.MILLISECONDS)) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && seen.add(w)) {
					JDialog d = (JDialog) w;
					List<JOptionPane> panes = find(d, JOptionPane.class);
					if (!panes.isEmpty()) {
						warnings.add(String.valueOf(panes.get(0).getMessage()));
					}
					Consumer<JDialog> answer = panes.isEmpty() && n < answers.length ? answers[n++] : JDialog::dispose;
					// The answer also runs on the EDT, where the modal dialog's own event loop
					// dispatches it.
					SwingUtilities.invokeLater(() -> answer.accept(d));
				}
			}
		}
		return warnings;
	}

	@Test
	public void getEnumMapGivesItemValuesOfOneType() throws Exception {
		save("性别", "String", "男", "M", "女", "F");
		save("等级", "Integer", "高", "1");
		GetEnumForOut out = new GetEnumForOut();
		assertEquals(Arrays.asList("M", "F"), out.getEnumMap("String").get("性别"));
		assertFalse(out.getEnumMap("String").containsKey("等级"));
		// A type with no enum is expected to give null, not an empty map.
		assertNull(out.getEnumMap("Date"));
	}

	@Test
	public void createEnumWithTwoItems() throws Exception {
		EnumManagerPanel panel = (EnumManagerPanel) new EnumClient().start();
		EnumItemPanel items = EnumItemPanel.getInstance();
		// With the form cleared, the item panel's fields are filled directly, and each 增加 on it
		// then answers one dialog.
		click(panel, "增加");
		items.tfName.setText("状态");
		items.cbType.setSelectedItem("Integer");
		items.tfLength.setText("2");
		click(items, "增加", item("开", "1"));
		click(items, "增加", item("关", "0"));
		assertEquals(Arrays.asList(), click(items, "保存"));
		assertTrue(rowOf(panel, "状态") >= 0);
		EnumItem saved = onServer("状态");
		assertEquals("Integer", saved.type);
		assertEquals(2, saved.length);
		assertEquals(Arrays.asList("1", "0"), values(saved, false));
	}

	@Test
	public void saveWarnsAndLeavesServerUnchanged() throws Exception {
		save("单位", "String");
		EnumManagerPanel panel = (EnumManagerPanel) new EnumClient().start();
		EnumItemPanel items = EnumItemPanel.getInstance();
		click(panel, "增加");
		// The checks come in the panel's order: empty name, then length 0, then the server's
		// duplicate-name error. The stored length stays the 5 given by save.
		assertEquals(Arrays.asList("请输入枚举名称"), click(items, "保存"));
		items.tfName.setText("单位");
		items.tfLength.setText("0");
		assertEquals(Arrays.asList("长度必须为正整数"), click(items, "保存"));
		items.tfLength.setText("3");
		assertTrue(click(items, "保存").get(0).contains("已经存在"));
		assertEquals(5, onServer("单位").length);
	}

	@Test
	public void modifyEnumUpdatesServerAndAttributes() throws Exception {
		save("颜色", "String", "红", "r", "绿", "g", "蓝", "b");
		EnumManagerPanel panel = (EnumManagerPanel) new EnumClient().start();
		EnumItemPanel items = EnumItemPanel.getInstance();
		int row = rowOf(panel, "颜色");
		panel.table.setRowSelectionInterval(row, row);
		click(panel, "修改");
		assertFalse(items.tfName.isEditable());
		// Rows 0 and 2 are 红 and 蓝. The single warning shows that at least one checked child was
		// in use. The final children 大红 and 绿 show that 蓝 was removed and 红 was kept, then renamed
		// with value R through the modify dialog.
		items.model.setValueAt(true, 0, 0);
		items.model.setValueAt(true, 2, 0);
		assertEquals(1, click(items, "删除").size());
		items.table.setRowSelectionInterval(0, 0);
		click(items, "修改", item("大红", "R"));
		click(items, "保存");
		assertEquals(Arrays.asList("大红", "绿"), values(onServer("颜色"), true));
		assertEquals(Arrays.asList("R", "g"), values(onServer("颜色"), false));
		// Saving passes the new item to updateAtt, after which 红 is no longer reported as used.
		assertFalse(InterEMManager.getInstance().getInterEMList().get(0).isEnumChildUsed("颜色", "红"));
	}

	@Test
	public void deleteKeepsUsedEnum() throws Exception {
		save("材料", "String");
		save("尺寸", "String");
		EnumManagerPanel panel = (EnumManagerPanel) new EnumClient().start();
		assertEquals(Arrays.asList("请选择要删除的枚举"), click(panel, "删除"));
		panel.model.setValueAt(true, rowOf(panel, "材料"), 0);
		panel.model.setValueAt(true, rowOf(panel, "尺寸"), 0);
		// 材料 is reported in use by an attribute and kept, while the unused 尺寸 is deleted and no
		// longer appears in the reloaded table.
		assertTrue(click(panel, "删除").get(0).contains("材料属性"));
		assertTrue(onServer("材料") != null && onServer("尺寸") == null);
		assertEquals(-1, rowOf(panel, "尺寸"));
	}
}
