package unnamed;

final class ConstantTables {


  // frames of the tanker cut-scene (1200-1260) that start its effect (MapRenderer, CueTable.frames)
  static final short[] CUE_FRAMES = new short[]{
    1230
  };

  // boss phases 2-3, a 337-tick cycle: pad 0-5 shot {pad, tick, vx, vy} or {6-9, tick}
  static final int[] OPENING_EVENTS = new int[]{
    0, 30, 0, -65536, 3, 30, 0, -65536,
    1, 110, 0, -65536, 2, 110, 0, -65536,
    4, 190, 0, -65536, 5, 190, 0, -65536
  };

  // boss phase 6, a 181-tick cycle, same records
  static final int[] FINAL_EVENTS = new int[]{
    4, 30, 0, -65536, 5, 30, 0, -65536,
    0, 90, 0, -81920, 1, 90, 0, -81920, 2, 90, 0, -81920, 3, 90, 0, -81920
  };

  // MiniGame state 2, a 62-tick cycle: {tick, kind | damage << 4}
  static final short[] STAGE_ONE_FIRE_TIMING = new short[]{
    10, 11 | 20 << 4, 40, 11 | 20 << 4
  };

  // MiniGame state 5, a 52-tick cycle, same records
  static final short[] STAGE_TWO_FIRE_TIMING = new short[]{
    10, 11 | 20 << 4, 36, 11 | 20 << 4
  };
}
