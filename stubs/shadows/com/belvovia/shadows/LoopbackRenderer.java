// Stands in for the native platinum-jni library (Platinum UPnP): the one media renderer "on the
// loopback network". It keeps the box's state, answers every action from that state and the
// action's arguments, and pushes its UDP messages to the port announced by AddUdpChannel on
// 127.0.0.1. A version check asks the vendor's update host (the server stand-in, through the JVM's
// proxy setting) and compares the box's firmware with the newest; tracks added to its libraries it
// fetches from their URLs the same way, saying over UDP as each one's download state changes. It is
// on the network while it has a Wi-Fi; holding its setup key makes it forget the Wi-Fi and listen
// to the phone's sound tokens (SinVoicePlayer.played) until it hears a whole frame,
// lenchar(lenchar(ssid) + ssid + password); it then joins that Wi-Fi, which takes JOIN_MS, and
// announces itself.
package com.belvovia.shadows;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.os.SystemClock;

import com.libra.sinvoice.SinVoicePlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the renderer's state in memory under its own lock. createAction gives out a handle for an
 * Action whose in arguments the caller fills; answer(handle) first lets time pass with tick, then
 * fills the out map from the action name and that state. Each change is sent as a JSON datagram to
 * the loopback port set by AddUdpChannel, so nothing is sent before that action. Version checks,
 * downloads, installs and the setup-key listener run on their own threads and take the same lock
 * before they change state. The play position is wall-clock time since the last state change,
 * capped at TRACK_MS.
 */
public final class LoopbackRenderer {
	static final long DEVICE = 1;
	/** Its friendly name, which also names it to the server. */
	static final String NAME = "StoryBox-Loopback";
	/** No decoder here: each track plays for this nominal length. */
	static final int TRACK_MS = 180000;
	static final long MEMORY = 4L << 30, TRACK_BYTES = 4L << 20;
	static final int MAX_VOLUME = 15;
	static final LoopbackRenderer device = new LoopbackRenderer();
	/** The newest firmware on the vendor's update host, and where the box asks for it. */
	static final String FIRMWARE = "1.1.0", UPDATE_URL = "http://www.vendor.example/app/update.json";
	/** The vendor's media host, where a track's audio path leads. */
	static final String MEDIA_URL = "http://media.vendor.example";
	/** The token table of the sound frames; 57 escapes the characters past the first 64. */
	static final String TOKENS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_ ~!#$%^&*()-|[]{},./<>?";
	static final long JOIN_MS = 10000;

	static final class Action {
		final String name;
		final Map<String, String> in = new LinkedHashMap<>(), out = new LinkedHashMap<>();
		Action(String name) { this.name = name; }
	}

	final Map<Long, Action> actions = new ConcurrentHashMap<>();
	private long nextAction = 100;
	private int udpPort = -1;

	// the box's state
	JSONArray queue = new JSONArray();
	int index = -1;
	String state = "Stop", playMode = "ORDER";
	private int position; private long since;
	int volume = 8; boolean mute, childLock;
	JSONArray collection = new JSONArray();
	final Map<String, JSONArray> libs = new HashMap<>();
	boolean alarmOn; JSONArray alarmTimes = new JSONArray(); JSONObject alarmTrack;
	long clockEnd;
	String powerMode = "1", version = "1.0.0", uid = "", ssid = "home", password = "";
	int battery = 100;
	boolean fetched; // the newest firmware is fetched and waits to be installed
	JSONObject baby = new JSONObject();

	synchronized boolean onNetwork() {
		return !ssid.isEmpty();
	}

	/** The user holds the box's setup key: it leaves the network and listens for the phone's sound. */
	public static void holdSetupKey() {
		final int from = SinVoicePlayer.played.size();
		synchronized (device) {
			device.ssid = "";
		}
		Thread listener = new Thread("LoopbackRenderer-listen") {
			@Override
			public void run() {
				try {
					String[] heard;
					while ((heard = heard(from)) == null) Thread.sleep(20);
					for (long end = SystemClock.uptimeMillis() + JOIN_MS; SystemClock.uptimeMillis() < end;) Thread.sleep(20);
					synchronized (device) {
						device.ssid = heard[0];
						device.password = heard[1];
					}
					ShadowMediaController.announce();
				} catch (InterruptedException e) {
					// the run ended
				}
			}
		};
		listener.setDaemon(true);
		listener.start();
	}

