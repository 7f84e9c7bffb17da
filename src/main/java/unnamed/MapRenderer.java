package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Level renderer: holds the screen layout, the off-screen buffers and the level data,
// and loads a level from its resource.
final class MapRenderer {

    /** Play mode read from the level header. */
    static int mode2;
    static int boxLeft2, boxRight, boxTop, boxBottom;
    private static int anchorStartX, anchorEndX, anchorStartY, anchorEndY;

    private static Image bufferImage;
    private static Graphics bufferGraphics;

    static int headerA;
    static int cap;
    private static int comboWindow;
    private static int comboTimer;

    static int threshold, activeLimit, bonusCount, bonusTotal;

    static int eightNineCount;
    static int thirteenCount;
    static int phaseOneCount;
    static int maxCombo;

    static boolean dragging, achievementFlag, paused2;
    // Level data, split into sections by the offsets read in loadLevel
    private static int[] entityData = new int[16557];
    static int tick, phase;
    static int phaseStartTime;
    static boolean muted, fastForward;
    static int slowStartFrame;
    static int cursorY2;
    static int scrollX;
    private static byte[] choiceBufferA = new byte[4];
    private static byte[] choiceBufferB = new byte[2];

    private static int defaultX, defaultY, offsetX, offsetY;
    private static int hitLeft, hitTop;

    private static int boxLeft, boxTop2;
    private static int anchorTime;
    private static int flashLeft, flashTop;
    private static int markLeft, markTop;
    private static int glowLeft, glowTop;

    static int cursorX;
    private static int baseScroll;
    static int cursorY;
    private static int fixedX;
    private static int minScroll;
    private static int curScroll;
    private static int anchorX, anchorY;

    private static int stepIndex;
    private static int focusLeft, focusTop, savedStepIndex;

    private static int menuIndex;
    static int aimMode;
    static int aimX, deltaX;
    private static int dragAnchorX, dragAnchorY;

    private static int cameraX, cameraY;
    private static int pendingX;

    static int viewX, viewY;
    static int markX, markY;

    private static int aimStepX, aimStepY;

    private static int sideScale;
    private static boolean firstPass = true;

    private static int backSize = Integer.MIN_VALUE;
    private static Image backImage  = null;
    private static Graphics backGraphics  = null;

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

    private static int maskStartIndex;

    private static int segmentCount;

    static int sharedCounter;

    private static int decodeStart;
    private static int decodeEnd;

    private static int[] sinTableFine = {
        16305, 1606, 16069, 3196, 15679, 4756, 15137, 6270,
        14449, 7723, 13623, 9102, 12665, 10394, 11585, 11585,
        10394, 12665, 9102, 13623, 7723, 14449, 6270, 15137,
        4756, 15679, 3196, 16069, 1606, 16305, 0, 16384
    };
    private static int[] sinTableCoarse = {
        16384, 0, 14533, 7565, 11585, 11585, 4927, 15626,
        0, 16384, -7565, 14533, -11585, 11585, -15626, 4927,
        -16384, 0, -14533, -7565, -11585, -11585, -4927, -15626,
        0, -16384, 7565, -14533, 11585, -11585, 15626, -4927
    };
    private static int[] cosTable = {
        16384, 0, 11585, 11585, 0, 16384, -11585, 11585,
        -16384, 0, -11585, -11585, 0, -16384, 11585, -11585
    };
    private static int blockStart;
    private static int layerV;
    private static int layerW;
    private static int blockEnd;
    private static int extraStart;

    private static int endCount;

    private static byte[] recordSizes = {22, 22, 22, 22, 22, 17, 22, 22, 22, 22, 22, 18, 17, 21, 17, 18, 23};
    private static short[] nextIndex = new short[150];
    private static byte[] typeCodes = new byte[150];
    private static int[] expireTick = new int[150];
    private static short[] offsetX2 = new short[150];
    private static short[] offsetY2 = new short[150];

    private static int freeHead;
    private static int freeCount;

    private static int[] scanBuffer = new int[200];
    private static int clipX0, clipX1, clipY0, clipY1;

