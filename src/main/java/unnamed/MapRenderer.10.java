package unnamed;

final class MapRenderer {
    static int threshold;
    static int bonusCount;
    private static int[] records = new int[16557];
    static int tick;
    static boolean fastForward;
    static int scrollY;
    static int slotCount;
    static int deltaY;
    private static int firstRecord;
    private static int endRecord;

    private static void resetRecord(int n) {
        records[n + 1] = tick;
        records[n + 4] = 0;
        int type = records[n + 3];
        records[n + 6] = nextRecord(type);
        records[n + 10] = records[n + 9];
        freeNodes(records[n + 12]);
        records[n + 12] = -1;
        int kind;
        switch (kind = records[n]) {
            case 0: records[n + 5] = 16384; break;
            case 1: records[n + 5] = 16384; break;
            case 2: records[n + 5] = 24576; break;
            case 3: records[n + 5] = 13107; break;
            case 4: records[n + 5] = 21299; break;
            case 5: records[n + 5] = 19661; bonusCount++; break;
            case 6: records[n + 5] = 32768; records[n + 13] = 0; break;
            case 7: records[n + 5] = 32768; records[n + 13] = 0; break;
            case 8: records[n + 5] = 49152; records[n + 13] = 0; break;
            case 9: records[n + 5] = 81920; records[n + 13] = 0; break;
            case 10: records[n + 5] = 24576; records[n + 13] = 0; break;
            case 11: records[n + 5] = 26214; records[n + 13] = 0; break;
            case 12: records[n + 5] = 27853; break;
            case 13: records[n + 5] = 32768; break;
            case 14: records[n + 5] = 26214; break;
            case 15: records[n + 5] = 16384; break;
            case 16: records[n + 5] = 24576; records[n + 22] = 0; break;
        }
        if (kind != 14) {
            threshold++;
        }
    }

