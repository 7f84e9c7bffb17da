package unnamed;

// Input from GameCanvas (0 key down, 1 key up: raw key code; 2 pointer down, 3 drag, 4 up: packed x,y),
// queued on the UI thread (which also keeps the keys held) and taken on the game thread with pollEvent().
final class EventQueue {
    private static final int[] types = new int[64];
    private static final int[] values = new int[64];
    private static int head;
    private static int count;

    // the event pollEvent() took: type, value and, for keys, the action (GameMidlet: 0 up, 1 down, 2 left, 3 right, 4 fire, 5/6 soft keys, 7 back)
    static int polledType;
    static int polledValue;
    static int polledAction;
    // actions held down, one bit each
    private static int held;
    static boolean leftHeld;
    static boolean rightHeld;
    // the pointer as of the last polled event, and whether it moved since it went down
    static int pointerX;
    static int pointerY;
    static boolean dragging;

    static synchronized void pushEvent(int eventType, int eventValue) {
        if (eventType < 2) {
            int action = Main.keyToAction(eventValue);
            if (action >= 0 && action < 8) {
                if (eventType == 0) {
                    held |= 1 << action;
                } else {
                    held &= ~(1 << action);
                }
            }
            leftHeld = isDown(2);
            rightHeld = isDown(3);
        }
        if (count == types.length) {
            return;
        }
        int i = (head + count) % types.length;
        types[i] = eventType;
        values[i] = eventValue;
        count++;
    }

    static int packEvent(int x, int y) {
        return x << 16 | y & 0xFFFF;
    }

    static synchronized boolean pollEvent() {
        if (count == 0) {
            return false;
        }
        polledType = types[head];
        polledValue = values[head];
        head = (head + 1) % types.length;
        count--;
        if (polledType < 2) {
            polledAction = Main.keyToAction(polledValue);
        } else {
            polledAction = -1;
            pointerX = polledValue >> 16;
            pointerY = (short) polledValue;
            if (polledType == 2) {
                dragging = false;
            } else if (polledType == 3) {
                dragging = true;
            }
        }
        return true;
    }

    // forget held keys, e.g. when the game is paused
    static synchronized void clear() {
        count = 0;
        held = 0;
        leftHeld = false;
        rightHeld = false;
    }

    static boolean isDown(int action) {
        return (held & 1 << action) != 0;
    }

    static boolean hasKeys() {
        return held != 0;
    }

    static boolean isLeftHeld() {
        return leftHeld;
    }

    static boolean isRightHeld() {
        return rightHeld;
    }

    static boolean isDownHeld() {
        return isDown(1);
    }

    static boolean isUpHeld() {
        return isDown(0);
    }
}
