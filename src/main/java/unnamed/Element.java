package unnamed;

import com.jcraft.jzlib.Inflater;
import com.jcraft.jzlib.JZlib;

// JZlib's Inflate behind DecodeState.link: inflates DecodeState's buffers with com.jcraft.jzlib.Inflater
final class Element {
	private final Inflater inflater = new Inflater();

	int inflate(DecodeState z) {
		inflater.setInput(z.data, z.position, z.width, false);
		inflater.setOutput(z.buffer, z.offsetX, z.offsetY);
		int result = inflater.inflate(JZlib.Z_NO_FLUSH);
		z.position = inflater.next_in_index;
		z.width = inflater.avail_in;
		z.duration = inflater.total_in;
		z.offsetX = inflater.next_out_index;
		z.offsetY = inflater.avail_out;
		z.startTime = inflater.total_out;
		z.name = inflater.msg;
		return result;
	}

	void end() {
		inflater.end();
	}
}
