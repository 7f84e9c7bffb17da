package unnamed;

final class MapRenderer {

    // Indicator sprite drawn at a marker position.
    private static final int INDICATOR_SPRITE = 4097;

    private static final int DUST_SPRITE = 2183;
    private static final int ENTITY_DATA_SIZE = 15060 + 1497;
    private static int[] entityData = new int[ENTITY_DATA_SIZE];
    private static byte[] recordSizes = {22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 18, 17, 21, 17, 18, 23};
    private static int decodeStart;
    private static int decodeEnd;
    private static int extraStart;
    private static int endCount;
    static int tick;
    static int threshold;
    static int frameDelta;
    static int eventStartTick;
    static int targetX = Integer.MIN_VALUE;
    static int targetY;
    static int cursorY2;
    static int collisionFlag;
    static int aimMode;
    private static int defaultY;

    private static void drawOrientedIcon(int facing, int value) {
        SpriteScene.pushState();
        SpriteScene.rotate(facing >> 2);
        switch (facing & 3) {
            case 0:
                SpriteScene.drawChildren(2415, value);
                break;
            case 1:
                SpriteScene.drawChildren(2500, value);
                break;
            case 2:
                SpriteScene.drawChildren(2507, value);
                break;
            case 3:
                SpriteScene.drawChildren(2514, value);
                break;
            default:
                break;
        }
        SpriteScene.popState();
    }

    // Draws the inactive records of the range first, then the active ones on top.
    private static void drawSceneObjects(int startIndex, int endIndex) {
        int next;
        int renderKind;
        int spawnTick;
        int px;
        int py;
        int animFrame;
        int facing;
        SpriteScene.pushState();
        for (int index = startIndex; index < endIndex; index = next) {
            renderKind = entityData[index];
            next = offsetOfRecord(index, renderKind);
            if ((spawnTick = entityData[index + 1]) != -1 && entityData[index + 10] <= 0) {
                switch (renderKind) {
                    case 0:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 76, px + 72, py - 80, py + 78)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = tick - spawnTick;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2281, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2288, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2295, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2302, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 77, px + 77, py - 83, py + 81)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = tick - spawnTick;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2367, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2374, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2381, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2388, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 72, px + 71, py - 73, py + 72)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate(facing = entityData[index + 13]);
                        animFrame = tick - spawnTick;
                        SpriteScene.drawChildren(2408, animFrame);
                        break;
                    case 3:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        drawOrientedIcon(entityData[index + 13], GameUtil.fixedRound(entityData[index + 4]));
                        popState();
                        break;
                    case 4:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        drawOrientedIcon(entityData[index + 13], GameUtil.fixedRound(entityData[index + 4]));
                        popState();
                        break;
                    case 5:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 67, px + 67, py - 65, py + 66)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(2883, GameUtil.fixedRound(entityData[index + 4]));
                        popState();
                        break;
                    case 16:
                        px = entityData[index + 7];
                        py = entityData[index + 8];
                        if (!intersectsAltClip(px - 68, px + 68, py - 68, py + 68)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 1);

