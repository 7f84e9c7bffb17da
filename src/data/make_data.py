# Writes the game's data into src/main/resources (run from the project root: python3 src/data/make_data.py):
#  /a.bin     SpriteScene's node graph: 21088 big-endian shorts, all zero (invisible, childless nodes) except
#             node 1 (the background tile, whose width MapRenderer.initLayout takes as the back buffer's side),
#             the dialogue box tree 18003, and the roots listed in ROOTS below, each of which gets one child:
#             a reference node (type 4) to a shared coloured rectangle (type 1) near the array's end.
#  /pngs/aN.png  a blank 1x1 placeholder for every image index the zero nodes make SpriteScene load.
#  /l1.bin    the first level, in the format MapRenderer.loadLevel reads (see shared/notes/maprenderer.md sec. 5).
import os, re, struct, zlib

OUT = 'src/main/resources'
N = 21088
node = [0] * N

# ---- a.bin -----------------------------------------------------------------------------------------
def put(at, values):
    for i, v in enumerate(values):
        node[at + i] = v

# node 1 (child of root 0): the background tile, a 64x64 sea-blue rectangle drawn into the back buffer
put(1, [1, 0, 1, 0, -64, 64, 64, 16, 48, 112])

RECTS = {  # name: (x, y, w, h, r, g, b), centred on the node's position
    'item':    (-8, -8, 16, 16, 255, 220, 0),
    'energy':  (-8, -8, 16, 16, 0, 230, 80),
    'enemy':   (-14, -14, 28, 28, 220, 40, 40),
    'wreck':   (-12, -12, 24, 24, 90, 60, 50),
    'craft':   (-11, -14, 22, 28, 240, 240, 240),
    'shot':    (-2, -5, 4, 10, 255, 255, 160),
    'bullet':  (-3, -3, 6, 6, 255, 120, 0),
    'blast':   (-10, -10, 20, 20, 255, 160, 40),
}
ROOTS = {}
for r in (6523, 6543, 6625, 6645, 6696, 6753, 6810, 6836, 6856, 6870, 6884, 6898):
    ROOTS[r] = 'item'            # item kinds 1-14 (MapRenderer.drawHud)
ROOTS[6856] = ROOTS[6870] = ROOTS[6884] = 'energy'   # kinds 11-13: energy
for r in (2223, 2260, 2267, 2274):
    ROOTS[r] = 'enemy'           # kind-0 enemy alive, 4 facings (MapRenderer.drawSceneObjects)
for r in (2281, 2288, 2295, 2302):
    ROOTS[r] = 'wreck'           # kind-0 enemy destroyed
for r in (7689, 7792, 7895):
    ROOTS[r] = 'blast'           # scattered explosion nodes (MapRenderer.drawNodes)
ROOTS[7383] = 'bullet'          # an enemy's shot (MapRenderer.drawOverlay, slot kind 6)
for r in (7410, 7514, 7560, 7587, 7614, 7641, 9920):
    ROOTS[r] = 'bullet'          # the bosses' shots (drawOverlay: slot kinds 7, 11, 12 at four sub-angles, 13)
ROOTS[12516] = 'bullet'         # boss 3's thrown objects (MiniGame.drawSlotMarkers)
for r in (6905, 6943, 6981, 7094, 7132):
    ROOTS[r] = 'blast'           # hits and explosions (slot kinds 0-4)
for r in (16437, 16534, 16631):
    ROOTS[r] = 'craft'           # the player's craft: banked left, level, banked right (CursorController)

rect_at = {}
free = 21000
for name in sorted(RECTS):
    x, y, w, h, r, g, b = RECTS[name]
    put(free, [1, 0, 1, x, y, w, h, r, g, b])
    rect_at[name] = free
    free += 10
# the visibility curve of node 8990 (step: hidden at time 0, shown from 400), which StageController times in phases 29, 43
carried = free
put(carried, [2 << 2 | 2, 0, 0, 400, 1])
free += 5
assert free <= N
for root, name in ROOTS.items():
    assert node[root:root + 7] == [0] * 7, root
    put(root, [0, 4, 0, 1, 0, 0, rect_at[name]])

# dialogue box (MapRenderer.drawEncounter: locateNodeBounds(18003, 18485) gives the text rectangle, y up)
put(18003, [0])
put(18004, [2 | 8, 0, 1, 0, 0, 0, 0])        # empty group node with children, first child at 18011
put(18011, [2, 18485, 0, 0, 0, 0, 0])         # empty node, next sibling 18485
put(18485, [1, 0, 0, 8, -72, 224, 40, 0, 0, 0])  # invisible rectangle: x 8..232, y 32..72 from the bottom

