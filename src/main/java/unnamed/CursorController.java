package unnamed;

// The player's craft in the shooter levels (mode 0). Its position is fixed point relative to MapRenderer's origin;
// screenX/Y and the boxes (MinX, MaxX, MinY, MaxY) are world pixels (y up).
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
    // weapon level (up to the level's cap), guns boosted until boostEnd, hits ignored until cooldownEnd
    static int weaponLevel;
    static int boostEnd;
    static int cooldownEnd;
    static int animFrame;
    static int pendingCount;
    static int comboCount;
    // ticks of the last gun hits and of the last wall scrapes (left gun / right gun, right side / left side)
    static int hintTimeA;
    static int hintTimeB;
    static int hintEndA;
    static int hintEndB;
    static int leftBoxMinX, leftBoxMaxX, leftBoxMinY, leftBoxMaxY;
    static int rightBoxMinX, rightBoxMaxX, rightBoxMinY, rightBoxMaxY;
    static int altBoxMinX, altBoxMaxX, altBoxMinY, altBoxMaxY;
    static int altBox2MinX, altBox2MaxX, altBox2MinY, altBox2MaxY;

    static void reset() {
        state = MapRenderer.playMode == 0 ? 1 : 0;
        canControl = true;
        cursorX = 0;
        cursorY = GameUtil.toFixed(MapRenderer.boxTop + 50);
        dragStartX = Integer.MIN_VALUE;
        dragStartY = Integer.MIN_VALUE;
        energy = 100;
        energyBonus = 0;
        weaponLevel = 0;
        boostEnd = MapRenderer.tick;
        cooldownEnd = MapRenderer.tick;
        pendingCount = 0;
        comboCount = 0;
        hintTimeA = hintTimeB = hintEndA = hintEndB = MapRenderer.tick - 1000;
        updateBoxes();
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
    static void placeAt(int x, int y) {
        cursorX = GameUtil.toFixed(x - MapRenderer.originX);
        cursorY = GameUtil.toFixed(y - MapRenderer.originY);
        state = 1;
        updateBoxes();
    }

    static void enableControl() {
        canControl = true;
    }

    static void disableControl() {
        canControl = false;
    }

    // the map's timeline has ended: the level is done
    static void finishLevel() {
        MapRenderer.requestFlushNow();
    }

    static boolean isFlying() {
        return state == 1;
    }

    // the guns fire while 5 is held
    static boolean isFiring() {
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
            cursorX = GameUtil.clamp(cursorX, GameUtil.toFixed(MapRenderer.boxLeft), GameUtil.toFixed(MapRenderer.boxRight));
            cursorY = GameUtil.clamp(cursorY, GameUtil.toFixed(MapRenderer.boxTop), GameUtil.toFixed(MapRenderer.boxBottom));
        }
        updateBoxes();
    }

    // recomputes the screen position, the hit boxes and the gun lines from the position
    static void updateBoxes() {
        screenX = MapRenderer.originX + GameUtil.fixedRound(cursorX);
        screenY = MapRenderer.originY + GameUtil.fixedRound(cursorY);
        leftBoxMinX = screenX - 5;
        leftBoxMaxX = screenX + 5;
        leftBoxMinY = screenY - 18;
        leftBoxMaxY = screenY + 14;
        rightBoxMinX = screenX - 18;
        rightBoxMaxX = screenX + 18;
        rightBoxMinY = screenY - 6;
        rightBoxMaxY = screenY + 4;
        int gun = 1 + weaponLevel;
        if (MapRenderer.tick < boostEnd) {
            gun += 2;
        }
        altBoxMinX = screenX - 9 - gun;
        altBoxMaxX = screenX - 9 + gun;
        altBox2MinX = screenX + 9 - gun;
        altBox2MaxX = screenX + 9 + gun;
        altBoxMinY = altBox2MinY = screenY + 10;
        altBoxMaxY = altBox2MaxY = screenY + 400;
    }

    static boolean hitTest(int x1, int x2, int y1, int y2) {
        return x1 < leftBoxMaxX && leftBoxMinX < x2 && y1 < leftBoxMaxY && leftBoxMinY < y2
                || x1 < rightBoxMaxX && rightBoxMinX < x2 && y1 < rightBoxMaxY && rightBoxMinY < y2;
    }

    // a shot's box (x MapRenderer.shotX1..baseY, y lastDx..lastDy) against the craft
    static void checkHit() {
        if (state == 1 && hitTest(MapRenderer.shotX1, MapRenderer.shotX2, MapRenderer.shotY1, MapRenderer.shotY2)) {
            takeDamage(MapRenderer.hitDamage);
            MapRenderer.hitFound = true;
        }
    }

    // damage: 2 touching, 5 a hazard, a shot's strength, Integer.MAX_VALUE destroys
    static void takeDamage(int damage) {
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

    static void preloadSprites() {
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
