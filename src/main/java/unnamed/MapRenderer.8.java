package unnamed;

final class MapRenderer
{
	static final int VIEW_WIDTH = 240;

	static final int VIEW_HEIGHT = 320;

	static final int MAX_SLOTS = 100;

	static int mode2;

	static int boxLeft2;

	static int boxRight;

	static int boxTop;

	static int boxBottom;

	private static int anchorEndY;

	private static int comboWindow;

	private static int comboTimer;

	static int threshold;

	private static int[] entityData = new int[16557];

	static int tick;

	static boolean fastForward;

	static int cursorY2;

	static int slotCount;

	private static int cameraX;

	private static int cameraY;

	private static int clipBaseY;

	static int frameDelta;

	static int collisionFlag;

	static boolean hitFound;

	static int baseX;

	static int baseY;

	static int lastDx;

	static int lastDy;

	private static int currentSlot = -1;

	private static byte[] slotKind = new byte[MAX_SLOTS];

	private static byte[] slotState = new byte[MAX_SLOTS];

	private static int[] slotStart = new int[MAX_SLOTS];

	private static short[] slotParam = new short[MAX_SLOTS];

	private static byte[] slotFlags = new byte[MAX_SLOTS];

	private static int[] slotPosX = new int[MAX_SLOTS];

	private static int[] slotPosY = new int[MAX_SLOTS];

	private static int[] slotVelX = new int[MAX_SLOTS];

	private static int[] slotVelY = new int[MAX_SLOTS];

	private static int slotCount2 = -1;

	static int resultX;

	private static int accel;

	private static int lastTime;

	private static boolean paused;

	static int originX;

	static int originY;

	private static int observe2;

	private static int clipMinY;

	static int viewBottom;

	static int viewTop;

	static int clipLeft;

	static int clipTop;

	static int clipRight;

	static int clipBottom;

	private static int cullLimit;

	static int activeEnd;

	static int activeLimit2;

	private static int activeStart;

	static int borderY;

	// Walks the polyline stored between from and to in 8-pixel rows and draws one part per row
	// at the middle of the x range the line covers in that row.
	private static void drawEdges(int from, int to, int mode) {
		if (from == to) {
			return;
		}
		int startPos;
		int startX;
		int startY;
		if ((startPos = entityData[from]) == 0) {
			startX = 0;
			startY = 0;
		} else {
			toScreenCoords(0, 0, startPos);
			startX = GameUtil.resultX;
			startY = GameUtil.resultY;
		}
		int rangeStart;
		int rangeEnd;
		switch (mode) {
		case 0:
		case 1:
			rangeStart = viewBottom;
			rangeEnd = viewTop;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			rangeStart = clipRight;
			rangeEnd = clipBottom;
			break;
		default:
			rangeEnd = 0;
			rangeStart = 0;
			break;
		}
		int startRow = rangeStart - startY >> 3;
		int endRow = rangeEnd - startY >> 3;
		int row = startRow - 1;
		int prevScanY = Integer.MIN_VALUE;
		int scanY = (startRow << 3) + startY;
		int prevIdx = Integer.MIN_VALUE;
		int prevX = Integer.MIN_VALUE;
		int prevY = Integer.MIN_VALUE;
		int i = from + 1;
		int currX;
		int currY;
		for (;;) {
			currX = entityData[i] + startX;
			currY = entityData[i + 1] + startY;
			if (scanY < currY) {
				break;
			}
			prevIdx = i;
			prevX = currX;
			prevY = currY;
			i += 2;
			if (i == to) {
				return;
			}
		}
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		for (;;) {
			if (scanY < currY) {
				if (prevIdx != Integer.MIN_VALUE) {
					int x = ((currY - scanY) * prevX + (scanY - prevY) * currX) / (currY - prevY);
					if (row >= startRow) {
						drawPart(Math.min(minX, x) + Math.max(maxX, x) >> 1, prevScanY, scanY, startY, mode);
					}
					maxX = x;
					minX = x;
				}
				if (row != endRow) {
					row++;
					prevScanY = scanY;
					scanY += 8;
					continue;
				}
				return;
			}
			minX = Math.min(minX, currX);
			maxX = Math.max(maxX, currX);
			prevIdx = i;
			prevX = currX;
			prevY = currY;
			i += 2;
			if (i == to) {
				drawPart(minX + maxX >> 1, prevScanY, scanY, startY, mode);
				return;
			}
			currX = entityData[i] + startX;
			currY = entityData[i + 1] + startY;
		}
	}

