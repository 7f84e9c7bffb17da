package unnamed;

import java.io.ByteArrayOutputStream;

// Base64 text to bytes; characters outside the alphabet, and the '=' padding, are skipped
final class Encoder
{
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	static final byte[] decode(String str)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bits = 0, count = 0;
		for(int i=0;i<str.length();++i)
		{
			int v = ALPHABET.indexOf(str.charAt(i));
			if(v < 0) continue;
			bits = (bits << 6) | v;
			count += 6;
			if(count >= 8)
			{
				count -= 8;
				out.write((bits >> count) & 255);
			}
		}
		return out.toByteArray();
	}
}