	/** The ssid and password of the first whole frame played since the from-th token array, or null. */
	private static String[] heard(int from) {
		List<Integer> tokens = new ArrayList<>();
		synchronized (SinVoicePlayer.played) {
			for (int[] chunk : SinVoicePlayer.played.subList(Math.min(from, SinVoicePlayer.played.size()), SinVoicePlayer.played.size()))
				for (int t : chunk) tokens.add(t);
		}
		StringBuilder frame = new StringBuilder();
		for (int i = 0; i < tokens.size() && (tokens.get(i) != 57 || i + 1 < tokens.size()); i++) {
			int t = tokens.get(i);
			if (t == 57) t = tokens.get(++i) == 57 ? 57 : 64 + tokens.get(i);
			frame.append(TOKENS.charAt(t));
		}
		int length = frame.length() < 2 ? -1 : TOKENS.indexOf(frame.charAt(0));
		if (length < 1 || frame.length() < 1 + length) return null;
		String inner = frame.substring(1, 1 + length);
		int n = TOKENS.indexOf(inner.charAt(0));
		return n < inner.length() ? new String[] {inner.substring(1, 1 + n), inner.substring(1 + n)} : null;
	}

	synchronized long createAction(long device, String service, String name) {
		if (device != DEVICE || !service.startsWith("urn:schemas-upnp-org:service:")) return 0;
		long handle = nextAction++;
		actions.put(handle, new Action(name));
		return handle;
	}

	/** Fills the action's out arguments; false when no such action was created. */
	synchronized boolean answer(long handle) {
		Action a = actions.get(handle);
		if (a == null) return false;
		tick();
		try {
			answer(a.name, a.in, a.out);
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
		}
		return true;
	}