def s16(v):
    return struct.pack('>h', v)

# every constant root the code passes to SpriteScene, to see which images the zero nodes make it load
roots = set()
targets = set()
pat2 = re.compile(r'SpriteScene\s*\.\s*locateNode(?:Bounds)?\s*\(\s*(\d+)')
src = 'src/main/java/unnamed'
pat = re.compile(r'SpriteScene\s*\.\s*(?:drawChildren|preloadNodes)\s*\(\s*(\d+)')
for f in os.listdir(src):
    if f.endswith('.java'):
        text = open(os.path.join(src, f), encoding='utf-8').read()
        roots.update(int(m) for m in pat.findall(text))
        targets.update(int(m) for m in pat2.findall(text))
images = set()
def preload(off, depth=0):
    assert 0 <= off < N and depth < 20, off
    t = node[off] & 7
    nxt = {0: 6, 1: 10, 2: 7, 3: 5, 4: 6}.get(t)
    if t == 0:
        assert 0 <= node[off + 5] < 721, (off, node[off + 5])
        images.add(node[off + 5])
    if node[off] & 8:
        c = off + nxt
        while c != 0:
            preload(c, depth + 1)
            c = node[c + 1]
for r in sorted(roots | targets):
    assert not any(q < r <= q + 6 for q in ROOTS), r
for r in sorted(roots):
    c = r + 1 + 2 * node[r]
    while c != 0:
        preload(c)
        c = node[c + 1]

os.makedirs(OUT + '/pngs', exist_ok=True)
open(OUT + '/a.bin', 'wb').write(b''.join(s16(v) for v in node))

# ---- blank PNGs: 1x1, 8-bit palette, the one colour fully transparent --------------------------------
def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
png = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 1, 1, 8, 3, 0, 0, 0))
       + chunk(b'PLTE', b'\0\0\0') + chunk(b'tRNS', b'\0') + chunk(b'IDAT', zlib.compress(b'\0\0'))
       + chunk(b'IEND', b''))
for f in os.listdir(OUT + '/pngs'):
    os.remove(OUT + '/pngs/' + f)
for i in sorted(images):
    open('%s/pngs/a%d.png' % (OUT, i), 'wb').write(png)

# ---- level 1 ---------------------------------------------------------------------------------------
def u8(v): return struct.pack('>B', v)
def u16(v): return struct.pack('>H', v)
def s32(v): return struct.pack('>i', v)
def u24(v): return struct.pack('>I', v)[1:]
def cp(x, y):  # GameUtil.readCoordPair: two signed 20-bit values in 5 bytes
    x &= 0xFFFFF; y &= 0xFFFFF
    return bytes([(x >> 12) & 0xFF, (x >> 4) & 0xFF, ((x & 0xF) << 4) | ((y >> 16) & 0xF), (y >> 8) & 0xFF, y & 0xFF])

LENGTH = 1200        # timeline units: 2 per tick, so 600 ticks = 24 s at 25 ticks/s
TOP = 1500           # the view's centre climbs from y 0 to TOP

islands = [(-100, -40, 200, 300), (30, 110, 500, 620), (-90, 10, 800, 880), (-20, 90, 1150, 1300),
           (-120, -60, 1450, 1600)]
items = [(1, 0, 260), (2, -50, 420), (11, 40, 560), (3, 0, 700), (4, -40, 900), (12, 50, 1050),
         (1, -30, 1200), (2, 30, 1350)]
# enemy tracks, relative to the view (x, y from its centre, y up): enter at the top, leave at the bottom
tracks = [[(0, 0, 200), (100, 0, -200)], [(0, -80, 200), (100, -80, -200)], [(0, 80, 200), (100, 80, -200)],
          [(0, -100, 200), (50, 60, 0), (100, 100, -200)]]
spawns = [(60, 0), (200, 1), (300, 2), (420, 0), (520, 3), (640, 1), (760, 2), (860, 0)]
# and a dense wave on track 0, over the craft's start: an enemy every 15 ticks, so that shooting it down makes the combo
# (x2, x3, x4 at 10, 15 and 20 kills, each within 25 ticks of the last: MapRenderer.registerHit)
spawns = sorted(spawns + [(100 + 30 * i, 0) for i in range(20)])
DIALOGUE_AT = 880    # cmd 16 -> enterStage(16): 50 ticks later the "hero_return" dialogue; the level ends at LENGTH