    static int frameDelta;

    static int targetX = Integer.MIN_VALUE;
    static int targetY;

    static int collisionFlag;
    static boolean hitFound;

    static int baseX, baseY;
    static int lastDx, lastDy;
    private static int probeIndex;

    static int centerX, centerY, radius;

    private static int currentSlot = -1;
    private static byte[] slotKind = new byte[100];
    private static byte[] slotState = new byte[100];
    private static int[] slotStart = new int[100];
    private static short[] slotParam = new short[100];
    private static byte[] slotFlags = new byte[100];
    private static int[] slotPosX = new int[100];
    private static int[] slotPosY = new int[100];
    private static int[] slotVelX = new int[100];
    private static int[] slotVelY = new int[100];
    private static int slotCount2 = -1;

    static int listHead;
    private static int timelineTime;
    private static int timelineOffset;
    static int resultX;
    private static int startValue;
    private static int targetValue;
    private static int stepValue;
    private static boolean valueChanging;
    private static int valueFrom;
    private static int valueTo;
    private static int valueStartTick;
    private static int valueEndTick;
    static int scrollY;
    static int scrollSpeed;
    private static int scrollStart;
    private static int scrollEnd;
    static int shakeX;
    static int shakeY;
    private static int shakeTime;
    private static int shakeEnd;
    static int viewLeft;
    static int viewTop;
    static int viewRight;
    static int viewBottom;
    private static int startParam;
    private static int startCount;
    private static int scriptStart;
    private static int scriptLimit;
    private static int scriptEnd;
    static int pathStart;
    static int pathEnd;
    private static int pathOffset;
    private static int pathFirst;
    private static int pathSecond;
    private static int pathThird;
    private static int pathFourth;
    private static int pathFifth;
    private static int pathSixth;
    private static int pathPoints;
    private static int pathSeed;
    private static int pathState;
    private static boolean pathActive;
    private static int hoverIndex;
    private static int hoverTime;
    private static int regionStart;
    private static int regionEnd;
    private static int layerListStart;
    private static int layerListEnd;
    private static int layerValue;
    private static int popupX;
    private static int popupY;
    private static int popupWidth;
    private static int popupHeight;
    private static int popupTime;
    private static int popupState;
    private static boolean popupVisible = false;
    private static short[] eventType = new short[50];
    private static int[] eventTime = new int[50];
    private static short[] eventParam = new short[50];
    private static int eventCount;
    private static short[] noteId = new short[100];
    private static int[] noteX = new int[100];
    private static int[] noteY = new int[100];
    private static int noteCount;
    private static int lastNoteTick = Integer.MIN_VALUE;
    private static int objectStart;
    private static int objectLimit;
    private static int objectEnd;
    private static byte[] effectSizes = {18, 18, 17, 9, 15, 4, 11, 11, 11, 11, 11, 11, 11, 11, 11};
    private static int triggerLimit;
    private static byte[] particleType = new byte[250];
    private static byte[] particleState = new byte[250];
    private static byte[] particleFrame = new byte[250];
    private static int[] particleX = new int[250];
    private static int[] particleY = new int[250];
    private static int[] particleTime = new int[250];
    private static char[] particleGlyph = new char[250];
    private static int[] particleVelX = new int[250];
    private static int[] particleVelY = new int[250];
    private static char[] particleLabel = new char[250];
    private static int particleCount;
    private static short[] particleLife = new short[250];
    private static int[] particleColor = new int[250];
    private static int particleHead;
    private static int particleTail;
    static int pointerX;
    static int pointerY;
    private static int pointerStartX;
    private static int pointerStartY;
    static boolean pointerDown;
    private static int pointerTime;
    static int pointerState;
    private static int dragStartX;
    private static int dragStartY;
    private static int dragTime;
    private static byte[] handKind = new byte[2];
    private static short[] handX = new short[2];
    private static short[] handY = new short[2];
    private static byte[] handState = new byte[2];
    private static int handCount;
    private static byte[] buttonKind = new byte[6];
    private static byte[] buttonState = new byte[6];
    private static short[] buttonValue = new short[6];
    private static boolean[] buttonVisible = new boolean[6];
    private static byte[] buttonFrame = new byte[6];
    private static int buttonCount;
    private static byte[] trailKind = new byte[200];
    private static short[] trailParam = new short[200];
    private static int[] trailX = new int[200];
    private static int[] trailY = new int[200];
    private static int trailCount;
    private static int trailHead;
    private static boolean trailActive;
    private static int trailStart;
    private static int trailEnd;
    private static byte[] bonusKind = new byte[10];
    private static int[] bonusTime = new int[10];
    private static int bonusSlotCount;
    private static int lastBonusTick = Integer.MIN_VALUE;
    private static int messageX;
    private static int messageY;
    private static int messageWidth;
    private static int messageHeight;
    private static int messageTime;
    private static int messageState;
    static int sceneState;
    static int sceneStep;
    static int sceneStartTick;
    static int sceneMarkTick;
    static int sceneCounter;
    static boolean levelCleared;

