package unnamed;

import java.io.IOException;

// one slide of the slideshow: its image, its link regions and its banner id; cached by write/read
final class Slide {
	SlideImage animation;
	LinkRegion[] regions;
	String bannerId;

	Slide() {
	}

	Slide(SlideImage animation, LinkRegion[] regions, String bannerId) {
		this.animation = animation;
		this.regions = regions;
		this.bannerId = bannerId;
	}

	final void write(DataWriter out) throws IOException {
		out.writeUTF(text(animation.src));
		out.writeUTF(text(animation.srcData));
		out.writeInt(animation.width);
		out.writeInt(animation.height);
		out.writeUTF(text(animation.key));
		out.writeUTF(text(bannerId));
		out.writeInt(regions.length);
		for (int i = 0; i < regions.length; i++) {
			out.writeUTF(text(regions[i].link));
			out.writeInt(regions[i].x1);
			out.writeInt(regions[i].y1);
			out.writeInt(regions[i].x2);
			out.writeInt(regions[i].y2);
			out.writeUTF(text(regions[i].id));
		}
	}

	final void read(RecordReader in) throws IOException {
		String src = in.readUTF();
		String srcData = value(in.readUTF());
		int width = in.readInt();
		int height = in.readInt();
		animation = new SlideImage(src, srcData, width, height, in.readUTF());
		bannerId = value(in.readUTF());
		regions = new LinkRegion[in.readInt()];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new LinkRegion(value(in.readUTF()), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
					value(in.readUTF()));
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static String value(String text) {
		return text.length() == 0 ? null : text;
	}
}