# entityData layout: [0..3] the boundary rectangle that gets the background tiles, then the part lists,
# the timeline script, the enemy tracks (view-relative: from scriptLimit on), the enemy records
BOUND = 4
print('a.bin %d bytes, images %s' % (2 * N, sorted(images)))

# ---- levels 2-9: one level a part of the game, each started by its header or its timeline ----------------
# (MapRenderer.loadLevel's format, shared/notes/maprenderer.md sec. 5; the script events are MapRenderer.enterStage's)
#  l2  shooter: the opening cut-scene (enterStage 0: red_aliens_encounter_1..8), a kill-count loop ("a/b" on the HUD),
#      the villain's greeting (enterStage 1) and his spider (enterStage 6)
#  l3  shooter: the tanker tutorial (enterStage 2: tanker_tutorial_1..4, refuelling), the villain's threat (enterStage 5),
#      his mines (enterStage 11), his tunnel warning (enterStage 3), which ends the level
#  l4  steering (playMode 1): enterStage 8 (villain_paratrooper), then LEFT/RIGHT steer the two pads' guns at the paratroopers
#  l5  bombing (playMode 2): the villain and the bomber's flight in (enterStage 7: villain_bombing), its tutorial
#      (bombing_tutorial_1..5, a demonstration shell), then crosshair, three shells, reload, blast; targets hit "a/150"
#  l6  boss 1 (StageController phase 2): enterStage 9 (test_bomber), zones B/C, +150000, enterStage 10 (bomber_damaged)
#  l7  boss 2 (SceneController, flag 4): enterStage 12 (villain_defenses), timeline command 13 starts it, +100000
#  l8  boss 3 (MiniGame, flag 2): enterStage 13 (villain_plan), command 12 starts it, +200000, enterStage 14 (cyclop_dead)
#  l9  final boss (StageController phases 3-7): enterStage 15 (bomber_clash), +250000, enterStage 16 (hero_return)
# a.bin: the opening cut-scene (MapRenderer phases 3-8) takes the map's speed from the height of node 16095 under
# root 16064 (computeCenter: height / 10): an invisible rectangle 20 high keeps the usual 2 units a tick
for at in range(16065, 16095, 5):
    assert node[at:at + 5] == [0] * 5, at
    put(at, [3, at + 5, 0, 0, 0])                # invisible placeholders 16065-16090, siblings in a row
put(16095, [1, 0, 0, 0, -20, 10, 20, 0, 0, 0])
# the three bosses' parts in a.bin: under each root a row of siblings, so that SpriteScene finds every node the code asks
# for. box(): an invisible type-2 node whose anchor pair is the box's size (locateNodeBounds answers its box: x1, x2, y1, y2,
# y up from the boss's place); rect(): the same box as a visible coloured rectangle; point(): a type-3 position.
def chain(root, nodes):
    at = root + 1
    for i, (n, v) in enumerate(nodes):
        assert n == at or n > at, (root, n)
        nxt = nodes[i + 1][0] if i + 1 < len(nodes) else 0
        size = {1: 10, 2: 7, 3: 5}[v[0] & 7]
        assert node[n:n + size] == [0] * size, n
        put(n, [v[0], nxt, v[1]] + v[2:])
        at = n + size
def box(x1, x2, y1, y2):
    return [2, 0, x1, -y2, x2 - x1, y2 - y1]
def rect(x1, x2, y1, y2, rgb):
    return [1, 1, x1, -y2, x2 - x1, y2 - y1] + list(rgb)
def point(x, y, flags=0, visible=0):  # flags 0x20: SpriteScene calls GameMenu.paintAnimNode back for it, when visible
    return [3 | flags, visible, x, -y]
# StageController (bosses 1 and 4): its zones are fixed numbers in the code, drawn here as rectangles; node 9154 is its
# 'home', 130 below its centre; node 8990 calls back for the craft the bomber carries (StageController.drawCursor)
chain(8939, [(8940, point(0, 0)), (8945, rect(-110, 111, -17, 17, (150, 150, 160))), (8955, rect(-50, 51, -40, 30, (120, 120, 130))),
             (8965, rect(-54, -31, 11, 51, (220, 60, 40))), (8975, rect(32, 55, 11, 51, (220, 60, 40))),
             (8990, point(0, 0, 0x20 | 0x40, carried)), (8995, rect(-15, 16, 10, 55, (240, 160, 0))), (9154, point(0, -130))])