	private static void drawPart(int x, int y, int bottom, int extra, int mode) {
		switch (mode) {
		case 0:
			recordHit(x - (boxRight - boxLeft2), x, y, bottom);
			return;
		case 1:
			recordHit(x, x + (boxRight - boxLeft2), y, bottom);
			return;
		case 2:
			GameUtil.graphics.setClip(0, clipBaseY - bottom, GameUtil.areaWidth, bottom - y);
			SpriteScene.setOrigin(x - cameraX, (y >> 5 << 5) - cameraY);
			SpriteScene.drawChildren(141, tick);
			return;
		case 3:
			GameUtil.graphics.setClip(0, clipBaseY - bottom, GameUtil.areaWidth, bottom - y);
			SpriteScene.setOrigin(x - cameraX, (y >> 5 << 5) - cameraY);
			SpriteScene.resetTransform();
			SpriteScene.drawChildren(141, tick);
			return;
		case 4:
			GameUtil.graphics.setClip(0, clipBaseY - bottom, GameUtil.areaWidth, bottom - y);
			SpriteScene.setOrigin(x - cameraX, (y - extra >> 5 << 5) + extra - cameraY);
			SpriteScene.drawChildren(158, tick);
			return;
		case 5:
			GameUtil.graphics.setClip(0, clipBaseY - bottom, GameUtil.areaWidth, bottom - y);
			SpriteScene.setOrigin(x - cameraX, (y - extra >> 5 << 5) + extra - cameraY);
			SpriteScene.resetTransform();
			SpriteScene.drawChildren(158, tick);
			return;
		case 6:
			GameUtil.graphics.setClip(0, clipBaseY - bottom, GameUtil.areaWidth, bottom - y);
			SpriteScene.setOrigin(x - cameraX, (y - extra >> 5 << 5) + extra - cameraY);
			SpriteScene.drawChildren(175, tick);
			return;
		case 7:
			GameUtil.graphics.setClip(0, clipBaseY - bottom, GameUtil.areaWidth, bottom - y);
			SpriteScene.setOrigin(x - cameraX, (y - extra >> 5 << 5) + extra - cameraY);
			SpriteScene.resetTransform();
			SpriteScene.drawChildren(175, tick);
			break;
		default:
			break;
		}
	}

	private static void drawEntities() {
		if (activeEnd >= activeLimit2) {
			return;
		}
		SpriteScene.pushState();
		for (int k = activeStart; k < activeLimit2; k += 2) {
			int px = originX + entityData[k];
			int py = originY + GameUtil.fixedRound(entityData[k + 1]);
			SpriteScene.restoreTopState();
			SpriteScene.translate(px, py);
			SpriteScene.drawChildren(192, tick);
		}
		SpriteScene.popState();
	}

	private static int lastKey(int record) {
		int last = record + 4 + (entityData[record] - 1) * 3;
		return GameUtil.toFixed(entityData[last]);
	}

	static int getFrameTag(int record) {
		return entityData[record + 4 + 1];
	}

