package unnamed;
import javax.microedition.lcdui.Image;

final class MapRenderer {
    static int mode2;
    private static int anchorStartX;
    private static int anchorEndX;
    private static int anchorStartY;
    static int entityStart;
    private static int[] charData = new int[16557];
    static int score;
    static int effectCycle;
    private static int mapOffX;
    private static int mapOffY;
    private static Image[] alt1 = new Image[122];
    private static Image[] alt2 = new Image[122];
    private static Image[] alt3 = new Image[122];
    private static Image[] alt4 = new Image[122];
    private static Image[] alt5 = new Image[122];
    private static Image[] alt6 = new Image[122];
    private static Image[] alt7 = new Image[122];
    private static Image[] alt8 = new Image[122];
    private static int maskStartIndex;
    static int viewTop;
    static int clipLeft;
    static int clipTop;
    static int clipRight;
    static int clipBottom;
    static int activeEnd;
    static int activeLimit2;
    private static int splitX0;
    private static int splitX1;
    private static int splitX2;
    private static int overlapCount;
    private static boolean alarmRaised;
    private static int sideHit;
    private static int maxPenetration;
    private static int firstRectIndex;
    private static int endRectIndex;
    private static int bonusCount2;
    private static int bonusLimit;
    private static int patchRange;
    private static int boundX1;
    private static int boundX2;
    private static int boundY1;
    private static int boundY2;
    private static int phase2;
    private static int slotTop;
    private static boolean drawingOverlay = false;
    private static short[] bandNext = new short[50];
    private static int[] bandY2 = new int[50];
    private static short[] bandHead = new short[50];
    private static int bandCount;
    private static short[] rectNext = new short[100];
    private static int[] rectX1 = new int[100];
    private static int[] rectX2 = new int[100];
    private static int polyCursor;
    static int hasCursor;