    private static final int MAX_ENTITIES = 150;

    static void initLayout() {
        int gameHeight, viewWidth, viewHeight;
        if (Main.ready) {
            if (isWiderRatio(GameUtil.screenWidth, 240, GameUtil.screenHeight, 400)) {
                gameHeight = 400;
                viewWidth  = GameUtil.screenWidth;
                viewHeight = (400 * GameUtil.screenWidth + 120) / 240;
            } else if (isWiderRatio(GameUtil.screenWidth, 240, GameUtil.screenHeight, 320)) {
                gameHeight = (GameUtil.screenHeight * 240 + (GameUtil.screenWidth >> 1)) / GameUtil.screenWidth;
                viewWidth  = GameUtil.screenWidth;
                viewHeight = GameUtil.screenHeight;
            } else {
                gameHeight = 320;
                viewWidth  = (240 * GameUtil.screenHeight + 160) / 320;
                viewHeight = GameUtil.screenHeight;
            }

            // If the view differs from the game's 240-wide coordinate area, everything is
            // rendered into an image of the game's size first.
            if (viewWidth != 240 || viewHeight != gameHeight) {
                bufferGraphics = (bufferImage = Image.createImage(240, gameHeight)).getGraphics();
            }
        } else {
            gameHeight = GameUtil.clamp(GameUtil.screenHeight, 320, 400);
            viewWidth  = 240;
            viewHeight = gameHeight;
        }

        // Origin-centred game area
        boxLeft2  = -120;
        boxRight = -120 + 240;
        boxBottom   = (boxTop = -(gameHeight >> 1)) + gameHeight;

        // View's offset relative to the top-left corner of the full screen
        anchorEndX   = (anchorStartX = GameUtil.screenWidth - viewWidth >> 1) + viewWidth;
        anchorEndY   = (anchorStartY = GameUtil.screenHeight - viewHeight >> 1) + viewHeight;

        Canvas2.setOrigin(0, 0);
        Canvas2.drawNodeAt(0, 1, 0);

        // Create back buffer image
        int size = GameUtil.resultY;
        backSize = size;
        backGraphics  = (backImage = Image.createImage(size, backSize)).getGraphics();
    }

    private static boolean isWiderRatio(int screenW, int gameW, int screenH, int gameH) {
        // True if screenW/screenH is narrower than 240/gameH
        return screenW * gameH < screenH * 240;
    }

