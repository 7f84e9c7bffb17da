package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** A translucent palette PNG, split over two IDAT chunks, with every row filter, decodes to its pixels. */
public class PngDecoderTest {
	private static final int[] PALETTE = {0x00FF0000, 0x4000FF00, 0xFF0000FF}; // ARGB, alpha from tRNS
	private static final byte[][] ROWS = {{0, 1, 2}, {2, 2, 1}, {1, 0, 0}, {2, 0, 1}, {0, 2, 2}};
	private static final int[] FILTERS = {1, 2, 3, 4, 0}; // Sub, Up, Average, Paeth, None

	@Test
	public void decodesTranslucentPalettePng() throws Throwable {
		if (FreshStart.elsewhere(this, "decodesTranslucentPalettePng")) {
			return;
		}
		assertDecodes(PALETTE);
		// alphas of 128 and more are translucent too
		assertDecodes(new int[] {0x00FF0000, 0xC000FF00, 0xFF0000FF});
	}

	private static void assertDecodes(int[] palette) throws Exception {
		Image image = PngDecoder.decodePng(png(palette));
		assertNotNull(image);
		int[] pixels = new int[15];
		image.getRGB(pixels, 0, 3, 0, 0, 3, 5);
		int[] expected = new int[15];
		for (int i = 0; i < 15; i++) {
			expected[i] = palette[ROWS[i / 3][i % 3]];
		}
		assertArrayEquals(expected, pixels);
	}

	private static byte[] png(int[] palette) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 5; y++) {
			raw.write(FILTERS[y]);
			for (int x = 0; x < 3; x++) {
				int left = x > 0 ? ROWS[y][x - 1] : 0;
				int up = y > 0 ? ROWS[y - 1][x] : 0;
				int upLeft = x > 0 && y > 0 ? ROWS[y - 1][x - 1] : 0;
				int p = left + up - upLeft;
				int paeth = Math.abs(p - left) <= Math.abs(p - up) && Math.abs(p - left) <= Math.abs(p - upLeft) ? left
						: Math.abs(p - up) <= Math.abs(p - upLeft) ? up : upLeft;
				raw.write(ROWS[y][x] - new int[] {0, left, up, (left + up) / 2, paeth}[FILTERS[y]]);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] zlib = new byte[100];
		int length = deflater.deflate(zlib);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeLong(0x89504E470D0A1A0AL);
		chunk(data, "IHDR", new byte[] {0, 0, 0, 3, 0, 0, 0, 5, 8, 3, 0, 0, 0}, 0, 13);
		byte[] plte = new byte[9];
		byte[] trns = new byte[3];
		for (int i = 0; i < 3; i++) {
			plte[i * 3] = (byte) (palette[i] >> 16);
			plte[i * 3 + 1] = (byte) (palette[i] >> 8);
			plte[i * 3 + 2] = (byte) palette[i];
			trns[i] = (byte) (palette[i] >>> 24);
		}
		chunk(data, "PLTE", plte, 0, 9);
		chunk(data, "tRNS", trns, 0, 3);
		chunk(data, "IDAT", zlib, 0, length / 2);
		chunk(data, "IDAT", zlib, length / 2, length - length / 2);
		chunk(data, "IEND", new byte[0], 0, 0);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] bytes, int offset, int length) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(bytes, offset, length);
		out.writeInt(length);
		out.writeBytes(type);
		out.write(bytes, offset, length);
		out.writeInt((int) crc.getValue());
	}
}
