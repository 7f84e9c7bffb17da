package unnamed;

import javax.microedition.lcdui.Graphics;

// Hands the Graphics being painted to the screen layer (ScreenManager.setListener).
final class Callback2 extends GraphicsHolder {
    Callback2(Graphics graphics) {
        super(graphics);
    }

    final void paint(Graphics graphics) {
        setGraphics(graphics);
    }
}
