package unnamed;
import javax.microedition.lcdui.Image;

final class MapRenderer {
    static int mode2;
    static int threshold;
    private static int[] entityData = new int[16557];
    static int tick;
    static int aimX;
    private static int soundId;
    private static Image[] cellImagesA = new Image[122];
    private static Image[] cellImagesB = new Image[122];
    private static Image[] cellImagesC = new Image[122];
    private static Image[] cellImagesD = new Image[122];
    private static Image[] cellImagesE = new Image[122];
    private static Image[] cellImagesF = new Image[122];
    private static Image[] cellImagesG = new Image[122];
    private static Image[] cellImagesH = new Image[122];
    private static int segmentStart;
    private static int segmentEnd;
    private static int layerA;
    private static int layerB;
    private static int layerC;
    static int eventStartTick;
    private static int decodeStart;
    private static int decodeEnd;
    private static int blockStart;
    private static int blockEnd;
    private static byte[] recordSizes = { 22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 18, 17, 21, 17, 18, 23 };
    static int targetY;
    static int listHead;
    static int activeEnd;
    static int activeLimit2;
    private static int splitX0;
    private static int splitX1;
    private static int splitX2;
    private static int threshold4;
    private static int threshold5;
    private static int threshold6;
    private static int activeStart;
    private static int firstRectIndex;
    private static int endRectIndex;
    private static int bonusCount2;
    private static int bonusLimit;
    private static int altStart;
    private static int altEnd;
    private static byte[] entitySizes = { 18, 18, 17, 9, 15, 4, 11, 11, 11, 11, 11, 11, 11, 11, 11 };

