package unnamed;

// Game data tables: the level keys a profile keeps its progress under (SaveState),
// and per map cell image (/pngs/mN.png, 122 of them) whether it is drawn masked and whether it hides what lies under it (MapRenderer).
final class Strings {
    static final String[] keys = {
        "l1", "l2", "l3", "l4", "l5", "l6", "l7", "l8", "l9",
        "l10", "l11", "l12", "l13", "l14", "l15", "l16", "l17", "l18"
    };

    static final boolean[] tileMasked = new boolean[122];
    static final boolean[] tileOccludes = new boolean[122];
    // rectangles (x1, x2, y1, y2) of the occluding cells
    static final int[] occluderRects = {};

    // GameUtil.resultX..resultY: the range of occluderRects that belongs to the cell
    static void loadOccluderRange(int cell) {
        GameUtil.resultX = 0;
        GameUtil.resultY = 0;
    }
}