	private void answer(String name, Map<String, String> in, Map<String, String> out) throws JSONException {
		JSONObject t = current();
		switch (name) {
		case "Play":
			if (t == null && queue.length() > 0) load(0);
			if (current() != null && !"Play".equals(state)) setState("Play");
			break;
		case "Pause": if ("Play".equals(state)) setState("Pause"); break;
		case "Stop": setState("Stop"); position = 0; break;
		// Unlike a UPnP AVTransport Seek, whose Unit argument decides how Target is read, this
		// ignores Unit and always reads Target as an h:mm:ss time, clamped to the nominal track
		// length.
		case "Seek": position = Math.min(millis(in.get("Target")), TRACK_MS); since = now(); break;
		case "Next": step(1, false); break;
		case "Previous": step(-1, false); break;
		case "SetAVTransportURI": {
			String meta = in.get("CurrentURIMetaData");
			JSONObject track = blank(meta) ? new JSONObject().put("url", in.get("CurrentURI")) : new JSONObject(meta);
			int i = find(queue, track);
			if (i < 0) { queue.put(track); i = queue.length() - 1; }
			state = "Stop";
			load(i);
			break;
		}
		case "SetPlayMode": case "SetBBJPlayMode": playMode = in.get("NewPlayMode"); break;
		case "GetTransportSettings": out.put("PlayMode", playMode); out.put("RecQualityMode", "NOT_IMPLEMENTED"); break;
		case "GetPositionInfo":
			out.put("Track", String.valueOf(index + 1));
			out.put("TrackDuration", clock(t == null ? 0 : TRACK_MS));
			out.put("TrackMetaData", t == null ? "" : t.toString());
			out.put("TrackURI", t == null ? "" : t.optString("url"));
			out.put("RelTime", clock(position()));
			out.put("AbsTime", clock(position()));
			out.put("RelCount", String.valueOf(position()));
			out.put("AbsCount", String.valueOf(position()));
			break;
		case "GetMediaInfo": {
			JSONObject next = queue.optJSONObject(index + 1);
			out.put("NrTracks", String.valueOf(queue.length()));
			out.put("MediaDuration", clock(t == null ? 0 : TRACK_MS));
			out.put("CurrentURI", t == null ? "" : t.optString("url"));
			out.put("CurrentURIMetaData", t == null ? "" : t.toString());
			out.put("NextURI", next == null ? "" : next.optString("url"));
			out.put("NextURIMetaData", next == null ? "" : next.toString());
			out.put("PlayMedium", "NETWORK");
			out.put("RecordMedium", "NOT_IMPLEMENTED");
			out.put("WriteStatus", "NOT_IMPLEMENTED");
			break;
		}
		// UPnP's SetVolumeDB takes its value in 1/256 dB units, but here it is read on the same 0
		// to MAX_VOLUME scale as SetVolume and clamped to that range.
		case "SetVolume": case "SetVolumeDB":
			volume = Math.max(0, Math.min(MAX_VOLUME, Integer.parseInt(in.get("DesiredVolume"))));
			break;
		case "GetVolume": case "GetVolumeDB": out.put("Channel", in.get("Channel")); out.put("CurrentVolume", String.valueOf(volume)); break;
		// A UPnP renderer gives this range in 1/256 dB units; here it is the plain 0 to MAX_VOLUME
		// volume scale.
		case "GetVolumeDBRange": out.put("MinValue", "0"); out.put("MaxValue", String.valueOf(MAX_VOLUME)); break;
		case "SetMute": mute = "1".equals(in.get("DesiredMute")); break;
		case "GetMute": out.put("Channel", in.get("Channel")); out.put("CurrentMute", mute ? "1" : "0"); break;
		case "InitConnect":
			baby = new JSONObject().put("nickName", in.get("BabyNickName")).put("age", in.get("BabyAge")).put("sex", in.get("BabySex"));
			out.put("TrackJson", t == null ? "" : t.toString());
			out.put("PlayState", state);
			out.put("CurPositionInfoJson", positionJson());
			out.put("PlayMode", playMode);
			break;
		case "GetPlayStateInfo":
			out.put("trackJson", t == null ? "" : t.toString());
			out.put("state", state);
			out.put("CurPositionInfoJson", positionJson());
			break;
		case "SetBabyInfo":
			baby = new JSONObject().put("nickName", in.get("nickName")).put("age", in.get("age")).put("sex", in.get("sex"));
			out.put("outData", "0");
			break;
		case "BindApp": uid = in.get("uid"); out.put("outData", "true"); break;
		case "GetBindedUid": out.put("uid", uid); out.put("deviceId", NAME); break;
		case "SetWifi": ssid = in.get("AP_NAME"); out.put("outData", "0"); break;
		case "GetPlayList": out.put("list", queue.toString()); break;
		case "RefreshPlayList":
			queue = array(in.get("list"));
			index = t == null ? -1 : find(queue, t);
			if (index < 0 && !"Stop".equals(state)) setState("Stop");
			out.put("outData", "0");
			break;
		case "AddToPlayList": addAll(queue, array(in.get("list"))); break;
		case "Collect": addAll(collection, array(in.get("collectTracks"))); break;
		case "GetCollectionList":
			out.put("list", new JSONObject().put("AlarmTrackId", alarmTrack == null ? "" : alarmTrack.optString("id")).put("list", collection).toString());
			break;
		case "BulkDelCollectionList": collection = without(collection, array(in.get("delList"))); out.put("outData", "0"); break;
		case "SetClock":
			try {
				int minutes = Integer.parseInt(in.get("time"));
				clockEnd = minutes > 0 ? now() + minutes * 60000L : 0;
				out.put("outData", "0");
			} catch (NumberFormatException e) {
				out.put("outData", "-1");
			}
			break;
		case "SetAlarm": out.put("outData", alarm(new JSONObject(in.get("time"))).toString()); break;
		case "SetAlarmTrack": alarmTrack = new JSONObject(in.get("trackJson")); out.put("outData", "0"); break;
		case "SetChildLock": childLock = "1".equals(in.get("state")); break;
		case "GetDeviceInfo":
			out.put("PowerMode", powerMode);
			out.put("BatteryPercentage", String.valueOf(battery));
			out.put("TotalMemoryInByte", String.valueOf(MEMORY));
			out.put("FreeMemoryInByte", String.valueOf(MEMORY - TRACK_BYTES * (collection.length() + libTracks())));
			out.put("ChildLockState", childLock ? "1" : "0");
			out.put("OSVersion", version);
			out.put("ClockOutSurplusTime", clockEnd == 0 ? "" : String.valueOf((clockEnd - now()) / 1000));
			out.put("WakeUpState", alarmOn ? "1" : "0");
			out.put("WakeUpTime", alarmTimes.optString(0));
			out.put("WakeUpTrack", alarmTrack == null ? "" : alarmTrack.optString("name"));
			break;
		case "AddUdpChannel": udpPort = Integer.parseInt(in.get("port")); break;
		case "CheckDeviceUsable": out.put("outData", "true"); break;
		case "CommonInterface":
			out.put("outAction", in.get("inAction"));
			out.put("outData", common(in.get("inAction"), in.get("inData")));
			break;
		default: // onMessage and the rest take their input and answer nothing
			break;
		}
	}

