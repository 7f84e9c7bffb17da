package unnamed;

final class MapRenderer {
    static int score;
    static int mode2;
    static int slowTick;
    static int threshold;
    private static int[] entityData = new int[16557];
    private static int defaultX;
    private static int entityStart;
    private static int entityEnd;
    private static int extraStart;
    private static int extraEnd;
    private static final int M_POINT = 0;
    private static final int M_QUAD = 1;
    private static final int M_PLAYER = 2;
    private static final int M_RECT = 3;
    private static final int M_CIRCLE = 4;

    private static final int SLOT_X1 = 0;
    private static final int SLOT_Y1 = 1;
    private static final int SLOT_X2 = 2;
    private static final int SLOT_Y2 = 3;
    private static final int SLOT_X3 = 4;
    private static final int SLOT_Y3 = 5;
    private static final int SLOT_X4 = 6;
    private static final int SLOT_Y4 = 7;
    private static final int SLOT_LEN = 9;
    private static final int SLOT_STATUS = 11;
    private static final int SLOT_CMD = 12;

    private static byte[] recordSizes = {22, 22, 22, 22, 22, 17, 22, 22,
            22, 22, 22, 18, 17, 21, 17, 18, 23};
    private static final int NODE_MAX = 150;
    private static final int POOL_MAX = 200;
    private static short[] nextIndex = new short[NODE_MAX];
    private static byte[] typeCodes = new byte[NODE_MAX];
    private static int[] expireTick = new int[NODE_MAX];
    private static short[] offsetX2 = new short[NODE_MAX];
    private static short[] offsetY2 = new short[NODE_MAX];
    private static int freeHead;
    private static int freeCount;
    private static int[] scanBuffer = new int[POOL_MAX];
    private static int clipX0;
    private static int clipX1;
    private static int clipY0;
    private static int clipY1;
    static int frameDelta;
    static int targetX = Integer.MIN_VALUE;

    static int targetY;
    static int collisionFlag;
    static boolean hitFound;
    static int baseX;
    static int baseY;
    static int lastDx;
    static int lastDy;
    private static int probeIndex;
    static int centerX;
    static int centerY;
    static int radius;
    static int offsetX1;
    static int faceBase;
    static int faceSub;
    static int originX;
    static int viewBottom;
    static int viewTop;

    private static void scanLayers() {
        if (mode2 != 0) return;
        if (!CursorController.isActive()) return;
        final int OUT_COUNT = 2;
        for (int outIdx = 0; outIdx < OUT_COUNT; outIdx++) {
            final int SEG = 5;
            int outX = 0;
            int outY = 0;
            int rangeStart = 0;
            int rangeEnd = 0;
            switch (outIdx) {
                case 0:
                    outX = CursorController.altBoxLeft;
                    outY = CursorController.altBoxTop;
                    rangeStart = CursorController.altBoxRight;
                    rangeEnd = CursorController.altBoxBottom;
                    break;
                case 1:
                    outX = CursorController.altBox2Left;
                    outY = CursorController.altBox2Top;
                    rangeStart = CursorController.altBox2Right;
                    rangeEnd = CursorController.altBox2Bottom;
                    break;
            }
            baseX = outX;
            baseY = outY;
            int segHit = 0;
            for (int seg = 0; seg < SEG; seg++) {
                lastDx = Math.max(rangeStart + (rangeEnd - rangeStart) * seg / SEG, viewBottom);
                lastDy = Math.min(rangeStart + (rangeEnd - rangeStart) * (seg + 1) / SEG, viewTop);
                if (lastDx < lastDy) {
                    collisionFlag = M_POINT;
                    hitFound = false;
                    frameDelta = 5;
                    updateObjects();
                    segHit |= (hitFound) ? 1 : 0;
                }
            }
            if (segHit != 0) {
                switch (outIdx) {
                    case 0:
                        CursorController.hintTimeA = slowTick;
                        break;
                    case 1:
                        CursorController.hintTimeB = slowTick;
                        break;
                }
            }
        }
    }