    static void loadLevel(String mapName) {
        GameUtil.openResource(mapName);
        try {
            if ((mode2 = GameUtil.readUnsignedByte()) != 0) {
                CursorController.moveX = 0;
                CursorController.moveY = 0;
                CursorController.moveZ = 0;
            }

            switch (mode2) {
                case 0:
                    headerA = GameUtil.readUnsignedByte();
                    cap = GameUtil.readUnsignedByte();
                    break;
                case 1:
                    comboWindow   = GameUtil.readUnsignedByte();
                    comboTimer = 0;
                    break;
                case 2:
                    comboWindow = GameUtil.readUnsignedByte();
                    comboWindow = 150;
                    comboTimer = 0;
                    break;
                default:
                    break;
            }

            // Reset gameplay counters
            activeLimit    = 0;
            threshold = 0;
            bonusTotal      = 0;
            bonusCount  = 0;
            eightNineCount      = 0;
            thirteenCount      = 0;
            phaseOneCount      = 0;
            maxCombo = 0;
            dragging        = false;
            achievementFlag       = false;
            paused2      = false;
            tick = 0;
            aimMode = 0;
            phase          = 0;
            phaseStartTime = tick;
            muted          = false;
            levelCleared   = false;
            fastForward        = false;
            markX = Integer.MIN_VALUE;
            markY = Integer.MIN_VALUE;

            // Section offsets into entityData
            segmentStart = GameUtil.readUnsignedShort();
            maskStartIndex = GameUtil.readUnsignedShort();
            triggerLimit = GameUtil.readUnsignedShort();
            regionStart = GameUtil.readUnsignedShort();
            layerListStart = GameUtil.readUnsignedShort();
            pathStart = GameUtil.readUnsignedShort();
            scriptStart = GameUtil.readUnsignedShort();
            scriptLimit = GameUtil.readUnsignedShort();
            blockStart = GameUtil.readUnsignedShort();
            layerV = GameUtil.readUnsignedShort();
            layerW = GameUtil.readUnsignedShort();
            extraStart = GameUtil.readUnsignedShort();
            decodeStart = GameUtil.readUnsignedShort();
            objectStart = GameUtil.readUnsignedShort();
            objectLimit = GameUtil.readUnsignedShort();
            int lastOffset = GameUtil.readUnsignedShort();

            soundId = segmentStart;
            segmentEnd = maskStartIndex;
            segmentCount = triggerLimit;
            regionEnd = layerListStart;
            layerListEnd = pathStart;
            pathEnd = scriptStart;
            listHead = scriptStart;
            scriptEnd = blockStart;
            blockEnd = extraStart;
            endCount = decodeStart;
            decodeEnd = objectStart;
            objectEnd = lastOffset;

            // Boundary pairs
            for (int offset = 0; offset < soundId; offset += 4) {
                GameUtil.readCoordPair();
                entityData[offset] = GameUtil.resultX;
                entityData[offset + 1] = GameUtil.resultY;
                GameUtil.readCoordPair();
                entityData[offset + 2] = GameUtil.resultX;
                entityData[offset + 3] = GameUtil.resultY;
            }

            layerA = GameUtil.readUnsignedShort();
            layerB = GameUtil.readUnsignedShort();
            layerC = GameUtil.readUnsignedShort();

            // Graphic parts: each entry is a count followed by that many parts
            int next;
            for (int start = segmentStart; start < segmentEnd; start = next) {
                int partCount = GameUtil.readUnsignedShort();
                entityData[start] = partCount;
                next = start + 1;
                for (int part = 0; part < partCount; part++) {
                    int header = GameUtil.readUnsignedByte();
                    entityData[next] = header;
                    switch (header & 7) {
                        case 0: {
                            // Image cell
                            int cell = GameUtil.readUnsignedShort();
                            entityData[next + 5] = cell;
                            GameUtil.readCoordPair();
                            entityData[next + 6] = GameUtil.resultX;
                            entityData[next + 7] = GameUtil.resultY;
                            if (cellImagesA[cell] == null) {
                                // counts only newly loaded cells
                                cellImagesA[cell] = GameUtil.pixelImage;
                                GameMenu.levelProgress++;
                            }
                            next += 8;
                            break;
                        }
                        case 1: {
                            // Rectangle with an RGB colour
                            GameUtil.readCoordPair();
                            entityData[next + 1] = GameUtil.resultX;
                            entityData[next + 2] = GameUtil.resultY;
                            GameUtil.readCoordPair();
                            entityData[next + 3] = GameUtil.resultX;
                            entityData[next + 4] = GameUtil.resultY;
                            int red = GameUtil.readUnsignedByte();
                            int green = GameUtil.readUnsignedByte();
                            int blue = GameUtil.readUnsignedByte();
                            entityData[next + 5] = red << 16 | green << 8 | blue;
                            next += 6;
                            break;
                        }
                        case 2:
                            entityData[next + 5] = GameUtil.readUnsignedByte();
                            GameUtil.readCoordPair();
                            entityData[next + 6] = GameUtil.resultX;
                            entityData[next + 7] = GameUtil.resultY;
                            next += 8;
                            break;
                        case 3:
                            entityData[next + 5] = GameUtil.readUnsignedShort();
                            GameUtil.readCoordPair();
                            entityData[next + 6] = GameUtil.resultX;
                            entityData[next + 7] = GameUtil.resultY;
                            next += 8;
                            break;
                        case 4:
                            entityData[next + 5] = GameUtil.readUnsignedShort();
                            entityData[next + 6] = GameUtil.readShort();
                            GameUtil.readCoordPair();
                            entityData[next + 7] = GameUtil.resultX;
                            entityData[next + 8] = GameUtil.resultY;
                            next += 9;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Action triggers
            for (int offset = maskStartIndex; offset < segmentCount; offset += 2) {
                entityData[offset] = GameUtil.readUnsignedByte();
                entityData[offset + 1] = GameUtil.readUnsignedShort();
            }

            // Regions: two coordinate pairs and a value
            for (int offset = regionStart; offset < regionEnd; offset += 5) {
                GameUtil.readCoordPair();
                entityData[offset] = GameUtil.resultX;
                entityData[offset + 1] = GameUtil.resultY;
                GameUtil.readCoordPair();
                entityData[offset + 2] = GameUtil.resultX;
                entityData[offset + 3] = GameUtil.resultY;
                entityData[offset + 4] = GameUtil.readUnsignedShort();
            }

            // Layer list
            for (int offset = layerListStart; offset < layerListEnd; offset++) {
                entityData[offset] = GameUtil.readUnsignedShort();
            }

            layerValue = GameUtil.readUnsignedShort();

            // Paths
            if (pathStart < pathEnd) {
                pathOffset = GameUtil.readShort();
                pathSeed = GameUtil.readInt();
                pathFirst = pathStart;
                pathSecond = GameUtil.readUnsignedShort();
                pathThird = GameUtil.readUnsignedShort();
                pathFourth = GameUtil.readUnsignedShort();
                pathFifth = GameUtil.readUnsignedShort();
                pathSixth = GameUtil.readUnsignedShort();
                pathPoints = GameUtil.readUnsignedShort();

                splitBand(pathFirst, pathSecond);
                splitBand(pathSecond, pathThird);
                splitBand(pathThird, pathFourth);
                splitBand(pathFourth, pathFifth);
                splitBand(pathFifth, pathSixth);
                splitBand(pathSixth, pathPoints);

                for (int offset = pathPoints; offset < pathEnd; offset += 2) {
                    entityData[offset] = GameUtil.randomInt(boxLeft2, boxRight);
                    entityData[offset + 1] = GameUtil.toFixed(GameUtil.randomInt(boxTop, boxBottom));
                }
            }

            // Scripts: header, keyframes, commands and a trailing value list
            int scriptNext;
            for (int start = scriptStart; start < scriptEnd; start = scriptNext) {
                int keyCount = GameUtil.readUnsignedShort();
                entityData[start] = keyCount;
                entityData[start + 1] = GameUtil.readUnsignedShort();
                int commandEnd = GameUtil.readUnsignedShort();
                entityData[start + 2] = commandEnd;
                int tailCount = GameUtil.readUnsignedShort();
                entityData[start + 3] = tailCount;
                int offset = start + 4;

                for (int key = 0; key < keyCount; key++) {
                    entityData[offset] = GameUtil.readInt24();
                    GameUtil.readCoordPair();
                    entityData[offset + 1] = GameUtil.resultX;
                    entityData[offset + 2] = GameUtil.resultY;
                    offset += 3;
                }

                int command = offset;
                while (command < commandEnd) {
                    int cmd = GameUtil.readUnsignedByte();
                    entityData[command] = cmd;
                    entityData[command + 1] = GameUtil.readInt24();
                    switch (cmd) {
                        case 0:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        // Commands with no data
                        case 1:
                        case 4:
                        case 8:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            command += 2;
                            continue;
                        case 2:
                            entityData[command + 2] = GameUtil.readInt();
                            command += 3;
                            continue;
                        case 3:
                            entityData[command + 2] = GameUtil.readInt();
                            entityData[command + 3] = GameUtil.readInt();
                            command += 4;
                            continue;
                        case 5:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        case 6:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        case 7:
                            entityData[command + 2] = GameUtil.readUnsignedByte();
                            entityData[command + 3] = GameUtil.readUnsignedShort();
                            command += 4;
                            continue;
                        case 9:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            entityData[command + 3] = GameUtil.readInt();
                            entityData[command + 4] = GameUtil.readInt();
                            command += 5;
                            continue;
                        case 10:
                            entityData[command + 2] = GameUtil.readUnsignedShort();
                            command += 3;
                            continue;
                        case 16:
                            entityData[command + 2] = GameUtil.readUnsignedByte();
                            command += 3;
                            continue;
                        default:
                            continue;
                    }
                }

                scriptNext = commandEnd;
                for (int i = 0; i < tailCount; i++) {
                    entityData[scriptNext++] = GameUtil.readUnsignedShort();
                }
            }

            // Timeline
            timelineTime = 0;
            timelineOffset = nextRecord(listHead);
            resultX = 32768;
            startValue = 0;
            stepValue = 0;
            valueChanging = false;
            valueStartTick = valueEndTick = tick;

            startParam = GameUtil.readInt();
            startCount = GameUtil.readUnsignedShort();
            int skipTime;
            if ((skipTime = GameUtil.toFixed(GameUtil.readInt24())) != 0) {
                // Skip the timeline records before the start time, keeping their values
                int record;
                int nextRecordOffset;
                for (record = timelineOffset; record != 0; record = nextRecordOffset) {
                    readRecord(listHead, record);
                    nextRecordOffset = GameUtil.resultX;
                    int type = GameUtil.resultY;
                    if (GameUtil.resultX2 >= skipTime) {
                        break;
                    }
                    switch (type) {
                        case 2:
                            resultX = GameUtil.resultY2;
                            break;
                        case 3:
                            targetValue = resultX = GameUtil.resultY2;
                            break;
                        default:
                            break;
                    }
                }
                timelineTime = skipTime;
                timelineOffset = record;
            }

            // Free list of record slots
            freeHead = 0;
            for (int i = 0; i < MAX_ENTITIES - 1; i++) {
                nextIndex[i] = (short) (i + 1);
            }
            nextIndex[MAX_ENTITIES - 1] = -1;
            freeCount = MAX_ENTITIES;
            scrollX = -1;

            loadRecordsDone();
            loadRecords();

            int flags = GameUtil.readUnsignedByte();
            StageController.reset();
            MiniGame.setActive((flags & 2) != 0);
            SceneController.reset((flags & 4) != 0);

            readCommands();
            loadRecords2();
        } finally {
            GameUtil.closeResource();
        }

        anchorTime = -1;
        anchorX = Integer.MIN_VALUE;
        anchorY = Integer.MIN_VALUE;
        focusLeft = Integer.MIN_VALUE;
        focusTop = Integer.MIN_VALUE;
        menuIndex = -1;
        slotCount2 = 0;

        CursorController.reset();

        sceneState = 0;
        sceneStep = 1;
        sceneStartTick = tick - 5000;
        sceneMarkTick = Integer.MIN_VALUE;
        sceneCounter = 0;

        resetStateA();
        resetBlocks();
        resetBubbles();
        resetSpark();
        resetLabels();
        resetEventTimer();
        resetMessage();
    }
}
