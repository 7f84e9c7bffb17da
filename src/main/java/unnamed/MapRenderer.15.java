package unnamed;

/**
 * Scene entities and collectible items: hit handling, node placement and
 * sprite drawing.
 */
final class MapRenderer {

    static int sceneState;
    static int tick;         // current frame counter
    static int sceneParam;
    static int hitDamage;    // damage of the current hit; Integer.MAX_VALUE destroys outright
    static int targetX = Integer.MIN_VALUE;
    static int targetY;

    private static int lastHitTick2;
    private static int cooldownEnd;

    // --- view origin for mode-2 items ---
    static int viewOriginX, viewOriginY;

    private static int[] entityData = new int[16557];

    // --- scene-data entity sizes (indexed by entity type byte) ---
    private static byte[] entitySizes = { 18, 18, 17, 9, 15, 4, 11, 11, 11, 11, 11, 11, 11, 11, 11 };

    // --- 250-slot item arrays ---
    static final int MAX_RECORDS = 250;
    private static byte[] kind = new byte[250];
    private static byte[] mode = new byte[250];                  // movement mode (0/1/2)
    private static byte[] slotFlag = new byte[250];              // 0 = not yet on screen, 1 = active
    private static int[] posX = new int[250];
    private static int[] posY = new int[250];
    private static int[] slotFrame = new int[250];               // tick at spawn
    private static char[] letter = new char[250];
    private static int[] slotTimer = new int[250];
    private static int[] slotSeed = new int[250];
    private static char[] slotGlyph = new char[250];
    private static int count;
    private static short[] offsetX3 = new short[250];
    private static int[] packedPos = new int[250];

    /** Applies a hit to an entity whose health is at offset 9. */
    private static void updateMover2(int base) {
        int chaserEntityType = entityData[base + 1];
        if (chaserEntityType != 0 && chaserEntityType != 5
                && hitTestQuad(base + 10)) {
            if (hitDamage == Integer.MAX_VALUE)
                entityData[base + 9] = 0;
            else
                entityData[base + 9] -= hitDamage;
            if (entityData[base + 9] <= 0) {
                entityData[base + 1] = 5;
                entityData[base + 14] =
                        allocNodesScattered(entityData[base + 14], 0, 0);
                registerHit(5000);
            } else {
                int offX = entityData[base + 6];
                int offY = entityData[base + 7];
                entityData[base + 14] = allocNodeAt(
                        entityData[base + 14], targetX - offX, targetY - offY);
            }
            resetHit();
        }
    }

    private static void drawBounds(int base,
            int l0, int l1, int l2, int l3) {
        if (entityData[base + 4] > 0) {
            loadPosition(base);
            int bx = GameUtil.resultX + l0;
            int bx1 = GameUtil.resultX + l1;
            int bx2 = GameUtil.resultY + l2;
            int bx3 = GameUtil.resultY + l3;
            storeRecord(base + 5, bx, bx1, bx2, bx3);
        }
        entityData[base + 9] = removeExpired(entityData[base + 9]);
    }

    private static void updateTimedEvent(int base, int scoreDelta) {
        if (entityData[base + 4] > 0 && hitTestQuad(base + 5)) {
            if (hitDamage == Integer.MAX_VALUE)
                entityData[base + 4] = 0;
            else
                entityData[base + 4] -= hitDamage;
            if (entityData[base + 4] <= 0) {
                entityData[base + 9] =
                        allocNodesScattered(entityData[base + 9], 0, 0);
                if (tick >= cooldownEnd)
                    lastHitTick2 = tick;
                cooldownEnd = Math.max(cooldownEnd,
                        tick + 2);
                addScore(scoreDelta);
            } else {
                loadPosition(base);
                int bx = GameUtil.resultX;
                int bx1 = GameUtil.resultY;
                entityData[base + 9] = allocNodeAt(
                        entityData[base + 9],
                        targetX - bx,
                        targetY - bx1);
            }
            resetHit();
        }
    }