	private static void interpolateAt(int record, int x) {
		int n = entityData[record];
		boolean done = false;
		for (int i = 1; i < n; i++) {
			int cur = record + 4 + i * 3;
			int key = GameUtil.toFixed(entityData[cur]);
			if (x >= key) {
				continue;
			}
			int prev = record + 4 + (i - 1) * 3;
			int prevKey = GameUtil.toFixed(entityData[prev]);
			int prevX = entityData[prev + 1];
			int prevY = entityData[prev + 2];
			int curX = entityData[cur + 1];
			int curY = entityData[cur + 2];
			if (record < cullLimit) {
				GameUtil.resultX = (int) (((long) (key - x) * prevX + (long) (x - prevKey) * curX) / (key - prevKey));
				GameUtil.resultY = (int) (((long) (key - x) * prevY + (long) (x - prevKey) * curY) / (key - prevKey));
			} else {
				// keys stored for a 240x320 view are scaled to the current box
				GameUtil.resultX = (int) ((boxRight - boxLeft2) * ((long) (key - x) * prevX + (long) (x - prevKey) * curX) / ((long) VIEW_WIDTH * (key - prevKey)));
				GameUtil.resultY = (int) ((boxBottom - boxTop) * ((long) (key - x) * prevY + (long) (x - prevKey) * curY) / ((long) VIEW_HEIGHT * (key - prevKey)));
			}
			GameUtil.extraX = curX - prevX;
			GameUtil.resultY2 = curY - prevY;
			done = true;
			break;
		}
		if (!done) {
			int cur = record + 4 + (n - 2) * 3;
			int prevX = entityData[cur + 1];
			int prevY = entityData[cur + 2];
			int last = record + 4 + (n - 1) * 3;
			int lastX = entityData[last + 1];
			int lastY = entityData[last + 2];
			if (record < cullLimit) {
				GameUtil.resultX = lastX;
				GameUtil.resultY = lastY;
			} else {
				GameUtil.resultX = (boxRight - boxLeft2) * lastX / VIEW_WIDTH;
				GameUtil.resultY = (boxBottom - boxTop) * lastY / VIEW_HEIGHT;
			}
			GameUtil.extraX = lastX - prevX;
			GameUtil.resultY2 = lastY - prevY;
		}
		if (record < cullLimit) {
			int extra;
			if ((extra = entityData[record + 1]) != 0) {
				GameUtil.resultX += entityData[extra];
				GameUtil.resultY += entityData[extra + 1];
			}
			return;
		}
		GameUtil.resultX += originX;
		GameUtil.resultY += originY;
	}

	private static int nextRecord(int record) {
		int next = record + 4 + entityData[record] * 3;
		if (next == entityData[record + 2]) {
			next = 0;
		}
		return next;
	}

	private static void readRecord(int owner, int record) {
		GameUtil.resultY = entityData[record];
		GameUtil.extraX = GameUtil.toFixed(entityData[record + 1]);
		switch (GameUtil.resultY) {
		case 0:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 1:
		case 4:
		case 8:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			GameUtil.resultX = record + 2;
			break;
		case 2:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 3:
			GameUtil.resultX = record + 4;
			GameUtil.resultY2 = entityData[record + 2];
			GameUtil.extraY = entityData[record + 3];
			break;
		case 5:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 6:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 7:
			GameUtil.resultX = record + 4;
			GameUtil.resultY2 = entityData[record + 2];
			GameUtil.extraY = entityData[record + 3];
			break;
		case 9:
			GameUtil.resultX = record + 5;
			GameUtil.resultY2 = entityData[record + 2];
			GameUtil.extraY = entityData[record + 3];
			GameUtil.extraZ = entityData[record + 4];
			break;
		case 10:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		case 16:
			GameUtil.resultX = record + 3;
			GameUtil.resultY2 = entityData[record + 2];
			break;
		default:
			break;
		}
		int end = entityData[owner + 2];
		if (GameUtil.resultX == end) {
			GameUtil.resultX = 0;
		}
	}

	private static void readPose(int record) {
		GameUtil.resultX = entityData[record + 2];
		GameUtil.resultY = entityData[record + 3];
	}

	private static void stopAll() {
		paused = true;
	}

	static boolean intersectsClip(int x, int y, int x2, int y2) {
		return GameUtil.rectsOverlap(x, y, x2, y2, observe2, clipMinY, viewBottom, viewTop);
	}

	static boolean intersectsAltClip(int x, int y, int x2, int y2) {
		return GameUtil.rectsOverlap(x, y, x2, y2, clipLeft, clipTop, clipRight, clipBottom);
	}

	private static boolean insideClip(int x, int y, int x2, int y2) {
		if (observe2 <= x && y <= clipMinY && viewBottom <= x2 && y2 <= viewTop) {
			return true;
		}
		return false;
	}

	static void setTiming(int time, int step) {
		accel = (time - resultX) / step;
		lastTime = time;
	}