	/** The commands carried by CommonInterface; returns outData. */
	private String common(String action, String data) throws JSONException {
		switch (action) {
		case "update":
			if (battery < 20) return "battery_low";
			// installing takes a while; then the box runs what it fetched, if it fetched anything
			later(() -> {
				boolean installed = fetched;
				if (installed) version = FIRMWARE;
				fetched = false;
				pushUpdate(installed ? "updateFinish" : "updateFail", null);
			});
			return "";
		case "checkVersion":
			new Thread(this::checkVersion).start();
			return "";
		case "localLibsGet": return lib(data).toString();
		case "localLibsAdd": case "localLibsDel": case "localLibsSort": {
			JSONObject o = new JSONObject(data);
			String type = o.getString("libsType");
			JSONArray list = o.optJSONArray("list");
			if (list == null) return "false";
			libs.put(type, action.endsWith("Sort") ? list : action.endsWith("Del") ? without(lib(type), list) : addAll(lib(type), list));
			if (action.endsWith("Add")) new Thread(() -> download(type)).start();
			return "true";
		}
		case "localLibsPlay":
			if (lib(data).length() == 0) return "false";
			queue = new JSONArray(lib(data).toString());
			load(0);
			setState("Play");
			return "true";
		case "playCollectList":
			if (collection.length() == 0) return "false";
			queue = new JSONArray(collection.toString());
			load(0);
			setState("Play");
			return "true";
		case "setPowerMode": powerMode = data; return "true";
		case "getPowerMode": return powerMode;
		case "resetGetui":
			push(new JSONObject().put("action", "resetGetui").put("isSucceed", "true"));
			return "true";
		default: return "";
		}
	}

	/**
	 * Asks the vendor's update host what is new (the app's part of the answer comes from there),
	 * compares its own firmware with the newest, starts fetching that when it is newer, and reports.
	 */
	private void checkVersion() {
		String content;
		try {
			content = new String(ShadowDmPlayer.fetch(UPDATE_URL), StandardCharsets.UTF_8);
		} catch (Exception e) {
			pushUpdate("checkFail", null);
			return;
		}
		synchronized (this) {
			if (!newer()) {
				pushUpdate("notUpdate", content);
			} else if (fetched) {
				pushUpdate("downloadFinish", content);
			} else {
				pushUpdate("downloading", content);
				later(() -> {
					fetched = true;
					pushUpdate("downloadFinish", content);
				});
			}
		}
	}

	/** Fetches the library's waiting tracks from their URLs, as it fetches its firmware, telling the app of each change. */
	private void download(String type) {
		JSONArray list;
		synchronized (this) {
			list = array(lib(type).toString());
		}
		for (int i = 0; i < list.length(); i++) {
			String url = advance(type, list.optJSONObject(i), "wait", "downloading");
			if (url == null) continue;
			boolean fetched;
			try {
				ShadowDmPlayer.fetch(url.contains("://") ? url : MEDIA_URL + url);
				fetched = true;
			} catch (Exception e) {
				fetched = false;
			}
			advance(type, list.optJSONObject(i), "downloading", fetched ? "usable" : "wait");
		}
	}

