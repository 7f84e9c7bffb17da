package unnamed;

import javax.microedition.lcdui.Image;

// a slide's picture: the SDK's background-loaded image of src, kept in a record store under key
final class SlideImage extends Animation {
	final String src;
	final String srcData;
	final int width;
	final int height;
	final String key;

	SlideImage(String src, int width, int height, String key) {
		this(src, null, width, height, key);
	}

	SlideImage(String src, String srcData, int width, int height, String key) {
		super(src, width, height);
		this.src = src;
		this.srcData = srcData;
		this.width = width;
		this.height = height;
		this.key = key;
	}

	// the bytes kept under key, else those of src (then kept)
	Image loadImage() throws Exception {
		String store = GameSdk.buildStateKey() + "SADI" + key.hashCode();
		byte[] data;
		RecordReader cached = Utils.readRecord(store);
		if (cached != null) {
			data = new byte[cached.available()];
			cached.readFully(data);
			Utils.closeInput(cached);
		} else if ((data = Utils.httpRequest(src, "GET", null)) != null) {
			Utils.writeRecord(store, data);
		} else {
			return null;
		}
		return Image.createImage(data, 0, data.length);
	}
}
