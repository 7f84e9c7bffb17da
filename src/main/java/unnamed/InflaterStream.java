package unnamed;

import java.io.IOException;
import java.io.InputStream;

import com.jcraft.jzlib.JZlib;

// JZlib's ZInputStream: reads a zlib stream from the stream it delegates to, through DecodeState.link
final class InflaterStream extends DelegatingInputStream {
	private final DecodeState state = new DecodeState();
	private final byte[] input = new byte[512];
	private final byte[] single = new byte[1];
	private boolean inputEnded = false;

	InflaterStream(InputStream in) {
		super(in);
		state.link = new Element();
	}

	public int read() throws IOException {
		return read(single, 0, 1) == -1 ? -1 : single[0] & 0xFF;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		state.buffer = b;
		state.offsetX = off;
		state.offsetY = len;
		while (true) {
			if (state.width == 0 && !inputEnded) {
				state.data = input;
				state.position = 0;
				state.width = super.read(input, 0, input.length);
				if (state.width < 0) {
					state.width = 0;
					inputEnded = true;
				}
			}
			int result = state.link.inflate(state);
			int count = len - state.offsetY;
			if (result == JZlib.Z_STREAM_END) {
				return count > 0 ? count : -1;
			}
			if (result != JZlib.Z_OK && result != JZlib.Z_BUF_ERROR) {
				throw new IOException("inflating: " + state.name);
			}
			if (count > 0) {
				return count;
			}
			if (inputEnded) {
				throw new IOException("inflating: unexpected end of stream");
			}
		}
	}

	public void close() throws IOException {
		state.link.end();
		super.close();
	}
}
