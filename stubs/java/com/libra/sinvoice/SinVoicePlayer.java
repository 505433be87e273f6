// Stand-in for the SinVoice sound-wave player (com.libra.sinvoice.SinVoicePlayer): on its own thread it turns each
// token into a sine tone, writes the tones and then muteInterval ms of silence to an AudioTrack, taking as long as
// the sound lasts (on SystemClock, the app's clock), and calls the listener: onSinVoicePlayStart, onSinToken with
// the tokens played, onSinVoicePlayEnd. Each token array played is kept in played, in order, as what went out of
// the speaker.
package com.libra.sinvoice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SinVoicePlayer {
	public interface Listener {
		void onSinVoicePlayStart();

		void onSinToken(int[] tokens);

		void onSinVoicePlayEnd();
	}

	private static final int SAMPLE_RATE = 44100;
	private static final int TONE_MS = 50;
	/** Token t sounds at BASE_HZ + t * STEP_HZ. */
	private static final int BASE_HZ = 1000;
	private static final int STEP_HZ = 140;

	/** The token arrays played so far, in order. */
	public static final List<int[]> played = Collections.synchronizedList(new ArrayList<int[]>());

	private Listener listener;
	private AudioTrack track;
	private Thread player;

	public void init() {
		int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE * TONE_MS / 1000 * 2);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Plays tokens[0..len), once, or over and over until stop() when repeat is set. */
	public void play(int[] tokens, int len, final boolean repeat, final int muteInterval) {
		final int[] chunk = Arrays.copyOf(tokens, len);
		player = new Thread("SinVoicePlayer") {
			@Override
			public void run() {
				synchronized (SinVoicePlayer.this) {
					if (listener != null) {
						listener.onSinVoicePlayStart();
					}
					track.play();
					short[] silence = new short[SAMPLE_RATE * muteInterval / 1000];
					do {
						for (int token : chunk) {
							short[] tone = tone(token);
							track.write(tone, 0, tone.length);
						}
						sound(chunk.length * TONE_MS);
						played.add(chunk);
						if (listener != null) {
							listener.onSinToken(chunk);
						}
						track.write(silence, 0, silence.length);
						sound(muteInterval);
					} while (repeat && !isInterrupted());
					track.stop();
					if (listener != null) {
						listener.onSinVoicePlayEnd();
					}
				}
			}
		};
		player.start();
	}

	public void stop() {
		if (player != null) {
			player.interrupt();
		}
	}

	/** Waits while ms of written sound play out. */
	private static void sound(long ms) {
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < end && !Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static short[] tone(int token) {
		short[] samples = new short[SAMPLE_RATE * TONE_MS / 1000];
		double step = 2 * Math.PI * (BASE_HZ + token * STEP_HZ) / SAMPLE_RATE;
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) (Math.sin(i * step) * Short.MAX_VALUE * 0.8);
		}
		return samples;
	}
}
