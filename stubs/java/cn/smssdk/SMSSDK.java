// Stand-in for SMSSDK's country list (cn.smssdk.SMSSDK): a small table of countries and dialling codes, grouped by
// the initial of each name's pinyin.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSSDK {
	/** name, pinyin, dialling code; in pinyin order. */
	private static final String[][] COUNTRIES = {
			{ "澳大利亚", "aodaliya", "61" }, { "澳门", "aomen", "853" }, { "巴西", "baxi", "55" },
			{ "德国", "deguo", "49" }, { "俄罗斯", "eluosi", "7" }, { "法国", "faguo", "33" },
			{ "韩国", "hanguo", "82" }, { "加拿大", "jianada", "1" }, { "马来西亚", "malaixiya", "60" },
			{ "美国", "meiguo", "1" }, { "日本", "riben", "81" }, { "台湾", "taiwan", "886" },
			{ "香港", "xianggang", "852" }, { "新加坡", "xinjiapo", "65" }, { "英国", "yingguo", "44" },
			{ "中国", "zhongguo", "86" } };

	/** Initial letter to the rows of that group; each row is { name, dialling code }. */
	public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
		HashMap<Character, ArrayList<String[]>> groups = new HashMap<Character, ArrayList<String[]>>();
		for (String[] country : COUNTRIES) {
			Character initial = Character.toUpperCase(country[1].charAt(0));
			ArrayList<String[]> rows = groups.get(initial);
			if (rows == null) {
				rows = new ArrayList<String[]>();
				groups.put(initial, rows);
			}
			rows.add(new String[] { country[0], country[2] });
		}
		return groups;
	}
}
