// Stand-in for the app's server (api.vendor.example and its media, image, voice, head, share and update hosts): part of StubServer.
package com.belvovia.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's server: the media files it serves, made in code at start (tone WAVs,
 * solid-colour PNGs, silent AMR voice messages, an update package) with no AWT.
 */
final class Media
{
	private Media()
	{
	}

	/** 8 kHz mono 8-bit PCM WAV holding a sine tone of the given pitch and length. */
	static byte[] wav(int freqHz, int ms)
	{
		int n = 8000 * ms / 1000;
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
		ascii(out, "RIFF");
		le(out, 36 + n, 4);
		ascii(out, "WAVEfmt ");
		le(out, 16, 4);
		le(out, 1, 2);        // PCM
		le(out, 1, 2);        // mono
		le(out, 8000, 4);     // sample rate
		le(out, 8000, 4);     // byte rate
		le(out, 1, 2);        // block align
		le(out, 8, 2);        // bits per sample
		ascii(out, "data");
		le(out, n, 4);
		for (int k = 0; k < n; k++)
		{
			// short fade in and out so the tone has no clicks
			double env = Math.min(1.0, Math.min(k, n - k) / 400.0);
			out.write((int) Math.round(128 + 90 * env * Math.sin(2 * Math.PI * freqHz * k / 8000.0)));
		}
		return out.toByteArray();
	}

	/** AMR-NB file of NO_DATA frames (20 ms each), the shape of a recorded voice message. */
	static byte[] amr(int ms)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ascii(out, "#!AMR\n");
		for (int k = 0; k < Math.max(1, ms / 20); k++)
			out.write(0x7C);
		return out.toByteArray();
	}

	/** PNG of w x h pixels of one RGB colour. */
	static byte[] png(int w, int h, int rgb)
	{
		try
		{
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + 3 * w];
			for (int x = 0; x < w; x++)
			{
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			for (int y = 0; y < h; y++)
				z.write(row);
			z.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			be(ihdr, w);
			be(ihdr, h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Colour for a cover path: a hue taken from the path, kept bright for a children's app. */
	static int colourOf(String path)
	{
		float hue = (path.hashCode() & 0xffff) / 65536f * 6f;
		int sector = (int) hue;
		float f = hue - sector;
		int hi = 235, lo = 90, up = (int) (lo + (hi - lo) * f), down = (int) (hi - (hi - lo) * f);
		int[][] rgb = { { hi, up, lo }, { down, hi, lo }, { lo, hi, up }, { lo, down, hi }, { up, lo, hi }, { hi, lo, down } };
		int[] c = rgb[sector % 6];
		return (c[0] << 16) | (c[1] << 8) | c[2];
	}

	/** A small zip package standing for the app update, named by its version. */
	static byte[] apk(String version)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			// Only version.txt goes in, so unlike a real Android package there is no manifest or
			// signature and the package cannot be installed.
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(version.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static String md5(byte[] data)
	{
		try
		{
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data))
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException
	{
		be(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		be(out, (int) crc.getValue());
	}

	private static void be(ByteArrayOutputStream out, int v)
	{
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes)
	{
		for (int k = 0; k < bytes; k++)
			out.write(v >>> (8 * k));
	}

	private static void ascii(ByteArrayOutputStream out, String s)
	{
		out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
	}
}
