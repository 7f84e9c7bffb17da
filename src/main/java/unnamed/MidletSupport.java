package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

final class MidletSupport {
    private static String overlayText = null;
    private static long overlayTime = 0L;

    // starts the try-and-buy layer: "init" (probeKeyB), then the MIDlet itself
    static final void start() {
        GameSdk.probeSecurity();
        GameSdk.checkObject(GameSdk.getMidlet());
    }

    // whether the record store named by the (length-prefixed) name exists
    static final boolean isValid(byte[] name) {
        return verifyRecords(name) >= 0;
    }

    // the number of records in the store named by the (length-prefixed) name, -1 without that store
    static final int verifyRecords(byte[] name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(Utils.decodeUtf(name, true), false);
            return store.getNumRecords();
        } catch (Exception e) {
            return -1;
        } finally {
            Utils.closeRecordStore(store);
        }
    }

    static final boolean openBrowser2(String url) {
        try {
            return GameSdk.getMidlet().platformRequest(url);
        } catch (Exception e) {
            return false;
        }
    }

    static final InputStream getResource(String name) {
        return Utils.class.getResourceAsStream(name);
    }

    // a short notice shown over the game for 3 seconds
    static final void showOverlay(String text) {
        overlayText = text;
        overlayTime = System.currentTimeMillis();
    }

    static final void paintOverlay(Graphics graphics) {
        String text = overlayText;
        if (text == null || System.currentTimeMillis() - overlayTime > 3000L) {
            return;
        }
        Font font = graphics.getFont();
        int y = GameSdk.screenHeight - font.getHeight() - 2;
        graphics.setColor(0);
        graphics.fillRect(0, y - 2, GameSdk.screenWidth, font.getHeight() + 4);
        graphics.setColor(16777215);
        graphics.drawString(text, GameSdk.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
    }
}
