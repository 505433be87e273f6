// Stand-in for the app's server: a JDK-only HTTP server answering the app's *.php API, media, images and the image scale proxy from a small data set, with state for the run. StubServer.start(0) / main [port].
package com.belvovia.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Stands in for the app's server: one JDK HttpServer on 127.0.0.1 answering the *.php API of
 * api.vendor.example, the media/img/voice/head/share/m/www/play hosts and the image scale proxy,
 * reached through http.proxyHost/http.proxyPort (absolute-form URLs, routed by path) or directly,
 * computed from the data set in {@link Data}, with users, favourites, device bindings, uploads and
 * voice messages kept for the run. Start: {@code StubServer.start(0)}, or {@code main [port]}.
 */
public final class StubServer
{
	private static final String HTML = "text/html; charset=utf-8";
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	/** ApiUrls keys the config answer re-points, each to the same-named *.php unless told. */
	private static final String[] API_KEYS = { "main", "cate_list", "cate_info", "cate_cont", "search", "list", "album",
			"album_info", "list_info", "track_info", "pre_reg", "reg", "login", "user_info_change", "hot_words:hot_search_words",
			"favi_track_list", "favi_track_add", "favi_track_del", "msg_upload", "user_third_login", "user_info", "message",
			"user_photo_upload", "bind_hardware", "checkphone", "one_search", "config", "app_share_url", "device_user_list",
			"device_user_del", "push_cat" };

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Object> data;
	private final Map<String, Map<String, Object>> tracks = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> nodes = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> shelves = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
	/** Every file served by path; images drawn in code also keep their colour for the scale proxy. */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Integer> colours = new ConcurrentHashMap<>();

	// state of the run (guarded by this)
	private final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<Long, Set<String>> favourites = new LinkedHashMap<>();
	private final Map<String, Set<Long>> devices = new LinkedHashMap<>();
	private final List<Map<String, Object>> uploads = new ArrayList<>();
	private final List<Map<String, Object>> messages = new ArrayList<>();
	private volatile int mediaRate;
	private long nextUid = 10001;
	private long nextId = 1;

