package unnamed;

final class MapRenderer {
    static int tier;
    private static int comboLimit;
    private static int bestCombo;
    static int mapState;
    static int eightNineCount;
    static int oneCount;
    static int thirteenCount;
    static int entityCounter;
    private static int[] recordData = new int[16557];
    static int frameCounter;
    private static int pendingCount;
    static int elapsed;
    static int cursorX;
    static int cursorY;
    // First quadrant in 16 steps, as (x, y) pairs scaled by 16384
    private static int[] sinTableFine = {16305, 1606, 16069, 3196, 15679, 4756, 15137, 6270, 14449, 7723, 13623, 9102, 12665,
            10394, 11585, 11585, 10394, 12665, 9102, 13623, 7723, 14449, 6270, 15137, 4756, 15679, 3196, 16069, 1606,
            16305, 0, 16384};
    // 16 directions around the circle, as (x, y) pairs scaled by 16384
    private static int[] sinTableCoarse = {16384, 0, 14533, 7565, 11585, 11585, 4927, 15626, 0, 16384, -7565, 14533, -11585, 11585,
            -15626, 4927, -16384, 0, -14533, -7565, -11585, -11585, -4927, -15626, 0, -16384, 7565, -14533, 11585,
            -11585, 15626, -4927};
    // 8 directions around the circle, as (x, y) pairs scaled by 16384
    private static int[] cosTable = {16384, 0, 11585, 11585, 0, 16384, -11585, 11585, -16384, 0, -11585, -11585, 0, -16384,
            11585, -11585};
    private static int base;
    private static int priCt;
    // Number of ints each record kind occupies in recordData
    private static byte[] recordSizes = {22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 18, 17, 21, 17, 18, 23};
    static int frameDelta;
    static int rotORFLAG = Integer.MIN_VALUE;
    static int periodORFLAG;
    static int objORFLAG;
    private static int hitORFLAG;
    static int centerX;
    static int centerY;
    static int radius;
    private static int activeRecord = -1;
    private static int hasA1;
    private static boolean paused;
    private static int limit;
    private static int threatNumber;
    static int scrollY;
    private static int rightLimit;
    private static int leftLimit;
    static int bottomLimit;
    static int topLimit;
    static int cycleCount;

    private static void playSequence(int frameArg, int scale, int variantArg) {
        SpriteScene.setOrigin(frameArg, scale);
        SpriteScene.rotate(0);

        SpriteScene.applyShift(-14, -22);
        int msLeftSnapshot = GameUtil.resultX;
        int msTopSnapshot  = GameUtil.resultY;
        SpriteScene.applyShift(13, -22);
        int msRightSnapshot = GameUtil.resultX;
        int msBottomSnapshot = GameUtil.resultY;

        int scaleFactor = 98304;
        // the direction variant is fixed at 3
        int variant = 3;
        int speedX;
        int speedY;
        switch (variant) {
            case 0: GameUtil.resultX = +scaleFactor; GameUtil.resultY = 0; break;
            case 1: GameUtil.resultX = 0; GameUtil.resultY = +scaleFactor; break;
            case 2: GameUtil.resultX = -scaleFactor; GameUtil.resultY = 0; break;
            case 3: GameUtil.resultX = 0; GameUtil.resultY = -scaleFactor; break;
            default: break;
        }
        speedX = GameUtil.resultX;
        speedY = GameUtil.resultY;

        allocSlot();
        setKind(5);
        setParam(35);
        setPosition(msLeftSnapshot, msTopSnapshot);
        setVelocity(speedX, speedY);
        activeRecord = -1;

        allocSlot();
        setKind(5);
        setParam(35);
        setPosition(msRightSnapshot, msBottomSnapshot);
        setVelocity(speedX, speedY);
        activeRecord = -1;
    }

    private static void clearRecord(int i) {
        recordData[i + 1] = -1;                 // -1 marks the record as released
        freeNodes(recordData[i + 12]);
        recordData[i + 12] = -1;
    }

    private static boolean canAct(int i) {
        if (tier == 2) {
            return false;
        }
        if (recordData[i + 2] == 1) {
            return false;
        }
        return true;
    }

    private static int quadrantOf(int dx, int dy) {
        if (Math.abs(dy) < Math.abs(dx)) {
            if (dx >= 0) {
                return 0;
            }
            return 2;
        } else if (dy >= 0) {
            return 1;
        } else {
            return 3;
        }
    }

    private static int nearestOctant(int dx, int dy) {
        return MapRenderer.nearestEntry(cosTable, 8, dx, dy);
    }

