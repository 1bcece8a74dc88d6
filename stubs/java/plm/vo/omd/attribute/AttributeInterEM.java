package plm.vo.omd.attribute;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import plm.corba.enumManager.EnumItem;
import plm.vo.omd.enumManager.toOutside.InterEM;

/**
 * 代替：PLM属性模块对InterEM的实现（属性的取值来自枚举）。
 * 哪个属性使用哪个枚举、默认取哪个枚举项，来自attributes.properties：属性名=枚举名[,默认枚举项名]
 */
public class AttributeInterEM implements InterEM {

	/** 属性名 -> {枚举名, 默认枚举项名或null} */
	private final Map<String, String[]> atts = new TreeMap<String, String[]>();

	public AttributeInterEM() throws IOException {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(getClass().getResourceAsStream("attributes.properties"),
				StandardCharsets.UTF_8)) {
			p.load(r);
		}
		for (String att : p.stringPropertyNames()) {
			atts.put(att, Arrays.copyOf(p.getProperty(att).split(","), 2));
		}
	}

	public ArrayList<String> getUsedNameList(String enumName) {
		ArrayList<String> names = new ArrayList<String>();
		atts.forEach((att, em) -> {
			if (em[0].equals(enumName)) {
				names.add(att);
			}
		});
		return names;
	}

	public boolean isEnumItemUsed(String enumItemName) {
		return !getUsedNameList(enumItemName).isEmpty();
	}

	public boolean isEnumChildUsed(String emItemName, String emChildName) {
		return atts.values().stream().anyMatch(em -> em[0].equals(emItemName) && emChildName.equals(em[1]));
	}

	public void updateAtt(EnumItem dataObj) {
		atts.forEach((att, em) -> {
			if (em[0].equals(dataObj.name) && em[1] != null
					&& Arrays.stream(dataObj.children).noneMatch(c -> c.name.equals(em[1]))) {
				em[1] = null;
				System.out.println("属性" + att + "的默认值已清除");
			}
		});
	}
}