	@SuppressWarnings("unchecked")
	private StubServer(int port) throws IOException
	{
		data = (Map<String, Object>) Json.parse(Data.JSON);
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static StubServer start(int port)
	{
		try
		{
			return new StubServer(port);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public int port()
	{
		return http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException
	{
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("StubServer listening on 127.0.0.1:" + s.port()
				+ " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
		new CountDownLatch(1).await();
	}

	// ------------------------------------------------------------------ data set

	@SuppressWarnings("unchecked")
	private void load()
	{
		for (Map<String, Object> n : list(data.get("nodes")))
			nodes.put(Json.str(n.get("id")), n);
		for (Map<String, Object> t : list(data.get("tracks")))
		{
			String id = Json.str(t.get("id"));
			byte[] wav = Media.wav((int) Json.num(t.get("tone"), 440), (int) Json.num(t.get("ms"), 1000));
			t.put("audio", "/audio/" + id + ".wav");
			t.put("size", (long) wav.length);
			files.put("/audio/" + id + ".wav", wav);
			// a track's cover and source are those of the first album or list holding it
			for (Map<String, Object> n : nodes.values())
				if (list(n.get("tracks")).contains(t.get("id")) && !t.containsKey("source"))
				{
					t.put("source", n.get("name"));
					t.put("cover", n.get("cover"));
					t.put("node", n);
				}
			tracks.put(id, t);
		}
		for (Map<String, Object> s : list(data.get("shelves")))
			shelves.put(Json.str(s.get("id")), s);
		for (Map<String, Object> c : list(data.get("categories")))
			categories.put(Json.str(c.get("id")), c);
		for (Map<String, Object> u : list(data.get("users")))
		{
			long uid = Json.num(u.get("uid"), 0);
			u.put("password", Media.md5(Media.md5(Json.str(u.get("password")).getBytes(StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8)));
			u.put("registered", Boolean.TRUE);
			favourites.put(uid, new LinkedHashSet<>(strings(u.remove("favourites"))));
			for (String d : strings(u.remove("devices")))
				devices.computeIfAbsent(d, k -> new LinkedHashSet<>()).add(uid);
			users.put(uid, u);
			nextUid = Math.max(nextUid, uid + 1);
			image(Json.str(u.get("cover")), 48, 48);
			image(Json.str(((Map<String, Object>) u.get("baby")).get("cover")), 48, 48);
		}
		for (Map<String, Object> up : list(data.get("uploads")))
			addUpload(Json.num(up.get("uid"), 0), Json.str(up.get("track_name")), Json.str(up.get("track_author")),
					Json.str(up.get("format")), Media.wav((int) Json.num(up.get("tone"), 220), (int) Json.num(up.get("ms"), 1000)),
					Json.str(up.get("creat_time")));
		for (Map<String, Object> m : list(data.get("messages")))
			addMessage(Json.num(m.get("uid"), 0), Json.str(m.get("device_id")), Json.num(m.get("duration"), 1000),
					Json.num(m.get("from_app"), 1), "amr", Media.amr((int) Json.num(m.get("duration"), 1000)), Json.str(m.get("time")));
		for (Map<String, Object> n : nodes.values())
			image(Json.str(n.get("cover")), 96, 96);
		for (Map<String, Object> s : shelves.values())
		{
			image(Json.str(s.get("cover")), 96, 96);
			for (Map<String, Object> b : list(s.get("banners")))
				image(Json.str(b.get("cover")), 320, 128);
		}
		for (String p : strings(map(data.get("appointment")).get("images")))
			image(p, 240, 320);
		Map<String, Object> apk = map(data.get("apk"));
		byte[] pkg = Media.apk(Json.str(apk.get("version")));
		apk.put("md5", Media.md5(pkg));
		apk.put("path", "/app/bbting-" + apk.get("version") + ".apk");
		files.put(Json.str(apk.get("path")), pkg);
	}

	private void image(String path, int w, int h)
	{
		if (path.isEmpty() || files.containsKey(path))
			return;
		colours.put(path, Media.colourOf(path));
		files.put(path, Media.png(w, h, colours.get(path)));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o)
	{
		return o instanceof List ? (List<Map<String, Object>>) o : Collections.emptyList();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o)
	{
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	private static List<String> strings(Object o)
	{
		List<String> out = new ArrayList<>();
		if (o instanceof List)
			for (Object v : (List<?>) o)
				out.add(Json.str(v));
		return out;
	}

	// ------------------------------------------------------------------ HTTP

	/** One request: path, the host it was meant for, parameters (JSON body first, then the first of each query key). */
	private static final class Req
	{
		String path;
		String direct; // "http://host:port" when reached directly, null when through the proxy
		Map<String, Object> p = new LinkedHashMap<>();

		String s(String key)
		{
			return Json.str(p.get(key));
		}

		long n(String key, long def)
		{
			return Json.num(p.get(key), def);
		}

		String base(String host)
		{
			return direct != null ? direct : "http://" + host + ".vendor.example";
		}
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			URI uri = ex.getRequestURI();
			Req r = new Req();
			r.path = uri.getPath() == null ? "/" : uri.getPath();
			if (uri.getHost() == null)
				r.direct = "http://" + ex.getRequestHeaders().getFirst("Host");
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (body.startsWith("{"))
				r.p.putAll(map(Json.parse(body)));
			else if (!body.isEmpty())
				query(body, r.p);
			query(uri.getRawQuery(), r.p);
			boolean head = "HEAD".equals(ex.getRequestMethod());
			String pages = Json.str(map(data.get("pages")).get(r.path));
			if (r.path.endsWith(".php") && pages.isEmpty())
			{
				String name = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 4);
				Map<String, Object> out;
				synchronized (this)
				{
					out = api(name, r);
				}
				int code = out == null ? 404 : 200;
				if (out == null)
					out = Json.obj("mmm_error", 100404, "error_msg", "接口不存在：" + name);
				send(ex, code, JSON_TYPE, Json.write(out).getBytes(StandardCharsets.UTF_8), head);
			} else if (!pages.isEmpty())
				send(ex, 200, HTML, page(pages, r).getBytes(StandardCharsets.UTF_8), head);
			else if (r.path.endsWith("/imageproxy2/scaleImage4News"))
				scaled(ex, r, head);
			else if (r.path.equals("/app/update.json"))
				send(ex, 200, JSON_TYPE, Json.write(updateInfo(r)).getBytes(StandardCharsets.UTF_8), head);
			else
				file(ex, r.path, head);
		} catch (RuntimeException e)
		{
			send(ex, 400, JSON_TYPE, Json.write(Json.obj("mmm_error", 100400, "error_msg", "请求有误：" + e.getMessage()))
					.getBytes(StandardCharsets.UTF_8), false);
		} finally
		{
			ex.close();
		}
	}

	private static void query(String raw, Map<String, Object> into)
	{
		if (raw == null)
			return;
		for (String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!k.isEmpty() && !into.containsKey(k))
				into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e)
		{
			return s;
		}
	}

	/** Audio goes out at mediaRate bytes a second when one is set, as over a slow network. */
	private void send(HttpExchange ex, int code, String type, byte[] body, boolean head) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		if (head)
		{
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		boolean audio = type.startsWith("audio/");
		try (OutputStream out = ex.getResponseBody())
		{
			// a tenth of a second's worth at a time, the rate read anew for each part
			for (int off = 0, step; off < body.length; off += step)
			{
				step = audio && mediaRate > 0 ? Math.max(1, Math.min(mediaRate / 10, body.length - off)) : body.length - off;
				out.write(body, off, step);
				out.flush();
				if (off + step < body.length)
					sleep(100);
			}
		}
	}

	private static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Sets the rate audio is sent at, in bytes a second; 0 sends it at once. */
	public void setMediaRate(int bytesPerSecond)
	{
		mediaRate = bytesPerSecond;
	}

	/** A stored file, with "Range: bytes=a-b" answered by 206 (b past the end is cut to the end). */
	private void file(HttpExchange ex, String path, boolean head) throws IOException
	{
		byte[] f = files.get(path);
		if (f == null)
		{
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8), head);
			return;
		}
		String ext = path.substring(path.lastIndexOf('.') + 1);
		String type = switch (ext)
		{
			case "wav" -> "audio/wav";
			case "mp3" -> "audio/mpeg";
			case "amr" -> "audio/amr";
			case "png" -> "image/png";
			case "jpg", "jpeg" -> "image/jpeg";
			case "apk" -> "application/vnd.android.package-archive";
			default -> "application/octet-stream";
		};
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0)
		{
			String[] ab = range.substring(6).split("-", 2);
			long a, b;
			if (ab[0].isBlank())
			{
				a = Math.max(0, f.length - Long.parseLong(ab[1].trim()));
				b = f.length - 1;
			} else
			{
				a = Long.parseLong(ab[0].trim());
				b = ab.length < 2 || ab[1].isBlank() ? f.length - 1 : Math.min(f.length - 1, Long.parseLong(ab[1].trim()));
			}
			if (a >= f.length || a > b)
			{
				ex.getResponseHeaders().set("Content-Range", "bytes */" + f.length);
				send(ex, 416, type, new byte[0], true);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + f.length);
			byte[] part = new byte[(int) (b - a + 1)];
			System.arraycopy(f, (int) a, part, 0, part.length);
			send(ex, 206, type, part, head);
			return;
		}
		send(ex, 200, type, f, head);
	}

	/** The image scale proxy: the image named by url, drawn at w x h when it is one the server draws. */
	private void scaled(HttpExchange ex, Req r, boolean head) throws IOException
	{
		// The url's scheme and host are dropped, and only its path is looked up among this
		// server's own files, so nothing is ever fetched from the host the url names.
		String target = r.s("url").replaceFirst("^[a-zA-Z]+://[^/]*", "");
		Integer rgb = colours.get(target);
		if (rgb == null)
		{
			// An image this server did not draw, such as an uploaded avatar, comes back at its
			// stored size with w and h ignored, unlike a scaling proxy, which returns the image
			// resized.
			file(ex, target, head);
			return;
		}
		int w = (int) Math.max(1, Math.min(512, r.n("w", 96)));
		int h = (int) Math.max(1, Math.min(512, r.n("h", w)));
		send(ex, 200, "image/png", Media.png(w, h, rgb), head);
	}

	private String page(String title, Req r)
	{
		Map<String, Object> n = nodes.get(r.s("id"));
		String sub = n == null ? "" : "<p>" + n.get("name") + "</p><p>" + n.get("desc") + "</p>";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + sub + "</body></html>";
	}

	/** Update description in the shape UpdateManager reads (bbting.android.app_h / app_l), for the device's checkVersion reply. */
	private Map<String, Object> updateInfo(Req r)
	{
		Map<String, Object> apk = map(data.get("apk"));
		return Json.obj("bbting", Json.obj("android", Json.obj(
				"app_h", Json.obj("version", apk.get("version"), "force", apk.get("force"),
						"down_url", r.base("www") + apk.get("path"), "down_md5", apk.get("md5"),
						"update_title", apk.get("title"), "update_desc", apk.get("desc")),
				"app_l", Json.obj("version", apk.get("low")))));
	}

	// ------------------------------------------------------------------ API

	private Map<String, Object> api(String name, Req r)
	{
		switch (name)
		{
		case "config": return ok("cfg", config(r));
		case "pre_reg": return preReg(r);
		case "main": return ok("data", home(r));
		case "cate_list": return catList();
		case "cate_info": return cateInfo(r);
		case "cate_cont": return cateCont(r);
		case "album":
		case "list": return playlist(r, true);
		case "album_info":
		case "list_info": return playlist(r, false);
		case "track_info": return trackInfo(r);
		case "search":
		case "one_search": return search(r);
		case "hot_search_words": return ok("hot_words", data.get("hot_words"));
		case "reg": return register(r);
		case "login": return login(r);
		case "user_third_login": return thirdLogin(r);
		case "checkphone": return byPhone(r.s("phone")) == null ? msg(0, "该手机号可以注册") : msg(100002, "该手机号已注册");
		// No mail goes out in this stub: any address containing "@" gets the code-sent answer, so
		// no code ever reaches the user.
		case "email_code": return r.s("email").contains("@") ? msg(0, "验证码已发送") : msg(100005, "邮箱格式不正确");
		case "forget_pass": return forgetPass(r);
		case "user_info_change": return infoChange(r);
		case "user_info": return userInfo(r);
		case "user_photo_upload": return photoUpload(r);
		case "favi_track_list": return faviList(r);
		case "favi_track_add": return faviChange(r, true);
		case "favi_track_del": return faviChange(r, false);
		case "bind_hardware": return bind(r);
		case "device_user_list": return deviceUsers(r);
		case "device_user_del": return deviceUserDel(r);
		case "push_cat": return pushCat(r);
		case "msg_upload":
		case "voice_upload": return msgUpload(r);
		case "message": return messageList(r);
		case "user_upload_voice": return uploadVoice(r);
		case "user_upload_list": return uploadList(r);
		case "user_upload_del": return uploadDel(r);
		default: return null;
		}
	}

	private static Map<String, Object> ok(Object... kv)
	{
		Map<String, Object> m = Json.obj("mmm_error", 0);
		m.putAll(Json.obj(kv));
		return m;
	}

	private static Map<String, Object> msg(int code, String text)
	{
		return Json.obj("mmm_error", code, "error_msg", text);
	}

	private Map<String, Object> config(Req r)
	{
		Map<String, Object> cfg = Json.obj("audio_prefix", r.base("media"), "msg_prefix", r.base("voice"),
				"image_prefix", r.base("img"), "share_prefix", r.base("share") + "/index.php", "user_head_prefix", r.base("head"),
				"wap_about_us", r.base("m") + "/about.html", "wap_user_qa", r.base("m") + "/qa.html",
				"image_scale_cut", r.base("img") + "/imageproxy2/scaleImage4News", "user_upload_voice_prefix", r.base("play") + "/");
		for (String k : API_KEYS)
		{
			String[] kf = k.split(":");
			cfg.put(kf[0], r.base("api") + "/" + kf[kf.length - 1] + ".php");
		}
		Map<String, Object> ap = map(data.get("appointment"));
		List<String> images = new ArrayList<>();
		for (String p : strings(ap.get("images")))
			images.add(r.base("img") + p);
		cfg.put("appointment", Json.obj("appoint_url", r.base("share") + "/yuding.php", "enter_title", ap.get("enter_title"),
				"order_button", ap.get("order_button"), "page_order_image", images));
		return cfg;
	}

	// -------------------------------------------------------------- browsing

	private Map<String, Object> node(Map<String, Object> n)
	{
		return Json.obj("id", Json.str(n.get("id")), "type", n.get("type"), "name", n.get("name"), "artist", n.get("artist"),
				"desc", n.get("desc"), "track_num", list(n.get("tracks")).size(), "cover", n.get("cover"),
				"from_age", n.get("from_age"), "to_age", n.get("to_age"));
	}

	private Map<String, Object> track(Map<String, Object> t)
	{
		return Json.obj("id", Json.str(t.get("id")), "name", t.get("name"), "artist", t.get("artist"), "cover", t.get("cover"),
				"audio", t.get("audio"), "size", t.get("size"), "total", t.get("size"), "source", t.get("source"),
				"lyric", t.get("lyric"));
	}

	private List<Map<String, Object>> nodesOf(Object ids)
	{
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : strings(ids))
			if (nodes.containsKey(id))
				out.add(node(nodes.get(id)));
		return out;
	}

