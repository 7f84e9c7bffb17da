package unnamed;

public final class DecodeState {

	public byte[] data;
	public int position;
	public int width;
	public long duration;
	public byte[] buffer;
	public int offsetX;
	public int offsetY;
	public long startTime;

	public String name;

	Element link;
	Adler32Checksum scratch = new Adler32Checksum();
}
