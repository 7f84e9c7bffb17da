package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

import com.jcraft.jzlib.ZInputStream;

/**
 * Decodes only 8-bit, palette-indexed, non-interlaced PNGs. All state is static, so decodes must
 * not overlap.
 */
public final class PngDecoder {

	private static byte[] data = null;
	private static int position = 0;
	private static int width = 0;
	private static int height = 0;
	private static int[] palette = null;
	private static byte[] idatData = null;

	// reset: clear all decoder state
	private static void resetDecoder() {
		palette = null;
		idatData = null;
		data = null;
		position = 0;
	}

	// readInt: read a 32-bit big-endian value from data at current position
	private static int readInt() {
		int value = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
				| (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
		position += 4;
		return value;
	}

	// readByte: read a single byte
	private static byte readByte() {
		return data[position++];
	}

	// skipBytes: skip n bytes
	private static void skipBytes(int count) {
		position += count;
	}

	// unfilterRow: undo the row's PNG filter (one byte per pixel) in place; rowStart holds the filter byte
	private static void unfilterRow(byte[] rows, int rowStart) {
		int filter = rows[rowStart];
		// Rows are width+1 bytes with the filter byte first, so the byte above sits width+1
		// earlier. With width 4, rowStart 10 and i 12, up is read at 7. The first row (rowStart 0)
		// sees zero above, so rows must be unfiltered top to bottom.
		for (int i = rowStart + 1; i <= rowStart + width; i++) {
			int left = i > rowStart + 1 ? rows[i - 1] & 0xFF : 0;
			int up = rowStart > 0 ? rows[i - width - 1] & 0xFF : 0;
			int upLeft = i > rowStart + 1 && rowStart > 0 ? rows[i - width - 2] & 0xFF : 0;
			int add = 0;
			// Filter 0 and unknown filter values leave the byte unchanged. Every sum wraps to 8
			// bits when stored.
			if (filter == 1) {
				add = left;
			} else if (filter == 2) {
				add = up;
			} else if (filter == 3) {
				add = (left + up) >> 1;
			} else if (filter == 4) {
				int p = left + up - upLeft;
				int pa = Math.abs(p - left);
				int pb = Math.abs(p - up);
				int pc = Math.abs(p - upLeft);
				// Ties prefer left, then up, then upper-left, as the Paeth rule requires.
				add = pa <= pb && pa <= pc ? left : (pb <= pc ? up : upLeft);
			}
			rows[i] = (byte) (rows[i] + add);
		}
	}

	// decode: decompress IDAT and decode pixel data using palette
	private static int[] decodePixels() {
		try {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(idatData);
			ZInputStream inflater = new ZInputStream(byteStream);
			// One filter byte per row, so a 10x3 image inflates to 33 bytes.
			byte[] decompressed = new byte[(width + 1) * height];

			int totalRead = 0;
			while (totalRead < decompressed.length) {
				int bytesRead = inflater.read(decompressed, totalRead,
						decompressed.length - totalRead);
				totalRead += bytesRead;
			}
			inflater.close();

			int[] result = new int[width * height];
			int srcPos = 0;
			int destPos = 0;
			for (int y = 0; y < height; y++) {
				unfilterRow(decompressed, srcPos);
				srcPos++; // skip filter byte
				for (int x = 0; x < width; x++) {
					// An index past the palette throws, and the catch below turns that into a null
					// result.
					result[destPos] = palette[decompressed[srcPos] & 0xFF];
					srcPos++;
					destPos++;
				}
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// decodePng: main public entry point — decode a PNG from byte array
	public static Image decodePng(byte[] pngData) {
		Image image = null;
		boolean success = false;

		resetDecoder();
		data = pngData;

		parse: {
			// Validate PNG signature
			int sig1 = readInt();
			int sig2 = readInt();
			// The eight-byte PNG signature, read as two big-endian ints.
			if (sig1 != -1991225785 || sig2 != 218765834) {
				break parse;
			}

			skipBytes(4); // skip chunk length
			int chunkType = readInt();
			if (chunkType != 0x49484452) { // IHDR
				break parse;
			}

			width = readInt();
			height = readInt();

			if (readByte() != 8) {
				break parse; // bit depth must be 8
			}
			if (readByte() != 3) {
				break parse; // color type must be 3 (palette)
			}
			if (readByte() != 0) {
				break parse; // compression must be 0
			}
			if (readByte() != 0) {
				break parse; // filter must be 0
			}
			if (readByte() != 0) {
				break parse; // interlace must be 0
			}

			skipBytes(4); // skip IHDR CRC

			// Process chunks
			while (true) {
				// This tests the type read on the previous pass, so the loop ends right after the
				// IEND header; its CRC is not consumed.
				if (chunkType == 0x49454E44) { // IEND
					success = true;
					break;
				}

				int chunkLength = readInt();
				chunkType = readInt();

				if (chunkType == 0x504C5445) { // PLTE
					// Entries start opaque. A later tRNS chunk overwrites alpha for its first
					// chunkLength entries.
					int entries = chunkLength / 3;
					palette = new int[entries];
					for (int i = 0; i < palette.length; i++) {
						palette[i] = -16777216; // 0xFF000000
						palette[i] |= (readByte() & 0xFF) << 16; // R
						palette[i] |= (readByte() & 0xFF) << 8; // G
						palette[i] |= readByte() & 0xFF; // B
					}
					skipBytes(4); // skip CRC
				} else if (chunkType == 0x74524E53) { // tRNS
					// This chunk must follow PLTE, since it writes into the palette. If every
					// alpha is 0 or 255, parsing stops and decodePng returns null.
					boolean allOpaque = true;
					for (int i = 0; i < chunkLength; i++) {
						palette[i] &= 0x00FFFFFF;
						int alpha = readByte() & 0xFF;
						palette[i] |= alpha << 24; // A
						if (alpha < 255 && alpha > 0) {
							allOpaque = false;
						}
					}
					if (allOpaque) {
						break parse;
					}
					skipBytes(4); // skip CRC
				} else if (chunkType == 0x49444154) { // IDAT
					// the image data may be split over several IDAT chunks: keep them all
					byte[] previous = idatData == null ? new byte[0] : idatData;
					idatData = new byte[previous.length + chunkLength];
					System.arraycopy(previous, 0, idatData, 0, previous.length);
					System.arraycopy(data, position, idatData, previous.length, chunkLength);
					skipBytes(chunkLength);
					skipBytes(4); // skip IDAT CRC
				} else {
					skipBytes(chunkLength);
					skipBytes(4); // skip CRC
				}
			}
		}

		// success is set only on IEND, so any earlier break leaves the result null.
		if (success) {
			int[] pixels = decodePixels();
			image = pixels == null ? null : Image.createRGBImage(pixels, width, height, true);
		}

		// Drops the input and the buffers; width and height keep their last values.
		resetDecoder();
		return image;
	}
}
