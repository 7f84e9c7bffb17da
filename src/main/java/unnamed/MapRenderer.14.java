package unnamed;

final class MapRenderer {
  static int mode2;
  static int cap;
  static int threshold;
  static int activeLimit;
  private static int[] entityData = new int[16557];
  static int tick;
  static int cursorY2;
  static int frameDelta;
  static int targetX = Integer.MIN_VALUE;
  static int targetY;
  private static int currentSlot = -1;
  private static int altStart;
  private static int altEnd;
  private static byte[] entitySizes = new byte[]{
    18, 18, 17, 9, 15, 4, 11, 11, 11, 11,
    11, 11, 11, 11, 11
  };

  private static void dispatchEntities() {
    int next;
    for (int slot = altStart; slot < altEnd; slot = next) {
      int kind = entityData[slot];
      // Each record's length depends on its kind.
      next = slot + entitySizes[kind];
      switch (kind) {
        case 0:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 16]);
          entityData[slot + 16] = -1;
          break;
        case 1:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 16]);
          entityData[slot + 16] = -1;
          break;
        case 2:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 15]);
          entityData[slot + 15] = -1;
          break;
        case 3:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          freeNodes(entityData[slot + 7]);
          entityData[slot + 7] = -1;
          break;
        case 4:
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
          entityData[slot + 4] = 0;
          freeNodes(entityData[slot + 14]);
          entityData[slot + 14] = -1;
          break;
        case 6:
          setWaitTime(slot, 200);
          break;
        case 7:
          setWaitTime(slot, 150);
          break;
        case 8:
          setWaitTime(slot, 100);
          break;
        case 9:
          setWaitTime(slot, 200);
          break;
        case 10:
          setWaitTime(slot, 150);
          break;
        case 11:
          setWaitTime(slot, 100);
          break;
        case 12:
          setWaitTime(slot, 200);
          break;
        case 13:
          setWaitTime(slot, 150);
          break;
        case 14:
          setWaitTime(slot, 100);
          break;
        default:
          break;
      }
    }
  }

  private static void setWaitTime(int slot, int wait) {
    entityData[slot + 4] = wait;
    freeNodes(entityData[slot + 9]);
    entityData[slot + 9] = -1;
  }

  private static void updateChaser(int slot) {
    while (true) {
      loadChaserPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) == 0) {
        if (insideClip(x - 22, x + 23, y - 22, y + 23)) {
          entityData[slot + 7] = 100;
          threshold++;
          entityData[slot + 1] = 1;
          entityData[slot + 2] = tick;
          continue;
        }
      } else if (intersectsClip(x - 37, x + 40, y - 37, y + 41)) {
        switch (state) {
          case 1:
            {
              if (tick - entityData[slot + 2] == 42) {
                if (mode2 == 2) {
                  entityData[slot + 1] = 3;
                } else {
                  entityData[slot + 6] = 48;
                  entityData[slot + 1] = 2;
                }
                entityData[slot + 2] = tick;
                continue;
              }
              break;
            }
          case 2:
            {
              int angle;
              setRotationByIndex(angle = entityData[slot + 6]);
              int dirX = GameUtil.resultX;
              int dirY = GameUtil.resultY;
              int currentDir = nearestDirection(dirX, dirY);
              int originX = x;
              int originY = y + 4;
              setTarget(originX, originY);
              int dx = GameUtil.resultX - originX;
              int dy = GameUtil.resultY - originY;
              if (currentDir == nearestDirection(dx, dy)) {
                entityData[slot + 1] = 3;
                entityData[slot + 2] = tick;
                continue;
              }
              // Turn one step towards the target, by the sign of the cross product.
              if ((long) dx * dirY - (long) dy * dirX < 0L) {
                angle++;
              } else {
                angle--;
              }
              int newAngle = angle & 0x3f;
              entityData[slot + 6] = newAngle;
              setRotationByIndex(newAngle);
              faceAndAttack(slot, originX, originY, nearestDirection(GameUtil.resultX, GameUtil.resultY));
              break;
            }
          case 3:
            {
              int originX = x;
              int originY = y + 4;
              int direction;
              if (mode2 == 2) {
                direction = 12;
              } else {
                setTarget(originX, originY);
                direction = nearestDirection(GameUtil.resultX - originX, GameUtil.resultY - originY);
                if ((tick - entityData[slot + 2]) % 60 == 0) {
                  setRotatedVector(direction, 131072);
                  int velocityX = GameUtil.resultX;
                  int velocityY = GameUtil.resultY;
                  Transform.setOrigin(originX, originY);
                  Transform.rotate(direction >> 2);
                  int firstX;
                  int firstY;
                  int secondX;
                  int secondY;
                  switch (direction & 3) {
                    case 0:
                      Transform.applyShift(5, 13);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(5, -12);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 1:
                      Transform.applyShift(-3, 14);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(9, -9);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 2:
                      Transform.applyShift(-5, 13);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(13, -5);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 3:
                      Transform.applyShift(-11, 8);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(13, 1);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    default:
                      firstX = 0;
                      firstY = 0;
                      secondX = 0;
                      secondY = 0;
                      break;
                  }
                  allocSlot();
                  setKind(12);
                  setParam(30);
                  setPosition(firstX, firstY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                  allocSlot();
                  setKind(12);
                  setParam(30);
                  setPosition(secondX, secondY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                }
              }
              faceAndAttack(slot, originX, originY, direction);
              break;
            }
          default:
            break;
        }
      } else {
        entityData[slot + 1] = 0;
        entityData[slot + 2] = tick;
      }
      break;
    }
    entityData[slot + 16] = removeExpired(entityData[slot + 16]);
  }

  private static void faceAndAttack(int slot, int x, int y, int direction) {
    setDirectionVector(direction);
    writeQuadVertices(slot + 8, -24, 11, -22, 23, x, y, GameUtil.resultX, GameUtil.resultY);
  }

  private static void loadChaserPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    // Optional reference to an anchor whose position is added.
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateRunner(int slot) {
    while (true) {
      loadEntityPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) == 0) {
        if (insideClip(x - 22, x + 23, y - 22, y + 23)) {
          entityData[slot + 7] = 80;
          threshold++;
          entityData[slot + 1] = 1;
          entityData[slot + 2] = tick;
          continue;
        }
      } else if (intersectsClip(x - 37, x + 40, y - 37, y + 41)) {
        switch (state) {
          case 1:
            {
              if (tick - entityData[slot + 2] == 42) {
                if (mode2 == 2) {
                  entityData[slot + 1] = 3;
                } else {
                  entityData[slot + 6] = 48;
                  entityData[slot + 1] = 2;
                }
                entityData[slot + 2] = tick;
                continue;
              }
              break;
            }
          case 2:
            {
              int angle;
              setRotationByIndex(angle = entityData[slot + 6]);
              int dirX = GameUtil.resultX;
              int dirY = GameUtil.resultY;
              int currentDir = nearestDirection(dirX, dirY);
              int originX = x;
              int originY = y + 7;
              setTarget(originX, originY);
              int dx = GameUtil.resultX - originX;
              int dy = GameUtil.resultY - originY;
              if (currentDir == nearestDirection(dx, dy)) {
                entityData[slot + 1] = 3;
                entityData[slot + 2] = tick;
                continue;
              }
              if ((long) dx * dirY - (long) dy * dirX < 0L) {
                angle++;
              } else {
                angle--;
              }
              int newAngle = angle & 0x3f;
              entityData[slot + 6] = newAngle;
              setRotationByIndex(newAngle);
              faceAndLunge(slot, originX, originY, nearestDirection(GameUtil.resultX, GameUtil.resultY));
              break;
            }
          case 3:
            {
              int originX = x;
              int originY = y + 7;
              int direction;
              if (mode2 == 2) {
                direction = 12;
              } else {
                setTarget(originX, originY);
                direction = nearestDirection(GameUtil.resultX - originX, GameUtil.resultY - originY);
                if ((tick - entityData[slot + 2]) % 60 == 0) {
                  setRotatedVector(direction, 131072);
                  int velocityX = GameUtil.resultX;
                  int velocityY = GameUtil.resultY;
                  Transform.setOrigin(originX, originY);
                  Transform.rotate(direction >> 2);
                  int firstX;
                  int firstY;
                  int secondX;
                  int secondY;
                  switch (direction & 3) {
                    case 0:
                      Transform.applyShift(16, 10);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(16, -11);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 1:
                      Transform.applyShift(10, 16);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(19, -2);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 2:
                      Transform.applyShift(4, 19);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(19, 4);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    case 3:
                      Transform.applyShift(-5, 19);
                      firstX = GameUtil.resultX;
                      firstY = GameUtil.resultY;
                      Transform.applyShift(15, 13);
                      secondX = GameUtil.resultX;
                      secondY = GameUtil.resultY;
                      break;
                    default:
                      firstX = 0;
                      firstY = 0;
                      secondX = 0;
                      secondY = 0;
                      break;
                  }
                  allocSlot();
                  setKind(5);
                  setParam(30);
                  setPosition(firstX, firstY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                  allocSlot();
                  setKind(5);
                  setParam(30);
                  setPosition(secondX, secondY);
                  setVelocity(velocityX, velocityY);
                  currentSlot = -1;
                }
              }
              faceAndLunge(slot, originX, originY, direction);
              break;
            }
          default:
            break;
        }
      } else {
        entityData[slot + 1] = 0;
        entityData[slot + 2] = tick;
      }
      break;
    }
    entityData[slot + 16] = removeExpired(entityData[slot + 16]);
  }

  private static void faceAndLunge(int slot, int x, int y, int vecIdx) {
    setDirectionVector(vecIdx);
    writeQuadVertices(slot + 8, -22, 4, -19, 19, x, y, GameUtil.resultX, GameUtil.resultY);
  }

  private static void updateHealthTimer(int slot) {
    int state;
    if (((state = entityData[slot + 1]) == 2 || state == 3) && hitTestPoly(slot + 8)) {
      if (frameDelta == Integer.MAX_VALUE) {
        entityData[slot + 7] = 0;
      } else {
        entityData[slot + 7] -= frameDelta;
      }
      if (entityData[slot + 7] > 0) {
        loadEntityPosition(slot);
        int x = GameUtil.resultX;
        int y = GameUtil.resultY;
        entityData[slot + 16] = allocNodeAt(entityData[slot + 16], targetX - x, targetY - y);
      } else {
        entityData[slot + 1] = 4;
        entityData[slot + 2] = tick;
        entityData[slot + 16] = allocNodesScattered(entityData[slot + 16], 0, 0);
        int record;
        if ((record = entityData[slot + 17]) != 0) {
          loadEntityPosition(slot);
          addRecord(record, GameUtil.resultX, GameUtil.resultY);
        }
        registerHit(8000);
      }
      resetHit();
    }
  }

  private static void loadEntityPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateShooter(int slot) {
    while (true) {
      loadActorPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) != 0) {
        if (intersectsClip(x - 42, x + 41, y - 38, y + 40)) {
          switch (state) {
            case 1:
              {
                int originX = x;
                int originY = y;
                int direction;
                int frame;
                if (mode2 == 2) {
                  direction = 12;
                  frame = 1000;
                } else {
                  setTarget(originX, originY);
                  direction = nearestDirection(GameUtil.resultX - originX, GameUtil.resultY - originY);
                  if ((frame = (tick - entityData[slot + 2]) % 60) == 0) {
                    setRotatedVector(direction, 98304);
                    int velocityX = GameUtil.resultX;
                    int velocityY = GameUtil.resultY;
                    computeBounds(originX, originY, direction);
                    int firstX = GameUtil.resultX;
                    int firstY = GameUtil.resultY;
                    int secondX = GameUtil.resultX2;
                    int secondY = GameUtil.resultY2;
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    setPosition(firstX, firstY);
                    setVelocity(velocityX, velocityY);
                    currentSlot = -1;
                    allocSlot();
                    setKind(6);
                    setParam(25);
                    setPosition(secondX, secondY);
                    setVelocity(velocityX, velocityY);
                    currentSlot = -1;
                  }
                }
                Transform.setOrigin(0, 0);
                Transform.drawNodeAt(2521, 2552, frame);
                int quadX1 = GameUtil.resultX;
                int quadY1 = GameUtil.resultY;
                int quadX2 = GameUtil.resultX2;
                int quadY2 = GameUtil.resultY2;
                setDirectionVector(direction);
                writeQuadVertices(slot + 7, quadX1, quadY1, quadX2, quadY2, originX, originY, GameUtil.resultX, GameUtil.resultY);
                break;
              }
            default:
              break;
          }
        } else {
          entityData[slot + 1] = 0;
          entityData[slot + 2] = tick;
        }
        break;
      }
      if (!insideClip(x - 12, x + 12, y - 12, y + 18)) {
        break;
      }
      entityData[slot + 6] = 80;
      threshold++;
      entityData[slot + 1] = 1;
      entityData[slot + 2] = tick;
    }
    entityData[slot + 15] = removeExpired(entityData[slot + 15]);
  }

  private static void updateLaunchTimer(int slot) {
    if (entityData[slot + 1] == 1 && hitTestPoly(slot + 7)) {
      if (frameDelta == Integer.MAX_VALUE) {
        entityData[slot + 6] = 0;
      } else {
        entityData[slot + 6] -= frameDelta;
      }
      if (entityData[slot + 6] > 0) {
        loadActorPosition(slot);
        int x = GameUtil.resultX;
        int y = GameUtil.resultY;
        entityData[slot + 15] = allocNodeAt(entityData[slot + 15], targetX - x, targetY - y);
      } else {
        entityData[slot + 1] = 2;
        entityData[slot + 2] = tick;
        entityData[slot + 15] = allocNodesScattered(entityData[slot + 15], 0, 0);
        int record;
        if ((record = entityData[slot + 16]) != 0) {
          loadActorPosition(slot);
          addRecord(record, GameUtil.resultX, GameUtil.resultY);
        }
        registerHit(5000);
      }
      resetHit();
    }
  }

  private static void loadActorPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateTrapper(int slot) {
    while (true) {
      loadMonsterPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      int state;
      if ((state = entityData[slot + 1]) == 0) {
        if (insideClip(x - 14, x + 14, y - 15, y + 18)) {
          int mode = mode2;
          entityData[slot + 6] = 40;
          threshold++;
          entityData[slot + 1] = 1;
          entityData[slot + 2] = tick;
          continue;
        }
      } else if (intersectsClip(x - 28, x + 28, y - 25, y + 25)) {
        int start = entityData[slot + 2];
        switch (state) {
          case 1:
            if (tick - start == 8) {
              if (mode2 == 2) {
                entityData[slot + 1] = 3;
              } else {
                entityData[slot + 1] = 2;
              }
              entityData[slot + 2] = tick;
              continue;
            }
            break;
          case 2:
            if ((tick - start) % 60 == 0) {
              int px = x;
              int py = y;
              setTarget(px, py);
              solveVector(GameUtil.resultX - px, GameUtil.resultY - py, 114688);
              int dx = GameUtil.resultX;
              int dy = GameUtil.resultY;
              allocSlot();
              setKind(8);
              setParam(40);
              setPosition(px, py);
              setVelocity(dx, dy);
              currentSlot = -1;
            }
            break;
          case 3:
            if (tick - start == 90) {
              entityData[slot + 1] = 4;
              entityData[slot + 2] = tick;
              continue;
            }
            break;
          case 4:
            if ((tick - start) % 80 == 0) {
              int px = x;
              int py = y;
              allocSlot();
              setKind(12);
              setParam(15);
              setPosition(px, py);
              setVelocity(0, 32768);
              currentSlot = -1;
            }
            break;
          default:
            break;
        }
      } else {
        entityData[slot + 1] = 0;
        entityData[slot + 2] = tick;
      }
      break;
    }
    entityData[slot + 7] = removeExpired(entityData[slot + 7]);
  }

  private static void updateProximityTrigger(int slot) {
    int state;
    if ((state = entityData[slot + 1]) == 1 || state == 2 || state == 3 || state == 4) {
      loadMonsterPosition(slot);
      int x = GameUtil.resultX;
      int y = GameUtil.resultY;
      if (hitTestRect(x - 20, x + 20, y - 18, y + 17)) {
        if (frameDelta == Integer.MAX_VALUE) {
          entityData[slot + 6] = 0;
        } else {
          entityData[slot + 6] -= frameDelta;
        }
        if (entityData[slot + 6] > 0) {
          entityData[slot + 7] = allocNodeAt(entityData[slot + 7], targetX - x, targetY - y);
        } else {
          entityData[slot + 1] = 5;
          entityData[slot + 2] = tick;
          entityData[slot + 7] = allocNodesScattered(entityData[slot + 7], 0, 0);
          int record;
          if ((record = entityData[slot + 8]) != 0) {
            addRecord(record, x, y);
          }
          registerHit(2000);
        }
        resetHit();
      }
    }
  }

  private static void loadMonsterPosition(int slot) {
    GameUtil.resultX = entityData[slot + 3];
    GameUtil.resultY = entityData[slot + 4];
    int vecPtr;
    if ((vecPtr = entityData[slot + 5]) != 0) {
      GameUtil.resultX = GameUtil.resultX + entityData[vecPtr];
      GameUtil.resultY = GameUtil.resultY + entityData[vecPtr + 1];
    }
  }

  private static void updateMover(int slot) {
    while (true) {
      int state = entityData[slot + 1];
      int angle = entityData[slot + 4];
      if (state == 3) {
        switch (entityData[slot + 5]) {
          case 0:
            angle += 16384;
            break;
          case 1:
            angle -= 16384;
            angle = Math.max(angle, 0);
            break;
          default:
            break;
        }
        entityData[slot + 4] = angle;
      }
      int path;
      interpolateAt(path = entityData[slot + 3], angle);
      int posX = GameUtil.resultX;
      int posY = GameUtil.resultY;
      entityData[slot + 6] = posX;
      entityData[slot + 7] = posY;
      if (state == 5) {
        break;
      }
      Transform.setOrigin(posX, posY);
      Transform.rotate(entityData[slot + 8] - 3);
      Transform.applyScaledTransform(-13, 13, -7, 15);
      int minX = GameUtil.resultX;
      int maxX = GameUtil.resultY;
      int minY = GameUtil.resultX2;
      int maxY = GameUtil.resultY2;
      storeRecord(slot + 10, minX, maxX, minY, maxY);
      switch (state) {
        case 0:
          if (insideClip(minX, maxX, minY, maxY)) {
            entityData[slot + 5] = 0;
            entityData[slot + 9] = 100;
            threshold++;
            entityData[slot + 1] = 1;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        case 1:
          if (tick - entityData[slot + 2] == 30) {
            entityData[slot + 1] = 2;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        case 2:
          if (tick - entityData[slot + 2] == 6) {
            entityData[slot + 1] = 3;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        case 3:
          if (tick - entityData[slot + 2] == 4) {
            if (angle != 0 && angle < hitDelay(path)) {
              entityData[slot + 1] = 3;
            } else {
              entityData[slot + 1] = 4;
            }
            entityData[slot + 2] = tick;
            continue;
          }
          Transform.applyScaledTransform(-1, 2, -387, 3);
          if (CursorController.hitTest(GameUtil.resultX, GameUtil.resultY, GameUtil.resultX2, GameUtil.resultY2)) {
            CursorController.onTick(4);
          }
          break;
        case 4:
          if (tick - entityData[slot + 2] == 2) {
            // Reverse the direction of travel.
            switch (entityData[slot + 5]) {
              case 0:
                entityData[slot + 5] = 1;
                break;
              case 1:
                entityData[slot + 5] = 0;
                break;
              default:
                break;
            }
            entityData[slot + 1] = 1;
            entityData[slot + 2] = tick;
            continue;
          }
          break;
        default:
          break;
      }
      break;
    }
    entityData[slot + 14] = removeExpired(entityData[slot + 14]);
  }
}
