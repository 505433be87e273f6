// Stands in for the phone's media decoder behind android.media.MediaPlayer: the file, descriptor or URL given as
// the data source (URLs through the JVM's proxy settings) is read for its length (AMR-NB: 20 ms a frame; WAV: the
// header's data size over its byte rate), so prepare, start and completion come as on a phone. No sound is made.
package com.belvovia.shadows;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class ShadowMediaPlayer extends org.robolectric.shadows.ShadowMediaPlayer {
	/** Bytes of an AMR-NB frame (with its header byte) by frame type; 0 marks a type that can't follow. */
	private static final int[] AMR_FRAME = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};

	@Implementation
	@Override
	protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
		// Unlike Android, which plays only length bytes from offset, the length here comes from
		// everything the descriptor holds from its current position on.
		byte[] data = new FileInputStream(fd).readAllBytes();
		addMediaInfo(DataSource.toDataSource(fd, offset, length), new MediaInfo(lengthMs(data), 0));
		super.setDataSource(fd, offset, length);
	}

	@Implementation
	@Override
	protected void setDataSource(String path) throws IOException {
		try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
			addMediaInfo(DataSource.toDataSource(path), new MediaInfo(lengthMs(in.readAllBytes()), 0));
		}
		super.setDataSource(path);
	}

	static int lengthMs(byte[] data) throws IOException {
		String head = new String(data, 0, Math.min(12, data.length), StandardCharsets.US_ASCII);
		if (head.startsWith("#!AMR\n")) {
			int frames = 0;
			for (int i = 6; i < data.length; i += AMR_FRAME[(data[i] >> 3) & 15], frames++) {
				if (AMR_FRAME[(data[i] >> 3) & 15] == 0) {
					throw new IOException("bad AMR frame at " + i);
				}
			}
			return frames * 20;
		}
		if (head.startsWith("RIFF") && head.endsWith("WAVE") && data.length >= 44) {
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			return (int) (b.getInt(40) * 1000L / b.getInt(28));
		}
		// Formats other than AMR-NB and WAV fail here, unlike Android, which also plays MP3 and
		// AAC.
		throw new IOException("unknown media format");
	}
}
