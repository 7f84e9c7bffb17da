package unnamed;

// The player's craft in the shooter levels (mode 0). Its position is fixed point relative to MapRenderer's origin;
// screenX/Y and the boxes are world pixels (y up), boxes as {Left = x1, Top = x2, Right = y1, Bottom = y2}.
final class CursorController {
    private static final int STEP = 81920;
    // craft nodes in the node data: banked one way, level, banked the other way
    private static final int CRAFT_LEFT = 16437;
    private static final int CRAFT = 16534;
    private static final int CRAFT_RIGHT = 16631;

    // 0 taken out by the script, 1 flying, 2 shot down
    static int state;
    static boolean canControl;
    static boolean dirty;
    static int cursorX;
    static int cursorY;
    static int screenX;
    static int screenY;
    static int dragStartX;
    static int dragStartY;
    static int moveX;
    static int moveY;
    static int moveZ;
    // hull and armour, 0-100 each; damage takes the armour first
    static int energy;
    static int energyBonus;
    // weapon level (up to the level's cap), guns boosted until readyTime, hits ignored until cooldownEnd
    static int seed;
    static int readyTime;
    static int cooldownEnd;
    static int animFrame;
    static int pendingCount;
    static int comboCount;
    // ticks of the last gun hits and of the last wall scrapes (left gun / right gun, right side / left side)
    static int hintTimeA;
    static int hintTimeB;
    static int hintEndA;
    static int hintEndB;
    static int leftBoxLeft, leftBoxTop, leftBoxRight, leftBoxBottom;
    static int rightBoxLeft, rightBoxTop, rightBoxRight, rightBoxBottom;
    static int altBoxLeft, altBoxTop, altBoxRight, altBoxBottom;
    static int altBox2Left, altBox2Top, altBox2Right, altBox2Bottom;

    static void reset() {
        state = MapRenderer.mode2 == 0 ? 1 : 0;
        canControl = true;
        cursorX = 0;
        cursorY = GameUtil.toFixed(MapRenderer.boxTop + 50);
        dragStartX = Integer.MIN_VALUE;
        dragStartY = Integer.MIN_VALUE;
        energy = 100;
        energyBonus = 0;
        seed = 0;
        readyTime = MapRenderer.tick;
        cooldownEnd = MapRenderer.tick;
        pendingCount = 0;
        comboCount = 0;
        hintTimeA = hintTimeB = hintEndA = hintEndB = MapRenderer.tick - 1000;
        drawAll();
    }

    static void init() {
        energy = 100;
    }

    static void lock() {
        state = 0;
    }

    static void release() {
        if (state == 0) {
            state = 1;
        }
    }

    // puts the craft at a world position and gives it back to the player
    static void press(int x, int y) {
        cursorX = GameUtil.toFixed(x - MapRenderer.originX);
        cursorY = GameUtil.toFixed(y - MapRenderer.originY);
        state = 1;
        drawAll();
    }

    static void enableControl() {
        canControl = true;
    }

    static void disableControl() {
        canControl = false;
    }

    // the map's timeline has ended: the level is done
    static void startHold() {
        MapRenderer.requestFlushNow();
    }

    static boolean isNotLocked() {
        return state == 1;
    }

    // the guns fire while 5 is held
    static boolean isActive() {
        return state == 1 && canControl && EventQueue.isDown(4);
    }

    static void update() {
        if (MapRenderer.aimMode != 0) {
            cursorX = MapRenderer.aimX;
            cursorY = MapRenderer.aimY;
        }
        if (state == 1 && canControl) {
            if (EventQueue.isDown(2)) {
                cursorX -= STEP;
                MapRenderer.cancelDrag();
            }
            if (EventQueue.isDown(3)) {
                cursorX += STEP;
                MapRenderer.cancelDrag();
            }
            if (EventQueue.isDown(1)) {
                cursorY -= STEP;
                MapRenderer.cancelDrag();
            }
            if (EventQueue.isDown(0)) {
                cursorY += STEP;
                MapRenderer.cancelDrag();
            }
            cursorX = GameUtil.clamp(cursorX, GameUtil.toFixed(MapRenderer.boxLeft2), GameUtil.toFixed(MapRenderer.boxRight));
            cursorY = GameUtil.clamp(cursorY, GameUtil.toFixed(MapRenderer.boxTop), GameUtil.toFixed(MapRenderer.boxBottom));
        }
        drawAll();
    }