    static void emitDrawCommands() {
        loadSprites(layerA, 0);
        loadSprites(layerB, 0);
        loadSprites(layerC, 0);
        SpriteScene.preloadMode = 1;
        if (soundId > 0) {
            SpriteScene.preloadNodes(0, 1);
        }
        if (bonusCount2 < bonusLimit) {
            SpriteScene.preloadNodes(19812, 1);
        }
        if (activeEnd < activeLimit2) {
            SpriteScene.preloadNodes(84, 1);
            if (splitX0 < splitX1) {
                SpriteScene.preloadNodes(141, 1);
            }
            if (splitX1 < splitX2) {
                SpriteScene.preloadNodes(141, 16);
            }
            if (splitX2 < threshold4) {
                SpriteScene.preloadNodes(158, 1);
            }
            if (threshold4 < threshold5) {
                SpriteScene.preloadNodes(158, 16);
            }
            if (threshold5 < threshold6) {
                SpriteScene.preloadNodes(175, 1);
            }
            if (threshold6 < activeStart) {
                SpriteScene.preloadNodes(175, 16);
            }
            if (activeStart < activeLimit2) {
                SpriteScene.preloadNodes(192, 1);
            }
        }
        if (mode2 == 0) {
            CursorController.drawStatus();
            boolean done = firstRectIndex >= endRectIndex && activeEnd >= activeLimit2;
            if (!done) {
                SpriteScene.preloadNodes(1714, 17);
            }
        }
        boolean done0 = false;
        boolean done1 = false;
        boolean done2 = false;
        boolean done3 = false;
        boolean done4 = false;
        boolean done5 = false;
        boolean done6 = false;
        boolean done7 = false;
        boolean done8 = false;
        boolean done9 = false;
        boolean done10 = false;
        boolean done11 = false;
        boolean done12 = false;
        boolean done13 = false;
        boolean done14 = false;
        boolean done15 = false;
        boolean done16 = false;
        int i = blockStart;
        while (i < blockEnd) {
            int op = entityData[i];
            switch (op) {
                case 0:
                    if (!done0) {
                        SpriteScene.preloadNodes(2223, 15);
                        SpriteScene.preloadNodes(2260, 15);
                        SpriteScene.preloadNodes(2267, 15);
                        SpriteScene.preloadNodes(2274, 15);
                        SpriteScene.preloadNodes(2281, 15);
                        SpriteScene.preloadNodes(2288, 15);
                        SpriteScene.preloadNodes(2295, 15);
                        SpriteScene.preloadNodes(2302, 15);
                        done0 = true;
                    }
                    break;
                case 1:
                    if (!done1) {
                        SpriteScene.preloadNodes(2309, 15);
                        SpriteScene.preloadNodes(2346, 15);
                        SpriteScene.preloadNodes(2353, 15);
                        SpriteScene.preloadNodes(2360, 15);
                        SpriteScene.preloadNodes(2367, 15);
                        SpriteScene.preloadNodes(2374, 15);
                        SpriteScene.preloadNodes(2381, 15);
                        SpriteScene.preloadNodes(2388, 15);
                        done1 = true;
                    }
                    break;
                case 2:
                    if (!done2) {
                        SpriteScene.preloadNodes(2395, 15);
                        SpriteScene.preloadNodes(2408, 15);
                        SpriteScene.preloadNodes(1950, 15);
                        resetSprites();
                        done2 = true;
                    }
                    break;
                case 3:
                    if (!done3) {
                        resetFlags();
                        resetEffects();
                        done3 = true;
                    }
                    break;
                case 4:
                    if (!done4) {
                        resetFlags();
                        SpriteScene.preloadNodes(2767, 15);
                        SpriteScene.preloadNodes(2796, 15);
                        SpriteScene.preloadNodes(2825, 15);
                        SpriteScene.preloadNodes(2854, 15);
                        done4 = true;
                    }
                    break;
                case 5:
                    if (!done5) {
                        SpriteScene.preloadNodes(2883, 1);
                        SpriteScene.preloadNodes(3196, 15);
                        SpriteScene.preloadNodes(3214, 15);
                        SpriteScene.preloadNodes(3232, 15);
                        SpriteScene.preloadNodes(3250, 15);
                        done5 = true;
                    }
                    break;
                case 6:
                    if (!done6) {
                        SpriteScene.preloadNodes(3268, 1);
                        SpriteScene.preloadNodes(2183, 1);
                        SpriteScene.preloadNodes(3414, 1);
                        done6 = true;
                    }
                    break;
                case 7:
                    if (!done7) {
                        SpriteScene.preloadNodes(3427, 1);
                        SpriteScene.preloadNodes(2183, 1);
                        SpriteScene.preloadNodes(3573, 1);
                        done7 = true;
                    }
                    break;
                case 8:
                    if (!done8) {
                        SpriteScene.preloadNodes(3586, 1);
                        SpriteScene.preloadNodes(2183, 1);
                        SpriteScene.preloadNodes(3688, 1);
                        done8 = true;
                    }
                    break;
                case 9:
                    if (!done9) {
                        SpriteScene.preloadNodes(3701, 1);
                        SpriteScene.preloadNodes(2183, 1);
                        SpriteScene.preloadNodes(3803, 1);
                        done9 = true;
                    }
                    break;
                case 10:
                    if (!done10) {
                        SpriteScene.preloadNodes(3816, 1);
                        SpriteScene.preloadNodes(3962, 1);
                        done10 = true;
                    }
                    break;
                case 11:
                    if (!done11) {
                        SpriteScene.preloadNodes(3975, 1);
                        SpriteScene.preloadNodes(4084, 1);
                        done11 = true;
                    }
                    break;
                case 12:
                    if (!done12) {
                        SpriteScene.preloadNodes(4097, 1);
                        SpriteScene.preloadNodes(4162, 1);
                        done12 = true;
                    }
                    break;
                case 13:
                    if (!done13) {
                        SpriteScene.preloadNodes(4175, 1);
                        SpriteScene.preloadNodes(4369, 1);
                        done13 = true;
                    }
                    break;
                case 14:
                    if (!done14) {
                        SpriteScene.preloadNodes(4394, 1);
                        SpriteScene.preloadNodes(4539, 1);
                        done14 = true;
                    }
                    break;
                case 15:
                    if (!done15) {
                        SpriteScene.preloadNodes(4552, 15);
                        SpriteScene.preloadNodes(4617, 15);
                        done15 = true;
                    }
                    break;
                case 16:
                    if (!done16) {
                        SpriteScene.preloadNodes(4630, 15);
                        SpriteScene.preloadNodes(4770, 15);
                        SpriteScene.preloadNodes(4806, 15);
                        SpriteScene.preloadNodes(4891, 15);
                        done16 = true;
                    }
                    break;
            }
            i += recordSizes[op];
        }
        if (hasMore()) {
            SpriteScene.preloadNodes(19826, 15);
            SpriteScene.preloadNodes(19851, 15);
        }
        if (decodeStart < decodeEnd) {
            SpriteScene.preloadNodes(4976, 15);
            SpriteScene.preloadNodes(5002, 15);
            SpriteScene.preloadNodes(2415, 15);
            resetEffects();
            SpriteScene.preloadNodes(4989, 15);
            resetSprites();
        }
        StageController.setupPalette();
        MiniGame.finishFrame();
        if (SceneController.state != 0) {
            SpriteScene.preloadNodes(12558, 1);
        }
        boolean altDone0 = false;
        boolean altDone1 = false;
        boolean altDone2 = false;
        boolean altDone3 = false;
        boolean altDone4 = false;
        boolean altDone5 = false;
        boolean altDone6 = false;
        boolean altDone7 = false;
        boolean altDone8 = false;
        boolean altDone9 = false;
        boolean altDone10 = false;
        boolean altDone11 = false;
        boolean altDone12 = false;
        boolean altDone13 = false;
        boolean altDone14 = false;
        int j = altStart;
        while (j < altEnd) {
            int altOp = entityData[j];
            switch (altOp) {
                case 0:
                    if (!altDone0) {
                        SpriteScene.preloadNodes(5043, 1);
                        SpriteScene.preloadNodes(5159, 1);
                        SpriteScene.preloadNodes(5172, 15);
                        SpriteScene.preloadNodes(5213, 15);
                        SpriteScene.preloadNodes(5242, 15);
                        SpriteScene.preloadNodes(5271, 15);
                        altDone0 = true;
                    }
                    break;
                case 1:
                    if (!altDone1) {
                        SpriteScene.preloadNodes(5300, 1);
                        SpriteScene.preloadNodes(5407, 1);
                        SpriteScene.preloadNodes(5425, 15);
                        SpriteScene.preloadNodes(5460, 15);
                        SpriteScene.preloadNodes(5489, 15);
                        SpriteScene.preloadNodes(5518, 15);
                        altDone1 = true;
                    }
                    break;
                case 2:
                    if (!altDone2) {
                        SpriteScene.preloadNodes(5547, 1);
                        resetEffects();
                        altDone2 = true;
                    }
                    break;
                case 3:
                    if (!altDone3) {
                        SpriteScene.preloadNodes(5554, 1);
                        altDone3 = true;
                    }
                    break;
                case 4:
                    if (!altDone4) {
                        SpriteScene.preloadNodes(5594, 15);
                        altDone4 = true;
                    }
                    break;
                case 5:
                    if (!altDone5) {
                        SpriteScene.preloadNodes(1950, 1);
                        altDone5 = true;
                    }
                    break;
                case 6:
                    if (!altDone6) {
                        SpriteScene.preloadNodes(5941, 1);
                        altDone6 = true;
                    }
                    break;
                case 7:
                    if (!altDone7) {
                        SpriteScene.preloadNodes(5983, 1);
                        altDone7 = true;
                    }
                    break;
                case 8:
                    if (!altDone8) {
                        SpriteScene.preloadNodes(6025, 1);
                        altDone8 = true;
                    }
                    break;
                case 9:
                    if (!altDone9) {
                        SpriteScene.preloadNodes(6067, 1);
                        altDone9 = true;
                    }
                    break;
                case 10:
                    if (!altDone10) {
                        SpriteScene.preloadNodes(6109, 1);
                        altDone10 = true;
                    }
                    break;
                case 11:
                    if (!altDone11) {
                        SpriteScene.preloadNodes(6151, 1);
                        altDone11 = true;
                    }
                    break;
                case 12:
                    if (!altDone12) {
                        SpriteScene.preloadNodes(6193, 1);
                        altDone12 = true;
                    }
                    break;
                case 13:
                    if (!altDone13) {
                        SpriteScene.preloadNodes(6235, 1);
                        altDone13 = true;
                    }
                    break;
                case 14:
                    if (!altDone14) {
                        SpriteScene.preloadNodes(6277, 1);
                        altDone14 = true;
                    }
                    break;
            }
            j += entitySizes[altOp];
        }
        SpriteScene.preloadNodes(6905, 15);
        SpriteScene.preloadNodes(6943, 15);
        SpriteScene.preloadNodes(6981, 1);
        SpriteScene.preloadNodes(7094, 15);
        SpriteScene.preloadNodes(7132, 15);
        SpriteScene.preloadNodes(7155, 15);
        SpriteScene.preloadNodes(7212, 15);
        SpriteScene.preloadNodes(7269, 15);
        SpriteScene.preloadNodes(7326, 15);
        SpriteScene.preloadNodes(7383, 1);
        SpriteScene.preloadNodes(7410, 1);
        SpriteScene.preloadNodes(7433, 1);
        SpriteScene.preloadNodes(7460, 1);
        SpriteScene.preloadNodes(7487, 15);
        SpriteScene.preloadNodes(7514, 15);
        SpriteScene.preloadNodes(7560, 15);
        SpriteScene.preloadNodes(7587, 15);
        SpriteScene.preloadNodes(7614, 15);
        SpriteScene.preloadNodes(7641, 15);
        SpriteScene.preloadNodes(9920, 15);
        SpriteScene.preloadNodes(7689, 1);
        SpriteScene.preloadNodes(7792, 1);
        SpriteScene.preloadNodes(7895, 1);
        SpriteScene.preloadNodes(7668, 1);
        SpriteScene.preloadNodes(7675, 1);
        SpriteScene.preloadNodes(7682, 1);
        SpriteScene.preloadNodes(19867, 15);
        SpriteScene.preloadNodes(19874, 15);
        SpriteScene.preloadNodes(19881, 255);
        SpriteScene.preloadNodes(19888, 255);
        renderModeHint();
        registerSprites();
        int entry = nextRecord(listHead);
        while (entry != 0) {
            readRecord(listHead, entry);
            // the record read names the following entry of the list
            int nextEntry = GameUtil.resultX;
            int cmd2 = GameUtil.resultY;
            switch (cmd2) {
                case 8:
                    SpriteScene.preloadNodes(7999, 1);
                    break;
                case 9:
                    SpriteScene.preloadNodes(8136, 1);
                    SpriteScene.preloadNodes(8926, 1);
                    break;
                case 16:
                    int shape = GameUtil.resultY2;
                    loadAssets(shape);
                    break;
            }
            entry = nextEntry;
        }
    }