# SceneController (boss 2): two lanes, the core, the last target, the guns; ram boxes around them
chain(12558, [(12559, point(0, 0)), (12716, rect(-25, 25, -10, 30, (255, 120, 0))), (12779, rect(-30, 30, -15, 35, (160, 60, 200))),
              (12808, point(-60, -20)), (12813, point(-20, -25)), (12818, point(20, -25)), (12823, point(60, -20)),
              (12851, box(-80, 80, 40, 60)), (12931, rect(-20, 20, -20, 20, (240, 220, 0))), (13130, point(-55, -30)),
              (13135, rect(-70, -35, -30, 30, (220, 40, 40))), (13334, point(55, -30)), (13339, rect(35, 70, -30, 30, (220, 40, 40))),
              (13476, box(-95, -75, 0, 40)), (13613, box(75, 95, 0, 40))])
# MiniGame (boss 3): the core (1000), the held target (2000), the gun, where its thrown objects start (called back for:
# MiniGame.onTrigger draws them)
chain(10604, [(10605, point(0, 0)), (10710, rect(-20, 20, 0, 40, (240, 220, 0))), (10881, point(-40, -20, 0x20, 1)),
              (10954, point(40, -20, 0x20, 1)),
              (11040, point(0, -30)), (11074, point(-60, 0)), (11081, point(0, 0)), (11157, point(60, 0)),
              (11211, rect(-40, 40, -30, 0, (220, 40, 40))), (11454, box(-20, 20, 0, 40)), (11461, box(-30, 30, 40, 60)),
              (11468, point(0, 0))])
# node 1704 (root 1703): the craft's place 40 above the view's bottom, where the bombers pick it up and hand it back
chain(1703, [(1704, point(0, 40))])
# the bombing stage's crosshair (StageController.drawPanel draws root 10179 at its place): a white cross
chain(10179, [(10180, rect(-10, 11, -1, 1, (255, 255, 255))), (10190, rect(-1, 1, -10, 11, (255, 255, 255)))])
# the twin gun drawn at each of StageController's pads, one root a 22.5-degree step, the barrels along +x: 9 empty clip
# pairs put its children at root + 19, the two muzzles that MapRenderer.placeAtMuzzle1 / placeAtMuzzle2 read, then the turret
for r, m1, m2 in ((1778, (10, 3), (10, -3)), (1821, (8, 7), (10, 1)), (1864, (5, 9), (9, 5)), (1907, (1, 10), (7, 8))):
    node[r] = 9
    chain(r, [(r + 19, point(*m1)), (r + 26, point(*m2)), (r + 33, rect(-5, 6, -5, 6, (200, 200, 200)))])
open(OUT + '/a.bin', 'wb').write(b''.join(s16(v) for v in node))

def level(name, play_mode, header, keys, cmds, islands=(), items=(), spawns=(), flags=0, boss_at=None):
    # cmds: (time, cmd, payload) sorted by time; sizes in entityData ints as loadLevel stores them
    size = {0: 3, 2: 3, 3: 4, 5: 3, 6: 3, 7: 4, 9: 5, 10: 3, 16: 3}
    tl_len = 4 + 3 * len(keys) + sum(size.get(c, 2) for t, c, p in cmds)
    parts = 1 + 6 * len(islands)
    list_b = BOUND + parts
    seg_end = list_b + 1
    timeline = seg_end
    timeline_end = timeline + tl_len
    track_at = []
    at = timeline_end
    for t in tracks:
        track_at.append(at)
        at += 4 + 3 * len(t)
    block = at
    enemy_at = [block + 22 * i for i in range(len(spawns))]
    block_end = block + 22 * len(spawns)
    assert block_end < 16557
    b = u8(play_mode) + header
    offs = [BOUND, seg_end, seg_end, seg_end, seg_end, timeline, timeline, timeline_end, block,
            block_end, block_end, block_end, block_end, block_end, block_end, block_end]
    b += b''.join(u16(o) for o in offs)
    b += cp(-600, 600) + cp(-800, keys[-1][2] + 800)
    b += u16(BOUND) + u16(list_b) + u16(list_b)
    b += u16(len(islands))
    for x1, x2, y1, y2 in islands:
        b += u8(1) + cp(x1, x2) + cp(y1, y2) + u8(40) + u8(140) + u8(60)
    b += u16(0) + u16(0)
    b += u16(len(keys)) + u16(0) + u16(timeline_end) + u16(0)
    for t, x, y in keys:
        b += u24(t) + cp(x, y)
    n = 0
    for t, c, p in cmds:
        if c == 5:
            p = u16(enemy_at[n])           # the next enemy record
            n += 1
        b += u8(c) + u24(t) + p
    for i, t in enumerate(tracks):
        b += u16(len(t)) + u16(0) + u16(track_at[i] + 4 + 3 * len(t)) + u16(0)
        for time, x, y in t:
            b += u24(time) + cp(x, y)
    b += s32(0) + u16(0) + u24(0)
    for k in spawns:
        b += u8(0) + u16(track_at[k])
    b += u8(flags)
    if boss_at:
        b += cp(*boss_at)                  # MiniGame.setActive / SceneController.reset: the boss's place
    b += u8(len(items))
    for kind, x, y in items:
        b += u8(kind) + cp(x, y)
    open(OUT + '/' + name + '.bin', 'wb').write(b)
    return len(b)