    private static void renderTiles(int node, int ox, int oy, int oz) {
        int cnt = charData[node];
        int num = node + 1;
        for (int i = cnt; i > 0; --i) {
            int word = charData[num];
            switch (word & 7) {
                case 0: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    int a = GameUtil.resultX, b = GameUtil.resultY, c = GameUtil.resultX2, d = GameUtil.resultY2;
                    visible: {
                        if (MapRenderer.intersectsAltClip(a, b, c, d)) {
                            if ((word & 8) != 0 && !MapRenderer.checkCondition(num)) {
                                num += 8;
                                break;
                            }
                            int orient = word >>> 4 & 7;
                            int type = charData[num + 5];
                            GameUtil.setTileTransform(ox, oy, oz, orient, charData[num + 6], charData[num + 7]);
                            int p = GameUtil.resultX, q = GameUtil.resultY, t = GameUtil.resultX2;
                            if (Strings.tileMasked[type]) {
                                if (MapRenderer.drawingOverlay) {
                                    // find the first band reaching past the left edge; band 1 ends the list
                                    short band = 0;
                                    while (true) {
                                        short next = MapRenderer.bandNext[band];
                                        if (a < MapRenderer.bandY2[next]) {
                                            break;
                                        }
                                        band = next;
                                        if (next == 1) {
                                            break visible;
                                        }
                                    }
                                    int bandLeft = MapRenderer.bandY2[band];
                                    while (true) {
                                        short next = MapRenderer.bandNext[band];
                                        int bandRight = MapRenderer.bandY2[next];
                                        if (bandLeft >= b) {
                                            break;
                                        }
                                        short rect = MapRenderer.bandHead[band];
                                        while (rect != -1) {
                                            if (c >= MapRenderer.rectX2[rect]) {
                                                rect = MapRenderer.rectNext[rect];
                                                continue;
                                            }
                                            do {
                                                int rectLow = MapRenderer.rectX1[rect];
                                                int rectHigh = MapRenderer.rectX2[rect];
                                                if (rectLow >= d) {
                                                    break;
                                                }
                                                GameUtil.graphics.setClip(bandLeft - MapRenderer.mapOffX, MapRenderer.mapOffY - rectHigh, bandRight - bandLeft, rectHigh - rectLow);
                                                MapRenderer.drawFrame(type, p, q, t);
                                            } while ((rect = MapRenderer.rectNext[rect]) != -1);
                                            break;
                                        }
                                        band = next;
                                        if (next == 1) {
                                            break;
                                        }
                                        bandLeft = bandRight;
                                    }
                                    MapRenderer.resetClip();
                                } else {
                                    MapRenderer.drawFrame(type, p, q, t);
                                }
                            } else {
                                MapRenderer.drawFrame(type, p, q, t);
                            }
                        }
                    }
                    num += 8;
                    break;
                }
                case 1: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    int c0 = GameUtil.resultX, c1 = GameUtil.resultY, c2 = GameUtil.resultX2, c3 = GameUtil.resultY2;
                    if (MapRenderer.intersectsAltClip(c0, c1, c2, c3)) {
                        GameUtil.graphics.setColor(charData[num + 5]);
                        GameUtil.graphics.fillRect(c0 - MapRenderer.mapOffX, MapRenderer.mapOffY - c3, c1 - c0, c3 - c2);
                    }
                    num += 6;
                    break;
                }
                case 2: {
                    num += 8;
                    break;
                }
                case 3: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    int u0 = GameUtil.resultX, u1 = GameUtil.resultY, u2 = GameUtil.resultX2, u3 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(u0, u1, u2, u3, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int orient = word >>> 4 & 7;
                        int subCnt = charData[num + 5];
                        GameUtil.setTileTransform(ox, oy, oz, orient, charData[num + 6], charData[num + 7]);
                        MapRenderer.renderTiles(subCnt, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2);
                    }
                    num += 8;
                    break;
                }
                case 4: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    int u0 = GameUtil.resultX, u1 = GameUtil.resultY, u2 = GameUtil.resultX2, u3 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(u0, u1, u2, u3, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int subCnt = charData[num + 5];
                        MapRenderer.placeSprite(num, ox, oy, oz);
                        MapRenderer.renderTiles(subCnt, ox, oy + GameUtil.resultX, oz + GameUtil.resultY);
                    }
                    num += 9;
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static void renderMaskLayer(int node, int ox, int oy, int oz) {
        int storage = node;
        int cnt = charData[storage];
        int num = storage + 1;
        for (int i = cnt; i > 0; --i) {
            int word = charData[num];
            switch (word & 7) {
                case 0: {
                    int type = charData[num + 5];
                    if (Strings.tileOccludes[type]) {
                        GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                        int u0 = GameUtil.resultX, u1 = GameUtil.resultY, u2 = GameUtil.resultX2, u3 = GameUtil.resultY2;
                        if (MapRenderer.intersectsAltClip(u0, u1, u2, u3)) {
                            if ((word & 8) != 0 && !MapRenderer.checkCondition(num)) {
                                num += 8;
                                break;
                            }
                            GameUtil.setTileTransform(ox, oy, oz, word >>> 4 & 7, charData[num + 6], charData[num + 7]);
                            int rx = GameUtil.resultX, ry = GameUtil.resultY, rz = GameUtil.resultX2;
                            Strings.loadOccluderRange(type);
                            int s0 = GameUtil.resultX, s1 = GameUtil.resultY;
                            for (int j = s0; j < s1; j += 4) {
                                GameUtil.setTransformedBounds(rx, ry, rz, Strings.occluderRects[j], Strings.occluderRects[j + 1], Strings.occluderRects[j + 2], Strings.occluderRects[j + 3]);
                                MapRenderer.clipToBands(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                            }
                        }
                    }
                    num += 8;
                    break;
                }
                case 1: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    MapRenderer.clipToBands(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    num += 6;
                    break;
                }
                case 2: {
                    num += 8;
                    break;
                }
                case 3: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    int u0 = GameUtil.resultX, u1 = GameUtil.resultY, u2 = GameUtil.resultX2, u3 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(u0, u1, u2, u3, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int orient = word >>> 4 & 7;
                        int subCnt = charData[num + 5];
                        GameUtil.setTileTransform(ox, oy, oz, orient, charData[num + 6], charData[num + 7]);
                        renderMaskLayer(subCnt, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2);
                    }
                    num += 8;
                    break;
                }
                case 4: {
                    GameUtil.setTransformedBounds(ox, oy, oz, charData[num + 1], charData[num + 2], charData[num + 3], charData[num + 4]);
                    int u0 = GameUtil.resultX, u1 = GameUtil.resultY, u2 = GameUtil.resultX2, u3 = GameUtil.resultY2;
                    if (GameUtil.rectsOverlap(u0, u1, u2, u3, MapRenderer.boundX1, MapRenderer.boundX2, MapRenderer.boundY1, MapRenderer.boundY2)) {
                        int subCnt = charData[num + 5];
                        MapRenderer.placeSprite(num, ox, oy, oz);
                        renderMaskLayer(subCnt, ox, oy + GameUtil.resultX, oz + GameUtil.resultY);
                    }
                    num += 9;
                    break;
                }
                default:
                    break;
            }
        }
    }