    static void renderFrame() {
        int executionPos = segmentStart;
        while (executionPos < segmentEnd) {
            int count = entityData[executionPos];
            executionPos++;
            for (int i = 0; i < count; i++) {
                int word = entityData[executionPos];
                switch (word & 7) {
                    case 0: {
                        int slot = word >>> 4 & 7;
                        int cellIdx = entityData[executionPos + 5];
                        int cropW = cellImagesA[cellIdx].getWidth();
                        int cropH = cellImagesA[cellIdx].getHeight();
                        GameUtil.setTransformedBounds(slot, entityData[executionPos + 6], entityData[executionPos + 7], 0, cropW, 0, cropH);
                        entityData[executionPos + 1] = GameUtil.resultX;
                        entityData[executionPos + 2] = GameUtil.resultY;
                        entityData[executionPos + 3] = GameUtil.resultX2;
                        entityData[executionPos + 4] = GameUtil.resultY2;
                        executionPos += 8;
                        break;
                    }
                    case 1:
                        executionPos += 6;
                        break;
                    case 2:
                        executionPos += 8;
                        break;
                    case 3: {
                        int slot = word >>> 4 & 7;
                        int cellIdx = entityData[executionPos + 5];
                        int posX = entityData[executionPos + 6];
                        int posY = entityData[executionPos + 7];
                        computeBounds(cellIdx);
                        GameUtil.setTransformedBounds(slot, posX, posY, GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2);
                        entityData[executionPos + 1] = GameUtil.resultX;
                        entityData[executionPos + 2] = GameUtil.resultY;
                        entityData[executionPos + 3] = GameUtil.resultX2;
                        entityData[executionPos + 4] = GameUtil.resultY2;
                        executionPos += 8;
                        break;
                    }
                    case 4: {
                        int cellIdx = entityData[executionPos + 5];
                        int anchorX = entityData[executionPos + 6];
                        int anchorY = entityData[executionPos + 7];
                        int footX = entityData[executionPos + 8];
                        computeBounds(cellIdx);
                        int origX1 = GameUtil.resultX;
                        int origY1 = GameUtil.resultY;
                        int origX2 = GameUtil.resultX2;
                        int origY2 = GameUtil.resultY2;
                        // pull the bounds toward the stored points by a factor of (160 - anchorX) / 160
                        entityData[executionPos + 1] = anchorY + (origX1 - anchorY) * (160 - anchorX) / 160;
                        entityData[executionPos + 2] = anchorY + (origY1 - anchorY) * (160 - anchorX) / 160;
                        entityData[executionPos + 3] = footX + (origX2 - footX) * (160 - anchorX) / 160;
                        entityData[executionPos + 4] = footX + (origY2 - footX) * (160 - anchorX) / 160;
                        executionPos += 9;
                        break;
                    }
                }
            }
        }
        updateFrame();
        if (hasMore() || mode2 == 2) {
            GameMenu.acquireLock();
        }
    }

    static void loadImages() {
        for (int i = 0; i < 122; i++) {
            GameUtil.clearImage(cellImagesA, i);
            GameUtil.clearImage(cellImagesB, i);
            GameUtil.clearImage(cellImagesC, i);
            GameUtil.clearImage(cellImagesD, i);
            GameUtil.clearImage(cellImagesE, i);
            GameUtil.clearImage(cellImagesF, i);
            GameUtil.clearImage(cellImagesG, i);
            GameUtil.clearImage(cellImagesH, i);
        }
    }

    static void advanceTick() {
        tick++;
        updateFrame();
    }
}