    private static void setOctantVector(int k) {
        GameUtil.resultX = MapRenderer.cosTable[k << 1];
        GameUtil.resultY = MapRenderer.cosTable[(k << 1) + 1];
    }

    static int nearestDirection(int dx, int dy) {
        return MapRenderer.nearestEntry(sinTableCoarse, 16, dx, dy);
    }

    private static void setDirectionVector(int k) {
        GameUtil.resultX = MapRenderer.sinTableCoarse[k << 1];
        GameUtil.resultY = MapRenderer.sinTableCoarse[(k << 1) + 1];
    }

    private static void setRotatedVector(int k, int scale) {
        int i = MapRenderer.sinTableCoarse[k << 1];
        int j = MapRenderer.sinTableCoarse[(k << 1) + 1];
        GameUtil.resultX = GameUtil.fixedMul(scale, i);
        GameUtil.resultY = GameUtil.fixedMul(scale, j);
    }

    // Index of the table direction that points the same way as (dx, dy) with the smallest cross product
    private static int nearestEntry(int[] table, int count, int dx, int dy) {
        int bestK;
        long bestScore;
        int j;
        long adx;
        long ady;
        bestK = 0;
        bestScore = Long.MAX_VALUE;
        j = 0;
        do {
            if (j >= count) {
                return bestK;
            }
            int i = table[j << 1];
            int k = table[(j << 1) + 1];
            adx = (long) dx * (long) i;
            ady = (long) dy * (long) k;
            if (adx + ady >= 0) {
                long adx1 = (long) dx * (long) k;
                long ady1 = (long) dy * (long) i;
                long score = Math.abs(adx1 - ady1);
                if (score < bestScore) {
                    bestScore = score;
                    bestK = j;
                }
            }
            j++;
        } while (true);
    }

    // Scales (dx, dy) onto the polygon spanned by the fine direction table at the given radius
    static void solveVector(int dx, int dy, int scale) {
        long adx;
        long b;
        if (dx != 0 || dy != 0) {
            int lowX;
            int lowY;
            int highX;
            int highY;

            if (dy > 0) {
                if (dx > 0) {
                    int t = 0;
                    lowX = 16384;
                    lowY = 0;
                    do {
                        int i = MapRenderer.sinTableFine[t << 1];
                        int j = MapRenderer.sinTableFine[(t << 1) + 1];
                        adx = (long) dx * (long) j;
                        b = (long) dy * (long) i;
                        if (adx - b < 0) {
                            t++;
                            lowX = i;
                            lowY = j;
                        } else {
                            highX = i;
                            highY = j;
                            break;
                        }
                    } while (true);
                } else {
                    int t = 0;
                    lowX = 0;
                    lowY = 16384;
                    do {
                        int i = -MapRenderer.sinTableFine[(t << 1) + 1];
                        int j = MapRenderer.sinTableFine[t << 1];
                        adx = (long) dx * (long) j;
                        b = (long) dy * (long) i;
                        if (adx - b < 0) {
                            t++;
                            lowX = i;
                            lowY = j;
                        } else {
                            highX = i;
                            highY = j;
                            break;
                        }
                    } while (true);
                }
            } else if (dx < 0) {
                int t = 0;
                lowX = -16384;
                lowY = 0;
                do {
                    int i = -MapRenderer.sinTableFine[t << 1];
                    int j = -MapRenderer.sinTableFine[(t << 1) + 1];
                    adx = (long) dx * (long) j;
                    b = (long) dy * (long) i;
                    if (adx - b < 0) {
                        t++;
                        lowX = i;
                        lowY = j;
                    } else {
                        highX = i;
                        highY = j;
                        break;
                    }
                } while (true);
            } else {
                int t = 0;
                lowX = 0;
                lowY = -16384;
                do {
                    int i = MapRenderer.sinTableFine[(t << 1) + 1];
                    int j = -MapRenderer.sinTableFine[t << 1];
                    adx = (long) dx * (long) j;
                    b = (long) dy * (long) i;
                    if (adx - b < 0) {
                        t++;
                        lowX = i;
                        lowY = j;
                    } else {
                        highX = i;
                        highY = j;
                        break;
                    }
                } while (true);
            }

            long loX = GameUtil.fixedMul(scale, lowX);
            long loY = GameUtil.fixedMul(scale, lowY);
            long hiX = GameUtil.fixedMul(scale, highX);
            long hiY = GameUtil.fixedMul(scale, highY);

            long det = (loX * hiY) - (hiX * loY);
            long subDet = (dx * (hiY - loY)) - (dy * (hiX - loX));

            GameUtil.resultX = (int) (dx * det / subDet);
            GameUtil.resultY = (int) (dy * det / subDet);
        } else {
            GameUtil.resultX = scale;
            GameUtil.resultY = 0;
        }
    }

