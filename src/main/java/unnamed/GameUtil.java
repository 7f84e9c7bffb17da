/*
 * Static helpers shared across the game: screen and drawing state, eight-way rotate and mirror
 * transforms, 14-bit fixed-point arithmetic, a reusable text builder, a buffered big-endian reader
 * for one resource at a time, and image loading. Several methods return more than one number
 * through resultX, resultY, resultX2 and resultY2, so callers must read those fields right after
 * the call, before another helper overwrites them. Text methods share textBuffer and its cursor
 * textPos. Readers share readBuffer, readPos and readLen, and need openResource first and
 * closeResource after. Drawing helpers draw through graphics and measure y up from the bottom of
 * the area.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameUtil
{

    static int screenWidth;
    static int screenHeight;
    /**
     * Starts null (see the static block); fillGradient and clearOutside draw through it, so it
     * must be assigned before they run.
     */
    static Graphics graphics;
    /**
     * areaWidth and areaHeight bound the area used by fillGradient and clearOutside; areaHeight
     * flips y so that y = 0 is the bottom edge.
     */
    static int areaWidth;
    static int areaHeight;
    /**
     * Output registers for the multi-value helpers; their meaning depends on which method wrote
     * them last, e.g. setTileTransform puts the combined transform in resultX and the point in
     * resultY and resultX2.
     */
    static int resultX;
    static int resultY;
    static int resultX2;
    static int resultY2;
    static int extraX;
    static int extraY;
    /**
     * Per-transform coefficients indexed 0..7: an offset (dx, dy) maps to (rotCosX*dx +
     * rotSinX*dy, rotSinY*dx + rotCosY*dy). Transforms 0..3 turn by quarter turns and 4..7 mirror;
     * e.g. transform 1 gives (-dy, dx) and transform 4 gives (-dx, dy).
     */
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
    /**
     * Text being built; textPos is the write cursor, and characters past it may remain from
     * earlier text until appendText cuts them off.
     */
    static String textBuffer = "";
    static int textPos;
    private static InputStream resourceStream = null;
    /**
     * Holds readLen valid bytes, of which readPos have been consumed.
     */
    private static byte readBuffer[] = new byte[1024];
    private static int readPos;
    private static int readLen;
    private static int pixelBuffer[] = {
        0
    };
    /**
     * Built from one zero pixel with alpha ignored, so it is a 1x1 opaque black image.
     */
    static final Image pixelImage;
    /**
     * Transform composition lookup indexed [transform][applied]; row 0 and column 0 return the
     * other index unchanged, and every entry is 0..7, so results can index the same tables again.
     */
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

    /**
     * Main.canvas must exist before this runs; areaWidth and areaHeight are not set here.
     */
    static void initScreenSize()
    {
        screenWidth = Main.canvas.getWidth();
        screenHeight = Main.canvas.getHeight();
        System.out.println((new StringBuffer()).append("screen: ").append(screenWidth).append(" x ").append(screenHeight).toString());
    }

    /**
     * Adds the transformed offset to the anchor. E.g. transform 1 with (x, y) = (10, 20) and (dx,
     * dy) = (3, 5) gives resultX = 10 - 5 = 5 and resultY = 20 + 3 = 23.
     */
    static void transformPoint(int transform, int x, int y, int dx, int dy)
    {
        resultX = x + rotCosX[transform] * dx + rotSinX[transform] * dy;
        resultY = y + rotSinY[transform] * dx + rotCosY[transform] * dy;
    }

    /**
     * Transforms an offset box (x1..x2 across, y1..y2 down) around anchor (x, y): resultX..resultY
     * get the horizontal range and resultX2..resultY2 the vertical one. Negated offsets are
     * swapped so each range stays low-to-high; e.g. transform 2 with x = 100, x1 = -4, x2 = 6
     * gives 94..104. Transforms outside 0..7 leave the registers untouched.
     */
    static void setTransformedBounds(int transform, int x, int y, int x1, int x2, int y1, int y2)
    {
        switch(transform)
        {
        case 0:
            resultX = x + x1;
            resultY = x + x2;
            resultX2 = y + y1;
            resultY2 = y + y2;
            return;

        case 1:
            resultX = x - y2;
            resultY = x - y1;
            resultX2 = y + x1;
            resultY2 = y + x2;
            return;

        case 2:
            resultX = x - x2;
            resultY = x - x1;
            resultX2 = y - y2;
            resultY2 = y - y1;
            return;

        case 3:
            resultX = x + y1;
            resultY = x + y2;
            resultX2 = y - x2;
            resultY2 = y - x1;
            return;

        case 4:
            resultX = x - x2;
            resultY = x - x1;
            resultX2 = y + y1;
            resultY2 = y + y2;
            return;

        case 5:
            resultX = x - y2;
            resultY = x - y1;
            resultX2 = y - x2;
            resultY2 = y - x1;
            return;

        case 6:
            resultX = x + x1;
            resultY = x + x2;
            resultX2 = y - y2;
            resultY2 = y - y1;
            return;

        case 7:
            resultX = x + y1;
            resultY = x + y2;
            resultX2 = y + x1;
            resultY2 = y + x2;
            return;
        }
    }

    /**
     * Combines the two transforms through transformTable into resultX, then places the offset as
     * transformPoint does, but into resultY and resultX2, one register later than transformPoint.
     */
    static void setTileTransform(int transform, int x, int y, int tileTransform, int dx, int dy)
    {
        resultX = transformTable[transform][tileTransform];
        resultY = x + rotCosX[transform] * dx + rotSinX[transform] * dy;
        resultX2 = y + rotSinY[transform] * dx + rotCosY[transform] * dy;
    }

    static int getTransform(int transform, int applied)
    {
        return transformTable[transform][applied];
    }

    /**
     * Rounds toward negative infinity for a positive divisor: -7 / 2 becomes (-7 - 1) / 2 = -4
     * instead of Java's -3.
     */
    static int floorDivide(int dividend, int divisor)
    {
        return dividend >= 0 ? dividend / divisor : (dividend - (divisor - 1)) / divisor;
    }

    static int clamp(int value, int min, int max)
    {
        if(value < min)
            return min;
        if(value > max)
            return max;
        else
            return value;
    }

    /**
     * Half-open test on the ranges x1..x2 and y1..y2: boxes that only share an edge, such as x2 ==
     * otherX1, do not overlap.
     */
    static boolean rectsOverlap(int x1, int x2, int y1, int y2, int otherX1, int otherX2, int otherY1, int otherY2)
    {
        if(x2 <= otherX1)
            return false;
        if(otherX2 <= x1)
            return false;
        if(y2 <= otherY1)
            return false;
        return otherY2 > y1 ? true : false;
    }

    /**
     * Truncates toward zero and needs steps != 0; e.g. lerp(0, 10, 1, 3) = 10 * 1 / 3 = 3.
     */
    static int lerp(int from, int to, int step, int steps)
    {
        return from + (to - from) * step / steps;
    }

    static int randomInt(int min, int max)
    {
        return Utils.randomInRange(min, max);
    }

    static boolean randomBelow(int chance)
    {
        // chance is on the same 0..16383 scale as the draw, so larger values pass more often.
        return Utils.randomInRange(0, 16383) < chance;
    }

    // Fixed-point helpers with 14 fractional bits.
    static int toFixed(int value)
    {
        // 16384 stands for 1.0; inputs outside -131072..131071 overflow.
        return value << 14;
    }

    static int fixedRound(int value)
    {
        // Adding 8192 (one half) before the arithmetic shift rounds to nearest with halves going
        // up: 1.5 (24576) gives 2 and -1.5 gives -1.
        return value + 8192 >> 14;
    }

    static int fixedMul(int a, int b)
    {
        // The long product has 28 fraction bits and cannot overflow; rounding brings it back to
        // 14. E.g. 1.5 * 2.0 is 24576 * 32768, giving 49152 (3.0).
        return (int)(((long)a * (long)b + 8192L) >> 14);
    }

    static int fixedDiv(int dividend, int divisor)
    {
        // Scales the dividend in long and adds half the divisor to round; negative sums are
        // floor-divided as in floorDivide. E.g. 3.0 / 2.0: ((49152 << 14) + 16384) / 32768 = 24576
        // (1.5). A zero divisor throws ArithmeticException.
        long scaled = ((long)dividend << 14) + (long)(divisor >> 1);
        return (int)(scaled < 0L ? (scaled - (long)(divisor - 1)) / (long)divisor : scaled / (long)divisor);
    }

    static int readIntFromShorts(short data[], int offset)
    {
        // The low half is masked so its sign does not spread into the high half; {-1, 1} gives
        // 0x1FFFF.
        return data[offset] & 0xffff | data[offset + 1] << 16;
    }

    static void resetText()
    {
        // Only rewinds the cursor; old characters stay in textBuffer until overwritten or cut by
        // appendText.
        textPos = 0;
    }

    public static void appendText(String text)
    {
        // Drops everything after textPos, then appends.
        textBuffer = (new StringBuffer()).append(textBuffer.substring(0, textPos)).append(text).toString();
        textPos += text.length();
    }

    static void appendTwoDigits(int value)
    {
        // Meant for 0..99; single digits get a leading zero, so 7 writes "07".
        if(value < 10)
        {
            setCharAt(textPos++, '0');
            setCharAt(textPos++, (char)(48 + value));
            return;
        } else
        {
            setCharAt(textPos++, (char)(value / 10 + 48));
            setCharAt(textPos++, (char)(value % 10 + 48));
            return;
        }
    }

    static void appendInt(int value)
    {
        int start = textPos;
        boolean negative = value < 0;
        // Writes digits least significant first, adds the sign last, then reverses the span: -42
        // writes '2', '4', '-' and becomes "-42". Math.abs on the remainder keeps digits positive,
        // even for Integer.MIN_VALUE, whose remainder is -8.
        do
        {
            setCharAt(textPos++, (char)(Math.abs(value % 10) + 48));
            value /= 10;
        } while(value != 0);
        if(negative)
            setCharAt(textPos++, '-');
        reverseText(start, textPos);
    }

    static void appendLong(long value)
    {
        int start = textPos;
        boolean negative = value < 0L;
        // Same digit-then-reverse scheme as appendInt, for long values.
        do
        {
            setCharAt(textPos++, (char)(int)(48L + Math.abs(value % 10L)));
            value /= 10L;
        } while(value != 0L);
        if(negative)
            setCharAt(textPos++, '-');
        reverseText(start, textPos);
    }

    private static void reverseText(int start, int end)
    {
        // end is exclusive; the pre-decrement moves it onto the last character before each swap,
        // and the loop stops when the indices meet.
        for(int k = start; k < --end; k++)
        {
            char c = textBuffer.charAt(k);
            setCharAt(k, textBuffer.charAt(end));
            setCharAt(end, c);
        }

    }

    // Formats a frame count (25 per second) as seconds, m:ss or h:mm:ss.
    static void appendTimeFrames(int frames)
    {
        // E.g. 4000 frames are 160 seconds, written "2:40"; 100000 frames are 4000 seconds,
        // written "1:06:40". Under a minute only the bare seconds are written.
        int seconds = frames / 25;
        if(seconds < 60)
        {
            appendInt(seconds);
            return;
        }
        int minutes = seconds / 60;
        int secondsPart = seconds % 60;
        // When this resource flag is true, '.' replaces ':' in both separators.
        boolean dots = TextResources.getBoolean("PRADA", false);
        if(minutes < 60)
        {
            appendInt(minutes);
        } else
        {
            int hours = minutes / 60;
            int minutesPart = minutes % 60;
            appendInt(hours);
            appendText(dots ? "." : ":");
            appendTwoDigits(minutesPart);
        }
        appendText(dots ? "." : ":");
        appendTwoDigits(secondsPart);
    }

    static void openResource(String name)
    {
        // The shared field is simply replaced, so call closeResource before opening another;
        // emptying the buffer makes the first read refill it.
        resourceStream = Utils.openResource(name);
        if(resourceStream == null)
            throw new RuntimeException((new StringBuffer()).append("Cannot open file '").append(name).append("'.").toString());
        readPos = readLen = 0;
    }

    static void closeResource()
    {
        // After this, reads fail with the "Cannot read" error once the buffer runs out.
        Utils.closeInput(resourceStream);
        resourceStream = null;
    }

    private static byte readByte()
    {
        // Refills the whole buffer once every byte is consumed. End of stream, a zero-length read
        // or any exception, including no open stream, becomes a RuntimeException.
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
        // Fast path when both bytes are already buffered; otherwise readByte refills between them.
        // The first byte is the high one.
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

    static void readShorts(short dest[], int offset, int count)
    {
        int chunk;
        for(; count > 0; count -= chunk)
        {
            // The first short goes through readShort so the buffer refills if needed; then as many
            // whole pairs as are buffered, up to the remaining count, are copied directly. E.g.
            // count 5 with 9 bytes buffered: one through readShort, then min(7 >> 1, 4) = 3
            // directly, leaving one for the next pass. count <= 0 reads nothing.
            dest[offset++] = readShort();
            count--;
            chunk = Math.min((readLen - readPos) >> 1, count);
            for(int k = 0; k < chunk; k++)
            {
                byte byte1 = readBuffer[readPos++];
                byte byte2 = readBuffer[readPos++];
                dest[offset++] = (short)(byte1 << 8 | byte2 & 0xff);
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
        // Only the top byte keeps its sign; the other three are masked.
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
        // resultX takes signed byte0, byte1 and the high nibble of byte2. For resultY the low
        // nibble of byte2 is shifted to the top and arithmetically back to bits 16..19 to carry
        // the sign, then byte3 and byte4 fill the rest. E.g. FF FF F0 00 01 gives resultX = -1 and
        // resultY = 1.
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
        // Every byte is masked, so the result is unsigned, 0..16777215.
        return (byte0 & 0xff) << 16 | (byte1 & 0xff) << 8 | byte2 & 0xff;
    }

    static Image loadImage(String name)
    {
        InputStream input = null;
        DataInputStream dataInput = null;
        try
        {
            // Returns null when the resource is missing or an IOException occurs; PngDecoder is
            // tried first and Image.createImage only when it returns null.
            input = Utils.openResource(name);
            if(input == null)
                return null;
            dataInput = new DataInputStream(input);
            byte data[] = readAllBytes(dataInput);
            // Cleared so the finally block closes only the underlying stream.
            dataInput = null;
            Image image = PngDecoder.decodePng(data);
            if(image != null)
                return image;
            return Image.createImage(data, 0, data.length);
        }
        catch(IOException ioexception)
        {
            return null;
        }
        finally
        {
            try
            {
                if(dataInput != null)
                    dataInput.close();
                if(input != null)
                    input.close();
            }
            catch(Exception exception) { }
        }
    }

    private static byte[] readAllBytes(DataInputStream input)
        throws IOException
    {
        byte buffer[] = new byte[1024];
        // available() only sizes the starting buffer; the loop reads to end of stream regardless.
        ByteArrayOutputStream output = new ByteArrayOutputStream(input.available());
        int count;
        while((count = input.read(buffer)) != -1) 
            output.write(buffer, 0, count);
        return output.toByteArray();
    }

    static void clearImage(Image images[], int index)
    {
        // Dropping the array's reference lets the image be collected once nothing else holds it.
        if(images[index] != null)
            images[index] = null;
    }

    static void fillGradient(int x1, int x2, int y1, int y2, int fromColor, int toColor, int unused)
    {
        int fromRed = fromColor >> 16;
        int fromGreen = (fromColor >> 8) & 0xff;
        int fromBlue = fromColor & 0xff;
        int toRed = toColor >> 16;
        int toGreen = (toColor >> 8) & 0xff;
        int toBlue = toColor & 0xff;
        int prevY = y1;
        // Five equal bands from y1 up to y2, colours stepping in quarters from fromColor (band 0)
        // to toColor (band 4). With y1 = 0 and y2 = 100, band 0 covers screen rows areaHeight - 20
        // to areaHeight; computing each edge as (y2 - y1) * (band + 1) / 5 makes the last band end
        // exactly at y2.
        for(int band = 0; band < 5; band++)
        {
            int bandY = y1 + (y2 - y1) * (band + 1) / 5;
            int red = fromRed + (toRed - fromRed) * band / 4;
            int green = fromGreen + (toGreen - fromGreen) * band / 4;
            int blue = fromBlue + (toBlue - fromBlue) * band / 4;
            graphics.setColor(red, green, blue);
            graphics.fillRect(x1, areaHeight - bandY, x2 - x1, bandY - prevY);
            prevY = bandY;
        }

    }

    static void clearOutside(int x1, int x2, int y1, int y2)
    {
        // Fills, in the current colour, the whole area outside the box x1..x2, y1..y2 (y measured
        // up from the bottom): the strip below y1, the pieces left and right of the box, and the
        // strip above y2. The guards skip empty pieces.
        if(y1 > 0)
            graphics.fillRect(0, areaHeight - y1, areaWidth, y1);
        if(y1 < y2)
        {
            if(x1 > 0)
                graphics.fillRect(0, areaHeight - y2, x1, y2 - y1);
            if(x2 < areaWidth)
                graphics.fillRect(x2, areaHeight - y2, areaWidth - x2, y2 - y1);
        }
        if(y2 < areaHeight)
            graphics.fillRect(0, 0, areaWidth, areaHeight - y2);
    }

    static int indexOfBar(String text, char c)
    {
        // Returns the index of the first '|', or -1 when there is none.
        int length = text.length();
        for(int i = 0; i < length; i++)
            if(text.charAt(i) == '|')
                return i;

        return -1;
    }

    // Replaces the character at the given index, padding the buffer with spaces as needed.
    static void setCharAt(int index, char c)
    {
        // Padding stops at length == index, so writing at the end appends; e.g. "ab" with index 4
        // and 'x' becomes "ab  x". The tail after index is kept, and negative indexes change
        // nothing.
        for(; textBuffer.length() < index; textBuffer = (new StringBuffer()).append(textBuffer).append(" ").toString());
        if(index == 0)
        {
            textBuffer = (new StringBuffer()).append(String.valueOf(c)).append(index < textBuffer.length() - 1 ? textBuffer.substring(index + 1) : "").toString();
            return;
        }
        if(index > 0)
        {
            textBuffer = (new StringBuffer()).append(textBuffer.substring(0, index)).append(String.valueOf(c)).append(index < textBuffer.length() - 1 ? textBuffer.substring(index + 1) : "").toString();
            return;
        } else
        {
            return;
        }
    }
}