                        switch (facing & 1) {
                            case 0:
                                SpriteScene.drawChildren(4806, tick - spawnTick);
                                break;
                            case 1:
                                SpriteScene.drawChildren(4891, tick - spawnTick);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        for (int index = startIndex; index < endIndex; index = next) {
            renderKind = entityData[index];
            next = offsetOfRecord(index, renderKind);
            if ((spawnTick = entityData[index + 1]) != -1 && entityData[index + 10] > 0) {
                px = entityData[index + 7];
                py = entityData[index + 8];

                switch (renderKind) {
                    case 0:
                        if (!intersectsAltClip(px - 76, px + 72, py - 80, py + 78)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = canAct(index) ? (tick - spawnTick) % 30 : 0;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2223, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2260, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2267, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2274, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        if (!intersectsAltClip(px - 77, px + 77, py - 83, py + 81)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 2);
                        animFrame = canAct(index) ? (tick - spawnTick) % 60 : 0;

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2309, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2346, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2353, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2360, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        if (!intersectsAltClip(px - 72, px + 71, py - 73, py + 72)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate(facing = entityData[index + 13]);
                        animFrame = tick - spawnTick;

                        boolean attacking;
                        SpriteScene.drawChildren(2395, animFrame);
                        SpriteScene.translate(-1, 0);
                        SpriteScene.drawChildren(1950, tick - spawnTick);
                        int wx;
                        int wy;
                        int dx;
                        int dy;
                        int dir;
                        attacking = canAct(index);
                        animFrame = attacking ? (tick - spawnTick) % 60 : 1000;
                        wx = entityData[index + 14];
                        wy = entityData[index + 15];
                        if (attacking) {
                            setTarget(wx, wy);
                            dx = GameUtil.resultX - wx;
                            dy = GameUtil.resultY - wy;
                            dir = nearestDirection(dx, dy);
                        } else {
                            dir = facing * 4;
                        }

                        SpriteScene.restoreTopState();
                        SpriteScene.translate(wx, wy);
                        setSpriteFrame(dir, animFrame);
                        wx = entityData[index + 16];
                        wy = entityData[index + 17];
                        if (attacking) {
                            setTarget(wx, wy);
                            dx = GameUtil.resultX - wx;
                            dy = GameUtil.resultY - wy;
                            dir = nearestDirection(dx, dy);
                        } else {
                            dir = facing * 4;
                        }

                        SpriteScene.restoreTopState();
                        SpriteScene.translate(wx, wy);
                        setSpriteFrame(dir, animFrame);
                        break;
                    case 3:
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        facing = entityData[index + 13];
                        drawOrientedIcon(facing, GameUtil.fixedRound(entityData[index + 4]));
                        attacking = canAct(index);
                        if (attacking) {
                            setTarget(px, py);
                            facing = nearestDirection(GameUtil.resultX - px, GameUtil.resultY - py);
                            animFrame = (tick - spawnTick) % 50;
                        } else {
                            animFrame = 1000;
                        }
                        SpriteScene.rotate(facing >> 2);

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2521, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2584, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2645, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2706, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        if (!intersectsAltClip(px - 52, px + 52, py - 54, py + 55)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        facing = entityData[index + 13];
                        drawOrientedIcon(facing, GameUtil.fixedRound(entityData[index + 4]));
                        attacking = canAct(index);
                        if (attacking) {
                            setTarget(px, py);
                            facing = nearestDirection(GameUtil.resultX - px, GameUtil.resultY - py);
                            animFrame = (tick - spawnTick) % 50;
                        } else {
                            animFrame = 1000;
                        }
                        SpriteScene.rotate(facing >> 2);

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(2767, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(2796, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(2825, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(2854, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        if (!intersectsAltClip(px - 67, px + 67, py - 65, py + 66)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(2883, GameUtil.fixedRound(entityData[index + 4]));
                        attacking = canAct(index);
                        if (attacking) {
                            setTarget(px, py);
                            facing = nearestDirection(GameUtil.resultX - px, GameUtil.resultY - py);
                            animFrame = (tick - spawnTick) % 50;
                        } else {
                            facing = 12;
                            animFrame = 1000;
                        }
                        SpriteScene.rotate(facing >> 2);

                        switch (facing & 3) {
                            case 0:
                                SpriteScene.drawChildren(3196, animFrame);
                                break;
                            case 1:
                                SpriteScene.drawChildren(3214, animFrame);
                                break;
                            case 2:
                                SpriteScene.drawChildren(3232, animFrame);
                                break;
                            case 3:
                                SpriteScene.drawChildren(3250, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 6:

                        if (!intersectsAltClip(px - 29, px + 29, py - 20, py + 34)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3268, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -11);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);
                        break;
                    case 7:

                        if (!intersectsAltClip(px - 28, px + 29, py - 22, py + 25)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3427, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -12);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);
                        break;
                    case 8:

                        if (!intersectsAltClip(px - 25, px + 25, py - 14, py + 31)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3586, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -7);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);
                        break;
                    case 9:

                        if (!intersectsAltClip(px - 25, px + 26, py - 17, py + 28)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3701, shiftByThree(entityData[index
                                + 13], 3));
                        SpriteScene.translate(0, -7);
                        SpriteScene.drawChildren(DUST_SPRITE, 0 + (tick - spawnTick) % 8);

                        break;
                    case 10:

                        if (!intersectsAltClip(px - 38, px + 38, py - 21, py + 35)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3816, shiftByThree(entityData[index
                                + 13], 3));
                        break;
                    case 11:

                        if (!intersectsAltClip(px - 28, px + 29, py - 21, py + 22)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(3975, shiftByThree(entityData[index
                                + 13], 3));
                        break;
                    case 12:

                        if (!intersectsAltClip(px - 28, px + 29, py - 28, py + 28)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(4097, tick - spawnTick);
                        break;
                    case 13:

                        if (!intersectsAltClip(px - 25, px + 25, py - 25, py + 26)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(4175, tick - spawnTick);
                        break;
                    case 14:

                        if (!intersectsAltClip(px - 24, px + 25, py - 25, py + 24)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.drawChildren(4394, tick - spawnTick);
                        break;
                    case 15:

                        if (!intersectsAltClip(px - 73, px + 72, py - 72, py + 74)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate(entityData[index + 13]);
                        SpriteScene.drawChildren(4552, tick - spawnTick);
                        break;
                    case 16:

                        if (!intersectsAltClip(px - 68, px + 68, py - 68, py + 68)) {
                            break;
                        }
                        SpriteScene.restoreTopState();
                        SpriteScene.translate(px, py);
                        SpriteScene.rotate((facing = entityData[index + 13]) >> 1);
                        animFrame = entityData[index + 22];

                        switch (facing & 1) {
                            case 0:
                                SpriteScene.addValueMapping(4649, 0 + animFrame % 6);
                                SpriteScene.drawChildren(4630, animFrame);
                                SpriteScene.clearCommands();
                                break;
                            case 1:
                                SpriteScene.drawChildren(4770, animFrame);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        SpriteScene.popState();
    }

    private static void resetFlags() {
        SpriteScene.preloadNodes(2415, 15);
        SpriteScene.preloadNodes(2500, 15);
        SpriteScene.preloadNodes(2507, 15);
        SpriteScene.preloadNodes(2514, 15);
    }

    private static boolean hasMore() {
        if (extraStart < endCount) {
            return true;
        }
        return false;
    }

    // Draws corner and edge markers around the bounds of every active listed record.
    private static void clearMarks() {
        for (int i = extraStart; i < endCount; i++) {
            int dataStart = entityData[i];
            if (entityData[dataStart + 1] != -1 && entityData[dataStart + 10] > 0) {
                GameUtil.resultX = Integer.MAX_VALUE;
                GameUtil.resultY = Integer.MIN_VALUE;
                GameUtil.resultX2 = Integer.MAX_VALUE;
                GameUtil.resultY2 = Integer.MIN_VALUE;
                switch (entityData[dataStart]) {
                    case 0:
                        updateBounds(dataStart + 14);
                        break;
                    case 1:
                        updateBounds(dataStart + 14);
                        break;
                    case 2:
                        expandBounds(dataStart + 18);
                        break;
                    case 3:
                        updateBounds(dataStart + 14);
                        break;
                    case 4:
                        updateBounds(dataStart + 14);
                        break;
                    case 5:
                        expandBounds(dataStart + 13);
                        break;
                    case 6:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 7:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 8:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 9:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 10:
                        expandBounds(dataStart + 14);
                        expandBounds(dataStart + 18);
                        break;
                    case 11:
                        expandBounds(dataStart + 14);
                        break;
                    case 12:
                        expandBounds(dataStart + 13);
                        break;
                    case 13:
                        expandBounds(dataStart + 13);
                        expandBounds(dataStart + 17);
                        break;
                    case 14:
                        expandBounds(dataStart + 13);
                        break;
                    case 15:
                        expandBounds(dataStart + 14);
                        break;
                    case 16:
                        updateBounds(dataStart + 14);
                        break;
                    default:
                        break;
                }
                GameUtil.resultX -= 7;
                GameUtil.resultY += 7;
                GameUtil.resultX2 -= 7;
                GameUtil.resultY2 += 7;
                int minX = GameUtil.resultX;
                int maxX = GameUtil.resultY;
                int minY = GameUtil.resultX2;
                int maxY = GameUtil.resultY2;
                int minY2 = minY;
                int maxX2 = maxX;
                int minX2 = minX;
                SpriteScene.pushState();
                SpriteScene.restoreTopState();
                SpriteScene.translate(maxX2, maxY);
                SpriteScene.rotate(1);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2, maxY);
                SpriteScene.rotate(2);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2, minY2);
                SpriteScene.rotate(3);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(maxX2, minY2);
                SpriteScene.drawChildren(19826, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(maxX2, minY2 + maxY >> 1);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2 + maxX2 >> 1, maxY);
                SpriteScene.rotate(1);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2, minY2 + maxY >> 1);
                SpriteScene.rotate(2);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.restoreTopState();
                SpriteScene.translate(minX2 + maxX2 >> 1, minY2);
                SpriteScene.rotate(3);
                SpriteScene.drawChildren(19851, GameMenu.tickCount);
                SpriteScene.popState();
            }
        }
    }

    private static void expandBounds(int dataStart) {
        GameUtil.resultX = Math.min(GameUtil.resultX, entityData[dataStart]);
        GameUtil.resultY = Math.max(GameUtil.resultY, entityData[dataStart + 1]);
        GameUtil.resultX2 = Math.min(GameUtil.resultX2, entityData[dataStart + 2]);
        GameUtil.resultY2 = Math.max(GameUtil.resultY2, entityData[dataStart + 3]);
    }

    private static void drawMarkerAt(int x, int y, int param) {
        SpriteScene.pushState();
        SpriteScene.translate(x, y);
        SpriteScene.rotate(param - 3);
        SpriteScene.drawChildren(INDICATOR_SPRITE, tick);
        SpriteScene.popState();
    }

    private static void processHighlights(int startIndex, int endIndex) {
        int next;
        for (int index = startIndex; index < endIndex; index = next) {
            int renderKind = entityData[index];
            int recordStart = index;
            next = index + recordSizes[renderKind];
            int nodeSet;
            if (entityData[recordStart + 1] != -1 && (nodeSet = entityData[recordStart + 12]) != -1) {
                drawNodes(nodeSet, entityData[recordStart + 7], entityData[recordStart + 8]);
            }
        }
    }

    static int remainingCount() {
        return endCount - extraStart;
    }

    static int countVisible() {
        int n = 0;
        for (int i = extraStart; i < endCount; i++) {
            int dataStart = entityData[i];
            if (entityData[dataStart + 1] != -1 && entityData[dataStart + 10] <= 0) {
                n++;
            }
        }
        return n;
    }

    private static void decodeObjects() {
        int p = decodeStart;
        while (p < decodeEnd) {
            int recordEnd = GameUtil.readUnsignedShort();
            entityData[p] = recordEnd;
            entityData[p + 1] = -1;
            entityData[p + 2] = GameUtil.readUnsignedShort();
            int sub = p + 7;
            while (sub < recordEnd) {
                int objType = GameUtil.readUnsignedByte();
                entityData[sub] = objType;
                switch (objType) {
                    case 0:
                    case 1:
                        sub += 3;
                        break;
                    case 2:
                        entityData[sub + 10] = -1;
                        sub += 11;
                        break;
                    case 3:
                        entityData[sub + 9] = -1;
                        sub += 10;
                        break;
                }
            }
            p = recordEnd;
        }
    }

}