	private static void removeSlot(int slot) {
		int last = slotCount2 - 1;
		if (slot != last) {
			slotKind[slot] = slotKind[last];
			slotState[slot] = slotState[last];
			slotStart[slot] = slotStart[last];
			slotParam[slot] = slotParam[last];
			slotFlags[slot] = slotFlags[last];
			slotPosX[slot] = slotPosX[last];
			slotPosY[slot] = slotPosY[last];
			slotVelX[slot] = slotVelX[last];
			slotVelY[slot] = slotVelY[last];
		}
		slotCount2--;
	}

	static void allocSlot() {
		int newSlot;
		if (slotCount2 < MAX_SLOTS) {
			newSlot = slotCount2++;
		} else {
			// all slots taken: reuse the oldest one
			int best = 0;
			int bestStart = Integer.MAX_VALUE;
			for (int s = 0; s < MAX_SLOTS; s++) {
				int start;
				if ((start = slotStart[s]) < bestStart) {
					best = s;
					bestStart = start;
				}
			}
			newSlot = best;
		}
		currentSlot = newSlot;
		slotState[currentSlot] = 1;
		slotStart[currentSlot] = tick;
		slotFlags[currentSlot] = 0;
	}

	static void setKind(int kind) {
		slotKind[currentSlot] = (byte) kind;
	}

	static void setLoop(int loop) {
		slotState[currentSlot] = 0;
	}

	static void setParam(int param) {
		slotParam[currentSlot] = (short) param;
	}

	static void setPosition(int x, int y) {
		slotPosX[currentSlot] = GameUtil.toFixed(x - originX);
		slotPosY[currentSlot] = GameUtil.toFixed(y - originY);
	}

	static void setVelocity(int vx, int vy) {
		slotVelX[currentSlot] = vx;
		slotVelY[currentSlot] = vy;
	}

	static void setFlags(int flags) {
		slotFlags[currentSlot] = (byte) flags;
	}

	static void clearCurrentSlot() {
		currentSlot = -1;
	}

