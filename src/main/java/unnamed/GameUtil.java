package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameUtil
{

    static int screenWidth;
    static int screenHeight;
    static Graphics graphics;
    static int areaWidth;
    static int areaHeight;
    static int resultX;
    static int resultY;
    static int resultX2;
    static int resultY2;
    static int extraX;
    static int extraY;
    private static byte rotCosX[] = {
        1, 0, -1, 0, -1, 0, 1, 0
    };
    private static byte rotSinX[] = {
        0, -1, 0, 1, 0, -1, 0, 1
    };
    private static byte rotSinY[] = {
        0, 1, 0, -1, 0, -1, 0, 1
    };
    private static byte rotCosY[] = {
        1, 0, -1, 0, 1, 0, -1, 0
    };
    static String textBuffer = "";
    static int textPos;
    private static InputStream resourceStream = null;
    private static byte readBuffer[] = new byte[1024];
    private static int readPos;
    private static int readLen;
    private static int pixelBuffer[] = {
        0
    };
    static final Image pixelImage;
    private static byte transformTable[][] = {
        {
            0, 1, 2, 3, 4, 5, 6, 7
        }, {
            1, 2, 3, 0, 5, 6, 7, 4
        }, {
            2, 3, 0, 1, 6, 7, 4, 5
        }, {
            3, 0, 1, 2, 7, 4, 5, 6
        }, {
            4, 7, 6, 5, 0, 3, 2, 1
        }, {
            5, 4, 7, 6, 1, 0, 3, 2
        }, {
            6, 5, 4, 7, 2, 1, 0, 3
        }, {
            7, 6, 5, 4, 3, 2, 1, 0
        }
    };

    static 
    {
        graphics = null;
        pixelImage = Image.createRGBImage(pixelBuffer, 1, 1, false);
    }

    static void initScreenSize()
    {
        screenWidth = ((Displayable) (Main.canvas)).getWidth();
        screenHeight = ((Displayable) (Main.canvas)).getHeight();
        System.out.println((new StringBuffer()).append("screen: ").append(screenWidth).append(" x ").append(screenHeight).toString());
    }

    static void transformPoint(int i, int j, int k, int l, int i1)
    {
        resultX = j + rotCosX[i] * l + rotSinX[i] * i1;
        resultY = k + rotSinY[i] * l + rotCosY[i] * i1;
    }

    static void setTransformedBounds(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        switch(i)
        {
        case 0:
            resultX = j + l;
            resultY = j + i1;
            resultX2 = k + j1;
            resultY2 = k + k1;
            return;

        case 1:
            resultX = j - k1;
            resultY = j - j1;
            resultX2 = k + l;
            resultY2 = k + i1;
            return;

        case 2:
            resultX = j - i1;
            resultY = j - l;
            resultX2 = k - k1;
            resultY2 = k - j1;
            return;

        case 3:
            resultX = j + j1;
            resultY = j + k1;
            resultX2 = k - i1;
            resultY2 = k - l;
            return;

        case 4:
            resultX = j - i1;
            resultY = j - l;
            resultX2 = k + j1;
            resultY2 = k + k1;
            return;

        case 5:
            resultX = j - k1;
            resultY = j - j1;
            resultX2 = k - i1;
            resultY2 = k - l;
            return;

        case 6:
            resultX = j + l;
            resultY = j + i1;
            resultX2 = k - k1;
            resultY2 = k - j1;
            return;

        case 7:
            resultX = j + j1;
            resultY = j + k1;
            resultX2 = k + l;
            resultY2 = k + i1;
            return;
        }
    }

    static void setTileTransform(int i, int j, int k, int l, int i1, int j1)
    {
        resultX = transformTable[i][l];
        resultY = j + rotCosX[i] * i1 + rotSinX[i] * j1;
        resultX2 = k + rotSinY[i] * i1 + rotCosY[i] * j1;
    }

    static int getTransform(int i, int j)
    {
        return transformTable[i][j];
    }

    static int floorDivide(int i, int j)
    {
        return i >= 0 ? i / j : (i - (j - 1)) / j;
    }

    static int clamp(int i, int j, int k)
    {
        if(i < j)
            return j;
        if(i > k)
            return k;
        else
            return i;
    }

    static boolean rectsOverlap(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        if(j <= i1)
            return false;
        if(j1 <= i)
            return false;
        if(l <= k1)
            return false;
        return l1 > k ? true : false;
    }

    static int lerp(int i, int j, int k, int l)
    {
        return i + (j - i) * k / l;
    }

    static int randomInt(int i, int j)
    {
        return Utils.randomInRange(i, j);
    }

    static boolean randomBelow(int i)
    {
        return Utils.randomInRange(0, 16383) < i;
    }

    // Fixed-point helpers with 14 fractional bits.
    static int toFixed(int i)
    {
        return i << 14;
    }

    static int fixedRound(int i)
    {
        return i + 8192 >> 14;
    }

    static int fixedMul(int i, int j)
    {
        return (int)(((long)i * (long)j + 8192L) >> 14);
    }

    static int fixedDiv(int i, int j)
    {
        long l = ((long)i << 14) + (long)(j >> 1);
        long l1 = l < 0L ? (l - (long)(j - 1)) / (long)j : l / (long)j;
        return (int)l1;
    }

    static int readIntFromShorts(short aword0[], int i)
    {
        return aword0[i] & 0xffff | aword0[i + 1] << 16;
    }

    static void resetText()
    {
        textPos = 0;
    }

    public static void appendText(String s)
    {
        int len = s.length();
        textBuffer = (new StringBuffer()).append(textBuffer.substring(0, textPos)).append(s).toString();
        textPos += len;
    }

    static void appendTwoDigits(int i)
    {
        if(i < 10)
        {
            setCharAt(textPos++, '0');
            setCharAt(textPos++, (char)(48 + i));
            return;
        } else
        {
            setCharAt(textPos++, (char)(i / 10 + 48));
            setCharAt(textPos++, (char)(i % 10 + 48));
            return;
        }
    }

    static void appendInt(int i)
    {
        int j = textPos;
        boolean flag = i < 0;
        do
        {
            setCharAt(textPos++, (char)(Math.abs(i % 10) + 48));
            i /= 10;
        } while(i != 0);
        if(flag)
            setCharAt(textPos++, '-');
        reverseText(j, textPos);
    }

    static void appendLong(long l)
    {
        int i = textPos;
        boolean flag = l < 0L;
        do
        {
            setCharAt(textPos++, (char)(int)(48L + Math.abs(l % 10L)));
            l /= 10L;
        } while(l != 0L);
        if(flag)
            setCharAt(textPos++, '-');
        reverseText(i, textPos);
    }

    private static void reverseText(int i, int j)
    {
        for(int k = i; k < --j; k++)
        {
            char c = textBuffer.charAt(k);
            setCharAt(k, textBuffer.charAt(j));
            setCharAt(j, c);
        }

    }

    // Formats a frame count (25 per second) as seconds, m:ss or h:mm:ss.
    static void appendTimeFrames(int i)
    {
        int j = i / 25;
        if(j < 60)
        {
            appendInt(j);
            return;
        }
        int k = j / 60;
        int l = j % 60;
        boolean flag = TextResources.getBoolean("PRADA", false);
        if(k < 60)
        {
            appendInt(k);
        } else
        {
            int i1 = k / 60;
            int j1 = k % 60;
            appendInt(i1);
            appendText(flag ? "." : ":");
            appendTwoDigits(j1);
        }
        appendText(flag ? "." : ":");
        appendTwoDigits(l);
    }

    static void openResource(String s)
    {
        resourceStream = Utils.openResource(s);
        if(resourceStream == null)
            throw new RuntimeException((new StringBuffer()).append("Cannot open file '").append(s).append("'.").toString());
        readPos = readLen = 0;
    }

    static void closeResource()
    {
        Utils.closeInput(resourceStream);
        resourceStream = null;
    }

    private static byte readByte()
    {
        if(readPos == readLen)
        {
            try
            {
                if((readLen = resourceStream.read(readBuffer)) <= 0)
                    throw new IOException();
            }
            catch(Exception exception)
            {
                throw new RuntimeException("Cannot read data from file.");
            }
            readPos = 0;
        }
        return readBuffer[readPos++];
    }

    static int readUnsignedByte()
    {
        return readByte() & 0xff;
    }

    static short readShort()
    {
        byte byte0;
        byte byte1;
        if(readPos <= readLen - 2)
        {
            byte0 = readBuffer[readPos++];
            byte1 = readBuffer[readPos++];
        } else
        {
            byte0 = readByte();
            byte1 = readByte();
        }
        return (short)(byte0 << 8 | byte1 & 0xff);
    }

    static int readUnsignedShort()
    {
        return readShort() & 0xffff;
    }

    static void readShorts(short aword0[], int i, int j)
    {
        int count;
        for(; j > 0; j -= count)
        {
            aword0[i++] = readShort();
            j--;
            count = Math.min((readLen - readPos) >> 1, j);
            for(int k = 0; k < count; k++)
            {
                byte byte1 = readBuffer[readPos++];
                byte byte2 = readBuffer[readPos++];
                aword0[i++] = (short)(byte1 << 8 | byte2 & 0xff);
            }

        }

    }

    static int readInt()
    {
        byte byte0;
        byte byte1;
        byte byte2;
        byte byte3;
        if(readPos <= readLen - 4)
        {
            byte0 = readBuffer[readPos++];
            byte1 = readBuffer[readPos++];
            byte2 = readBuffer[readPos++];
            byte3 = readBuffer[readPos++];
        } else
        {
            byte0 = readByte();
            byte1 = readByte();
            byte2 = readByte();
            byte3 = readByte();
        }
        return byte0 << 24 | (byte1 & 0xff) << 16 | (byte2 & 0xff) << 8 | byte3 & 0xff;
    }

    // Reads two signed 20-bit values packed into five bytes.
    static void readCoordPair()
    {
        byte byte0;
        byte byte1;
        byte byte2;
        byte byte3;
        byte byte4;
        if(readPos <= readLen - 5)
        {
            byte0 = readBuffer[readPos++];
            byte1 = readBuffer[readPos++];
            byte2 = readBuffer[readPos++];
            byte3 = readBuffer[readPos++];
            byte4 = readBuffer[readPos++];
        } else
        {
            byte0 = readByte();
            byte1 = readByte();
            byte2 = readByte();
            byte3 = readByte();
            byte4 = readByte();
        }
        resultX = byte0 << 12 | (byte1 & 0xff) << 4 | (byte2 & 0xff) >> 4;
        resultY = (byte2 << 28) >> 12 | (byte3 & 0xff) << 8 | byte4 & 0xff;
    }

    static int readInt24()
    {
        byte byte0;
        byte byte1;
        byte byte2;
        if(readPos <= readLen - 3)
        {
            byte0 = readBuffer[readPos++];
            byte1 = readBuffer[readPos++];
            byte2 = readBuffer[readPos++];
        } else
        {
            byte0 = readByte();
            byte1 = readByte();
            byte2 = readByte();
        }
        return (byte0 & 0xff) << 16 | (byte1 & 0xff) << 8 | byte2 & 0xff;
    }

    static Image loadImage(String s)
    {
        InputStream inputstream = null;
        DataInputStream datainputstream = null;
        try
        {
            inputstream = Utils.openResource(s);
            if(inputstream == null)
                return null;
            datainputstream = new DataInputStream(inputstream);
            byte abyte0[] = readAllBytes(datainputstream);
            datainputstream = null;
            Image image = PngDecoder.decodePng(abyte0);
            if(image != null)
                return image;
            return Image.createImage(abyte0, 0, abyte0.length);
        }
        catch(IOException ioexception)
        {
            return null;
        }
        finally
        {
            try
            {
                if(datainputstream != null)
                    datainputstream.close();
                if(inputstream != null)
                    inputstream.close();
            }
            catch(Exception exception) { }
        }
    }

    private static byte[] readAllBytes(DataInputStream datainputstream)
        throws IOException
    {
        byte abyte0[] = new byte[1024];
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(datainputstream.available());
        int i;
        while((i = datainputstream.read(abyte0)) != -1) 
            bytearrayoutputstream.write(abyte0, 0, i);
        return bytearrayoutputstream.toByteArray();
    }

    static void clearImage(Image aimage[], int i)
    {
        if(aimage[i] != null)
            aimage[i] = null;
    }

    static void fillGradient(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        int l1 = i1 >> 16;
        int i2 = (i1 >> 8) & 0xff;
        int j2 = i1 & 0xff;
        int k2 = j1 >> 16;
        int l2 = (j1 >> 8) & 0xff;
        int i3 = j1 & 0xff;
        int j3 = k;
        for(int k3 = 0; k3 < 5; k3++)
        {
            int l3 = k + (l - k) * (k3 + 1) / 5;
            int i4 = l1 + (k2 - l1) * k3 / 4;
            int j4 = i2 + (l2 - i2) * k3 / 4;
            int k4 = j2 + (i3 - j2) * k3 / 4;
            graphics.setColor(i4, j4, k4);
            graphics.fillRect(i, areaHeight - l3, j - i, l3 - j3);
            j3 = l3;
        }

    }

    static void clearOutside(int i, int j, int k, int l)
    {
        if(k > 0)
            graphics.fillRect(0, areaHeight - k, areaWidth, k);
        if(k < l)
        {
            if(i > 0)
                graphics.fillRect(0, areaHeight - l, i, l - k);
            if(j < areaWidth)
                graphics.fillRect(j, areaHeight - l, areaWidth - j, l - k);
        }
        if(l < areaHeight)
            graphics.fillRect(0, 0, areaWidth, areaHeight - l);
    }

    static int indexOfBar(String s, char c)
    {
        int i = s.length();
        for(int j = 0; j < i; j++)
            if(s.charAt(j) == '|')
                return j;

        return -1;
    }

    // Replaces the character at the given index, padding the buffer with spaces as needed.
    static void setCharAt(int i, char c)
    {
        for(; textBuffer.length() < i; textBuffer = (new StringBuffer()).append(textBuffer).append(" ").toString());
        if(i == 0)
        {
            textBuffer = (new StringBuffer()).append(String.valueOf(c)).append(i < textBuffer.length() - 1 ? textBuffer.substring(i + 1) : "").toString();
            return;
        }
        if(i > 0)
        {
            textBuffer = (new StringBuffer()).append(textBuffer.substring(0, i)).append(String.valueOf(c)).append(i < textBuffer.length() - 1 ? textBuffer.substring(i + 1) : "").toString();
            return;
        } else
        {
            return;
        }
    }
}
