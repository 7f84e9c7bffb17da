package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MapRenderer {

    static int         mode2;
    static int  viewMinX, viewMaxX, viewMinY, viewMaxY;
    private static int         anchorStartY, anchorEndY;
    static int         sceneIndex;
    private static int[]     entityData = new int[16557];
    static int         tick, phase, phaseStartTime, cursorY2, cursorNode;
    private static int         defaultX, defaultY, hitLeft, hitTop, boxLeft, boxTop2;
    private static int         anchorTime, flashLeft, flashTop, markLeft, markTop, glowLeft, glowTop;
    private static int         focusLeft, focusTop, stepIndex, anchorX, anchorY, savedStepIndex;
    private static int         menuIndex;
    static int         cursorState;
    private static int         cameraX, cameraY, clipBaseY;
    private static boolean firstPass = true;
    private static int         backSize = Integer.MIN_VALUE;
    private static Image backImage = null;
    private static Graphics backGraphics = null;
    private static int         backRectEnd;
    private static Image[]   cellImagesA = new Image[122];
    private static Image[]   cellImagesB = new Image[122];
    private static Image[]   cellImagesC = new Image[122];
    private static Image[]   cellImagesD = new Image[122];
    private static Image[]   cellImagesE = new Image[122];
    private static Image[]   cellImagesF = new Image[122];
    private static Image[]   cellImagesG = new Image[122];
    private static Image[]   cellImagesH = new Image[122];
    private static int         layerA, layerB, layerC, decodeStart, decodeEnd, blockStart, layerV, layerW, blockEnd;
    static int         targetX = Integer.MIN_VALUE;
    static int         originX,originY,viewTop;
    private static int         viewCenterX, viewCenterY;
    static int         clipMinX,clipMaxX,clipMinY,clipMaxY,activeEnd,activeLimit2;
    private static int         groundDepth,split0,split1,split2,split3,split4,split5,split6;
    private static int         boundX1,boundX2,boundY1,boundY2,phase2;
    private static boolean drawingOverlay = false;
    private static short[] bandNext = new short[50];
    private static int[]         bandX = new int[50];
    private static short[] bandSpan = new short[50];
    private static int         bandCount;
    private static short[] spanNext = new short[100];
    private static int[]         spanMinY = new int[100];
    private static int[]         spanMaxY = new int[100];
    private static int         spanCount;
    private static int         imageIndex = Integer.MIN_VALUE;
    private static int actionStart, actionSplit, actionEnd;
    static int         hasCursor, bundleIndex, comboCount, lastHitTick, comboStartTick, maxComboCount;

    private static void renderMap() {
        try {
            cameraX = viewCenterX - (GameUtil.areaWidth >> 1);
            clipBaseY = (cameraY = viewCenterY - (GameUtil.areaHeight >> 1)) + GameUtil.areaHeight;
            phase2 = -1;
            boolean hasBuffer = false;
            for (int index = 0; index < backRectEnd; index += 4) {
                int left = entityData[index];
                int right = entityData[index + 1];
                int bottom = entityData[index + 2];
                int top = entityData[index + 3];
                int maxY = Math.max(bottom, clipMinY);
                int minY = Math.min(top, clipMaxY);
                if (maxY < minY) {
                    int maxX = Math.max(left, clipMinX);
                    int minX = Math.min(right, clipMaxX);
                    if (maxX < minX) {
                        if (!hasBuffer) {
                            hasBuffer = true;
                            renderToBuffer();
                        }
                        int tileY1 = GameUtil.floorDivide(maxY, backSize);
                        int tileY2 = GameUtil.floorDivide(minY, backSize);
                        int tileX1 = GameUtil.floorDivide(maxX, backSize);
                        int tileX2 = GameUtil.floorDivide(minX, backSize);
                        for (int ty = tileY1; ty <= tileY2; ty++) {
                            int rowY = ty * backSize;
                            for (int tx = tileX1; tx <= tileX2; tx++) {
                                int colX = tx * backSize;
                                GameUtil.graphics.drawImage(backImage, colX - cameraX, clipBaseY - (rowY + backSize), 20);
                            }
                        }
                    }
                }
            }
            if (hasBuffer) flushBuffer();
            if (activeEnd < activeLimit2) {
                toScreenCoords(0, 0, groundDepth);
                int stageX = GameUtil.resultX;
                int stageY = GameUtil.resultY;
                int tileY1 = GameUtil.floorDivide(clipMinY - stageY, 32);
                int tileY2 = GameUtil.floorDivide(clipMaxY - stageY, 32);
                int tileX1 = GameUtil.floorDivide(clipMinX - stageX, 32);
                int tileX2 = GameUtil.floorDivide(clipMaxX - stageX, 32);
                for (int ty = tileY1; ty <= tileY2; ty++) {
                    int rowY = (ty << 5) + stageY;
                    for (int tx = tileX1; tx <= tileX2; tx++) {
                        int colX;
                        SpriteScene.setOrigin((colX = (tx << 5) + stageX) - cameraX, rowY - cameraY);
                        SpriteScene.drawChildren(84, tick);
                    }
                }
                drawEdges(split4, split5, 6);
                drawEdges(split5, split6, 7);
                drawEdges(split2, split3, 4);
                drawEdges(split3, split4, 5);
                drawEdges(split0, split1, 2);
                drawEdges(split1, split2, 3);
                flushBuffer();
            }
            SpriteScene.setOrigin(-cameraX, -cameraY);
            boundX1 = viewCenterX + viewMinX * 224 / 160;
            boundX2 = viewCenterX + viewMaxX * 224 / 160;
            boundY1 = viewCenterY + viewMinY * 224 / 160;
            boundY2 = viewCenterY + viewMaxY * 224 / 160;
            drawSceneObjects(blockStart, layerV);
            processHighlights(blockStart, layerV);
            renderTiles(layerA, 0, 0, 0);
            drawSceneObjects(layerV, layerW);
            drawRange(actionStart, actionSplit);
            if (anchorX != Integer.MIN_VALUE) {
                SpriteScene.pushState();
                SpriteScene.translate(anchorX, anchorY);
                drawOrientedIcon(4, savedStepIndex);
                drawRandomFlash();
                SpriteScene.popState();
                drawNodes(menuIndex, anchorX, anchorY);
            }
            if (focusLeft != Integer.MIN_VALUE) {
                SpriteScene.pushState();
                SpriteScene.translate(focusLeft, focusTop);
                drawOrientedIcon(4, stepIndex);
                SpriteScene.rotate(1);
                SpriteScene.drawChildren(2521, 1000);
                SpriteScene.popState();
            }
            int recordEnd;
            for (int recordStart = decodeStart; recordStart < decodeEnd; recordStart = recordEnd) {
                recordEnd = entityData[recordStart];
                int frameTag;
                if ((frameTag = entityData[recordStart + 1]) != -1) {
                    int rotation = entityData[recordStart + 6];
                    int entryIndex = recordStart + 7;
                    while (entryIndex < recordEnd) {
                        int kind = entityData[entryIndex];
                        SpriteScene.pushState();
                        SpriteScene.translate(entityData[entryIndex + 1], entityData[entryIndex + 2]);
                        SpriteScene.rotate(rotation - 1);
                        switch (kind) {
                        case 0:
                            SpriteScene.drawChildren(4976, tick - frameTag);
                            break;
                        case 2:
                            SpriteScene.drawChildren(5002, tick - frameTag);
                            SpriteScene.translate(0, 3);
                            SpriteScene.rotate(3);
                            SpriteScene.drawChildren(2415, 0);
                            break;
                        case 1:
                        case 3:
                            SpriteScene.drawChildren(4989, tick - frameTag);
                            break;
                        }
                        SpriteScene.popState();
                        switch (kind) {
                        case 0:
                        case 1:
                            entryIndex += 3;
                            break;
                        case 2:
                            SpriteScene.pushState();
                            int spotX = entityData[entryIndex + 8];
                            int spotY = entityData[entryIndex + 9];
                            SpriteScene.translate(spotX, spotY);
                            int direction;
                            int frame;
                            if (entityData[entryIndex + 3] > 0) {
                                if (mode2 == 2) {
                                    direction = rotation * 4;
                                    frame = 1000;
                                } else {
                                    setTarget(spotX, spotY);
                                    direction = nearestDirection(GameUtil.resultX - spotX
                                                                , GameUtil.resultY - spotY);
                                    frame = (tick - frameTag) % 50;
                                }
                                setEffectFrame(direction, frame);
                            } else {
                                drawRandomFlash();
                            }
                            SpriteScene.popState();
                            entryIndex += 11;
                            break;
                        case 3:
                            SpriteScene.pushState();
                            spotX = entityData[entryIndex + 3];
                            spotY = entityData[entryIndex + 4];
                            SpriteScene.translate(spotX, spotY);
                            if (entityData[entryIndex + 5] > 0) {
                                if (mode2 == 2) {
                                    direction = rotation * 4;
                                    frame = 1000;
                                } else {
                                    setTarget(spotX, spotY);
                                    direction = nearestDirection(GameUtil.resultX - spotX
                                                                , GameUtil.resultY - spotY);
                                    frame = (tick - frameTag) % 60;
                                }
                                setSpriteFrame(direction, frame);
                            } else {
                                drawRandomFlash();
                            }
                            SpriteScene.popState();
                            SpriteScene.pushState();
                            spotX = entityData[entryIndex + 6];
                            spotY = entityData[entryIndex + 7];
                            SpriteScene.translate(spotX, spotY);
                            if (entityData[entryIndex + 8] > 0) {
                                if (mode2 == 2) {
                                    direction = rotation * 4;
                                    frame = 1000;
                                } else {
                                    setTarget(spotX, spotY);
                                    direction = nearestDirection(GameUtil.resultX - spotX
                                                                , GameUtil.resultY - spotY);
                                    frame = (tick - frameTag) % 60;
                                }
                                setSpriteFrame(direction, frame);
                            } else {
                                drawRandomFlash();
                            }
                            SpriteScene.popState();
                            entryIndex += 10;
                            break;
                        }
                    }
                }
            }
            processHighlights(layerV, layerW);
            runActions(actionStart, actionSplit);
            int nextRecord;
            for (int recordStart = decodeStart; recordStart < decodeEnd; recordStart = nextRecord) {
                nextRecord = entityData[recordStart];
                if (entityData[recordStart + 1] != -1) {
                    int entryIndex = recordStart + 7;
                    while (entryIndex < nextRecord) {
                        int kind;
                        switch (kind = entityData[entryIndex]) {
                        case 0:
                        case 1:
                            entryIndex += 3;
                            break;
                        case 2:
                            int node;
                            if ((node = entityData[entryIndex + 10]) != -1) {
                                drawNodes(node, entityData[entryIndex + 1], entityData[entryIndex + 2]);
                            }
                            entryIndex += 11;
                            break;
                        case 3:
                            if ((node = entityData[entryIndex + 9]) != -1) {
                                drawNodes(node, entityData[entryIndex + 1], entityData[entryIndex + 2]);
                            }
                            entryIndex += 10;
                            break;
                        }
                    }
                }
            }
            MiniGame.render();
            SceneController.render();
            if (firstPass) {
                bandNext[0] = 1;
                bandX[0] = clipMinX;
                bandSpan[0] = 0;
                spanNext[0] = -1;
                spanMinY[0] = clipMinY;
                spanMaxY[0] = clipMaxY;
                bandNext[1] = -1;
                bandX[1] = clipMaxX;
                bandSpan[1] = -1;
                bandCount = 2;
                spanCount = 1;
                drawingOverlay = true;
                renderMaskLayer(layerB, 0, 0, 0);
                renderMaskLayer(layerC, 0, 0, 0);
            }
            renderTiles(layerB, 0, 0, 0);
            drawRange(actionSplit, actionEnd);
            runActions(actionSplit, actionEnd);
            renderBubbles(0);
            if (hasCursor != 0) {
                SpriteScene.pushState();
                SpriteScene.setOrigin(originX, viewTop);
                renderStateHud(false);
                SpriteScene.drawNode(8136, 8439, 0);
                int stageX = GameUtil.resultX;
                int stageY = GameUtil.resultY;
                SpriteScene.clearCommands();
                SpriteScene.popState();
                SpriteScene.pushState();
                SpriteScene.translate(stageX, stageY);
                SpriteScene.drawChildren(8926, 0);
                SpriteScene.popState();
            }
            renderRecords(layerW, blockEnd);
            drawSlots();
            drawHud();
            if (StageController.phase != 7) CursorController.drawCursorAt();
            StageController.draw();
            if (StageController.phase == 7) CursorController.drawCursorAt();
            if (hasCursor != 0) {
                SpriteScene.pushState();
                SpriteScene.translate(originX, viewTop);
                renderStateHud(true);
                SpriteScene.drawChildren(8136, 0);
                SpriteScene.clearCommands();
                SpriteScene.popState();
            }
            drawSceneObjects(layerW, blockEnd);
            drawSlotsAnimated();
            processHighlights(layerW, blockEnd);
            StageController.drawExplosions();
            drawPanel();
            CursorController.drawOverlay();
            drawNodes(cursorNode, originX, originY);
            renderBubbles(1);
            drawOverlay();
            drawAnimatedRecords();
            drawText();
            renderTiles(layerC, 0, 0, 0);
            drawEntities();
            drawGauge();
            drawFooter();
            drawBorder();
            StageController.drawTrails();
            StageController.drawTrailArcs();
            StageController.drawPanel();
            drawingOverlay = false;
            clearMarks();
            drawTopLayer();
            GameUtil.graphics.setColor(0, 0, 0);
            GameUtil.clearOutside(clipMinX - cameraX, clipMaxX - cameraX, clipMinY - cameraY, clipMaxY - cameraY);
        } catch (Exception e) {
            return;
        }
    }
    private static void drawSlots() {
        if (defaultX != Integer.MIN_VALUE) {
            CursorController.drawAt(defaultX, defaultY);
        }
        if (hitLeft != Integer.MIN_VALUE) {
            CursorController.drawAt(hitLeft, hitTop);
        }
        if (boxLeft != Integer.MIN_VALUE) {
            CursorController.drawAt(boxLeft, boxTop2);
        }
        if (flashLeft != Integer.MIN_VALUE) {
            int spriteId = (phase == 5) ? 1 : 3;
            drawAt(flashLeft, flashTop, spriteId);
        }
        if (markLeft != Integer.MIN_VALUE) {
            drawAt(markLeft, markTop, 1);
        }
        if (glowLeft != Integer.MIN_VALUE) {
            drawAt(glowLeft, glowTop, 1);
        }
    }
    private static void drawSlotsAnimated() {
        if (defaultX != Integer.MIN_VALUE) {
            switch (phase) {
            case 17:
            case 19:
                {
                    int period;
                    switch (phase) {
                    case 17:
                        period = 51;
                        break;
                    case 19:
                        period = 51;
                        break;
                    default:
                        period = 0;
                        break;
                    }
                    int step;
                    int angle;
                    if ((step = (tick - phaseStartTime) * 5 / period) < 3) {
                        angle = step + 1;
                    } else {
                        angle = 5 - step;
                    }
                    if (phase == 19) {
                        angle = -angle;
                    }
                    CursorController.drawSprite(defaultX, defaultY, angle);
                    break;
                }
            case 29:
            case 43:
                break;
            default:
                CursorController.drawSprite(defaultX, defaultY, 0);
            }
        }
        if (hitLeft != Integer.MIN_VALUE) {
            int angle;
            if (anchorTime == -1) {
                angle = 0;
            } else {
                angle = angleFromTime(3, tick - anchorTime, 2);
            }
            CursorController.drawSprite(hitLeft, hitTop, angle);
        }
        if (boxLeft != Integer.MIN_VALUE) {
            int angle;
            if (anchorTime == -1) {
                angle = 0;
            } else {
                angle = -angleFromTime(3, tick - anchorTime, 2);
            }
            CursorController.drawSprite(boxLeft, boxTop2, angle);
        }
        if (flashLeft != Integer.MIN_VALUE) {
            int spriteId = (phase == 5) ? 1 : 3;
            drawMarkerAt(flashLeft, flashTop, spriteId);
        }
        if (markLeft != Integer.MIN_VALUE) {
            drawMarkerAt(markLeft, markTop, 1);
        }
        if (glowLeft != Integer.MIN_VALUE) {
            drawMarkerAt(glowLeft, glowTop, 1);
        }
    }
    // Triangle wave over a 12-step period, stepping every two ticks.
    private static int angleFromTime(int n, int elapsed, int min) {
        int t;
        if ((t = (elapsed / 2) % 12) < 3) {
            return t;
        } else if (t < 9) {
            return 6 - t;
        } else {
            return t - 12;
        }
    }
    private static void setTarget(int x, int y) {
        switch (mode2) {
        case 0:
            if (CursorController.isNotLocked()) {
                GameUtil.resultX = CursorController.screenX;
                GameUtil.resultY = CursorController.screenY;
            } else {
                GameUtil.resultX = x;
                GameUtil.resultY = y - 100;
            }
            break;
        case 1:
            StageController.findNearestPad(x, y);
            break;
        }
    }
    private static void renderToBuffer() {
        Graphics savedGraphics = GameUtil.graphics;
        int         savedWidth = GameUtil.areaWidth;
        int         savedHeight = GameUtil.areaHeight;
        try {
            GameUtil.graphics = backGraphics;
            GameUtil.areaWidth = backSize;
            GameUtil.areaHeight = backSize;
            SpriteScene.setOrigin(0, 0);
            SpriteScene.drawChildren(0, tick);
        } finally {
            GameUtil.graphics = savedGraphics;
            GameUtil.areaWidth = savedWidth;
            GameUtil.areaHeight = savedHeight;
        }
    }
    private static void loadSprites(int record, int context) {
        int count = entityData[record];
        int pos = record + 1;
        for (int i = 0; i < count; i++) {
            switch (entityData[pos] & 7) {
            case 0:
                int slot = (entityData[pos] >>> 4) & 7;
                int imageRef = entityData[pos + 5];
                switch (GameUtil.getTransform(context, slot)) {
                case 1:
                    cellImagesB[imageRef] = GameUtil.pixelImage;
                    break;
                case 2:
                    cellImagesC[imageRef] = GameUtil.pixelImage;
                    break;
                case 3:
                    cellImagesD[imageRef] = GameUtil.pixelImage;
                    break;
                case 4:
                    cellImagesE[imageRef] = GameUtil.pixelImage;
                    break;
                case 5:
                    cellImagesF[imageRef] = GameUtil.pixelImage;
                    break;
                case 6:
                    cellImagesG[imageRef] = GameUtil.pixelImage;
                    break;
                case 7:
                    cellImagesH[imageRef] = GameUtil.pixelImage;
                    break;
                }
                pos += 8;
                break;
            case 1:
                pos += 6;
                break;
            case 2:
                pos += 8;
                break;
            case 3:
                loadSprites(entityData[pos + 5], GameUtil.getTransform(context, (entityData[pos] >>> 4) & 7));
                pos += 8;
                break;
            case 4:
                loadSprites(entityData[pos + 5], context);
                pos += 9;
                break;
            }
        }
    }
    static void resetImageIndex() {
        imageIndex = 0;
    }
    static int loadNextImage() {
        try {
            while (true) {
                if (imageIndex == 122) {
                    imageIndex = Integer.MIN_VALUE;
                    return 1;
                }
                if (cellImagesA[imageIndex] == GameUtil.pixelImage) {
                    cellImagesA[imageIndex] = GameUtil.loadImage(new StringBuffer().append("/pngs/m").append(imageIndex).append(".png").toString());
                    loadFrameImage(imageIndex, cellImagesB, 6);
                    loadFrameImage(imageIndex, cellImagesC, 3);
                    loadFrameImage(imageIndex, cellImagesD, 5);
                    loadFrameImage(imageIndex, cellImagesE, 2);
                    loadFrameImage(imageIndex, cellImagesF, 4);
                    loadFrameImage(imageIndex, cellImagesG, 1);
                    loadFrameImage(imageIndex, cellImagesH, 7);
                    break;
                } else {
                    imageIndex ++;
                }
            }
        } catch (Exception e) {
            GameMenu.appendLog(new StringBuffer().append("!(m").append(imageIndex).append(")!").toString());
        }
        GameMenu.progressValue++;
        imageIndex ++;
        return 0;
    }
    private static void loadFrameImage(int index, Image[] images, int transform) {
        if (images[index] == GameUtil.pixelImage) {
            Image source = cellImagesA[index];
            images[index] = Image.createImage(source, 0, 0, source.getWidth(), source.getHeight(), transform);
        }
    }
    private static void computeBounds(int record) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int count = entityData[record];
        int pos = record + 1;
        for (int i = 0; i < count; i++) {
            minX = Math.min(minX, entityData[pos + 1]);
            maxX = Math.max(maxX, entityData[pos + 2]);
            minY = Math.min(minY, entityData[pos + 3]);
            maxY = Math.max(maxY, entityData[pos + 4]);
            switch (entityData[pos] & 7) {
            case 0:
                pos += 8;
                break;
            case 1:
                pos += 6;
                break;
            case 2:
                pos += 8;
                break;
            case 3:
                pos += 8;
                break;
            case 4:
                pos += 9;
                break;
            }
        }
        GameUtil.resultX = minX;
        GameUtil.resultY = maxX;
        GameUtil.resultX2 = minY;
        GameUtil.resultY2 = maxY;
    }
    private static void placeSprite(int record, int x, int y, int scale) {
        int depth = entityData[record + 6];
        GameUtil.setTileTransform(x, y, scale, entityData[record + 7], entityData[record + 8]);
        toScreenCoords(GameUtil.resultX, GameUtil.resultY, depth);
    }
    // Perspective offset of a point at the given depth, relative to the view centre.
    private static void toScreenCoords(int x, int y, int depth) {
        GameUtil.resultX = (x - viewCenterX) * depth / (160 - depth);
        GameUtil.resultY = (y - viewCenterY) * depth / (160 - depth);
    }

}