    static void setRotationByIndex(int i) {
        i--;
        switch ((i >> 4) & 3) {
            case 0:
                GameUtil.resultX = MapRenderer.sinTableFine[(i & 15) << 1];
                GameUtil.resultY = MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                break;
            case 1:
                GameUtil.resultX = -MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                GameUtil.resultY = MapRenderer.sinTableFine[(i & 15) << 1];
                break;
            case 2:
                GameUtil.resultX = -MapRenderer.sinTableFine[(i & 15) << 1];
                GameUtil.resultY = -MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                break;
            case 3:
                GameUtil.resultX = MapRenderer.sinTableFine[((i & 15) << 1) + 1];
                GameUtil.resultY = -MapRenderer.sinTableFine[(i & 15) << 1];
                break;
        }
    }

    static int stepToward(int v, int dir, int bound) {
        if (dir < 0) {
            v--;
            v = Math.max(v, -3);
        } else if (dir > 0) {
            v++;
            v = Math.min(v, 3);
        } else if (v < 0) {
            v++;
        } else if (v > 0) {
            v--;
        }
        return v;
    }

    static int shiftByThree(int v, int bound) {
        return v + 3;
    }

    private static void storeRecord(int i, int va, int vb, int vc, int vd) {
        recordData[i] = va;
        recordData[i + 1] = vb;
        recordData[i + 2] = vc;
        recordData[i + 3] = vd;
    }