def enemies(t0, ks, step=60):  # a spawn command every step units from t0, one enemy on track k each
    return [(t0 + step * i, 5, b'') for i in range(len(ks))], list(ks)

def stage(t, n):
    return (t, 16, u8(n))

sizes = {}
# level 1: the view climbs; commands spawn enemies (5) and start the dialogue (16); playMode 0 (shooter), headerA, cap
sizes['l1'] = level('l1', 0, u8(0) + u8(3), [(0, 0, 0), (LENGTH, 0, TOP)],
                    [(t, 5, b'') for t, k in spawns] + [(DIALOGUE_AT, 16, u8(16))], islands, items, [k for t, k in spawns])
e, s = enemies(300, (0, 1, 2, 0, 3, 1, 2, 0))
sizes['l2'] = level('l2', 0, u8(0) + u8(3), [(0, 0, 0), (1600, 0, 1800)],
                    [stage(10, 0), (280, 0, u16(6))] + e + [(820, 1, b''), stage(1000, 1), stage(1350, 6)],
                    islands, items, s)
e, s = enemies(1200, (0, 2, 1, 3))
sizes['l3'] = level('l3', 0, u8(0) + u8(3), [(0, 0, 0), (2000, 0, 2200)],
                    [stage(10, 2), stage(1000, 5)] + e + [stage(1450, 11), stage(1700, 3)], islands, items[:4], s)
e, s = enemies(700, (0, 1, 2, 0, 3, 1, 2, 0, 1, 3))
sizes['l4'] = level('l4', 1, u8(10), [(0, 0, 0), (1800, 0, 2000)], [stage(0, 8)] + e, islands, (), s)
e, s = enemies(100, (0, 1, 2, 0, 3, 1, 2, 0) * 5, 130)
sizes['l5'] = level('l5', 2, u8(0), [(0, 0, 0), (5400, 0, 5600)], [stage(0, 7)] + e, islands, (), s)
# the view climbs, then holds; the loop (commands 0 and 1, no kill count) keeps the map going until the boss's end
BOSS = [(0, 0, 0), (200, 0, 300), (3000, 0, 300)]
e, s = enemies(40, (0, 1, 2))
sizes['l6'] = level('l6', 0, u8(0) + u8(3), BOSS, e + [stage(220, 9), (240, 0, u16(0)), (400, 1, b'')],
                    islands, items[:3], s)
sizes['l7'] = level('l7', 0, u8(0) + u8(3), BOSS, e + [stage(210, 12), (240, 0, u16(0)), (260, 13, b''), (400, 1, b'')],
                    islands, items[:3], s, 4, (0, 360))
sizes['l8'] = level('l8', 0, u8(0) + u8(3), BOSS, e + [stage(210, 13), (240, 0, u16(0)), (260, 12, b''), (400, 1, b'')],
                    islands, items[:3], s, 2, (0, 360))
# the last boss's loop ends once hero_return is over (MapRenderer phase 66), then the level ends with its timeline
sizes['l9'] = level('l9', 0, u8(0) + u8(3), [(0, 0, 0), (200, 0, 300), (500, 0, 300)],
                    e + [stage(220, 15), (240, 0, u16(0)), (400, 1, b'')], islands, items[:3], s)
print('levels', sizes)
