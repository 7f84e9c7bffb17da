package unnamed;

final class MapRenderer {
    static int mode2;
    static int threshold;
    private static int[] entityData = new int[16557];
    static int tick;
    static boolean fastForward = false;
    static int cursorY2;
    static int aimMode;
    static int slotCount;
    private static int decodeStart;
    private static int decodeEnd;
    static int baseX;
    static int baseY;
    private static int currentSlot = -1;
    private static int altStart;
    private static int altEnd;
    // Record length in entityData for each entity kind
    private static byte[] entitySizes = {18, 18, 17, 9, 15, 4, 11, 11, 11, 11, 11, 11, 11, 11, 11};

    private static void runCommands() {
        int nextIdx;
        for (int idx = decodeStart; idx < decodeEnd; idx = nextIdx) {
            nextIdx = entityData[idx];
            int slot = entityData[idx + 1];
            if (slot != -1) {
                int newVal = entityData[idx + 3];
                if (tick - slot != 0) {
                    int step = entityData[idx + 4];
                    newVal += fastForward ? step / 5 : step;
                    entityData[idx + 3] = newVal;
                }
                int count = entityData[idx + 2];
                if (newVal < limitFor(count)) {
                    int off;
                    int nextOff;
                    for (off = entityData[idx + 5]; off != 0; off = nextOff) {
                        readRecord(count, off);
                        nextOff = GameUtil.resultX;
                        int op = GameUtil.resultY;
                        if (newVal < GameUtil.resultX2) {
                            break;
                        }
                        switch (op) {
                            case 2:
                                entityData[idx + 4] = GameUtil.resultY2;
                                break;
                            default:
                                break;
                        }
                    }
                    entityData[idx + 5] = off;
                    interpolateAt(count, newVal);
                    int mapX = GameUtil.resultX;
                    int mapY = GameUtil.resultY;
                    int quadrant = quadrantOf(GameUtil.resultX2, GameUtil.resultY2);
                    entityData[idx + 6] = quadrant;
                    int i = idx + 7;
                    int offY = 0;
                    while (i < nextIdx) {
                        int curr = entityData[i];
                        switch (curr) {
                            case 0:
                                offY -= 44;
                                break;
                            case 1:
                                offY -= 37;
                                break;
                            case 2:
                                offY -= 45;
                                break;
                            case 3:
                                offY -= 37;
                                break;
                            default:
                                break;
                        }
                        SpriteScene.setOrigin(mapX, mapY);
                        SpriteScene.rotate(quadrant - 1);
                        SpriteScene.translate(0, offY);
                        if (i != idx + 7) {
                            int compVal = GameUtil.fixedRound(newVal) + offY;
                            int rounded;
                            if (compVal >= 0) {
                                rounded = (compVal + 25) / 50 * 50;
                            } else {
                                rounded = (compVal - 25) / 50 * 50;
                            }
                            // Nudge segments lying close to a multiple of 50
                            if (Math.abs(compVal - rounded) <= 5) {
                                SpriteScene.translate(0, 2);
                            }
                        }
                        SpriteScene.applyOrigin();
                        entityData[i + 1] = GameUtil.resultX;
                        entityData[i + 2] = GameUtil.resultY;
                        switch (curr) {
                            case 0:
                                i += 3;
                                offY -= 50;
                                continue;
                            case 1:
                                i += 3;
                                offY -= 37;
                                continue;
                            case 2:
                                {
                                    SpriteScene.translate(0, 3);
                                    SpriteScene.rotate(3);
                                    boolean doShooterRotate = entityData[i + 3] > 0;
                                    if (doShooterRotate) {
                                        SpriteScene.applyScaledTransform(-16, 20, -14, 14);
                                        storeRecord(i + 4, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                                    }
                                    SpriteScene.applyOrigin();
                                    int shooterX = GameUtil.resultX;
                                    int shooterY = GameUtil.resultY;
                                    entityData[i + 8] = shooterX;
                                    entityData[i + 9] = shooterY;
                                    if (mode2 != 2 && doShooterRotate && (tick - slot) % 50 == 0) {
                                        setTarget(shooterX, shooterY);
                                        int dirShooter = nearestDirection(GameUtil.resultX - shooterX, GameUtil.resultY - shooterY);
                                        setRotatedVector(dirShooter, 81920);
                                        int shooterSpdX = GameUtil.resultX;
                                        int shooterSpdY = GameUtil.resultY;
                                        removeExpiredAt(shooterX, shooterY, dirShooter);
                                        int cannon1X = GameUtil.resultX;
                                        int cannon1Y = GameUtil.resultY;
                                        int cannon2X = GameUtil.resultX2;
                                        int cannon2Y = GameUtil.resultY2;
                                        allocSlot();
                                        setKind(6);
                                        setParam(20);
                                        setPosition(cannon1X, cannon1Y);
                                        setVelocity(shooterSpdX, shooterSpdY);
                                        currentSlot = -1;
                                        allocSlot();
                                        setKind(6);
                                        setParam(20);
                                        setPosition(cannon2X, cannon2Y);
                                        setVelocity(shooterSpdX, shooterSpdY);
                                        currentSlot = -1;
                                    }
                                    entityData[i + 10] = removeExpired(entityData[i + 10]);
                                    i += 11;
                                    offY -= 46;
                                    continue;
                                }
                            case 3:
                                {
                                    SpriteScene.applyShift(0, 17);
                                    int monster1X = GameUtil.resultX;
                                    int monster1Y = GameUtil.resultY;
                                    entityData[i + 3] = monster1X;
                                    entityData[i + 4] = monster1Y;
                                    SpriteScene.applyShift(0, -17);
                                    int monster2X = GameUtil.resultX;
                                    int monster2Y = GameUtil.resultY;
                                    entityData[i + 6] = monster2X;
                                    entityData[i + 7] = monster2Y;
                                    if (mode2 != 2 && (tick - slot) % 60 == 0) {
                                        if (entityData[i + 5] > 0) {
                                            setTarget(monster1X, monster1Y);
                                            int targetX = GameUtil.resultX;
                                            int targetY = GameUtil.resultY;
                                            int dx = targetX - monster1X;
                                            int dy = targetY - monster1Y;
                                            int dirMonster = nearestDirection(dx, dy);
                                            solveVector(dx, dy, 57344);
                                            int monsterSpdX = GameUtil.resultX;
                                            int monsterSpdY = GameUtil.resultY;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            drawCell(monster1X, monster1Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            drawCellAlt(monster1X, monster1Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                        }
                                        if (entityData[i + 8] > 0) {
                                            setTarget(monster2X, monster2Y);
                                            int targetX = GameUtil.resultX;
                                            int targetY = GameUtil.resultY;
                                            int dx = targetX - monster2X;
                                            int dy = targetY - monster2Y;
                                            int dirMonster = nearestDirection(dx, dy);
                                            solveVector(dx, dy, 57344);
                                            int monsterSpdX = GameUtil.resultX;
                                            int monsterSpdY = GameUtil.resultY;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            drawCell(monster2X, monster2Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                            allocSlot();
                                            setKind(6);
                                            setParam(3);
                                            drawCellAlt(monster2X, monster2Y, dirMonster);
                                            setVelocity(monsterSpdX, monsterSpdY);
                                            currentSlot = -1;
                                        }
                                    }
                                    entityData[i + 9] = removeExpired(entityData[i + 9]);
                                    i += 10;
                                    offY -= 37;
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                    continue;
                }
                // Finished: mark inactive and release attached nodes
                int endIdx = idx;
                entityData[endIdx + 1] = -1;
                int endKind = entityData[endIdx];
                int j = endIdx + 7;
                while (j < endKind) {
                    switch (entityData[j]) {
                        case 0:
                        case 1:
                            j += 3;
                            continue;
                        case 2:
                            freeNodes(entityData[j + 10]);
                            entityData[j + 10] = -1;
                            j += 11;
                            continue;
                        case 3:
                            freeNodes(entityData[j + 9]);
                            entityData[j + 9] = -1;
                            j += 10;
                            continue;
                        default:
                            continue;
                    }
                }
            }
        }
    }

    private static void readCommands() {
        int p = altStart;
        int prevTag = 0;
        while (p < altEnd) {
            int tag = GameUtil.readUnsignedByte();
            entityData[p] = tag;
            switch (tag) {
                case 1:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 16] = -1;
                    entityData[p + 17] = GameUtil.readUnsignedByte();
                    break;
                case 2:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 15] = -1;
                    entityData[p + 16] = GameUtil.readUnsignedByte();
                    break;
                case 3:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 7] = -1;
                    entityData[p + 8] = GameUtil.readUnsignedByte();
                    break;
                case 4:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    entityData[p + 3] = GameUtil.readUnsignedShort();
                    entityData[p + 4] = 0;
                    entityData[p + 8] = GameUtil.readUnsignedByte();
                    entityData[p + 14] = -1;
                    break;
                case 5:
                    GameUtil.readCoordPair();
                    entityData[p + 1] = GameUtil.resultX;
                    entityData[p + 2] = GameUtil.resultY;
                    entityData[p + 3] = GameUtil.readUnsignedShort();
                    break;
                case 0:
                    entityData[p + 1] = 0;
                    entityData[p + 2] = tick;
                    GameUtil.readCoordPair();
                    entityData[p + 3] = GameUtil.resultX;
                    entityData[p + 4] = GameUtil.resultY;
                    entityData[p + 5] = GameUtil.readUnsignedShort();
                    entityData[p + 16] = -1;
                    entityData[p + 17] = GameUtil.readUnsignedByte();
                    break;
                case 6:
                    storeCommand(p, 200);
                    break;
                case 7:
                    storeCommand(p, 150);
                    break;
                case 8:
                    storeCommand(p, 100);
                    break;
                case 9:
                    storeCommand(p, 200);
                    break;
                case 10:
                    storeCommand(p, 150);
                    break;
                case 11:
                    storeCommand(p, 100);
                    break;
                case 12:
                    storeCommand(p, 200);
                    break;
                case 13:
                    storeCommand(p, 150);
                    break;
                case 14:
                    storeCommand(p, 100);
            }
            prevTag = tag;
            p += entitySizes[prevTag];
        }
    }

    private static void storeCommand(int p, int limit) {
        GameUtil.readCoordPair();
        entityData[p + 1] = GameUtil.resultX;
        entityData[p + 2] = GameUtil.resultY;
        entityData[p + 3] = GameUtil.readUnsignedShort();
        entityData[p + 4] = limit;
        entityData[p + 9] = -1;
        entityData[p + 10] = GameUtil.readUnsignedByte();
    }

    private static int nextIndex(int p, int kind) {
        return p + entitySizes[kind];
    }

    private static void dispatchDraw() {
        int p = altStart;
        while (p < altEnd) {
            int kind = entityData[p];
            int pos = p;
            p = pos + entitySizes[kind];
            switch (kind) {
                case 1:
                    updateRunner(pos);
                    break;
                case 2:
                    updateTurret(pos);
                    break;
                case 3:
                    updateTrapper(pos);
                    break;
                case 4:
                    updateMover(pos);
                    break;
                case 6:
                    drawBounds(pos, -46, 48, -46, 47);
                    break;
                case 7:
                    drawBounds(pos, -32, 32, -36, 30);
                    break;
                case 8:
                    drawBounds(pos, -22, 24, -24, 24);
                    break;
                case 9:
                    drawBounds(pos, -51, 43, -58, 46);
                    break;
                case 10:
                    drawBounds(pos, -31, 31, -34, 25);
                    break;
                case 11:
                    drawBounds(pos, -22, 22, -21, 24);
                    break;
                case 12:
                    drawBounds(pos, -51, 53, -43, 42);
                    break;
                case 13:
                    drawBounds(pos, -44, 42, -37, 33);
                    break;
                case 14:
                    drawBounds(pos, -22, 21, -22, 21);
                    break;
                case 0:
                    updateChaser(pos);
            }
        }
    }

    private static void drawRange(int start, int end) {
        int p = start;
        while (p < end) {
            int kind = entityData[p];
            int pos = p;
            p = nextIndex(pos, kind);
            switch (kind) {
                case 7:
                    {
                        loadPosition(pos);
                        int cellMapX = GameUtil.resultX;
                        int cellMapY = GameUtil.resultY;
                        if (intersectsAltClip(cellMapX - 41, cellMapX + 43, cellMapY - 45, cellMapY + 43)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(cellMapX, cellMapY);
                            int cellSpriteType = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(5983, cellSpriteType);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 8:
                    {
                        loadPosition(pos);
                        int smallMapX = GameUtil.resultX;
                        int smallMapY = GameUtil.resultY;
                        if (intersectsAltClip(smallMapX - 33, smallMapX + 34, smallMapY - 40, smallMapY + 39)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(smallMapX, smallMapY);
                            int smallSpriteType = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(6025, smallSpriteType);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 6:
                    {
                        loadPosition(pos);
                        int portalMapX = GameUtil.resultX;
                        int portalMapY = GameUtil.resultY;
                        if (intersectsAltClip(portalMapX - 56, portalMapX + 56, portalMapY - 57, portalMapY + 56)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(portalMapX, portalMapY);
                            int portalSpriteType = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(5941, portalSpriteType);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 4:
                    {
                        int tileCol = entityData[pos + 6];
                        int tileRow = entityData[pos + 7];
                        SpriteScene.pushState();
                        SpriteScene.translate(tileCol, tileRow);
                        SpriteScene.rotate(entityData[pos + 8] - 3);
                        int tileImgFrame = tick - entityData[pos + 2];
                        int tileSpriteType = 0;
                        switch (entityData[pos + 1]) {
                            case 1:
                            case 0:
                                tileSpriteType = 0;
                                break;
                            case 2:
                                tileSpriteType = 100 + tileImgFrame;
                                break;
                            case 3:
                                tileSpriteType = 200 + tileImgFrame;
                                break;
                            case 4:
                                tileSpriteType = 300 + tileImgFrame;
                                break;
                            case 5:
                                tileSpriteType = 400 + Math.min(tileImgFrame, 0);
                        }
                        SpriteScene.drawChildren(5594, tileSpriteType);
                        SpriteScene.popState();
                        break;
                    }
                case 10:
                    drawPlateIcon(pos);
                    break;
                case 0:
                    {
                        loadChaserPosition(pos);
                        int chaserMapX = GameUtil.resultX;
                        int chaserMapY = GameUtil.resultY;
                        if (intersectsAltClip(chaserMapX - 37, chaserMapX + 40, chaserMapY - 37, chaserMapY + 41)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(chaserMapX, chaserMapY);
                            switch (entityData[pos + 1]) {
                                case 0:
                                    SpriteScene.drawChildren(5043, 0);
                                    break;
                                case 1:
                                    SpriteScene.drawChildren(5043, tick - entityData[pos + 2]);
                                    break;
                                case 2:
                                case 3:
                                    {
                                        SpriteScene.drawChildren(5159, 0);
                                        int chaserAnimDir;
                                        int chaserAnimFrame;
                                        switch (entityData[pos + 1]) {
                                            case 2:
                                                setRotationByIndex(entityData[pos + 6]);
                                                chaserAnimDir = nearestDirection(GameUtil.resultX, GameUtil.resultY);
                                                chaserAnimFrame = 1000;
                                                break;
                                            case 3:
                                                {
                                                    int chaserTargetX = chaserMapX;
                                                    int chaserTargetY = chaserMapY + 4;
                                                    if (mode2 == 2) {
                                                        chaserAnimDir = 12;
                                                        chaserAnimFrame = 1000;
                                                        break;
                                                    }
                                                    setTarget(chaserTargetX, chaserTargetY);
                                                    chaserAnimDir = nearestDirection(GameUtil.resultX - chaserTargetX, GameUtil.resultY - chaserTargetY);
                                                    chaserAnimFrame = (tick - entityData[pos + 2]) % 60;
                                                    break;
                                                }
                                            default:
                                                chaserAnimDir = 0;
                                                chaserAnimFrame = 0;
                                                break;
                                        }
                                        SpriteScene.translate(0, 4);
                                        SpriteScene.rotate(chaserAnimDir >> 2);
                                        switch (chaserAnimDir & 3) {
                                            case 0:
                                                SpriteScene.drawChildren(5172, chaserAnimFrame);
                                                break;
                                            case 1:
                                                SpriteScene.drawChildren(5213, chaserAnimFrame);
                                                break;
                                            case 2:
                                                SpriteScene.drawChildren(5242, chaserAnimFrame);
                                                break;
                                            case 3:
                                                SpriteScene.drawChildren(5271, chaserAnimFrame);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                case 4:
                                    SpriteScene.addBoolMapping(5166, true);
                                    SpriteScene.drawChildren(5159, 0);
                                    SpriteScene.clearCommands();
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 1:
                    {
                        loadRunnerPosition(pos);
                        int runnerMapX = GameUtil.resultX;
                        int runnerMapY = GameUtil.resultY;
                        if (intersectsAltClip(runnerMapX - 37, runnerMapX + 40, runnerMapY - 37, runnerMapY + 41)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(runnerMapX, runnerMapY);
                            switch (entityData[pos + 1]) {
                                case 0:
                                    SpriteScene.drawChildren(5300, 0);
                                    break;
                                case 1:
                                    SpriteScene.drawChildren(5300, tick - entityData[pos + 2]);
                                    break;
                                case 2:
                                case 3:
                                    {
                                        SpriteScene.drawChildren(5407, 0);
                                        int runnerAnimDir;
                                        int runnerAnimFrame;
                                        switch (entityData[pos + 1]) {
                                            case 2:
                                                setRotationByIndex(entityData[pos + 6]);
                                                runnerAnimDir = nearestDirection(GameUtil.resultX, GameUtil.resultY);
                                                runnerAnimFrame = 1000;
                                                break;
                                            case 3:
                                                {
                                                    int runnerTargetX = runnerMapX;
                                                    int runnerTargetY = runnerMapY + 7;
                                                    if (mode2 == 2) {
                                                        runnerAnimDir = 12;
                                                        runnerAnimFrame = 1000;
                                                        break;
                                                    }
                                                    setTarget(runnerTargetX, runnerTargetY);
                                                    runnerAnimDir = nearestDirection(GameUtil.resultX - runnerTargetX, GameUtil.resultY - runnerTargetY);
                                                    runnerAnimFrame = (tick - entityData[pos + 2]) % 60;
                                                    break;
                                                }
                                            default:
                                                runnerAnimDir = 0;
                                                runnerAnimFrame = 0;
                                                break;
                                        }
                                        SpriteScene.translate(0, 7);
                                        SpriteScene.rotate(runnerAnimDir >> 2);
                                        switch (runnerAnimDir & 3) {
                                            case 0:
                                                SpriteScene.drawChildren(5425, runnerAnimFrame);
                                                break;
                                            case 1:
                                                SpriteScene.drawChildren(5460, runnerAnimFrame);
                                                break;
                                            case 2:
                                                SpriteScene.drawChildren(5489, runnerAnimFrame);
                                                break;
                                            case 3:
                                                SpriteScene.drawChildren(5518, runnerAnimFrame);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }
                                case 4:
                                    SpriteScene.addBoolMapping(5414, true);
                                    SpriteScene.drawChildren(5407, 0);
                                    SpriteScene.clearCommands();
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 5:
                    {
                        int auraX = entityData[pos + 1];
                        int auraY = entityData[pos + 2];
                        int trackTarget = entityData[pos + 3];
                        if (trackTarget != 0) {
                            auraX += entityData[trackTarget + 0];
                            auraY += entityData[trackTarget + 1];
                        }
                        if (intersectsAltClip(auraX - 14, auraX + 14, auraY - 14, auraY + 14)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(auraX, auraY);
                            SpriteScene.drawChildren(1950, tick);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 11:
                    drawRingIcon(pos);
                    break;
                case 12:
                    drawCrateIcon(pos);
                    break;
                case 13:
                    drawBarrelIcon(pos);
                    break;
                case 14:
                    drawCrossIcon(pos);
                    break;
                case 9:
                    {
                        loadPosition(pos);
                        int dmgMapX = GameUtil.resultX;
                        int dmgMapY = GameUtil.resultY;
                        if (intersectsAltClip(dmgMapX - 71, dmgMapX + 55, dmgMapY - 93, dmgMapY + 65)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(dmgMapX, dmgMapY);
                            int dmgSpriteType = entityData[pos + 4] > 0 ? 0 : 100 + tick % 4;
                            SpriteScene.drawChildren(6067, dmgSpriteType);
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 2:
                    {
                        updateShooter(pos);
                        int turretMapX = GameUtil.resultX;
                        int turretMapY = GameUtil.resultY;
                        if (intersectsAltClip(turretMapX - 42, turretMapX + 41, turretMapY - 38, turretMapY + 40)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(turretMapX, turretMapY);
                            SpriteScene.drawChildren(5547, 0);
                            switch (entityData[pos + 1]) {
                                case 0:
                                case 1:
                                    int dir = 0;
                                    int turretAnimFrame = 0;
                                    SpriteScene.translate(0, 0);
                                    if (mode2 == 2) {
                                        dir = 12;
                                        turretAnimFrame = 1000;
                                    } else {
                                        int turretTargetX = turretMapX;
                                        int turretTargetY = turretMapY;
                                        setTarget(turretTargetX, turretTargetY);
                                        dir = nearestDirection(GameUtil.resultX - turretTargetX, GameUtil.resultY - turretTargetY);
                                        switch (entityData[pos + 1]) {
                                            case 1:
                                                turretAnimFrame = (tick - entityData[pos + 2]) % 60;
                                                break;
                                            case 0:
                                                turretAnimFrame = 1000;
                                        }
                                    }
                                    setEffectFrame(dir, turretAnimFrame);
                                    break;
                                case 2:
                                    drawRandomFlash();
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
                case 3:
                    {
                        loadMonsterPosition(pos);
                        int monsterMapX = GameUtil.resultX;
                        int monsterMapY = GameUtil.resultY;
                        if (intersectsAltClip(monsterMapX - 28, monsterMapX + 28, monsterMapY - 25, monsterMapY + 25)) {
                            SpriteScene.pushState();
                            SpriteScene.translate(monsterMapX, monsterMapY);
                            switch (entityData[pos + 1]) {
                                case 0:
                                    SpriteScene.drawChildren(5554, 0);
                                    break;
                                case 1:
                                    SpriteScene.drawChildren(5554, tick - entityData[pos + 2]);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    SpriteScene.drawChildren(5554, 7);
                                    break;
                                case 5:
                                    SpriteScene.drawChildren(5554, 7);
                                    drawRandomFlash();
                                    break;
                                default:
                                    break;
                            }
                            SpriteScene.popState();
                        }
                        break;
                    }
            }
        }
    }

}