	private static void updateSlots() {
		int i = 0;
		while (i < slotCount2) {
			int age = tick - slotStart[i];
			int vx = slotVelX[i];
			int vy = slotVelY[i];
			if (age != 0) {
				byte kind;
				if ((kind = slotFlags[i]) == 2 || kind == 3) {
					// homing: turn the velocity a fixed step towards the target
					int bias;
					int cosScale;
					int sinScale;
					switch (kind) {
					case 2:
						bias = 32768;
						cosScale = 16380;
						sinScale = 343;
						break;
					case 3:
						bias = 49152;
						cosScale = 16383;
						sinScale = 143;
						break;
					default:
						cosScale = bias = sinScale = 0;
						break;
					}
					int sx = originX + GameUtil.fixedRound(slotPosX[i]);
					int sy = originY + GameUtil.fixedRound(slotPosY[i]);
					setTarget(sx, sy);
					int tx = GameUtil.resultX;
					int ty = GameUtil.resultY;
					int dx = tx - sx;
					int dy = ty - sy;
					if ((long) vx * dy - (long) vy * dx > 0L) {
						int nx = (int) (8192L + (long) cosScale * vx - (long) sinScale * vy >> 14);
						int ny = (int) (8192L + (long) sinScale * vx + (long) cosScale * vy >> 14);
						vx = nx;
						vy = ny;
						if ((long) vx * dy - (long) vy * dx < 0L) {
							solveVector(dx, dy, bias);
							vx = GameUtil.resultX;
							vy = GameUtil.resultY;
						}
					} else if ((long) vx * dy - (long) vy * dx < 0L) {
						int nx = (int) (8192L + (long) cosScale * vx + (long) sinScale * vy >> 14);
						int ny = (int) (8192L - (long) sinScale * vx + (long) cosScale * vy >> 14);
						vx = nx;
						vy = ny;
						if ((long) vx * dy - (long) vy * dx > 0L) {
							solveVector(dx, dy, bias);
							vx = GameUtil.resultX;
							vy = GameUtil.resultY;
						}
					}
					slotVelX[i] = vx;
					slotVelY[i] = vy;
				}
				if (fastForward && slotState[i] == 1) {
					slotPosX[i] += vx / 5;
					slotPosY[i] += vy / 5;
				} else {
					slotPosX[i] += vx;
					slotPosY[i] += vy;
				}
			}
			SpriteScene.setOrigin(originX + GameUtil.fixedRound(slotPosX[i]), originY + GameUtil.fixedRound(slotPosY[i]));
			byte kind;
			int bias;
			int q;
			switch (kind = slotKind[i]) {
			case 0:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.applyScaledTransform(-2, 3, -10, 6);
				bias = q;
				break;
			case 1:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.applyScaledTransform(-7, 9, -12, 4);
				bias = q;
				break;
			case 2:
				bias = Integer.MIN_VALUE;
				SpriteScene.applyScaledTransform(-4, 4, -4, 4);
				break;
			case 3:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.applyScaledTransform(-2, 3, -6, 5);
				bias = q;
				break;
			case 4:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.applyScaledTransform(-2, 2, -6, 7);
				bias = q;
				break;
			case 5:
				SpriteScene.rotate((q = nearestDirection(vx, vy)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.applyScaledTransform(-15, 7, -6, 5);
					break;
				case 1:
					SpriteScene.applyScaledTransform(-13, 7, -8, 6);
					break;
				case 2:
					SpriteScene.applyScaledTransform(-11, 6, -11, 6);
					break;
				case 3:
					SpriteScene.applyScaledTransform(-6, 5, -15, 7);
				}
				bias = q;
				break;
			case 6:
				bias = Integer.MIN_VALUE;
				SpriteScene.applyScaledTransform(-3, 4, -3, 4);
				break;
			case 7:
				bias = Integer.MIN_VALUE;
				SpriteScene.applyScaledTransform(-4, 5, -4, 5);
				break;
			case 8:
				bias = Integer.MIN_VALUE;
				SpriteScene.applyScaledTransform(-4, 5, -4, 5);
				break;
			case 9:
				bias = Integer.MIN_VALUE;
				SpriteScene.applyScaledTransform(-4, 4, -3, 4);
				break;
			case 10:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.applyScaledTransform(-2, 2, -7, 7);
				bias = q;
				break;
			case 11:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 1);
				SpriteScene.applyScaledTransform(-6, 7, -15, 8);
				bias = q;
				break;
			case 12:
				SpriteScene.rotate((q = nearestDirection(vx, vy)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.applyScaledTransform(-25, 11, -5, 5);
					break;
				case 1:
					SpriteScene.applyScaledTransform(-22, 10, -12, 6);
					break;
				case 2:
					SpriteScene.applyScaledTransform(-18, 8, -18, 8);
					break;
				case 3:
					SpriteScene.applyScaledTransform(-7, 6, -25, 10);
				}
				bias = q;
				break;
			case 13:
				SpriteScene.rotate((q = quadrantOf(vx, vy)) - 3);
				SpriteScene.applyScaledTransform(-4, 5, -8, 12);
				bias = q;
				break;
			default:
				bias = 0;
			}
			if (!intersectsClip(GameUtil.resultX, GameUtil.resultY, GameUtil.extraX, GameUtil.resultY2)) {
				if (mode2 == 2) {
					StageController.consumeTime(slotParam[i]);
				}
				removeSlot(i);
				continue;
			}
			switch (kind) {
			case 0:
				SpriteScene.applyScaledTransform(-1, 2, -8, 5);
				break;
			case 1:
				SpriteScene.applyScaledTransform(-1, 2, -7, 3);
				break;
			case 2:
				SpriteScene.applyScaledTransform(-2, 2, -2, 2);
				break;
			case 3:
				SpriteScene.applyScaledTransform(-1, 2, -2, 3);
				break;
			case 4:
				SpriteScene.applyScaledTransform(-1, 2, -6, 7);
				break;
			case 5:
				switch (bias & 3) {
				case 0:
					SpriteScene.applyScaledTransform(1, 7, -3, 2);
					break;
				case 1:
					SpriteScene.applyScaledTransform(0, 6, 0, 5);
					break;
				case 2:
					SpriteScene.applyScaledTransform(0, 6, 0, 5);
					break;
				case 3:
					SpriteScene.applyScaledTransform(-1, 5, 1, 6);
				}
				break;
			case 6:
				SpriteScene.applyScaledTransform(-2, 3, -2, 3);
				break;
			case 7:
				SpriteScene.applyScaledTransform(-2, 3, -2, 3);
				break;
			case 8:
				SpriteScene.applyScaledTransform(-2, 3, -2, 3);
				break;
			case 9:
				SpriteScene.applyScaledTransform(-3, 3, -3, 4);
				break;
			case 10:
				SpriteScene.applyScaledTransform(-2, 2, -6, 6);
				break;
			case 11:
				SpriteScene.applyScaledTransform(-4, 5, -5, 7);
				break;
			case 12:
				switch (bias & 3) {
				case 0:
					SpriteScene.applyScaledTransform(5, 10, -2, 2);
					break;
				case 1:
					SpriteScene.applyScaledTransform(4, 9, 1, 6);
					break;
				case 2:
					SpriteScene.applyScaledTransform(2, 7, 2, 7);
					break;
				case 3:
					SpriteScene.applyScaledTransform(0, 5, 4, 9);
				}
				break;
			case 13:
				SpriteScene.applyScaledTransform(-3, 4, -8, 12);
				break;
			default:
			}
			baseX = GameUtil.resultX;
			baseY = GameUtil.resultY;
			lastDx = GameUtil.extraX;
			lastDy = GameUtil.resultY2;
			collisionFlag = 0;
			hitFound = false;
			frameDelta = slotParam[i];
			switch (slotState[i]) {
			case 0:
				updateObjects();
				break;
			case 1:
				updateScene();
				break;
			default:
			}
			if (hitFound) {
				removeSlot(i);
				continue;
			}
			i++;
		}
	}

	private static void resetSlots() {
		slotCount2 = 0;
	}

	private static void drawOverlay() {
		SpriteScene.pushState();
		for (int i = 0; i < slotCount2; i++) {
			SpriteScene.restoreTopState();
			SpriteScene.translate(originX + GameUtil.fixedRound(slotPosX[i]), originY + GameUtil.fixedRound(slotPosY[i]));
			int x = slotVelX[i];
			int y = slotVelY[i];
			int age = tick - slotStart[i];
			int q;
			switch (slotKind[i]) {
			case 0:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 1);
				SpriteScene.drawChildren(6905, age);
				break;
			case 1:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 1);
				SpriteScene.drawChildren(6943, age);
				break;
			case 2:
				SpriteScene.drawChildren(6981, age);
				break;
			case 3:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 1);
				SpriteScene.drawChildren(7094, age);
				break;
			case 4:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 1);
				SpriteScene.drawChildren(7132, age);
				break;
			case 5:
				SpriteScene.rotate((q = nearestDirection(x, y)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.drawChildren(7155, age);
					break;
				case 1:
					SpriteScene.drawChildren(7212, age);
					break;
				case 2:
					SpriteScene.drawChildren(7269, age);
					break;
				case 3:
					SpriteScene.drawChildren(7326, age);
				}
				break;
			case 6:
				SpriteScene.drawChildren(7383, age);
				break;
			case 7:
				SpriteScene.drawChildren(7410, age);
				break;
			case 8:
				SpriteScene.drawChildren(7433, age);
				break;
			case 9:
				SpriteScene.drawChildren(7460, age);
				break;
			case 10:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 1);
				SpriteScene.drawChildren(7487, age);
				break;
			case 11:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 1);
				SpriteScene.drawChildren(7514, age);
				break;
			case 12:
				SpriteScene.rotate((q = nearestDirection(x, y)) >> 2);
				switch (q & 3) {
				case 0:
					SpriteScene.drawChildren(7560, age);
					break;
				case 1:
					SpriteScene.drawChildren(7587, age);
					break;
				case 2:
					SpriteScene.drawChildren(7614, age);
					break;
				case 3:
					SpriteScene.drawChildren(7641, age);
				}
				break;
			case 13:
				SpriteScene.rotate((q = quadrantOf(x, y)) - 3);
				SpriteScene.drawChildren(9920, age);
				break;
			default:
			}
		}
		SpriteScene.popState();
	}
}
