// Stands in for the native jnidmplayer library (the audio player behind DmPlayer). It opens the
// given file or URL (HTTP through the JVM's proxy settings), takes the length from the WAV header
// (other data counts at 128 kbit/s), advances the position on SystemClock.uptimeMillis while
// playing, and raises the events DmPlayer expects through PlayerEventResponse, as the native
// thread does. No sound is made.
package com.belvovia.shadows;

import android.os.SystemClock;

import com.belvovia.player.DmPlayer;
import com.belvovia.player.DmPlayer.PlayEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = DmPlayer.class, isInAndroidSdk = false)
public class ShadowDmPlayer {
	private static final int IDLE = 0, BUFFERING = 1, PLAYING = 2, PAUSED = 3, STOPPED = 4;
	@RealObject private DmPlayer player;
	private String source;
	private boolean file;
	private boolean loading, loaded;
	private int state = IDLE;
	private int durationMs, bufferPercent, errorCode;
	/** ms at the last start, pause or seek */
	private int position;
	/** uptime of the last start while PLAYING */
	private long startedAt;
	/** bumped by every open, so a load for an older source is dropped */
	private int generation;
	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	@Implementation
	protected synchronized boolean openWithFile(String path) {
		reset();
		if (path == null || !new File(path).isFile()) {
			errorCode = PlayEvent.EVENT_OPEN_FAILED;
			return false;
		}
		source = path;
		file = true;
		return true;
	}

	@Implementation
	protected synchronized boolean openWithURL(String url, String header, int scryptType) {
		reset();
		if (url == null) {
			errorCode = PlayEvent.EVENT_OPEN_FAILED;
			return false;
		}
		source = url;
		file = false;
		return true;
	}

	/** Buffers (loads the source on a worker) and starts; a paused track resumes. */
	@Implementation
	protected synchronized void play() {
		if (source == null || state == PLAYING || state == BUFFERING) return;
		if (state == PAUSED && loaded) {
			start();
			return;
		}
		if (state == STOPPED) position = 0;
		state = BUFFERING;
		raise(PlayEvent.EVENT_BEGIN_BUFFERING);
		if (loaded) {
			begin();
		} else if (!loading) {
			loading = true;
			final int gen = generation;
			final String src = source;
			final boolean isFile = file;
			Thread loader = new Thread(new Runnable() {
				@Override
				public void run() {
					load(gen, src, isFile);
				}
			}, "DmPlayer-load");
			loader.setDaemon(true);
			loader.start();
		}
	}

	@Implementation
	protected synchronized void pause() {
		if (state == PLAYING) {
			position = currentTime();
			DmPlayer.mHandler.removeCallbacks(end);
			state = PAUSED;
		} else if (state == BUFFERING) {
			state = PAUSED;
		}
	}

	@Implementation
	protected synchronized void stop() {
		DmPlayer.mHandler.removeCallbacks(end);
		if (state != IDLE) state = STOPPED;
		position = 0;
	}

	@Implementation
	protected synchronized void seek(int percent) {
		position = durationMs * Math.max(0, Math.min(100, percent)) / 100;
		if (state == PLAYING) start();
		raise(PlayEvent.EVENT_SEEK_COMPLETE);
	}

	@Implementation
	protected synchronized void release() {
		reset();
		source = null;
	}

	@Implementation
	protected synchronized int getErrorCode() {
		return errorCode;
	}

	@Implementation
	protected synchronized int getDuration() {
		return durationMs;
	}

	@Implementation
	protected synchronized int getCurrentTime() {
		return currentTime();
	}

	/** Percent of the source loaded: all of it once the load is done. */
	@Implementation
	protected synchronized int getBufferingRate() {
		return bufferPercent;
	}

	@Implementation
	protected synchronized boolean isStopped() {
		return state == IDLE || state == STOPPED;
	}

	@Implementation
	protected synchronized boolean isBuffering() {
		return state == BUFFERING;
	}

	@Implementation
	protected synchronized boolean isPlaying() {
		return state == PLAYING;
	}

	@Implementation
	protected synchronized boolean isPaused() {
		return state == PAUSED;
	}

	private void reset() {
		generation++;
		DmPlayer.mHandler.removeCallbacks(end);
		state = IDLE;
		loading = loaded = false;
		position = durationMs = bufferPercent = errorCode = 0;
	}

	private int currentTime() {
		if (state != PLAYING) return position;
		return (int) Math.min(durationMs, position + SystemClock.uptimeMillis() - startedAt);
	}

	private void load(int gen, String src, boolean isFile) {
		byte[] data;
		try {
			data = isFile ? Files.readAllBytes(new File(src).toPath()) : fetch(src);
		} catch (IOException e) {
			data = null;
		}
		synchronized (this) {
			if (gen != generation) return;
			loading = false;
			if (data == null) {
				state = STOPPED;
				errorCode = PlayEvent.EVENT_OPEN_FAILED;
				raise(PlayEvent.EVENT_OPEN_FAILED);
				return;
			}
			durationMs = durationOf(data);
			bufferPercent = 100;
			loaded = true;
			if (!isFile) raise(PlayEvent.EVENT_DOWNLOAD_COMPLETE);
			if (state == BUFFERING) begin();
		}
	}

	/** End of buffering: the sound starts. */
	private void begin() {
		start();
		raise(PlayEvent.EVENT_END_BUFFERING);
	}

	private void start() {
		state = PLAYING;
		startedAt = SystemClock.uptimeMillis();
		DmPlayer.mHandler.removeCallbacks(end);
		DmPlayer.mHandler.postAtTime(end, startedAt + durationMs - position);
	}

	private synchronized void finish() {
		if (state != PLAYING) return;
		position = durationMs;
		state = STOPPED;
		raise(PlayEvent.EVENT_PLAY_END);
	}

	/** As the native thread reports an event; param0 0 means a play end reached the end. */
	private void raise(int event) {
		ReflectionHelpers.callStaticMethod(DmPlayer.class, "PlayerEventResponse",
				ClassParameter.from(Object.class, player), ClassParameter.from(int.class, event),
				ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
	}

	static byte[] fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException(url + ": HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/** ms: the WAV data chunk over the fmt chunk's byte rate, else 16000 bytes a second. */
	static int durationOf(byte[] d) {
		if (d.length >= 12 && "RIFF".equals(new String(d, 0, 4, StandardCharsets.US_ASCII))
				&& "WAVE".equals(new String(d, 8, 4, StandardCharsets.US_ASCII))) {
			long byteRate = 0;
			int off = 12;
			while (off + 8 <= d.length) {
				String id = new String(d, off, 4, StandardCharsets.US_ASCII);
				long size = le32(d, off + 4);
				if ("fmt ".equals(id) && off + 20 <= d.length) {
					byteRate = le32(d, off + 16);
				} else if ("data".equals(id) && byteRate > 0) {
					return (int) (Math.min(size, d.length - off - 8) * 1000 / byteRate);
				}
				if (off + 8 + size + (size & 1) > d.length) break;
				off += (int) (8 + size + (size & 1));
			}
		}
		return (int) (d.length * 1000L / 16000);
	}

	private static long le32(byte[] d, int off) {
		return (d[off] & 0xffL) | (d[off + 1] & 0xffL) << 8 | (d[off + 2] & 0xffL) << 16 | (d[off + 3] & 0xffL) << 24;
	}
}