    static void runQueue(boolean flag) {
        int next;
        for (int rec = base; rec < priCt; rec = next) {
            int kind = recordData[rec];
            next = rec + recordSizes[kind];
            if (recordData[rec + 1] != -1 && recordData[rec + 10] > 0) {
                switch (kind) {
                    case 0:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 2000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 1:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 4000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 2:
                        if (flag && hitTestQuad(rec + 18)) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 3:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 4:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 7000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 5:
                        if (flag && hitTestQuad(rec + 13)) {
                            advanceRecord(rec, 8000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 6:
                        if ((recordData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 4000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 7:
                        if ((recordData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 8:
                        if ((recordData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 1000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 9:
                        if ((recordData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 2000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 10:
                        if ((recordData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 14) || hitTestQuad(rec + 18))) {
                            advanceRecord(rec, 6000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 11:
                        if ((recordData[rec + 2] != 1 || flag) && hitTestQuad(rec + 14)) {
                            advanceRecord(rec, 7000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 12:
                        if ((recordData[rec + 2] != 1 || flag) && hitTestQuad(rec + 13)) {
                            advanceRecord(rec, 8000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 13:
                        if ((recordData[rec + 2] != 1 || flag) && (hitTestQuad(rec + 13) || hitTestQuad(rec + 17))) {
                            advanceRecord(rec, 5000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 14:
                        if ((recordData[rec + 2] != 1 || flag) && hitTestQuad(rec + 13)) {
                            advanceRecord(rec, 0);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 15:
                        if ((recordData[rec + 2] != 1 || flag) && hitTestQuad(rec + 14)) {
                            advanceRecord(rec, 2000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    case 16:
                        if (flag && hitTestPoly(rec + 14)) {
                            advanceRecord(rec, 3000);
                            resetHit();
                            if (isHit()) {
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void startPlayback() {
        if (tier != 0 || !CursorController.isNotLocked()) {
            return;
        }
        objORFLAG = 1;
        MapRenderer.runQueue(false);
    }

    private static void advanceRecord(int record, int score) {
        switch (objORFLAG) {
            case 1:
                CursorController.onTick(MapRenderer.frameDelta = Math.min(CursorController.energy + CursorController.energyBonus, recordData[record + 10]));
                break;
            case 2:
                MapRenderer.frameDelta = Math.min(StageController.padHealth[hitORFLAG], recordData[record + 10]);
                StageController.damagePad(hitORFLAG);
                break;
        }

        if (MapRenderer.frameDelta == Integer.MAX_VALUE) {
            recordData[record + 10] = 0;
        } else {
            recordData[record + 10] -= MapRenderer.frameDelta;
        }

        int posX = recordData[record + 7];
        int posY = recordData[record + 8];

        if (recordData[record + 10] > 0) {
            recordData[record + 12] = MapRenderer.allocNodeAt(recordData[record + 12], rotORFLAG - posX, periodORFLAG - posY);
            return;
        }

        recordData[record + 1] = frameCounter;
        recordData[record + 12] = MapRenderer.allocNodesScattered(recordData[record + 12], 0, 0);

        int linked = recordData[record + 11];

        if (linked != 0) {
            MapRenderer.addRecord(linked, posX, posY);
        }

        if (hasA1 != 0 && limit != 0 && threatNumber < limit && ++threatNumber == limit) {
            paused = true;
        }

        if (tier == 1 || tier == 2) {
            if (bestCombo < comboLimit) {
                bestCombo++;
            }
        }

        int kind = recordData[record];
        if (kind != 14) {
            MapRenderer.registerHit(score);
        }
        if (kind == 5) {
            eightNineCount++;
        }
        if (kind == 8 || kind == 9) {
            oneCount++;
        }
        if (kind == 13 || kind == 14) {
            thirteenCount++;
        }
        if (objORFLAG == 1) {
            entityCounter++;
        }
    }

    private static void scanCancels() {
        int next;
        for (int rec = base; rec < priCt; rec = next) {
            int kind = recordData[rec];
            next = rec + recordSizes[kind];
            int spawnFrame = recordData[rec + 1];
            if (spawnFrame != -1) {
                switch (kind) {
                    case 13:
                        if (recordData[rec + 10] <= 0 && frameCounter - spawnFrame == 5) {
                            objORFLAG = 3;
                            MapRenderer.centerX = recordData[rec + 7];
                            MapRenderer.centerY = recordData[rec + 8];
                            MapRenderer.radius = 60;
                            frameDelta = 200;
                            MapRenderer.updateScene();
                            MapRenderer.updateObjects();
                        }
                        break;
                    case 14:
                        if (recordData[rec + 10] <= 0 && frameCounter - spawnFrame == 5) {
                            objORFLAG = 3;
                            MapRenderer.centerX = recordData[rec + 7];
                            MapRenderer.centerY = recordData[rec + 8];
                            MapRenderer.radius = 60;
                            frameDelta = 200;
                            MapRenderer.updateScene();
                            MapRenderer.updateObjects();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static void renderRecords(int start, int end) {
        SpriteScene.pushState();
        int next;
        for (int rec = start; rec < end; rec = next) {
            int kind = recordData[rec];
            next = rec + recordSizes[kind];
            int spawnFrame = recordData[rec + 1];
            if (spawnFrame != -1 && recordData[rec + 2] != 1 && recordData[rec + 10] > 0) {
                switch (kind) {
                    case 6: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 17, screenX + 17, screenY - 9, screenY + 24)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3414, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 7: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 16, screenX + 16, screenY - 10, screenY + 17)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3573, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 8: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 15, screenX + 15, screenY - 5, screenY + 21)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3688, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 9: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 16, screenX + 16, screenY - 6, screenY + 21)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3803, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 10: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 26, screenX + 26, screenY - 14, screenY + 26)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(3962, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 11: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 17, screenX + 17, screenY - 13, screenY + 15)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4084, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 12: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 18, screenX + 18, screenY - 18, screenY + 16)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4162, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 13: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 15, screenX + 15, screenY - 15, screenY + 15)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4369, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 14: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 17, screenX + 17, screenY - 14, screenY + 15)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.drawChildren(4539, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    case 15: {
                        mapToScreen(recordData[rec + 7], recordData[rec + 8]);
                        int screenX = GameUtil.resultX;
                        int screenY = GameUtil.resultY;
                        if (isOnScreen(screenX - 56, screenX + 57, screenY - 56, screenY + 56)) {
                            SpriteScene.restoreTopState();
                            SpriteScene.translate(screenX, screenY);
                            SpriteScene.rotate(recordData[rec + 13]);
                            SpriteScene.drawChildren(4617, frameCounter - spawnFrame);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        SpriteScene.popState();
    }

    private static void drawAt(int x, int y, int dir) {
        mapToScreen(x, y);
        int screenX = GameUtil.resultX;
        int screenY = GameUtil.resultY;
        SpriteScene.pushState();
        SpriteScene.translate(screenX, screenY);
        SpriteScene.rotate(dir - 3);
        SpriteScene.drawChildren(4162, frameCounter);
        SpriteScene.popState();
    }

    // Pushes points that lie beyond the left or bottom limit up to 40 pixels inwards
    static void mapToScreen(int x, int y) {
        GameUtil.resultX = x + Math.max(leftLimit - x, 0) * 40 / (leftLimit - rightLimit);
        GameUtil.resultY = y - Math.max(y - bottomLimit, 0) * 40 / (topLimit - bottomLimit);
    }
}
