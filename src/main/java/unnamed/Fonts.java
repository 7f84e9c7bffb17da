package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A font that draws word-wrapped text (GameMenu.smallFont).
final class Fonts {
    private final Font font;

    Fonts(Font font) {
        this.font = font;
    }

    int getLineHeight() {
        return font.getHeight();
    }

    // Wraps text to width w and draws it from y + scrollY on, clipped to (x, y, w, h); g == null only measures.
    // Returns the height of the whole text.
    int drawWrapped(Graphics g, String text, int scrollY, int x, int y, int w, int h, int anchor) {
        int lineHeight = font.getHeight();
        int lineY = y + scrollY;
        int clipX = 0, clipY = 0, clipW = 0, clipH = 0;
        if (g != null) {
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipW = g.getClipWidth();
            clipH = g.getClipHeight();
            g.clipRect(x, y, w, h);
            g.setFont(font);
        }
        int start = 0;
        int length = text.length();
        while (start < length) {
            int end = start;
            int lastBreak = -1;
            while (end < length && text.charAt(end) != '\n') {
                if (font.substringWidth(text, start, end - start + 1) > w && end > start) {
                    break;
                }
                if (text.charAt(end) == ' ') {
                    lastBreak = end;
                }
                end++;
            }
            if (end < length && text.charAt(end) != '\n' && lastBreak > start) {
                end = lastBreak;
            }
            if (g != null) {
                g.drawString(text.substring(start, end), x, lineY, anchor);
            }
            lineY += lineHeight;
            start = end < length && (text.charAt(end) == ' ' || text.charAt(end) == '\n') ? end + 1 : end;
        }
        if (g != null) {
            g.setClip(clipX, clipY, clipW, clipH);
        }
        return lineY - (y + scrollY);
    }
}
