package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

final class SpriteSheet
{

    private int frameCount;
    private byte paletteIndex[];
    private short offsetX[];
    private short offsetY[];
    private byte paletteData[][];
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

    SpriteSheet(InputStream inputstream)
    {
        try
        {
            DataInputStream datainputstream = new DataInputStream(inputstream);
            int i = datainputstream.readInt();
            if(i != 1212631373)
                return;
            byte abyte0[] = {
                0, 0, 0, 0
            };
            datainputstream.read(abyte0);
            if(abyte0[3] != 9)
                return;
            int j = readVarInt(datainputstream);
            paletteData = new byte[j][];
            transparencyData = new byte[j][];
            for(int k = 0; k < j; k++)
            {
                int l = readVarInt(datainputstream);
                paletteData[k] = new byte[l];
                datainputstream.readFully(paletteData[k]);
                int l1;
                if((l1 = readVarInt(datainputstream)) > 0)
                {
                    transparencyData[k] = new byte[l1];
                    datainputstream.readFully(transparencyData[k]);
                }
            }

            frameCount = readVarInt(datainputstream);
            paletteIndex = new byte[frameCount];
            offsetX = new short[frameCount];
            offsetY = new short[frameCount];
            imageData = new byte[frameCount][];
            datainputstream.readFully(paletteIndex);
            for(int i1 = 0; i1 < frameCount; i1++)
            {
                offsetX[i1] = (short)readVarInt(datainputstream);
                offsetY[i1] = (short)readVarInt(datainputstream);
            }

            for(int j1 = 0; j1 < frameCount; j1++)
            {
                int k1 = readVarInt(datainputstream);
                byte abyte1[] = new byte[k1];
                datainputstream.readFully(abyte1);
                imageData[j1] = abyte1;
            }

            return;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    // Assembles a complete PNG file in memory from the stored chunks and decodes it.
    final Image buildImage(int i)
    {
        if(i >= 0 && i < imageData.length)
        {
            byte abyte0[];
            int k = 33 + (paletteIndex[i] >= 0 ? (8 + (paletteData[paletteIndex[i]] != null ? paletteData[paletteIndex[i]].length : 0)) + (8 + (transparencyData[paletteIndex[i]] != null ? transparencyData[paletteIndex[i]].length : 0)) : 0) + (8 + imageData[i].length) + 12;
            abyte0 = new byte[k];
            System.arraycopy(pngHeader, 0, abyte0, 0, pngHeader.length);
            abyte0[18] = (byte)(offsetX[i] >> 8);
            abyte0[19] = (byte)offsetX[i];
            abyte0[22] = (byte)(offsetY[i] >> 8);
            abyte0[23] = (byte)offsetY[i];
            abyte0[25] = (byte)(paletteIndex[i] >= 0 ? 3 : 6);
            if(crcTable == null)
            {
                crcTable = new int[256];
                for(int i1 = 0; i1 < 256; i1++)
                {
                    int l1 = i1;
                    for(int i2 = 0; i2 < 8; i2++)
                        if((l1 & 1) != 0)
                            l1 = 0xedb88320 ^ l1 >>> 1;
                        else
                            l1 >>>= 1;

                    crcTable[i1] = l1;
                }

            }
            // CRC of the IHDR chunk
            int j1 = -1;
            for(int j2 = 12; j2 < 29; j2++)
                j1 = crcTable[(j1 ^ abyte0[j2]) & 0xff] ^ j1 >>> 8;

            j1 = ~j1;
            abyte0[29] = (byte)(j1 >>> 24);
            abyte0[30] = (byte)(j1 >> 16);
            abyte0[31] = (byte)(j1 >> 8);
            abyte0[32] = (byte)j1;
            int l = 33;
            if(paletteIndex[i] >= 0)
            {
                if(paletteData[paletteIndex[i]] != null)
                {
                    abyte0[l++] = (byte)(paletteData[paletteIndex[i]].length - 4 >>> 24);
                    abyte0[l++] = (byte)(paletteData[paletteIndex[i]].length - 4 >> 16);
                    abyte0[l++] = (byte)(paletteData[paletteIndex[i]].length - 4 >> 8);
                    abyte0[l++] = (byte)(paletteData[paletteIndex[i]].length - 4);
                    abyte0[l++] = 80;
                    abyte0[l++] = 76;
                    abyte0[l++] = 84;
                    abyte0[l++] = 69;
                    System.arraycopy(paletteData[paletteIndex[i]], 0, abyte0, l, paletteData[paletteIndex[i]].length);
                    l += paletteData[paletteIndex[i]].length;
                }
                if(transparencyData[paletteIndex[i]] != null)
                {
                    abyte0[l++] = (byte)(transparencyData[paletteIndex[i]].length - 4 >>> 24);
                    abyte0[l++] = (byte)(transparencyData[paletteIndex[i]].length - 4 >> 16);
                    abyte0[l++] = (byte)(transparencyData[paletteIndex[i]].length - 4 >> 8);
                    abyte0[l++] = (byte)(transparencyData[paletteIndex[i]].length - 4);
                    abyte0[l++] = 116;
                    abyte0[l++] = 82;
                    abyte0[l++] = 78;
                    abyte0[l++] = 83;
                    System.arraycopy(transparencyData[paletteIndex[i]], 0, abyte0, l, transparencyData[paletteIndex[i]].length);
                    l += transparencyData[paletteIndex[i]].length;
                }
            }
            abyte0[l++] = (byte)(imageData[i].length - 4 >>> 24);
            abyte0[l++] = (byte)(imageData[i].length - 4 >> 16);
            abyte0[l++] = (byte)(imageData[i].length - 4 >> 8);
            abyte0[l++] = (byte)(imageData[i].length - 4);
            abyte0[l++] = 73;
            abyte0[l++] = 68;
            abyte0[l++] = 65;
            abyte0[l++] = 84;
            System.arraycopy(imageData[i], 0, abyte0, l, imageData[i].length);
            l += imageData[i].length;
            System.arraycopy(pngTrailer, 0, abyte0, l, pngTrailer.length);
            return Image.createImage(abyte0, 0, abyte0.length);
        } else
        {
            return null;
        }
    }

    // Variable-length integer, seven bits per byte, low bits first.
    private static int readVarInt(DataInputStream datainputstream)
        throws IOException
    {
        int i = datainputstream.readByte();
        if((i & 0x80) != 0)
            i = i & 0x7f | readVarInt(datainputstream) << 7;
        return i;
    }

}
