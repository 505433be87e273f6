// Stand-in for SMSSDK (cn.smssdk.SMSSDK): a small table of countries and dialling codes, grouped by the initial of
// each name's pinyin; and the SMS code service: getVerificationCode "texts" a random code to the number (kept in
// sent, as the phone's inbox would show it), submitVerificationCode checks the code; each answers on its own
// thread to the registered EventHandlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	/** The last code texted to each number, by "+country phone". */
	public static final Map<String, String> sent = new ConcurrentHashMap<String, String>();
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Random random = new Random();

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
		// Only the sixteen countries in COUNTRIES appear, while SMSSDK's own list covers far more
		// countries.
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

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(final String country, final String phone) {
		new Thread(new Runnable() {
			public void run() {
				sent.put("+" + country + " " + phone, String.valueOf(1000 + random.nextInt(9000)));
				afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
			}
		}).start();
	}

	/** Completes with {country, phone} when code is the one last texted to the number, else errs. */
	public static void submitVerificationCode(final String country, final String phone, final String code) {
		new Thread(new Runnable() {
			public void run() {
				if (code == null || !code.equals(sent.get("+" + country + " " + phone))) {
					afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
					return;
				}
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("country", country);
				data.put("phone", phone);
				afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
			}
		}).start();
	}

	private static void afterEvent(int event, int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
