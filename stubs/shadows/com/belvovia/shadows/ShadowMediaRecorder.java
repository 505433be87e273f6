// Stands in for the phone's microphone and AMR encoder behind android.media.MediaRecorder: while recording,
// getMaxAmplitude reports how loud the microphone's sound is (the host sets it with hear()), and stop() writes
// an AMR-NB file with one 20 ms frame per 20 ms recorded (SystemClock time): speech frames when there was sound,
// no-data frames when silent.
package com.belvovia.shadows;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(MediaRecorder.class)
public class ShadowMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
	/** The loudness (0..32767) of what the microphone hears now. */
	private static volatile int heard;
	private String output;
	private long startedAt = -1;
	private int loudest;

	/** What the microphone hears from now on, as a 16-bit amplitude; 0 is silence. */
	public static void hear(int amplitude) {
		heard = Math.max(0, Math.min(32767, amplitude));
	}

	@Resetter
	public static void silence() {
		heard = 0;
	}

	@Implementation
	@Override
	protected void setOutputFile(String path) {
		super.setOutputFile(path);
		output = path;
	}

	@Implementation
	@Override
	protected void start() {
		super.start();
		startedAt = SystemClock.uptimeMillis();
		loudest = 0;
	}

	@Implementation
	protected synchronized int getMaxAmplitude() {
		if (startedAt < 0) {
			return 0;
		}
		loudest = Math.max(loudest, heard);
		// Gives the level heard right now, even on the first call; Android's MediaRecorder gives 0
		// on the first call and otherwise the peak since the previous call.
		return heard;
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		if (startedAt < 0 || output == null) {
			return;
		}
		long frames = (SystemClock.uptimeMillis() - startedAt) / 20;
		boolean sound = Math.max(loudest, heard) > 0;
		startedAt = -1;
		// The whole file is written only at stop, with every frame alike, whereas Android's
		// recorder writes encoded audio while it records.
		try (OutputStream out = new FileOutputStream(output)) {
			out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
			byte[] frame = sound ? new byte[32] : new byte[1];
			frame[0] = (byte) (sound ? 0x3C : 0x7C); // 12.2 kbit/s speech frame or no-data frame
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