    // looks up the condition attached to a tile entry; the table is assumed to contain it
    private static boolean checkCondition(int node) {
        int storage = node;
        int cnt = MapRenderer.maskStartIndex;
        while (true) {
            if (charData[cnt + 1] == storage) {
                GameUtil.resultX = charData[cnt];
                int condId = GameUtil.resultX;
                switch (condId) {
                    case 0:
                        return MapRenderer.matchStep(0);
                    case 1:
                        return MapRenderer.matchStep(1);
                    case 2:
                        return MapRenderer.matchStep(2);
                    case 3:
                        return MapRenderer.matchStep(3);
                    case 4:
                        return MapRenderer.matchStep(4);
                    case 5:
                        return MapRenderer.matchStep(5);
                    case 6:
                        return MapRenderer.matchStep(6);
                    case 7:
                        return MapRenderer.matchStep(7);
                    case 8:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 1) return true;
                        return false;
                    case 9:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 2) return true;
                        return false;
                    case 10:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 3) return true;
                        return false;
                    case 11:
                        MapRenderer.updatePhase();
                        if (MapRenderer.phase2 == 4) return true;
                        return false;
                    case 12:
                        if ((MapRenderer.score / 8 & 1) == 0) return true;
                        return false;
                    case 13:
                        return MapRenderer.matchTurn(0);
                    case 14:
                        return MapRenderer.matchTurn(1);
                    case 15:
                        return MapRenderer.matchTurn(2);
                    case 16:
                        return MapRenderer.matchTurn(3);
                    case 17:
                        return MapRenderer.matchCycle(0);
                    case 18:
                        return MapRenderer.matchCycle(1);
                    case 19:
                        return MapRenderer.matchCycle(2);
                    case 20:
                        return MapRenderer.matchCycle(3);
                    case 21:
                        return MapRenderer.matchCycle(4);
                    case 22:
                        if ((MapRenderer.score / 3 & 1) == 0) return true;
                        return false;
                    default:
                        return true;
                }
            }
            cnt += 2;
        }
    }

    private static boolean matchStep(int stepIdx) {
        return stepIdx == (MapRenderer.score / 3 & 0x7);
    }

    private static void updatePhase() {
        if (MapRenderer.phase2 == -1) {
            int v = MapRenderer.score % 37;
            if (v >= 20) {
                if (v < 24) {
                    MapRenderer.phase2 = 1;
                    return;
                }
                switch (v) {

                    case 24:
                        MapRenderer.phase2 = 0;
                        return;

                    case 25:
                        MapRenderer.phase2 = 1;
                        return;

                    case 26:
                        MapRenderer.phase2 = 2;
                        return;

                    case 27:
                        MapRenderer.phase2 = 3;
                        return;

                    case 28:
                        MapRenderer.phase2 = 2;
                        return;

                    case 29:
                        MapRenderer.phase2 = 3;
                        return;

                    case 30:
                        MapRenderer.phase2 = 4;
                        return;

                    case 31:
                        MapRenderer.phase2 = 3;
                        return;

                    case 32:
                        MapRenderer.phase2 = 4;
                        return;

                    case 33:
                        MapRenderer.phase2 = 3;
                        return;

                    case 34:
                        MapRenderer.phase2 = 2;
                        return;

                    case 35:
                        MapRenderer.phase2 = 1;
                        return;

                    case 36:
                        break;
                    default:
                        return;
                }
            }
            MapRenderer.phase2 = 0;
        }
    }

    private static boolean matchTurn(int dirIdx) {
        return dirIdx == (MapRenderer.score / 3 & 3);
    }

    private static boolean matchCycle(int idx) {
        return idx == MapRenderer.score / 8 % 5;
    }

    private static void drawFrame(int frame, int orient, int x, int z) {
        Image img = MapRenderer.alt1[frame];
        int width = img.getWidth();
        int height = img.getHeight();
        switch (orient) {

            case 0:
                GameUtil.graphics.drawImage(img, x - MapRenderer.mapOffX, MapRenderer.mapOffY - (z + height), 20);
                break;

            case 1:
                GameUtil.graphics.drawImage(MapRenderer.alt2[frame], x - height - MapRenderer.mapOffX, MapRenderer.mapOffY - (z + width), 20);
                break;

            case 2:
                GameUtil.graphics.drawImage(MapRenderer.alt3[frame], x - width - MapRenderer.mapOffX, MapRenderer.mapOffY - z, 20);
                break;

            case 3:
                GameUtil.graphics.drawImage(MapRenderer.alt4[frame], x - MapRenderer.mapOffX, MapRenderer.mapOffY - z, 20);
                break;

            case 4:
                GameUtil.graphics.drawImage(MapRenderer.alt5[frame], x - width - MapRenderer.mapOffX, MapRenderer.mapOffY - (z + height), 20);
                break;

            case 5:
                GameUtil.graphics.drawImage(MapRenderer.alt6[frame], x - height - MapRenderer.mapOffX, MapRenderer.mapOffY - z, 20);
                break;

            case 6:
                GameUtil.graphics.drawImage(MapRenderer.alt7[frame], x - MapRenderer.mapOffX, MapRenderer.mapOffY - z, 20);
                break;

            case 7:
                GameUtil.graphics.drawImage(MapRenderer.alt8[frame], x - MapRenderer.mapOffX, MapRenderer.mapOffY - (z + width), 20);
                break;

            default:
                break;
        }
    }

    private static void recordSprites(int node, int ox, int oy, int oz) {
        int storage = node;
        int cnt = charData[storage];
        int num = storage + 1;
        for (int i = cnt; i > 0; --i) {
            int word = charData[num];
            switch (word & 7) {
                case 0: {
                    num += 8;
                    break;
                }
                case 1:
                    num += 6;
                    break;
                case 2:
                    num += 8;
                    break;
                case 3: {
                    int orient = word >>> 4 & 7;
                    int subCnt = charData[num + 5];
                    GameUtil.setTileTransform(ox, oy, oz, orient, charData[num + 6], charData[num + 7]);
                    int rx = GameUtil.resultX, ry = GameUtil.resultY, rz = GameUtil.resultX2;
                    MapRenderer.recordSprites(subCnt, rx, ry, rz);
                    num += 8;
                    break;
                }
                case 4: {
                    int subCnt = charData[num + 5];
                    MapRenderer.placeSprite(num, ox, oy, oz);
                    int sx = GameUtil.resultX, sy = GameUtil.resultY;
                    charData[MapRenderer.slotTop] = sx;
                    charData[MapRenderer.slotTop + 1] = sy;
                    MapRenderer.slotTop += 2;
                    MapRenderer.recordSprites(subCnt, ox, oy + sx, oz + sy);
                    num += 9;
                    break;
                }
                default:
                    break;
            }
        }
    }

    // removes the given rectangle from the visible mask, splitting bands at its edges
    private static void clipToBands(int x1, int x2, int y1, int y2) {
        if (!MapRenderer.drawingOverlay) return;
        int drawTop = Math.max(y1, MapRenderer.clipRight);
        int drawBottom = Math.min(y2, MapRenderer.clipBottom);
        if (drawTop >= drawBottom) return;
        int bandX1 = Math.max(x1, MapRenderer.clipLeft);
        int bandX2 = Math.min(x2, MapRenderer.clipTop);
        if (bandX1 >= bandX2) return;
        int splitCur = 0;
        while (true) {
            short nextBand = MapRenderer.bandNext[splitCur];
            if (bandX1 < MapRenderer.bandY2[nextBand]) {
                if (MapRenderer.bandY2[splitCur] < bandX1 && (splitCur = MapRenderer.splitBand(splitCur, bandX1)) == -1) return;
                while (true) {
                    short nextBand2 = MapRenderer.bandNext[splitCur];
                    int nextEnd = MapRenderer.bandY2[nextBand2];
                    if (bandX2 <= nextEnd) {
                        if (bandX2 < nextEnd && MapRenderer.splitBand(splitCur, bandX2) == -1) return;
                        if (!MapRenderer.trimRects(splitCur, drawTop, drawBottom)) return;
                        return;
                    }
                    if (!MapRenderer.trimRects(splitCur, drawTop, drawBottom)) return;
                    splitCur = nextBand2;
                }
            }
            splitCur = nextBand;
        }
    }

    private static int splitBand(int splitBand, int y) {
        int origBand = splitBand;
        short splitBuffer = MapRenderer.bandNext[origBand];
        if (MapRenderer.bandCount >= 50) {
            MapRenderer.drawingOverlay = false;
            throw new RuntimeException("Map.AllocMaskBand: shortage");
        }
        int newBand = MapRenderer.bandCount++;
        if (newBand == -1) return -1;
        MapRenderer.bandY2[newBand] = y;

        int lastRect = -1;
        for (short origRect = MapRenderer.bandHead[origBand]; origRect != -1; origRect = MapRenderer.rectNext[origRect]) {
            int newRect = MapRenderer.allocRect();
            if (newRect == -1) return -1;
            MapRenderer.rectX1[newRect] = MapRenderer.rectX1[origRect];
            MapRenderer.rectX2[newRect] = MapRenderer.rectX2[origRect];
            if (lastRect != -1) {
                MapRenderer.rectNext[lastRect] = (short) newRect;
            } else {
                MapRenderer.bandHead[newBand] = (short) newRect;
            }
            lastRect = newRect;
        }
        MapRenderer.rectNext[lastRect] = -1;
        MapRenderer.bandNext[origBand] = (short) newBand;
        MapRenderer.bandNext[newBand] = (short) splitBuffer;
        return newBand;
    }

    private static boolean trimRects(int splitBand, int x1, int x2) {
        short prev = -1;
        short scan = MapRenderer.bandHead[splitBand];
        while (MapRenderer.rectX2[scan] <= x1) {
            prev = scan;
            if ((scan = MapRenderer.rectNext[scan]) == -1) return true;
        }
        while (MapRenderer.rectX1[scan] < x2) {
            if (x2 >= MapRenderer.rectX2[scan]) {
                if (MapRenderer.rectX1[scan] < x1) {
                    MapRenderer.rectX2[scan] = x1;
                    prev = scan;
                    scan = MapRenderer.rectNext[scan];
                } else {
                    short nxt = MapRenderer.rectNext[scan];
                    if (prev != -1) {
                        MapRenderer.rectNext[prev] = (short) nxt;
                    } else {
                        MapRenderer.bandHead[splitBand] = (short) nxt;
                    }
                    scan = nxt;
                }
                if (scan == -1) return true;
                continue;
            }
            if (MapRenderer.rectX1[scan] < x1) {
                int newRect = MapRenderer.allocRect();
                if (newRect == -1) return false;
                MapRenderer.rectX2[newRect] = MapRenderer.rectX2[scan];
                MapRenderer.rectX2[scan] = x1;
                MapRenderer.rectX1[newRect] = x2;
                short savedNext = MapRenderer.rectNext[scan];
                MapRenderer.rectNext[scan] = (short) newRect;
                MapRenderer.rectNext[newRect] = (short) savedNext;
            } else {
                MapRenderer.rectX1[scan] = x2;
            }
            break;
        }
        return true;
    }

    private static int allocRect() {
        if (MapRenderer.polyCursor >= 100) {
            MapRenderer.drawingOverlay = false;
            throw new RuntimeException("Map.AllocMaskRect: shortage");
        }
        return MapRenderer.polyCursor++;
    }

    private static void updateOverlay() {
        if (MapRenderer.mode2 != 0) return;
        if (!CursorController.isNotLocked()) return;
        MapRenderer.alarmRaised = false;
        MapRenderer.sideHit = 0;
        MapRenderer.maxPenetration = 0;
        MapRenderer.overlapCount = 0;
        for (int entry = MapRenderer.firstRectIndex; entry < MapRenderer.endRectIndex; entry += 5) {
            MapRenderer.loadBounds(entry);
            MapRenderer.recordHit(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
        }
        if (MapRenderer.activeEnd < MapRenderer.activeLimit2) {
            MapRenderer.checkSegment(MapRenderer.splitX0, MapRenderer.splitX1, 0);
            MapRenderer.checkSegment(MapRenderer.splitX1, MapRenderer.splitX2, 1);
        }
        switch (MapRenderer.sideHit) {
            case 1:
                if (MapRenderer.maxPenetration <= 15) {
                    CursorController.cursorX -= GameUtil.toFixed(MapRenderer.maxPenetration);
                    CursorController.drawAll();
                    CursorController.hintEndB = MapRenderer.score;
                } else {
                    CursorController.onTick(Integer.MAX_VALUE);
                    return;
                }
                break;
            case 2:
                if (MapRenderer.maxPenetration <= 15) {
                    CursorController.cursorX += GameUtil.toFixed(MapRenderer.maxPenetration);
                    CursorController.drawAll();
                    CursorController.hintEndA = MapRenderer.score;
                } else {
                    CursorController.onTick(Integer.MAX_VALUE);
                    return;
                }
                break;
            default:
                break;
        }
        if (MapRenderer.alarmRaised) {
            CursorController.onTick(2);
        }
    }

    private static void loadBounds(int entry) {
        int storage = entry;
        int x1 = charData[storage];
        int y1 = charData[storage + 1];
        int x2 = charData[storage + 2];
        int y2 = charData[storage + 3];
        int src = charData[storage + 4];
        if (src != 0) {
            int w = charData[src];
            int h = charData[src + 1];
            x1 += w;
            y1 += w;
            x2 += h;
            y2 += h;
        }
        GameUtil.resultX = x1;
        GameUtil.resultY = y1;
        GameUtil.resultX2 = x2;
        GameUtil.resultY2 = y2;
    }

    private static void recordHit(int x1, int x2, int y1, int y2) {
        if (!(y1 < CursorController.leftBoxBottom && CursorController.leftBoxRight < y2 && x1 < CursorController.leftBoxTop && CursorController.leftBoxLeft < x2)) {
            return;
        }
        MapRenderer.alarmRaised = true;
        if (Math.max(CursorController.screenX - x1, 0) < Math.max(x2 - CursorController.screenX, 0)) {
            if (MapRenderer.sideHit != 0 && MapRenderer.sideHit != 1) return;
            MapRenderer.sideHit = 1;
            MapRenderer.maxPenetration = Math.max(MapRenderer.maxPenetration, CursorController.leftBoxTop - (x1 + 15));
        } else {
            if (MapRenderer.sideHit != 0 && MapRenderer.sideHit != 2) return;
            MapRenderer.sideHit = 2;
            MapRenderer.maxPenetration = Math.max(MapRenderer.maxPenetration, x2 - 15 - CursorController.leftBoxLeft);
        }
    }

    private static void drawEffects() {
        for (int idx = MapRenderer.bonusCount2; idx < MapRenderer.bonusLimit; idx++) {
            int record = charData[idx];
            MapRenderer.loadBounds(record);
            int x1 = GameUtil.resultX, x2 = GameUtil.resultY, y1 = GameUtil.resultX2;
            if (MapRenderer.viewTop > y1 || y1 - MapRenderer.viewTop > MapRenderer.patchRange) continue;
            int dx = x1 + x2 >> 1;
            Canvas2.pushState();
            Canvas2.translate(dx, Math.min(MapRenderer.clipBottom, MapRenderer.mapOffY));
            Canvas2.drawChildren(19812, 0 + MapRenderer.score % 8);
            Canvas2.popState();
        }
    }

    private static void copyScaledPoints(int start, int end) {
        if (start == end) return;
        short raw = GameUtil.readShort();
        MapRenderer.charData[start] = raw;
        int scale;
        if (raw != 0) {
            scale = GameUtil.fixedDiv(160, 160 - raw);
        } else {
            scale = 16384;
        }
        for (int i = start + 1; i < end; i += 2) {
            GameUtil.readCoordPair();
            int x = GameUtil.resultX;
            int y = GameUtil.resultY;
            if (raw != 0) {
                x = GameUtil.fixedRound(x * scale);
                y = GameUtil.fixedRound(y * scale);
            }
            MapRenderer.charData[i] = x;
            MapRenderer.charData[i + 1] = y;
        }
    }
}