    // recomputes the screen position, the hit boxes and the gun lines from the position
    static void drawAll() {
        screenX = MapRenderer.originX + GameUtil.fixedRound(cursorX);
        screenY = MapRenderer.originY + GameUtil.fixedRound(cursorY);
        leftBoxLeft = screenX - 5;
        leftBoxTop = screenX + 5;
        leftBoxRight = screenY - 18;
        leftBoxBottom = screenY + 14;
        rightBoxLeft = screenX - 18;
        rightBoxTop = screenX + 18;
        rightBoxRight = screenY - 6;
        rightBoxBottom = screenY + 4;
        int gun = 1 + seed;
        if (MapRenderer.tick < readyTime) {
            gun += 2;
        }
        altBoxLeft = screenX - 9 - gun;
        altBoxTop = screenX - 9 + gun;
        altBox2Left = screenX + 9 - gun;
        altBox2Top = screenX + 9 + gun;
        altBoxRight = altBox2Right = screenY + 10;
        altBoxBottom = altBox2Bottom = screenY + 400;
    }

    static boolean hitTest(int x1, int x2, int y1, int y2) {
        return x1 < leftBoxTop && leftBoxLeft < x2 && y1 < leftBoxBottom && leftBoxRight < y2
                || x1 < rightBoxTop && rightBoxLeft < x2 && y1 < rightBoxBottom && rightBoxRight < y2;
    }

    // a shot's box (x MapRenderer.baseX..baseY, y lastDx..lastDy) against the craft
    static void checkHit() {
        if (state == 1 && hitTest(MapRenderer.baseX, MapRenderer.baseY, MapRenderer.lastDx, MapRenderer.lastDy)) {
            onTick(MapRenderer.frameDelta);
            MapRenderer.hitFound = true;
        }
    }

    // damage: 2 touching, 5 a hazard, a shot's strength, Integer.MAX_VALUE destroys
    static void onTick(int damage) {
        if (state != 1 || damage != Integer.MAX_VALUE && MapRenderer.tick < cooldownEnd) {
            return;
        }
        if (damage >= energy + energyBonus) {
            energy = 0;
            energyBonus = 0;
            state = 2;
            MapRenderer.requestFlushNow();
            return;
        }
        int armour = Math.min(energyBonus, damage);
        energyBonus -= armour;
        energy -= damage - armour;
    }

    static void drawStatus() {
        SpriteScene.preloadNodes(CRAFT_LEFT, 1);
        SpriteScene.preloadNodes(CRAFT, 1);
        SpriteScene.preloadNodes(CRAFT_RIGHT, 1);
    }

    // the crafts' shadows: the node data holds none, so nothing is drawn
    static void drawAt(int x, int y) {
    }

    static void drawCursorAt() {
    }

    static void drawSprite(int x, int y, int angle) {
        SpriteScene.pushState();
        SpriteScene.translate(x, y);
        SpriteScene.drawChildren(angle < 0 ? CRAFT_LEFT : angle > 0 ? CRAFT_RIGHT : CRAFT, MapRenderer.tick);
        SpriteScene.popState();
    }

    static void drawOverlay() {
        if (state != 1) {
            return;
        }
        int bank = EventQueue.isDown(2) && canControl ? -1 : EventQueue.isDown(3) && canControl ? 1 : 0;
        drawSprite(screenX, screenY, bank);
    }
}