	/** Moves a library track from one download state to the next and says so; its url, or null when it was not in that state. */
	private synchronized String advance(String type, JSONObject track, String from, String to) {
		JSONObject t = track == null ? null : lib(type).optJSONObject(find(lib(type), track));
		if (t == null || !from.equals(t.optString("state"))) return null;
		try {
			t.put("state", to);
			push(new JSONObject().put("action", "downloadStateChange"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return t.optString("url");
	}

	private boolean newer() {
		String[] a = FIRMWARE.split("\\."), b = version.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	/** One checkVersion report; content is the update host's answer, completed with the box's firmware. */
	private void pushUpdate(String state, String content) {
		try {
			JSONObject msg = new JSONObject().put("action", "checkVersion").put("updateState", state)
					.put("newVerCode", newer() ? FIRMWARE : version);
			if (content != null) {
				JSONObject info = new JSONObject(content).put("force", "0").put("title", "贝比猫升级")
						.put("desc", newer() ? "贝比猫可升级到v" + FIRMWARE : "贝比猫已是最新版本")
						.put("version_from_title", "当前版本v" + version).put("version_from_desc", "最新版本v" + FIRMWARE);
				msg.put("updateContentJson", info.toString());
			}
			push(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Runs a step of the box's own work a second later. */
	private void later(Runnable step) {
		new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				step.run();
			}
		}).start();
	}

	private JSONObject alarm(JSONObject cmd) throws JSONException {
		String op = cmd.optString("operation");
		JSONObject r = new JSONObject().put("operation", op);
		if ("set".equals(op)) alarmTimes = cmd.optJSONArray("times") == null ? new JSONArray() : cmd.optJSONArray("times");
		if ("open".equals(op) || "close".equals(op)) alarmOn = "open".equals(op);
		if ("close".equals(op)) return r;
		r.put("times", alarmTimes);
		if ("open".equals(op) && alarmTrack != null) r.put("track", alarmTrack);
		if ("get".equals(op)) r.put("isOpen", alarmOn).put("music", alarmTrack == null ? "" : alarmTrack.optString("name"));
		return r;
	}

	/** Lets time pass: the sleep clock pauses playback, and a track that ran out gives way to the next. */
	private void tick() {
		if (clockEnd != 0 && now() >= clockEnd) {
			clockEnd = 0;
			if ("Play".equals(state)) setState("Pause");
		}
		if ("Play".equals(state) && position() >= TRACK_MS) step(1, true);
	}

	/** Moves through the queue as the play mode says; at the end of an ORDER queue playback stops. */
	private void step(int by, boolean auto) {
		int n = queue.length();
		if (n == 0) return;
		if (auto && "SINGLE".equals(playMode)) by = 0;
		if (auto && "ORDER".equals(playMode) && index + by >= n) {
			setState("Stop");
			position = 0;
			return;
		}
		String was = state;
		load(((index + by) % n + n) % n);
		if ("Play".equals(was)) { state = "Stop"; setState("Play"); }
	}

	private void load(int i) {
		index = i;
		position = 0;
		since = now();
		push("trackJson", current().toString());
	}

	private void setState(String s) {
		position = position();
		since = now();
		state = s;
		push("state", s);
	}

	private JSONObject current() { return index < 0 ? null : queue.optJSONObject(index); }

	private int position() {
		return (int) Math.min(TRACK_MS, position + ("Play".equals(state) ? now() - since : 0));
	}

	private String positionJson() throws JSONException {
		return new JSONObject().put("RelTime", clock(position())).put("TrackDuration", clock(current() == null ? 0 : TRACK_MS)).toString();
	}

	private JSONArray lib(String type) { return libs.containsKey(type) ? libs.get(type) : new JSONArray(); }

	private int libTracks() {
		int n = 0;
		for (JSONArray a : libs.values()) n += a.length();
		return n;
	}

	private void push(String key, String value) {
		try { push(new JSONObject().put(key, value)); } catch (JSONException e) { e.printStackTrace(); }
	}

	/** Sends one UDP message, as the box does, to the app's announced port. */
	private void push(JSONObject msg) {
		if (udpPort <= 0) return;
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = msg.put("friendlyName", NAME).toString().getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), udpPort));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long now() { return System.currentTimeMillis(); }

	private static String clock(int ms) {
		int s = ms / 1000;
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private static int millis(String clock) {
		double ms = 0;
		for (String part : clock.split(":")) ms = ms * 60 + Double.parseDouble(part);
		return (int) (ms * 1000);
	}

	private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

	private static JSONArray array(String s) {
		try { return new JSONArray(s); } catch (Exception e) { return new JSONArray(); }
	}

	/** Tracks match by id, or by url when they carry no id. */
	private static int find(JSONArray list, JSONObject track) {
		String id = track.optString("id"), url = track.optString("url");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && (blank(id) ? url.equals(o.optString("url")) : id.equals(o.optString("id")))) return i;
		}
		return -1;
	}

	private static JSONArray addAll(JSONArray list, JSONArray more) {
		for (int i = 0; i < more.length(); i++) {
			JSONObject o = more.optJSONObject(i);
			if (o != null && find(list, o) < 0) list.put(o);
		}
		return list;
	}

	private static JSONArray without(JSONArray list, JSONArray gone) {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && find(gone, o) < 0) kept.put(o);
		}
		return kept;
	}
}