	private List<Map<String, Object>> tracksOf(Collection<String> ids)
	{
		List<Map<String, Object>> out = new ArrayList<>();
		for (String id : ids)
			if (tracks.containsKey(id))
				out.add(track(tracks.get(id)));
		return out;
	}

	/** Page p (from 1) of s items; no s gives all from p 1. */
	private static <T> List<T> page(List<T> all, Req r, int defSize)
	{
		int s = (int) Math.max(1, r.n("s", defSize));
		int from = (int) Math.max(0, (r.n("p", 1) - 1) * s);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
	}

	private List<Object> home(Req r)
	{
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> h : list(data.get("home")))
		{
			List<Object> items = new ArrayList<>();
			if (h.containsKey("nodes"))
				items.addAll(nodesOf(h.get("nodes")));
			for (String sid : strings(h.get("shelves")))
			{
				Map<String, Object> s = shelves.get(sid);
				List<Object> content = new ArrayList<>();
				for (Map<String, Object> b : list(s.get("banners")))
				{
					Map<String, Object> n = nodes.get(Json.str(b.get("node")));
					String link = n != null ? "belvovia://ticker?type=" + n.get("type") + "&id=" + n.get("id") + "&name="
							+ URLEncoder.encode(Json.str(n.get("name")), StandardCharsets.UTF_8) : r.base("m") + b.get("page");
					Map<String, Object> banner = Json.obj("cover", b.get("cover"), "link", link);
					if (b.containsKey("open_type"))
						banner.put("open_type", b.get("open_type"));
					content.add(banner);
				}
				content.addAll(nodesOf(s.get("items")));
				items.add(Json.obj("type", s.get("type"), "id", sid, "name", s.get("name"), "data", content));
			}
			out.add(Json.obj("type", h.get("type"), "id", Json.str(h.get("id")), "name", h.get("name"), "data", items));
		}
		return out;
	}

	private Map<String, Object> catList()
	{
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : categories.values())
		{
			Map<String, Object> first = shelves.get(strings(c.get("shelves")).get(0));
			out.add(Json.obj("id", Json.str(c.get("id")), "name", c.get("name"), "cover", first.get("cover")));
		}
		return ok("data", out);
	}

	private Map<String, Object> cateInfo(Req r)
	{
		Map<String, Object> c = categories.get(r.s("id"));
		if (c == null)
			return msg(100004, "分类不存在");
		List<Object> out = new ArrayList<>();
		for (String sid : strings(c.get("shelves")))
		{
			Map<String, Object> s = shelves.get(sid);
			out.add(Json.obj("id", sid, "type", s.get("type"), "name", s.get("name"), "cover", s.get("cover"),
					"from_age", s.get("from_age"), "to_age", s.get("to_age"), "track_list", nodesOf(s.get("items"))));
		}
		return ok("data", out);
	}

	private Map<String, Object> cateCont(Req r)
	{
		Map<String, Object> s = shelves.get(r.s("id"));
		if (s == null)
			return msg(100004, "栏目不存在");
		List<Map<String, Object>> all = nodesOf(s.get("items"));
		return ok("total", all.size(), "track_list", page(all, r, all.size()));
	}

	private Map<String, Object> playlist(Req r, boolean withTracks)
	{
		Map<String, Object> n = nodes.get(r.s("id"));
		if (n == null)
			return msg(100004, "内容不存在");
		Map<String, Object> out = ok("info", node(n));
		if (withTracks)
			out.put("tracks", page(tracksOf(strings(n.get("tracks"))), r, 15));
		return out;
	}

	private Map<String, Object> trackInfo(Req r)
	{
		Map<String, Object> t = tracks.get(r.s("id"));
		if (t == null)
			return msg(100004, "单曲不存在");
		Map<String, Object> n = map(t.get("node"));
		return ok("track_info", Json.obj("id", Json.str(t.get("id")), "name", t.get("name"), "cover", t.get("cover"),
				"source", t.get("source"), "artist", t.get("artist"), "desc", n.get("desc"), "from_age", n.get("from_age"),
				"to_age", n.get("to_age")));
	}

	/** Keyword in name or artist; sections single/album/list, each paged by p and s; type picks one section (all: every one). */
	private Map<String, Object> search(Req r)
	{
		String kw = r.s("keyword").trim().toLowerCase();
		if (kw.isEmpty())
			return msg(100005, "请输入搜索关键字");
		List<Map<String, Object>> single = new ArrayList<>(), album = new ArrayList<>(), lists = new ArrayList<>();
		for (Map<String, Object> t : tracks.values())
			if (matches(kw, t))
				single.add(track(t));
		for (Map<String, Object> n : nodes.values())
			if (matches(kw, n))
				("list".equals(n.get("type")) ? lists : album).add(node(n));
		String type = r.s("type").equals("all") ? "" : r.s("type");
		Map<String, Object> out = ok("track_total", single.size(), "album_total", album.size(), "list_total", lists.size());
		if (type.isEmpty() || type.equals("single"))
			out.put("single", page(single, r, 20));
		if (type.isEmpty() || type.equals("album"))
			out.put("album", page(album, r, 20));
		if (type.isEmpty() || type.equals("list"))
			out.put("list", page(lists, r, 20));
		return out;
	}

	private static boolean matches(String kw, Map<String, Object> m)
	{
		return Json.str(m.get("name")).toLowerCase().contains(kw) || Json.str(m.get("artist")).toLowerCase().contains(kw);
	}

	// -------------------------------------------------------------- accounts

	/** The user with this uid, made as an anonymous (pre-registered) user when the run has not seen it. */
	private Map<String, Object> user(long uid)
	{
		return users.computeIfAbsent(uid, k -> Json.obj("uid", k, "phone", "", "password", "", "nick_name", "", "email", "",
				"cover", "", "baby", Json.obj("nick_name", "宝贝", "birthday", "", "sex", "1", "cover", ""), "registered", Boolean.FALSE));
	}

	private Map<String, Object> byPhone(String phone)
	{
		if (phone.isEmpty())
			return null;
		for (Map<String, Object> u : users.values())
			if (phone.equals(u.get("phone")) && Boolean.TRUE.equals(u.get("registered")))
				return u;
		return null;
	}

	private Map<String, Object> userJson(Map<String, Object> u)
	{
		return Json.obj("uid", u.get("uid"), "userId", Json.str(u.get("uid")), "nick_name", u.get("nick_name"), "cover", u.get("cover"),
				"phone", u.get("phone"), "email", u.get("email"), "baby", new LinkedHashMap<>(map(u.get("baby"))));
	}

	private Map<String, Object> preReg(Req r)
	{
		long uid = nextUid++;
		Map<String, Object> u = user(uid);
		map(u.get("baby")).put("birthday", r.s("birthday"));
		return ok("uid", String.valueOf(uid));
	}

	private Map<String, Object> register(Req r)
	{
		long uid = r.n("uid", -1);
		String phone = r.s("phone");
		if (uid <= 0 || phone.isEmpty() || r.s("password").isEmpty())
			return msg(100005, "注册信息不完整");
		if (byPhone(phone) != null)
			return msg(100002, "该手机号已注册");
		Map<String, Object> u = user(uid);
		u.put("phone", phone);
		u.put("password", r.s("password"));
		u.put("nick_name", r.s("nick_name"));
		u.put("registered", Boolean.TRUE);
		return msg(0, "注册成功");
	}

	private Map<String, Object> login(Req r)
	{
		String account = r.s("phone").isEmpty() ? r.s("email") : r.s("phone");
		Map<String, Object> u = byPhone(account);
		if (u == null)
			for (Map<String, Object> x : users.values())
				if (!account.isEmpty() && account.equalsIgnoreCase(Json.str(x.get("email"))))
					u = x;
		if (u == null)
			return msg(100001, "该账号未注册");
		if (!r.s("password").equalsIgnoreCase(Json.str(u.get("password"))))
			return msg(100003, "密码错误");
		Map<String, Object> out = ok();
		out.putAll(userJson(u));
		return out;
	}

	private Map<String, Object> thirdLogin(Req r)
	{
		String open = r.s("openid").isEmpty() ? r.s("open_id") : r.s("openid");
		if (open.isEmpty())
			return msg(100005, "缺少第三方账号");
		String key = r.s("type") + ":" + open;
		Map<String, Object> u = null;
		for (Map<String, Object> x : users.values())
			if (key.equals(x.get("third")))
				u = x;
		if (u == null)
		{
			u = user(nextUid++);
			u.put("third", key);
			u.put("registered", Boolean.TRUE);
			u.put("nick_name", r.s("nick_name").isEmpty() ? r.s("nickname") : r.s("nick_name"));
			u.put("cover", r.s("cover"));
		}
		Map<String, Object> out = ok();
		out.putAll(userJson(u));
		return out;
	}

	private Map<String, Object> forgetPass(Req r)
	{
		Map<String, Object> u = byPhone(r.s("phone"));
		if (u == null)
			return msg(100001, "该手机号未注册");
		if (r.s("password").isEmpty())
			return msg(100005, "密码不能为空");
		u.put("password", r.s("password"));
		return msg(0, "密码重置成功");
	}

	/** One of: phone + password (bind phone / set password), baby:{...}, nickname. */
	private Map<String, Object> infoChange(Req r)
	{
		long uid = r.n("uid", -1);
		if (uid <= 0)
			return msg(100001, "缺少用户id");
		Map<String, Object> u = user(uid);
		String phone = r.s("phone");
		if (!phone.isEmpty())
		{
			Map<String, Object> other = byPhone(phone);
			if (other != null && other != u)
				return msg(100002, "该手机号已被其他账号绑定");
			u.put("phone", phone);
			if (!r.s("password").isEmpty())
				u.put("password", r.s("password"));
			u.put("registered", Boolean.TRUE);
		}
		if (r.p.get("baby") instanceof Map)
			for (Map.Entry<String, Object> e : map(r.p.get("baby")).entrySet())
				map(u.get("baby")).put(e.getKey(), Json.str(e.getValue()));
		String nick = r.s("nickname").isEmpty() ? r.s("nick_name") : r.s("nickname");
		if (!nick.isEmpty())
			u.put("nick_name", nick);
		return msg(0, "修改成功");
	}

	private Map<String, Object> userInfo(Req r)
	{
		Map<String, Object> u = users.get(r.n("uid", -1));
		if (u == null)
			return msg(100001, "用户不存在");
		Map<String, Object> out = ok();
		out.putAll(userJson(u));
		return out;
	}

	private Map<String, Object> photoUpload(Req r)
	{
		long uid = r.n("uid", -1);
		String b64 = r.s("data").isEmpty() ? r.s("photo") : r.s("data");
		byte[] img = b64.isEmpty() ? new byte[0] : Base64.getMimeDecoder().decode(b64);
		if (uid <= 0 || img.length == 0)
			return msg(100005, "图片为空");
		String path = "/head/p" + (nextId++) + (img[0] == (byte) 0xFF ? ".jpg" : ".png");
		files.put(path, img);
		(r.n("type", 0) == 1 ? map(user(uid).get("baby")) : user(uid)).put("cover", path); // type 1: the baby's avatar
		return ok("error_msg", "头像修改成功", "cover", path);
	}

	// -------------------------------------------------------------- favourites

	private Map<String, Object> faviList(Req r)
	{
		long uid = r.n("uid", -1);
		if (uid <= 0)
			return msg(100001, "缺少用户id");
		return ok("track_list", tracksOf(favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>())));
	}

	private Map<String, Object> faviChange(Req r, boolean add)
	{
		long uid = r.n("uid", -1);
		if (uid <= 0)
			return msg(100001, "缺少用户id");
		Set<String> fav = favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
		int n = 0;
		for (String id : strings(r.p.get("data")))
			if (add ? tracks.containsKey(id) && fav.add(id) : fav.remove(id))
				n++;
		return msg(0, (add ? "同步成功，新增收藏" : "删除成功，移除收藏") + n + "首");
	}

	// -------------------------------------------------------------- device and messages

	/** Binds the user to the story device the app names by its friendly name; device_id is the phone's own id. */
	private Map<String, Object> bind(Req r)
	{
		long uid = r.n("uid", -1);
		String dev = r.s("binded_friendly_name");
		if (uid <= 0 || dev.isEmpty())
			return msg(100005, "缺少用户或设备id");
		user(uid);
		devices.computeIfAbsent(dev, k -> new LinkedHashSet<>()).add(uid);
		return msg(0, "绑定成功");
	}

	private Map<String, Object> deviceUsers(Req r)
	{
		String dev = r.s("device_id");
		if (dev.isEmpty())
			return msg(100005, "缺少设备id");
		List<Object> out = new ArrayList<>();
		for (long uid : devices.getOrDefault(dev, Collections.emptySet()))
			out.add(userJson(user(uid)));
		return ok("userlist", out);
	}

	private Map<String, Object> deviceUserDel(Req r)
	{
		long uid = r.n("uid", -1);
		int n = 0;
		for (Set<Long> bound : devices.values())
			if (bound.contains(uid))
				for (String id : strings(r.p.get("data")))
					if (Json.num(id, -1) != uid && bound.remove(Json.num(id, -1)))
						n++;
		return n > 0 ? msg(0, "删除成功") : msg(100004, "没有可删除的用户");
	}

	private Map<String, Object> pushCat(Req r)
	{
		String dev = r.s("device_id");
		if (dev.isEmpty())
			return msg(100005, "缺少设备id");
		// No device is told anything in this stub: any non-empty device_id gets the notified
		// answer, whether or not a device is bound to it.
		return msg(0, "已通知故事机重启网络");
	}

	private Map<String, Object> addMessage(long uid, String dev, long duration, long fromApp, String format, byte[] audio, String time)
	{
		String path = "/msg/" + (nextId++) + "." + format;
		files.put(path, audio);
		Map<String, Object> m = Json.obj("id", path.substring(5, path.lastIndexOf('.')), "uid", String.valueOf(uid), "device_id", dev,
				"duration", duration, "from_app", fromApp, "audio_url", path, "time", time);
		messages.add(m);
		return m;
	}

	private Map<String, Object> msgUpload(Req r)
	{
		long uid = r.n("uid", -1);
		String b64 = r.s("data");
		if (uid <= 0 || b64.isEmpty())
			return msg(100005, "语音数据为空");
		String format = r.s("format").isEmpty() ? "amr" : r.s("format");
		Map<String, Object> m = addMessage(uid, r.s("device_id"), r.n("duration", 0), r.n("from_app", 1), format,
				Base64.getMimeDecoder().decode(b64), now());
		return ok("error_msg", "发送成功", "id", m.get("id"), "audio_url", m.get("audio_url"));
	}

	/** Voice messages on the devices the user is bound to, or sent by the user, with the sender's name and phone. */
	private Map<String, Object> messageList(Req r)
	{
		long uid = r.n("uid", -1);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : messages)
		{
			long from = Json.num(m.get("uid"), 0);
			if (from == uid || devices.getOrDefault(Json.str(m.get("device_id")), Collections.emptySet()).contains(uid))
			{
				Map<String, Object> sender = user(from);
				Map<String, Object> o = new LinkedHashMap<>(m);
				o.put("phone", sender.get("phone"));
				o.put("nick_name", sender.get("nick_name"));
				out.add(o);
			}
		}
		return ok("data", out);
	}

	// -------------------------------------------------------------- uploads

	private Map<String, Object> addUpload(long uid, String name, String author, String format, byte[] audio, String time)
	{
		String id = String.valueOf(nextId++);
		String path = "/upload/" + id + "." + (format.isEmpty() ? "mp3" : format);
		files.put(path, audio);
		Map<String, Object> u = Json.obj("id", id, "uid", uid, "track_name", name, "track_author", author, "creat_time", time,
				"web_file", path);
		uploads.add(u);
		return u;
	}

	private Map<String, Object> uploadVoice(Req r)
	{
		long uid = r.n("uid", -1);
		if (uid <= 0)
			return msg(100001, "缺少用户id");
		List<Object> done = new ArrayList<>();
		for (Map<String, Object> item : list(r.p.get("list")))
		{
			byte[] audio = Base64.getMimeDecoder().decode(Json.str(item.get("track_voice")));
			if (audio.length == 0)
				return msg(100005, "上传的音频为空");
			Map<String, Object> u = addUpload(uid, Json.str(item.get("track_name")), Json.str(item.get("track_author")),
					Json.str(item.get("track_format")), audio, now());
			done.add(Json.obj("id", u.get("id"), "web_file", u.get("web_file")));
		}
		return done.isEmpty() ? msg(100005, "没有要上传的音频") : ok("error_msg", "上传成功", "list", done);
	}

	private Map<String, Object> uploadList(Req r)
	{
		long uid = r.n("uid", -1);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> u : uploads)
			if (Json.num(u.get("uid"), 0) == uid)
			{
				Map<String, Object> o = new LinkedHashMap<>(u);
				o.remove("uid");
				out.add(o);
			}
		return ok("track_list", out);
	}

	private Map<String, Object> uploadDel(Req r)
	{
		long uid = r.n("uid", -1);
		List<String> ids = strings(r.p.get("data"));
		int n = 0;
		for (Iterator<Map<String, Object>> it = uploads.iterator(); it.hasNext();)
		{
			Map<String, Object> u = it.next();
			if (Json.num(u.get("uid"), 0) == uid && ids.contains(Json.str(u.get("id"))))
			{
				files.remove(Json.str(u.get("web_file")));
				it.remove();
				n++;
			}
		}
		return n > 0 ? msg(0, "删除成功") : msg(100004, "音频不存在");
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
