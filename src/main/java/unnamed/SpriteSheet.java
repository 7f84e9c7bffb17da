/*
 * Parses a packed image container from a stream into per-frame palette choices, sizes and data
 * blocks, then rebuilds a standalone PNG for one frame on request. The constructor reads
 * everything up front. buildImage fills a fixed header with the frame's size and colour type and
 * computes its CRC with a lazily built CRC-32 table. It then appends the palette and transparency
 * blocks when the frame has a palette, followed by the image block and a fixed trailer. Each
 * stored block keeps its own last four bytes, which land where PNG expects the chunk CRC.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

final class SpriteSheet
{

    private int frameCount;
    /**
     * One byte per frame choosing a palette; a negative value means no palette and an RGBA frame.
     */
    private byte paletteIndex[];
    private short frameWidth[];
    private short frameHeight[];
    private byte paletteData[][];
    /**
     * An entry stays null when its stored transparency length was 0.
     */
    private byte transparencyData[][];
    private byte imageData[][];
    private static byte pngHeader[] = {
        -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 
        0, 13, 73, 72, 68, 82, 0, 0, 0, 13, 
        0, 0, 0, 13, 8, 3, 0, 0, 0, 0, 
        0, 0, 0
    };
    private static byte pngTrailer[] = {
        0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 
        96, -126
    };
    private static int crcTable[];

    SpriteSheet(InputStream input)
    {
        try
        {
            DataInputStream in = new DataInputStream(input);
            int magic = in.readInt();
            // A wrong magic number or version returns early with every array still null, and
            // buildImage needs those arrays, so such a sheet cannot build frames.
            if(magic != 1212631373)
                return;
            byte version[] = {
                0, 0, 0, 0
            };
            in.read(version);
            if(version[3] != 9)
                return;
            // Read in order: palette count; per palette its length and bytes, then a transparency
            // length and bytes when positive; frame count; one palette index byte per frame; width
            // and height pairs; then each frame's length and data.
            int paletteCount = readVarInt(in);
            paletteData = new byte[paletteCount][];
            transparencyData = new byte[paletteCount][];
            for(int palette = 0; palette < paletteCount; palette++)
            {
                int paletteLength = readVarInt(in);
                paletteData[palette] = new byte[paletteLength];
                in.readFully(paletteData[palette]);
                int transparencyLength;
                if((transparencyLength = readVarInt(in)) > 0)
                {
                    transparencyData[palette] = new byte[transparencyLength];
                    in.readFully(transparencyData[palette]);
                }
            }

            frameCount = readVarInt(in);
            paletteIndex = new byte[frameCount];
            frameWidth = new short[frameCount];
            frameHeight = new short[frameCount];
            imageData = new byte[frameCount][];
            in.readFully(paletteIndex);
            for(int frame = 0; frame < frameCount; frame++)
            {
                frameWidth[frame] = (short)readVarInt(in);
                frameHeight[frame] = (short)readVarInt(in);
            }

            for(int frame = 0; frame < frameCount; frame++)
            {
                int length = readVarInt(in);
                byte frameData[] = new byte[length];
                in.readFully(frameData);
                imageData[frame] = frameData;
            }

            return;
        }
        catch(IOException ioexception)
        {
            // Read errors are only printed; arrays filled so far stay as they are.
            ioexception.printStackTrace();
        }
    }

    // Assembles a complete PNG file in memory from the stored chunks and decodes it.
    final Image buildImage(int frame)
    {
        // Frames outside 0..frameCount-1 return null.
        if(frame >= 0 && frame < imageData.length)
        {
            byte png[];
            // 33-byte header, 8 header bytes plus the stored block for each chunk, and the 12-byte
            // trailer. E.g. a palette frame with 52-byte palette, 20-byte transparency and
            // 300-byte image blocks needs 33 + 60 + 28 + 308 + 12 = 441 bytes.
            int length = 33 + (paletteIndex[frame] >= 0 ? (8 + (paletteData[paletteIndex[frame]] != null ? paletteData[paletteIndex[frame]].length : 0)) + (8 + (transparencyData[paletteIndex[frame]] != null ? transparencyData[paletteIndex[frame]].length : 0)) : 0) + (8 + imageData[frame].length) + 12;
            png = new byte[length];
            System.arraycopy(pngHeader, 0, png, 0, pngHeader.length);
            // Only the low 16 bits of width and height are written, into the last two bytes of
            // their 32-bit header fields.
            png[18] = (byte)(frameWidth[frame] >> 8);
            png[19] = (byte)frameWidth[frame];
            png[22] = (byte)(frameHeight[frame] >> 8);
            png[23] = (byte)frameHeight[frame];
            // 3 and 6 are the PNG colour types for indexed and truecolour with alpha.
            png[25] = (byte)(paletteIndex[frame] >= 0 ? 3 : 6);
            // Built once on first use and shared by all sheets: the standard CRC-32 table for the
            // reflected polynomial 0xEDB88320.
            if(crcTable == null)
            {
                crcTable = new int[256];
                for(int n = 0; n < 256; n++)
                {
                    int c = n;
                    for(int bit = 0; bit < 8; bit++)
                        if((c & 1) != 0)
                            c = 0xedb88320 ^ c >>> 1;
                        else
                            c >>>= 1;

                    crcTable[n] = c;
                }

            }
            // CRC of the IHDR chunk
            int crc = -1;
            // Covers bytes 12..28, the four type bytes and 13 data bytes, and the result goes
            // big-endian into 29..32.
            for(int index = 12; index < 29; index++)
                crc = crcTable[(crc ^ png[index]) & 0xff] ^ crc >>> 8;

            crc = ~crc;
            png[29] = (byte)(crc >>> 24);
            png[30] = (byte)(crc >> 16);
            png[31] = (byte)(crc >> 8);
            png[32] = (byte)crc;
            int pos = 33;
            if(paletteIndex[frame] >= 0)
            {
                if(paletteData[paletteIndex[frame]] != null)
                {
                    // The declared length is the block size minus 4 because each stored block ends
                    // with its own 4-byte CRC, which is copied along with the data.
                    png[pos++] = (byte)(paletteData[paletteIndex[frame]].length - 4 >>> 24);
                    png[pos++] = (byte)(paletteData[paletteIndex[frame]].length - 4 >> 16);
                    png[pos++] = (byte)(paletteData[paletteIndex[frame]].length - 4 >> 8);
                    png[pos++] = (byte)(paletteData[paletteIndex[frame]].length - 4);
                    png[pos++] = 80;
                    png[pos++] = 76;
                    png[pos++] = 84;
                    png[pos++] = 69;
                    System.arraycopy(paletteData[paletteIndex[frame]], 0, png, pos, paletteData[paletteIndex[frame]].length);
                    pos += paletteData[paletteIndex[frame]].length;
                }
                if(transparencyData[paletteIndex[frame]] != null)
                {
                    png[pos++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 >>> 24);
                    png[pos++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 >> 16);
                    png[pos++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 >> 8);
                    png[pos++] = (byte)(transparencyData[paletteIndex[frame]].length - 4);
                    png[pos++] = 116;
                    png[pos++] = 82;
                    png[pos++] = 78;
                    png[pos++] = 83;
                    System.arraycopy(transparencyData[paletteIndex[frame]], 0, png, pos, transparencyData[paletteIndex[frame]].length);
                    pos += transparencyData[paletteIndex[frame]].length;
                }
            }
            // The image block is always written, in the same length, type, data layout.
            png[pos++] = (byte)(imageData[frame].length - 4 >>> 24);
            png[pos++] = (byte)(imageData[frame].length - 4 >> 16);
            png[pos++] = (byte)(imageData[frame].length - 4 >> 8);
            png[pos++] = (byte)(imageData[frame].length - 4);
            png[pos++] = 73;
            png[pos++] = 68;
            png[pos++] = 65;
            png[pos++] = 84;
            System.arraycopy(imageData[frame], 0, png, pos, imageData[frame].length);
            pos += imageData[frame].length;
            System.arraycopy(pngTrailer, 0, png, pos, pngTrailer.length);
            // Image.createImage throws IllegalArgumentException if the assembled bytes do not
            // decode.
            return Image.createImage(png, 0, png.length);
        } else
        {
            return null;
        }
    }

    // Variable-length integer, seven bits per byte, low bits first.
    private static int readVarInt(DataInputStream in)
        throws IOException
    {
        // readByte is signed, so a byte with the continuation bit is negative and is masked to its
        // low seven bits, and the recursion supplies the higher bits. E.g. 0x96 0x01 gives 0x16 |
        // 1 << 7 = 150.
        int value = in.readByte();
        if((value & 0x80) != 0)
            value = value & 0x7f | readVarInt(in) << 7;
        return value;
    }

}