    private static boolean hitTestQuad(int base) {
        return hitTestRect(entityData[base + SLOT_X1],
                entityData[base + SLOT_Y1],
                entityData[base + SLOT_X2],
                entityData[base + SLOT_Y2]);
    }

    static boolean hitTestRect(int x1, int x2, int y1, int y2) {
        switch (collisionFlag) {
            case M_POINT:
                clipX0 = baseX;
                clipX1 = baseY;
                clipY0 = lastDx;
                clipY1 = lastDy;
                if (clipRect(x1, x2, y1, y2)) {
                    hitFound = true;
                    return true;
                }
                return false;
            case M_QUAD:
                clipX0 = CursorController.leftBoxLeft;
                clipX1 = CursorController.leftBoxTop;
                clipY0 = CursorController.leftBoxRight;
                clipY1 = CursorController.leftBoxBottom;
                if (clipRect(x1, x2, y1, y2)) return true;
                clipX0 = CursorController.rightBoxLeft;
                clipX1 = CursorController.rightBoxTop;
                clipY0 = CursorController.rightBoxRight;
                clipY1 = CursorController.rightBoxBottom;
                if (clipRect(x1, x2, y1, y2)) return true;
                return false;
            case M_PLAYER: {
                for (probeIndex = 4; probeIndex <= 5; probeIndex++) {
                    if (StageController.padHealth[probeIndex] > 0) {
                        int px = StageController.padX[probeIndex];
                        int py = StageController.padY[probeIndex];
                        clipX0 = px - 8;
                        clipX1 = px + 8;
                        clipY0 = py - 8;
                        clipY1 = py + 8;
                        if (clipRect(x1, x2, y1, y2)) return true;
                    }
                }
                return false;
            }
            case M_RECT:
                final int GRID = 8;
                for (int gx = 0; gx <= GRID; gx++) {
                    int px = x1 + ((x2 - x1) * gx >> 3);
                    for (int gy = 0; gy <= GRID; gy++) {
                        int py = y1 + ((y2 - y1) * gy >> 3);
                        if ((px - centerX) * (px - centerX) + (py - centerY) * (py - centerY) <= radius * radius) {
                            targetX = px;
                            targetY = py;
                            return true;
                        }
                    }
                }
                return false;
            case M_CIRCLE:
                if (intersectsClip(x1, x2, y1, y2)) {
                    targetX = x1 + x2 >> 1;
                    targetY = y1 + y2 >> 1;
                    return true;
                }
                return false;
        }
        return false;
    }