    private static void updateRecords() {
        int next;
        for (int n = firstRecord; n < endRecord; n = next) {
            int kind = records[n];
            next = offsetOfRecord(n, kind);
            int birthTick;
            if ((birthTick = records[n + 1]) == -1) {
                continue;
            }
            int x = records[n + 4];
            int startX = x;
            int type = records[n + 3];
            int canMove = records[n + 10] > 0 ? 1 : 0;
            if (canMove != 0 && tick - birthTick != 0 && records[n + 2] != 1) {
                int deltaX = records[n + 5];
                int newX = x + (fastForward ? deltaX / 5 : deltaX);
                int canFire = 1;
                if (kind == 0 || kind == 1 || kind == 3 || kind == 4 || kind == 16) {
                    readPose(type);
                    int setPtr = GameUtil.resultX;
                    int count = GameUtil.resultY;
                    int firingLine = Integer.MIN_VALUE;
                    // Do not advance into another record that is ahead on the same track
                    for (int j = 0; j < count; j++) {
                        int setI;
                        int targetY;
                        if ((setI = records[setPtr + j]) != n && records[setI + 1] != -1 && (targetY = records[setI + 4]) > x) {
                            if (firingLine == Integer.MIN_VALUE) {
                                switch (kind) {
                                    case 0: firingLine = newX + GameUtil.toFixed(38); break;
                                    case 1: firingLine = newX + GameUtil.toFixed(46); break;
                                    case 3: firingLine = newX + GameUtil.toFixed(29); break;
                                    case 4: firingLine = newX + GameUtil.toFixed(29); break;
                                    case 16: firingLine = newX + GameUtil.toFixed(36); break;
                                }
                            }
                            int setEdge;
                            switch (records[setI]) {
                                case 0: setEdge = targetY + GameUtil.toFixed(-33); break;
                                case 1: setEdge = targetY + GameUtil.toFixed(-46); break;
                                case 3: setEdge = targetY + GameUtil.toFixed(-25); break;
                                case 4: setEdge = targetY + GameUtil.toFixed(-25); break;
                                case 16: setEdge = targetY + GameUtil.toFixed(-37); break;
                                default: setEdge = 0; break;
                            }
                            if (firingLine > setEdge) {
                                canFire = 0;
                                break;
                            }
                        }
                    }
                }
                if (canFire != 0) {
                    x = newX;
                    records[n + 4] = x;
                }
            }
            if (x >= trackLength(type)) {
                clearRecord(n);
                continue;
            }
            int marker;
            int nextMarker;
            for (marker = records[n + 6]; marker != 0; marker = nextMarker) {
                readRecord(type, marker);
                nextMarker = GameUtil.resultX;
                int markerType = GameUtil.resultY;
                if (x < GameUtil.resultX2) {
                    break;
                }
                if (markerType == 2) {
                    records[n + 5] = GameUtil.resultY2;
                }
            }
            records[n + 6] = marker;
            interpolateAt(type, x);
            int posX = GameUtil.resultX;
            int posY = GameUtil.resultY;
            int rangeX = GameUtil.resultX2;
            int rangeY = GameUtil.resultY2;
            records[n + 7] = posX;
            records[n + 8] = posY;
            switch (kind) {
                case 0: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(rangeX, rangeY);
                    records[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -24, 27, -13, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 30 != 7 || (facing & 3) != 0) break;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.rotate(facing >> 2);
                    Canvas2.applyShift(-19, 9);
                    int x1 = GameUtil.resultX;
                    int y1 = GameUtil.resultY;
                    Canvas2.applyShift(-19, -9);
                    int x2 = GameUtil.resultX;
                    int y2 = GameUtil.resultY;
                    int cx = x1 + x2 >> 1;
                    int cy = y1 + y2 >> 1;
                    setTarget(cx, cy);
                    solveVector(GameUtil.resultX - cx, GameUtil.resultY - cy, 98304);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(5);
                    setPosition(x1, y1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(5);
                    setPosition(x2, y2);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 1: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(rangeX, rangeY);
                    records[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -40, 37, -13, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 60 != 7 || (facing & 3) != 0) break;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.rotate(facing >> 2);
                    Canvas2.applyShift(-13, 5);
                    int x1 = GameUtil.resultX;
                    int y1 = GameUtil.resultY;
                    Canvas2.applyShift(-13, -4);
                    int x2 = GameUtil.resultX;
                    int y2 = GameUtil.resultY;
                    int cx = x1 + x2 >> 1;
                    int cy = y1 + y2 >> 1;
                    setTarget(cx, cy);
                    solveVector(GameUtil.resultX - cx, GameUtil.resultY - cy, 98304);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(10);
                    setPosition(x1, y1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(10);
                    setPosition(x2, y2);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 2: {
                    if (canMove == 0) break;
                    int facing = quadrantOf(rangeX, rangeY);
                    records[n + 13] = facing;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.rotate(facing);
                    Canvas2.applyScaledTransform(-61, 48, -14, 14);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.applyShift(35, 0);
                    int x1 = GameUtil.resultX;
                    int y1 = GameUtil.resultY;
                    records[n + 14] = x1;
                    records[n + 15] = y1;
                    Canvas2.applyShift(-42, 0);
                    int x2 = GameUtil.resultX;
                    int y2 = GameUtil.resultY;
                    records[n + 16] = x2;
                    records[n + 17] = y2;
                    if (!canAct(n) || (tick - birthTick) % 60 != 0) break;
                    setTarget(x1, y1);
                    int tx1 = GameUtil.resultX;
                    int ty1 = GameUtil.resultY;
                    int dx1 = tx1 - x1;
                    int dy1 = ty1 - y1;
                    int dir1 = nearestDirection(dx1, dy1);
                    solveVector(dx1, dy1, 65536);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    drawCell(x1, y1, dir1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    drawCellAlt(x1, y1, dir1);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    setTarget(x2, y2);
                    int tx2 = GameUtil.resultX;
                    int ty2 = GameUtil.resultY;
                    int dx2 = tx2 - x2;
                    int dy2 = ty2 - y2;
                    int dir2 = nearestDirection(dx2, dy2);
                    solveVector(dx2, dy2, 65536);
                    int vx2 = GameUtil.resultX;
                    int vy2 = GameUtil.resultY;
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    drawCell(x2, y2, dir2);
                    setVelocity(vx2, vy2);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(16);
                    drawCellAlt(x2, y2, dir2);
                    setVelocity(vx2, vy2);
                    clearCurrentSlot();
                    break;
                }
                case 3: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(rangeX, rangeY);
                    records[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -16, 20, -14, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    setTarget(posX, posY);
                    int dir = nearestDirection(GameUtil.resultX - posX, GameUtil.resultY - posY);
                    setRotatedVector(dir, 81920);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    computeBounds(posX, posY, dir);
                    int loX = GameUtil.resultX;
                    int loY = GameUtil.resultY;
                    int hiX = GameUtil.resultX2;
                    int hiY = GameUtil.resultY2;
                    allocSlot();
                    setKind(6);
                    setParam(20);
                    setPosition(loX, loY);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(20);
                    setPosition(hiX, hiY);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 4: {
                    if (canMove == 0) break;
                    int facing = nearestDirection(rangeX, rangeY);
                    records[n + 13] = facing;
                    setDirectionVector(facing);
                    writeQuadVertices(n + 14, -16, 20, -14, 14, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    setTarget(posX, posY);
                    int dir = nearestDirection(GameUtil.resultX - posX, GameUtil.resultY - posY);
                    setRotatedVector(dir, 81920);
                    int vx = GameUtil.resultX;
                    int vy = GameUtil.resultY;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.rotate(dir >> 2);
                    int flx;
                    int fly;
                    int frx;
                    int fry;
                    switch (dir & 3) {
                        case 0: {
                            Canvas2.applyShift(21, 8);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            Canvas2.applyShift(21, -9);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        case 1: {
                            Canvas2.applyShift(14, 17);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            Canvas2.applyShift(22, 2);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        case 2: {
                            Canvas2.applyShift(9, 21);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            Canvas2.applyShift(21, 9);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        case 3: {
                            Canvas2.applyShift(-1, 23);
                            flx = GameUtil.resultX;
                            fly = GameUtil.resultY;
                            Canvas2.applyShift(15, 18);
                            frx = GameUtil.resultX;
                            fry = GameUtil.resultY;
                            break;
                        }
                        default: {
                            fry = 0;
                            frx = 0;
                            fly = 0;
                            flx = 0;
                        }
                    }
                    allocSlot();
                    setKind(12);
                    setParam(25);
                    setPosition(flx, fly);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(12);
                    setParam(25);
                    setPosition(frx, fry);
                    setVelocity(vx, vy);
                    clearCurrentSlot();
                    break;
                }
                case 5: {
                    if (canMove == 0) break;
                    storeRecord(n + 13, posX - 19, posX + 19, posY - 20, posY + 21);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    setTarget(posX, posY);
                    int dir = nearestDirection(GameUtil.resultX - posX, GameUtil.resultY - posY);
                    allocSlot();
                    setKind(6);
                    setParam(50);
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.rotate(dir >> 2);
                    switch (dir & 3) {
                        case 0: {
                            Canvas2.applyShift(28, 0);
                            break;
                        }
                        case 1: {
                            Canvas2.applyShift(25, 13);
                            break;
                        }
                        case 2: {
                            Canvas2.applyShift(20, 20);
                            break;
                        }
                        case 3: {
                            Canvas2.applyShift(9, 27);
                        }
                    }
                    setPosition(GameUtil.resultX, GameUtil.resultY);
                    setRotatedVector(dir, 65536);
                    setVelocity(GameUtil.resultX, GameUtil.resultY);
                    clearCurrentSlot();
                    break;
                }
                case 6: {
                    if (canMove == 0) break;
                    int facing;
                    if (records[n + 2] == 0) {
                        facing = stepToward(records[n + 13], rangeX, 3);
                        records[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = animFrame(facing, 3);
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.drawNodeAt(3268, 3311, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.drawNodeAt(3268, 3318, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 40 != 0) break;
                    allocSlot();
                    setKind(1);
                    setParam(15);
                    Canvas2.drawNodeAt(3268, 3325, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -81920);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(1);
                    setParam(15);
                    Canvas2.drawNodeAt(3268, 3332, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -81920);
                    clearCurrentSlot();
                    break;
                }
                case 7: {
                    if (canMove == 0) break;
                    int facing;
                    if (records[n + 2] == 0) {
                        facing = stepToward(records[n + 13], rangeX, 3);
                        records[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = animFrame(facing, 3);
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.drawNodeAt(3427, 3470, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.drawNodeAt(3427, 3477, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 50 != 0) break;
                    allocSlot();
                    setKind(9);
                    setParam(20);
                    Canvas2.drawNodeAt(3427, 3484, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -65536);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(9);
                    setParam(20);
                    Canvas2.drawNodeAt(3427, 3491, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -65536);
                    clearCurrentSlot();
                    break;
                }
                case 8: {
                    if (canMove == 0) break;
                    int facing;
                    if (records[n + 2] == 0) {
                        facing = stepToward(records[n + 13], rangeX, 3);
                        records[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    Canvas2.setOrigin(posX, posY);
                    int t = animFrame(facing, 3);
                    Canvas2.drawNodeAt(3586, 3629, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.drawNodeAt(3586, 3636, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 9: {
                    if (canMove == 0) break;
                    int facing;
                    if (records[n + 2] == 0) {
                        facing = stepToward(records[n + 13], rangeX, 3);
                        records[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    Canvas2.setOrigin(posX, posY);
                    int t = animFrame(facing, 3);
                    Canvas2.drawNodeAt(3701, 3744, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.drawNodeAt(3701, 3751, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 10: {
                    if (canMove == 0) break;
                    int facing;
                    if (records[n + 2] == 0) {
                        facing = stepToward(records[n + 13], rangeX, 3);
                        records[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = animFrame(facing, 3);
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.drawNodeAt(3816, 3859, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.drawNodeAt(3816, 3866, t);
                    storeRecord(n + 18, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 40 != 0) break;
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    Canvas2.drawNodeAt(3816, 3873, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -63898);
                    clearCurrentSlot();
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    Canvas2.drawNodeAt(3816, 3880, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -63898);
                    clearCurrentSlot();
                    break;
                }
                case 11: {
                    if (canMove == 0) break;
                    int facing;
                    if (records[n + 2] == 0) {
                        facing = stepToward(records[n + 13], rangeX, 3);
                        records[n + 13] = facing;
                    } else {
                        facing = 0;
                    }
                    int t = animFrame(facing, 3);
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.drawNodeAt(3975, 4018, t);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    if (!canAct(n) || (tick - birthTick) % 60 != 0) break;
                    allocSlot();
                    setKind(4);
                    setParam(50);
                    Canvas2.drawNodeAt(3975, 4025, t);
                    setPosition(GameUtil.resultX, GameUtil.resultX2);
                    setVelocity(0, -98304);
                    clearCurrentSlot();
                    break;
                }
                case 12: {
                    if (canMove == 0) break;
                    storeRecord(n + 13, posX - 17, posX + 17, posY - 16, posY + 20);
                    if (!canAct(n) || (tick - birthTick) % 60 != 0) break;
                    playSequence(posX, posY, 3);
                    break;
                }
                case 13: {
                    if (canMove == 0) break;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.drawNodeAt(4175, 4230, tick - birthTick);
                    storeRecord(n + 13, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    Canvas2.drawNodeAt(4175, 4237, tick - birthTick);
                    storeRecord(n + 17, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 14: {
                    if (canMove == 0) break;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.drawNodeAt(4394, 4425, tick - birthTick);
                    storeRecord(n + 13, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 15: {
                    if (canMove == 0) break;
                    int facing = quadrantOf(rangeX, rangeY);
                    records[n + 13] = facing;
                    Canvas2.setOrigin(posX, posY);
                    Canvas2.rotate(facing);
                    Canvas2.applyScaledTransform(-57, 42, -14, 14);
                    storeRecord(n + 14, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                    break;
                }
                case 16: {
                    if (canMove == 0) break;
                    int facing = nearestOctant(rangeX, rangeY);
                    records[n + 13] = facing;
                    setOctantVector(facing);
                    writeQuadVertices(n + 14, -33, 32, -16, 16, posX, posY, GameUtil.resultX, GameUtil.resultY);
                    // Counts the frames in which this record moved
                    if (x != startX) {
                        records[n + 22]++;
                    }
                    break;
                }
            }
            records[n + 12] = removeExpired(records[n + 12]);
        }
    }

}