    // The destructible draw methods show frame 0 while intact and
    // cycle frames 100-103 once destroyed.

    private static void drawDestructibleMedium(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 36, cx + 39, cy - 40, cy + 32)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6109, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleSmall(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 28, cx + 28, cy - 27, cy + 29)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6151, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleHuge(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 58, cx + 58, cy - 51, cy + 52)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6193, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleLarge(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 53, cx + 53, cy - 49, cy + 44)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6235, frame);
            SpriteScene.popState();
        }
    }

    private static void drawDestructibleWide(int base) {
        loadPosition(base);
        int cx = GameUtil.resultX;
        int cy = GameUtil.resultY;
        if (intersectsAltClip(cx - 27, cx + 42, cy - 32, cy + 28)) {
            SpriteScene.pushState();
            SpriteScene.translate(cx, cy);
            int frame;
            if (entityData[base + 4] > 0) {
                frame = 0;
            } else {
                frame = 100 + tick % 4;
            }
            SpriteScene.drawChildren(6277, frame);
            SpriteScene.popState();
        }
    }

    /** Writes the entity's position, relative to its parent if it has one, to the result fields. */
    private static void loadPosition(int base) {
        GameUtil.resultX = entityData[base + 1];
        GameUtil.resultY = entityData[base + 2];
        int parent;
        if ((parent = entityData[base + 3]) != 0) {
            GameUtil.resultX += entityData[parent];
            GameUtil.resultY += entityData[parent + 1];
        }
    }

    /** Moves the nodes of all entities between two offsets to their entities' positions. */
    private static void syncEntityNodes(int start, int end) {
        int next;
        for (int pos = start; pos < end; pos = next) {
            int type = entityData[pos];
            next = pos + entitySizes[type];
            switch (type) {
            case 0: {
                int node;
                if ((node = entityData[pos + 16]) != -1) {
                    loadPositionKind0(pos);
                    placeNode(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 1: {
                int node;
                if ((node = entityData[pos + 16]) != -1) {
                    loadPositionKind1(pos);
                    placeNode(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 2: {
                int node;
                if ((node = entityData[pos + 15]) != -1) {
                    loadPositionKind2(pos);
                    placeNode(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 3: {
                int node;
                if ((node = entityData[pos + 7]) != -1) {
                    loadPositionKind3(pos);
                    placeNode(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            case 4: {
                int node;
                if ((node = entityData[pos + 14]) != -1) {
                    placeNode(node, entityData[pos + 6], entityData[pos + 7]);
                }
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                int node;
                if ((node = entityData[pos + 9]) != -1) {
                    loadPosition(pos);
                    placeNode(node, GameUtil.resultX, GameUtil.resultY);
                }
                break;
            }
            default:
                break;
            }
        }
    }

    static int mode2;
    static int cap;

    // ==================================================================
    //  Item modes (passive collectibles)
    // ==================================================================

    /**
     * Load a batch of item records: a count, then a kind and a
     * coordinate pair per record.
     */
    private static void loadRecords2() {
        count = GameUtil.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            int k = GameUtil.readUnsignedByte();
            kind[i] = (byte) k;
            mode[i] = 0;
            slotFlag[i] = 0;
            GameUtil.readCoordPair();
            posX[i] = GameUtil.resultX;
            posY[i] = GameUtil.resultY;
            slotFrame[i] = tick;
            letter[i] = 0;
            slotTimer[i] = Integer.MIN_VALUE;
            slotSeed[i] = Integer.MIN_VALUE;
            slotGlyph[i] = 0;
        }
    }

    /** Add a single item with center coordinates (absolute); kinds from 50 on are mode-2 items. */
    private static void addRecord(int v, int x, int y) {
        if (count >= MAX_RECORDS) return;
        if (v < 50) {
            mode[count] = 0;
        } else {
            v -= 50;
            mode[count] = 2;
            offsetX3[count] = (short) (x - viewOriginX);
            packedPos[count] = GameUtil.toFixed(y - viewOriginY);
        }
        kind[count] = (byte) v;
        slotFlag[count] = 0;
        posX[count] = x;
        posY[count] = y;
        slotFrame[count] = tick;
        letter[count] = 0;
        slotTimer[count] = Integer.MIN_VALUE;
        slotSeed[count] = Integer.MIN_VALUE;
        slotGlyph[count] = 0;
        count++;
    }

    /** Add a single mode-2 item. */
    static void addOffsetRecord(int v, int x, int y) {
        addRecord(50 + v, x, y);
    }

    /** Removes a record by moving the last record into its slot. */
    private static void removeRecord(int idx) {
        int last = count - 1;
        if (idx != last) {
            kind[idx] = kind[last];
            mode[idx] = mode[last];
            slotFlag[idx] = slotFlag[last];
            posX[idx] = posX[last];
            posY[idx] = posY[last];
            slotFrame[idx] = slotFrame[last];
            letter[idx] = letter[last];
            slotTimer[idx] = slotTimer[last];
            slotSeed[idx] = slotSeed[last];
            slotGlyph[idx] = slotGlyph[last];
            offsetX3[idx] = offsetX3[last];
            packedPos[idx] = packedPos[last];
        }
        count--;
    }

    /**
     * Update all item records.
     *
     * <p>Each record is moved according to its mode.  A record becomes
     * active once it enters the clipping rect and is removed when it
     * leaves it again.  When the CursorController touches an active
     * record, a type-specific reward is applied (score, power, energy,
     * or one of the two counters) and the record is removed.
     */
    private static void updateRecords() {
        int i = 0;
        while (i < count) {
            switch (mode[i]) {
            case 1: {
                char g = letter[i];
                if (tick != slotFrame[i]) {
                    slotTimer[i] += slotSeed[i];
                }
                int y = slotTimer[i];
                int glyph = slotGlyph[i];
                while (glyph != 0) {
                    readRecord(g, glyph);
                    int tx = GameUtil.resultX;
                    int dir = GameUtil.resultY;
                    if (y < GameUtil.resultX2) break;
                    switch (dir) {
                    case 2:
                        slotSeed[i] = GameUtil.resultY2;
                        break;
                    }
                    glyph = tx;
                }
                slotGlyph[i] = (char) glyph;
                interpolateAt(g, y);
                posX[i] = GameUtil.resultX;
                posY[i] = GameUtil.resultY;
            } break;
            case 2:
                if (tick != slotFrame[i]) {
                    packedPos[i] -= 0x10000;
                }
                posX[i] = viewOriginX + offsetX3[i];
                posY[i] = viewOriginY + GameUtil.fixedRound(packedPos[i]);
                break;
            }
            switch (slotFlag[i]) {
            case 0:
                computeBounds2(i);
                if (intersectsClip(
                        GameUtil.resultX, GameUtil.resultY,
                        GameUtil.resultX2, GameUtil.resultY2)) {
                    slotFlag[i] = 1;
                }
                break;
            case 1:
                computeBounds2(i);
                if (!intersectsClip(
                        GameUtil.resultX, GameUtil.resultY,
                        GameUtil.resultX2, GameUtil.resultY2)) {
                    removeRecord(i);
                    continue;
                }
                break;
            }
            if (mode2 == 0 && slotFlag[i] == 1) {
                int v = kind[i];
                int hx = posX[i], hy = posY[i];
                boolean hit = false;
                switch (v) {
                case 1:  hit = CursorController.hitTest(hx - 10, hx + 11, hy - 17, hy + 20); break;
                case 2:  hit = CursorController.hitTest(hx - 10, hx + 11, hy - 17, hy + 19); break;
                case 3:  hit = CursorController.hitTest(hx - 10, hx + 11, hy - 17, hy + 19); break;
                case 4:  hit = CursorController.hitTest(hx - 16, hx + 17, hy - 16, hy + 16); break;
                case 5:  hit = CursorController.hitTest(hx - 11, hx + 12, hy - 13, hy + 13); break;
                case 6:  hit = CursorController.hitTest(hx - 9,  hx + 15, hy - 16, hy + 13); break;
                case 7:  hit = CursorController.hitTest(hx - 12, hx + 12, hy - 13, hy + 16); break;
                case 8:  hit = CursorController.hitTest(hx - 12, hx + 13, hy - 13, hy + 14); break;
                case 9:  hit = CursorController.hitTest(hx - 12, hx + 13, hy - 14, hy + 15); break;
                case 10: hit = CursorController.hitTest(hx - 12, hx + 13, hy - 18, hy + 19); break;
                case 11: hit = CursorController.hitTest(hx - 10, hx + 12, hy - 11, hy + 11); break;
                case 12: hit = CursorController.hitTest(hx - 16, hx + 18, hy - 11, hy + 10); break;
                case 13: hit = CursorController.hitTest(hx - 17, hx + 18, hy - 12, hy + 12); break;
                case 14: hit = CursorController.hitTest(hx - 16, hx + 16, hy - 16, hy + 19); break;
                }
                if (hit) {
                    int collectItemType = v;
                    switch (collectItemType) {
                    case 1:
                        addScore(100);
                        break;
                    case 2:
                        addScore(250);
                        break;
                    case 3:
                        addScore(500);
                        break;
                    case 4:
                        if (GameMenu.gameMode == 1 || CursorController.seed >= cap) addScore(2000);
                        else { CursorController.seed++; CursorController.animFrame = 0; }
                        break;
                    case 5:
                        CursorController.cooldownEnd =
                            Math.max(CursorController.cooldownEnd, tick + 150);
                        break;
                    case 6:
                        if (GameMenu.gameMode == 1) addScore(2000);
                        else CursorController.readyTime = Math.max(CursorController.readyTime, tick + 150);
                        break;
                    case 7:
                        if (CursorController.energyBonus < 100) CursorController.energyBonus = Math.min(CursorController.energyBonus += 10, 100);
                        else addScore(1000);
                        break;
                    case 8:
                        if (CursorController.energyBonus < 100) CursorController.energyBonus = Math.min(CursorController.energyBonus += 25, 100);
                        else addScore(2000);
                        break;
                    case 9:
                        if (CursorController.energyBonus < 100) CursorController.energyBonus = Math.min(CursorController.energyBonus += 50, 100);
                        else addScore(3000);
                        break;
                    case 10:
                        CursorController.pendingCount++;
                        break;
                    case 11:
                        if (CursorController.energy < 100) CursorController.energy = Math.min(CursorController.energy + 10, 100);
                        else addScore(1000);
                        break;
                    case 12:
                        if (CursorController.energy < 100) CursorController.energy = Math.min(CursorController.energy + 25, 100);
                        else addScore(2000);
                        break;
                    case 13:
                        if (CursorController.energy < 100) CursorController.energy = Math.min(CursorController.energy + 50, 100);
                        else addScore(3000);
                        break;
                    case 14:
                        CursorController.comboCount++;
                        break;
                    }
                    removeRecord(i);
                    continue;
                }
            }
            i++;
        }
    }

    /**
     * Draw the static item sprites at their screen positions, skipping
     * items outside the drawing area.
     */
    private static void drawHud() {
        SpriteScene.pushState();
        for (int i = 0; i < count; i++) {
            int v = kind[i];
            mapToScreen(posX[i], posY[i]);
            int cx = GameUtil.resultX;
            int cy = GameUtil.resultY;
            int l, r, t, b;
            switch (v) {
            case 1:  case 2: case 3: l = cx - 11; r = cx + 11; t = cy - 17; b = cy + 17; break;
            case 4:  l = cx - 17; r = cx + 19; t = cy - 17; b = cy + 19; break;
            case 5:  l = cx - 12; r = cx + 12; t = cy - 14; b = cy + 14; break;
            case 6:  l = cx - 17; r = cx + 17; t = cy - 17; b = cy + 16; break;
            case 7:  l = cx - 14; r = cx + 14; t = cy - 15; b = cy + 14; break;
            case 8:  l = cx - 14; r = cx + 14; t = cy - 15; b = cy + 15; break;
            case 9:  l = cx - 16; r = cx + 16; t = cy - 16; b = cy + 15; break;
            case 10: l = cx - 16; r = cx + 16; t = cy - 18; b = cy + 23; break;
            case 11: l = cx - 12; r = cx + 14; t = cy - 13; b = cy + 13; break;
            case 12: l = cx - 18; r = cx + 18; t = cy - 13; b = cy + 14; break;
            case 13: l = cx - 18; r = cx + 19; t = cy - 15; b = cy + 15; break;
            case 14: l = cx - 16; r = cx + 16; t = cy - 16; b = cy + 28; break;
            default: l = 0; r = 0; t = 0; b = 0; break;
            }
            if (intersectsAltClip(l, r, t, b)) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(cx, cy);
                switch (v) {
                case 1: case 2: case 3: SpriteScene.drawChildren(6523, 0); break;
                case 4:  SpriteScene.drawChildren(6543, 0);  break;
                case 5:  SpriteScene.drawChildren(6625, 0);  break;
                case 6:  SpriteScene.drawChildren(6645, 0);  break;
                case 7:  SpriteScene.drawChildren(6696, 0);  break;
                case 8:  SpriteScene.drawChildren(6753, 0);  break;
                case 9:  SpriteScene.drawChildren(6810, 0);  break;
                case 10: SpriteScene.drawChildren(6836, 0);  break;
                case 11: SpriteScene.drawChildren(6856, 0);  break;
                case 12: SpriteScene.drawChildren(6870, 0);  break;
                case 13: SpriteScene.drawChildren(6884, 0);  break;
                case 14: SpriteScene.drawChildren(6898, 0);  break;
                }
            }
        }
        SpriteScene.popState();
    }

    /**
     * Draw in-map collect items from the item pool with animated
     * sprite drawing; the frame follows each item's age.  Items outside
     * the drawing area are skipped.
     */
    private static void drawAnimatedRecords() {
        SpriteScene.pushState();
        for (int i = 0; i < count; i++) {
            computeBounds2(i);
            if (intersectsAltClip(
                    GameUtil.resultX, GameUtil.resultY,
                    GameUtil.resultX2, GameUtil.resultY2)) {
                SpriteScene.restoreTopState();
                SpriteScene.translate(posX[i], posY[i]);
                int age = tick - slotFrame[i];
                switch (kind[i]) {
                case 1:  SpriteScene.drawChildren(6319, 0 + age % 25); break;
                case 2:  SpriteScene.drawChildren(6387, 0 + age % 25); break;
                case 3:  SpriteScene.drawChildren(6455, 0 + age % 25); break;
                case 4:  SpriteScene.drawChildren(6536, age); break;
                case 5:  SpriteScene.drawChildren(6550, 0 + age % 25); break;
                case 6:  SpriteScene.drawChildren(6638, age); break;
                case 7:  SpriteScene.drawChildren(6652, 0 + age % 25); break;
                case 8:  SpriteScene.drawChildren(6709, 0 + age % 25); break;
                case 9:  SpriteScene.drawChildren(6766, 0 + age % 25); break;
                case 10: SpriteScene.drawChildren(6823, age); break;
                case 11: SpriteScene.drawChildren(6849, age); break;
                case 12: SpriteScene.drawChildren(6863, age); break;
                case 13: SpriteScene.drawChildren(6877, age); break;
                case 14: SpriteScene.drawChildren(6891, age); break;
                }
            }
        }
        SpriteScene.popState();
    }

    // ==================================================================
    //  Rendering
    // ==================================================================

    /**
     * Writes the item's bounding box to the result fields
     * (left, right, top, bottom).
     */
    private static void computeBounds2(int i) {
        int x = posX[i], y = posY[i];
        switch (kind[i]) {
        case 1:  GameUtil.resultX = x - 11; GameUtil.resultY = x + 12; GameUtil.resultX2 = y - 19; GameUtil.resultY2 = y + 20; break;
        case 2:  GameUtil.resultX = x - 11; GameUtil.resultY = x + 12; GameUtil.resultX2 = y - 19; GameUtil.resultY2 = y + 19; break;
        case 3:  GameUtil.resultX = x - 11; GameUtil.resultY = x + 12; GameUtil.resultX2 = y - 19; GameUtil.resultY2 = y + 19; break;
        case 4:  GameUtil.resultX = x - 17; GameUtil.resultY = x + 19; GameUtil.resultX2 = y - 17; GameUtil.resultY2 = y + 19; break;
        case 5:  GameUtil.resultX = x - 12; GameUtil.resultY = x + 13; GameUtil.resultX2 = y - 14; GameUtil.resultY2 = y + 14; break;
        case 6:  GameUtil.resultX = x - 17; GameUtil.resultY = x + 17; GameUtil.resultX2 = y - 17; GameUtil.resultY2 = y + 16; break;
        case 7:  GameUtil.resultX = x - 15; GameUtil.resultY = x + 15; GameUtil.resultX2 = y - 16; GameUtil.resultY2 = y + 16; break;
        case 8:  GameUtil.resultX = x - 15; GameUtil.resultY = x + 16; GameUtil.resultX2 = y - 17; GameUtil.resultY2 = y + 17; break;
        case 9:  GameUtil.resultX = x - 17; GameUtil.resultY = x + 18; GameUtil.resultX2 = y - 18; GameUtil.resultY2 = y + 17; break;
        case 10: GameUtil.resultX = x - 16; GameUtil.resultY = x + 17; GameUtil.resultX2 = y - 18; GameUtil.resultY2 = y + 24; break;
        case 11: GameUtil.resultX = x - 12; GameUtil.resultY = x + 14; GameUtil.resultX2 = y - 13; GameUtil.resultY2 = y + 13; break;
        case 12: GameUtil.resultX = x - 18; GameUtil.resultY = x + 18; GameUtil.resultX2 = y - 13; GameUtil.resultY2 = y + 14; break;
        case 13: GameUtil.resultX = x - 18; GameUtil.resultY = x + 19; GameUtil.resultX2 = y - 15; GameUtil.resultY2 = y + 15; break;
        case 14: GameUtil.resultX = x - 18; GameUtil.resultY = x + 18; GameUtil.resultX2 = y - 18; GameUtil.resultY2 = y + 31; break;
        }
    }

    // ==================================================================
    //  Registration
    // ==================================================================

    /** Preload the twelve static item sprite IDs. */
    private static void registerSprites() {
        SpriteScene.preloadNodes(6523, 1);
        SpriteScene.preloadNodes(6543, 1);
        SpriteScene.preloadNodes(6625, 1);
        SpriteScene.preloadNodes(6645, 1);
        SpriteScene.preloadNodes(6696, 1);
        SpriteScene.preloadNodes(6753, 1);
        SpriteScene.preloadNodes(6810, 1);
        SpriteScene.preloadNodes(6836, 1);
        SpriteScene.preloadNodes(6856, 1);
        SpriteScene.preloadNodes(6870, 1);
        SpriteScene.preloadNodes(6884, 1);
        SpriteScene.preloadNodes(6898, 1);
    }
}
