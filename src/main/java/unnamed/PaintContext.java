package unnamed;

import javax.microedition.lcdui.Graphics;

// Hands the Graphics being painted to the screen layer (ScreenManager.setListener).
final class PaintContext extends GraphicsHolder {
    PaintContext(Graphics graphics) {
        super(graphics);
    }

    final void paint(Graphics graphics) {
        setGraphics(graphics);
    }
}