    private static boolean hitTestPoly(int base) {
        switch (collisionFlag) {
            case M_POINT:
                clipX0 = baseX;
                clipX1 = baseY;
                clipY0 = lastDx;
                clipY1 = lastDy;
                if (scanPoly(base)) {
                    hitFound = true;
                    return true;
                }
                return false;
            case M_QUAD:
                clipX0 = CursorController.leftBoxLeft;
                clipX1 = CursorController.leftBoxTop;
                clipY0 = CursorController.leftBoxRight;
                clipY1 = CursorController.leftBoxBottom;
                if (scanPoly(base)) return true;
                clipX0 = CursorController.rightBoxLeft;
                clipX1 = CursorController.rightBoxTop;
                clipY0 = CursorController.rightBoxRight;
                clipY1 = CursorController.rightBoxBottom;
                return scanPoly(base);
            case M_PLAYER: {
                for (probeIndex = 4; probeIndex <= 5; probeIndex++) {
                    if (StageController.padHealth[probeIndex] > 0) {
                        int px = StageController.padX[probeIndex];
                        int py = StageController.padY[probeIndex];
                        clipX0 = px - 8;
                        clipX1 = px + 8;
                        clipY0 = py - 8;
                        clipY1 = py + 8;
                        if (scanPoly(base)) return true;
                    }
                }
                return false;
            }
            case M_RECT: {
                final int ax = entityData[base + SLOT_X1];
                final int ay = entityData[base + SLOT_Y1];
                final int bx = entityData[base + SLOT_X2];
                final int by = entityData[base + SLOT_Y2];
                final int cx = entityData[base + SLOT_X4];
                final int cy = entityData[base + SLOT_Y4];
                final int GRID = 8;
                for (int u = 0; u <= GRID; u++) {
                    int leftX = ax + ((bx - ax) * u >> 3);
                    int leftY = ay + ((by - ay) * u >> 3);
                    for (int v = 0; v <= GRID; v++) {
                        int px = leftX + ((cx - ax) * v >> 3);
                        int py = leftY + ((cy - ay) * v >> 3);
                        if ((px - centerX) * (px - centerX) + (py - centerY) * (py - centerY) <= radius * radius) {
                            targetX = px;
                            targetY = py;
                            return true;
                        }
                    }
                }
                return false;
            }
            case M_CIRCLE: {
                int minX = Math.min(entityData[base + SLOT_X1],
                        Math.min(entityData[base + SLOT_X2],
                                Math.min(entityData[base + SLOT_X3], entityData[base + SLOT_X4])));
                int maxX = Math.max(entityData[base + SLOT_X1],
                        Math.max(entityData[base + SLOT_X2],
                                Math.max(entityData[base + SLOT_X3], entityData[base + SLOT_X4])));
                int minY = Math.min(entityData[base + SLOT_Y1],
                        Math.min(entityData[base + SLOT_Y2],
                                Math.min(entityData[base + SLOT_Y3], entityData[base + SLOT_Y4])));
                int maxY = Math.max(entityData[base + SLOT_Y1],
                        Math.max(entityData[base + SLOT_Y2],
                                Math.max(entityData[base + SLOT_Y3], entityData[base + SLOT_Y4])));
                if (intersectsClip(minX, maxX, minY, maxY)) {
                    targetX = entityData[base + SLOT_X1] + entityData[base + SLOT_X2]
                            + entityData[base + SLOT_X3] + entityData[base + SLOT_X4] >> 2;
                    targetY = entityData[base + SLOT_Y1] + entityData[base + SLOT_Y2]
                            + entityData[base + SLOT_Y3] + entityData[base + SLOT_Y4] >> 2;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    static void resetHit() {
        switch (collisionFlag) {
            case M_POINT:
            case M_QUAD:
            case M_PLAYER:
            case M_RECT:
            case M_CIRCLE:
                targetX = Integer.MIN_VALUE;
                break;
        }
    }

    static boolean isHit() {
        switch (collisionFlag) {
            case M_POINT:
                return hitFound;
            case M_QUAD:
                return !CursorController.isNotLocked();
            case M_PLAYER:
            case M_RECT:
            case M_CIRCLE:
                return false;
        }
        return false;
    }

    private static boolean clipRect(int x1, int x2, int y1, int y2) {
        int left = Math.max(x1, clipX0);
        int right = Math.min(x2, clipX1);
        if (left >= right) return false;
        int top = Math.max(y1, clipY0);
        int bota = Math.min(y2, clipY1);
        if (top >= bota) return false;
        targetX = left + right >> 1;
        targetY = top + bota >> 1;
        return true;
    }

    private static boolean scanPoly(int base) {
        final int x0 = entityData[base + SLOT_X1];
        final int y0 = entityData[base + SLOT_Y1];
        final int x1 = entityData[base + SLOT_X2];
        final int y1 = entityData[base + SLOT_Y2];
        final int x2 = entityData[base + SLOT_X3];
        final int y2 = entityData[base + SLOT_Y3];
        final int x3 = entityData[base + SLOT_X4];
        final int y3 = entityData[base + SLOT_Y4];
        int minX = Math.min(x0, Math.min(x1, Math.min(x2, x3)));
        int maxX = Math.max(x0, Math.max(x1, Math.max(x2, x3)));
        int ix0 = Math.max(minX, clipX0);
        int ix1 = Math.min(maxX, clipX1);
        if (ix0 >= ix1) return false;
        int minY = Math.min(y0, Math.min(y1, Math.min(y2, y3)));
        int maxY = Math.max(y0, Math.max(y1, Math.max(y2, y3)));
        int iy0 = Math.max(minY, clipY0);
        int iy1 = Math.min(maxY, clipY1);
        if (iy0 >= iy1) return false;
        for (int y = clipY0; y < clipY1; y++) {
            scanBuffer[(y - clipY0) << 1] = Integer.MIN_VALUE;
            scanBuffer[((y - clipY0) << 1) + 1] = Integer.MIN_VALUE;
        }
        scanEdge(x0, y0, x1, y1);
        scanEdge(x1, y1, x2, y2);
        scanEdge(x2, y2, x3, y3);
        scanEdge(x3, y3, x0, y0);
        int sumX = 0, sumY = 0, count = 0;
        for (int y = clipY0; y < clipY1; y++) {
            int left = scanBuffer[(y - clipY0) << 1];
            int right = scanBuffer[((y - clipY0) << 1) + 1];
            int rowX0 = Math.max(left, clipX0);
            int rowX1 = Math.min(right, clipX1);
            if (rowX0 < rowX1) {
                int a0 = rowX0 - clipX0;
                int a1 = rowX1 - clipX0;
                sumX += a1 * (a1 - 1) - a0 * (a0 - 1) >> 1;
                sumY += (a1 - a0) * (y - clipY0);
                count += a1 - a0;
            }
        }
        if (count == 0) return false;
        targetX = clipX0 + sumX / count;
        targetY = clipY0 + sumY / count;
        return true;
    }

    private static void scanEdge(int x0, int y0, int x1, int y1) {
        if (y1 < y0) {
            int top = Math.max(y1, clipY0);
            int bot = Math.min(y0, clipY1);
            if (top < bot) {
                int slope = (x0 - x1 << 14) / (y0 - y1);
                int xFixed = (x1 << 14) + slope * (top - y1) + (slope >> 1) + (1 << 13);
                for (int y = top; y < bot; y++) {
                    scanBuffer[(y - clipY0) << 1] = xFixed >> 14;
                    xFixed += slope;
                }
            }
        } else if (y0 < y1) {
            int top = Math.max(y0, clipY0);
            int bot = Math.min(y1, clipY1);
            if (top < bot) {
                int slope = (x1 - x0 << 14) / (y1 - y0);
                int xFixed = (x0 << 14) + slope * (top - y0) + (slope >> 1) + (1 << 13);
                for (int y = top; y < bot; y++) {
                    scanBuffer[((y - clipY0) << 1) + 1] = xFixed >> 14;
                    xFixed += slope;
                }
            }
        }
    }

    private static void writeQuadVertices(int base, int x1, int x2,
                                          int y1, int y2,
                                          int cx, int cy,
                                          int cosVal, int sinVal) {
        entityData[base + SLOT_X1] = cx + GameUtil.fixedRound(cosVal * x2
                - sinVal * y2);
        entityData[base + SLOT_Y1] = cy + GameUtil.fixedRound(sinVal * x2
                + cosVal * y2);
        entityData[base + SLOT_X2] = cx + GameUtil.fixedRound(cosVal * x1
                - sinVal * y2);
        entityData[base + SLOT_Y2] = cy + GameUtil.fixedRound(sinVal * x1
                + cosVal * y2);
        entityData[base + SLOT_X3] = cx + GameUtil.fixedRound(cosVal * x1
                - sinVal * y1);
        entityData[base + SLOT_Y3] = cy + GameUtil.fixedRound(sinVal * x1
                + cosVal * y1);
        entityData[base + SLOT_X4] = cx + GameUtil.fixedRound(cosVal * x2
                - sinVal * y1);
        entityData[base + SLOT_Y4] = cy + GameUtil.fixedRound(sinVal * x2
                + cosVal * y1);
    }

    private static void updateBounds(int base) {
        for (int v = 0; v < 4; v++) {
            int vx = entityData[base + (v << 1)];
            int vy = entityData[base + (v << 1) + 1];
            GameUtil.resultX = Math.min(GameUtil.resultX, vx);
            GameUtil.resultY = Math.max(GameUtil.resultY, vx);
            GameUtil.resultX2 = Math.min(GameUtil.resultX2, vy);
            GameUtil.resultY2 = Math.max(GameUtil.resultY2, vy);
        }
    }

    static void drawRandomFlash() {
        switch (GameUtil.randomInt(0, 2)) {
            case 0:
                Canvas2.drawChildren(7668, slowTick);
                break;
            case 1:
                Canvas2.drawChildren(7675, slowTick);
                break;
            case 2:
                Canvas2.drawChildren(7682, slowTick);
                break;
        }
    }

    static void drawCell(int x, int y, int pg) {
        Canvas2.setOrigin(x, y);
        Canvas2.rotate(pg >> 2);
        switch (pg & 3) {
            case 0:
                Canvas2.drawNodeAt(1778, 1797, 0);
                break;
            case 1:
                Canvas2.drawNodeAt(1821, 1840, 0);
                break;
            case 2:
                Canvas2.drawNodeAt(1864, 1883, 0);
                break;
            case 3:
                Canvas2.drawNodeAt(1907, 1926, 0);
                break;
        }
        setPosition(GameUtil.resultX, GameUtil.resultX2);
    }

    static void drawCellAlt(int x, int y, int pg) {
        Canvas2.setOrigin(x, y);
        Canvas2.rotate(pg >> 2);
        switch (pg & 3) {
            case 0:
                Canvas2.drawNodeAt(1778, 1804, 0);
                break;
            case 1:
                Canvas2.drawNodeAt(1821, 1847, 0);
                break;
            case 2:
                Canvas2.drawNodeAt(1864, 1890, 0);
                break;
            case 3:
                Canvas2.drawNodeAt(1907, 1933, 0);
                break;
        }
        setPosition(GameUtil.resultX, GameUtil.resultX2);
    }

    static void setSpriteFrame(int pg, int frame) {
        Canvas2.rotate(pg >> 2);
        switch (pg & 3) {
            case 0:
                Canvas2.drawChildren(1778, frame);
                return;
            case 1:
                Canvas2.drawChildren(1821, frame);
                return;
            case 2:
                Canvas2.drawChildren(1864, frame);
                return;
            case 3:
                Canvas2.drawChildren(1907, frame);
        }
    }

    static void resetSprites() {
        Canvas2.preloadNodes(1778, 15);
        Canvas2.preloadNodes(1821, 15);
        Canvas2.preloadNodes(1864, 15);
        Canvas2.preloadNodes(1907, 15);
    }

    private static void computeBounds(int x, int y, int pg) {
        Canvas2.setOrigin(x, y);
        Canvas2.rotate(pg >> 2);
        int x1;
        int y1;
        int x2;
        int y2;
        switch (pg & 3) {
            case 0:
                Canvas2.applyShift(30, 5);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                Canvas2.applyShift(30, -6);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            case 1:
                Canvas2.applyShift(20, 17);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                Canvas2.applyShift(25, 7);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            case 2:
                Canvas2.applyShift(15, 23);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                Canvas2.applyShift(22, 15);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            case 3:
                Canvas2.applyShift(3, 29);
                x1 = GameUtil.resultX;
                y1 = GameUtil.resultY;
                Canvas2.applyShift(14, 25);
                x2 = GameUtil.resultX;
                y2 = GameUtil.resultY;
                break;
            default:
                x1 = y1 = x2 = y2 = 0;
        }
        GameUtil.resultX = x1;
        GameUtil.resultY = y1;
        GameUtil.resultX2 = x2;
        GameUtil.resultY2 = y2;
    }

    private static void setEffectFrame(int pg, int frame) {
        Canvas2.rotate(pg >> 2);
        switch (pg & 3) {
            case 0:
                Canvas2.drawChildren(2521, frame);
                return;
            case 1:
                Canvas2.drawChildren(2584, frame);
                return;
            case 2:
                Canvas2.drawChildren(2645, frame);
                return;
            case 3:
                Canvas2.drawChildren(2706, frame);
        }
    }

    private static void resetEffects() {
        Canvas2.preloadNodes(2521, 15);
        Canvas2.preloadNodes(2584, 15);
        Canvas2.preloadNodes(2645, 15);
        Canvas2.preloadNodes(2706, 15);
    }

    private static int allocNode(int head, int type, int x, int y,
                                 int delay) {
        if (freeHead == -1) return head;
        int node = freeHead;
        freeHead = nextIndex[node];
        freeCount--;
        typeCodes[node] = (byte) type;
        expireTick[node] = slowTick + delay;
        offsetX2[node] = (short) x;
        offsetY2[node] = (short) y;
        nextIndex[node] = (short) -1;
        if (head == -1) return node;
        int cur = head;
        short nxt;
        while ((nxt = nextIndex[cur]) != -1) cur = nxt;
        nextIndex[cur] = (short) node;
        return head;
    }

    static void freeNodes(int head) {
        if (head == -1) return;
        int cur = head;
        short nxt;
        while (true) {
            freeCount++;
            if ((nxt = nextIndex[cur]) == -1) break;
            cur = nxt;
        }
        nextIndex[cur] = (short) freeHead;
        freeHead = head;
    }

    static int allocNodeAt(int head, int x, int y) {
        return allocNode(head, 0, x, y, 0);
    }

    static int allocNodesScattered(int head, int x, int y) {
        final int SCATTER = 20;
        for (int i = 0; i < 10; i++) {
            int typ = GameUtil.randomInt(0, 2);
            switch (typ) {
                case 0:
                    typ = 0;
                    break;
                case 1:
                    typ = 1;
                    break;
                case 2:
                    typ = 2;
                    break;
                default:
                    typ = 0;
                    break;
            }
            head = allocNode(head, typ, x + GameUtil.randomInt(-SCATTER, SCATTER),
                    y + GameUtil.randomInt(-SCATTER, SCATTER), i);
        }
        return head;
    }

    static int allocNodeRandom(int head, int x, int y) {
        int typ = GameUtil.randomInt(0, 2);
        switch (typ) {
            case 0:
                typ = 0;
                break;
            case 1:
                typ = 1;
                break;
            case 2:
                typ = 2;
                break;
            default:
                typ = 0;
                break;
        }
        return allocNode(head, typ, x, y, 0);
    }

    static int removeExpired(int head) {
        int prev = -1;
        short nxt;
        for (int cur = head; cur != -1; cur = nxt) {
            nxt = nextIndex[cur];
            int delay = 0;
            switch (typeCodes[cur]) {
                case 0:
                    delay = 9;
                    break;
                case 1:
                    delay = 9;
                    break;
                case 2:
                    delay = 9;
                    break;
            }
            if (slowTick == expireTick[cur] + delay) {
                if (prev != -1) nextIndex[prev] = (short) nxt;
                else head = (short) nxt;
                nextIndex[cur] = (short) freeHead;
                freeHead = cur;
                freeCount++;
            } else {
                prev = cur;
            }
        }
        return head;
    }

    static void shiftNodes(int head, int dx, int dy) {
        for (int cur = head; cur != -1; cur = nextIndex[cur]) {
            offsetX2[cur] = (short) (offsetX2[cur] + dx);
            offsetY2[cur] = (short) (offsetY2[cur] + dy);
        }
    }

    static int appendNode(int owner, int newNode) {
        if (owner == -1) return newNode;
        int tail = owner;
        short nxt;
        while ((nxt = nextIndex[tail]) != -1) tail = nxt;
        nextIndex[tail] = (short) newNode;
        return owner;
    }

    static void drawNodes(int head, int baseX, int baseY) {
        for (int cur = head; cur != -1; cur = nextIndex[cur]) {
            int bornTick = expireTick[cur];
            if (slowTick < bornTick) continue;
            Canvas2.pushState();
            Canvas2.translate(baseX + offsetX2[cur],
                    baseY + offsetY2[cur]);
            switch (typeCodes[cur]) {
                case 0:
                    Canvas2.drawChildren(7689, slowTick - bornTick);
                    break;
                case 1:
                    Canvas2.drawChildren(7792, slowTick - bornTick);
                    break;
                case 2:
                    Canvas2.drawChildren(7895, slowTick - bornTick);
                    break;
            }
            Canvas2.popState();
        }
    }

    private static void loadRecords() {
        // Each record starts with a flags byte: low 5 bits are the type, bit 6 means an
        // explicit length follows, bit 7 means an explicit status byte follows.
        int wr = entityStart;
        while (wr < entityEnd) {
            int octet = GameUtil.readUnsignedByte();
            int type = octet & 0x1F;
            entityData[wr] = type;
            entityData[wr + 1] = -1;
            entityData[wr + 2] = (octet >> 5) & 1;
            entityData[wr + 3] = GameUtil.readUnsignedShort();
            if ((octet & 0x40) == 0) {
                switch (type) {
                    case 0:
                        entityData[wr + SLOT_LEN] = 50;
                        break;
                    case 1:
                        entityData[wr + SLOT_LEN] = 70;
                        break;
                    case 2:
                        entityData[wr + SLOT_LEN] = 150;
                        break;
                    case 3:
                        entityData[wr + SLOT_LEN] = 120;
                        break;
                    case 4:
                        entityData[wr + SLOT_LEN] = 180;
                        break;
                    case 5:
                        entityData[wr + SLOT_LEN] = 300;
                        break;
                    case 6:
                        entityData[wr + SLOT_LEN] = 45;
                        break;
                    case 7:
                        entityData[wr + SLOT_LEN] = 80;
                        break;
                    case 8:
                        entityData[wr + SLOT_LEN] = 10;
                        break;
                    case 9:
                        entityData[wr + SLOT_LEN] = 30;
                        break;
                    case 10:
                        entityData[wr + SLOT_LEN] = 100;
                        break;
                    case 11:
                        entityData[wr + SLOT_LEN] = 100;
                        break;
                    case 12:
                        entityData[wr + SLOT_LEN] = 140;
                        break;
                    case 13:
                        entityData[wr + SLOT_LEN] = 200;
                        break;
                    case 14:
                        entityData[wr + SLOT_LEN] = 3000;
                        break;
                    case 15:
                        entityData[wr + SLOT_LEN] = 150;
                        break;
                    case 16:
                        entityData[wr + SLOT_LEN] = 70;
                        break;
                }
            } else {
                entityData[wr + SLOT_LEN] =
                        GameUtil.readUnsignedShort();
            }
            if ((octet & 0x80) == 0) {
                entityData[wr + SLOT_STATUS] = 0;
            } else {
                entityData[wr + SLOT_STATUS] =
                        GameUtil.readUnsignedByte();
            }
            entityData[wr + SLOT_CMD] = -1;
            wr += recordSizes[type];
        }
        for (int slot = extraStart; slot < extraEnd; slot++) {
            entityData[slot] = GameUtil.readUnsignedShort();
        }
    }

    private static int offsetOfRecord(int base, int index) {
        return base + recordSizes[index];
    }
}
