/*
 * Draws and queries a scene graph stored as one flat short array loaded from a resource. Drawable
 * nodes are runs of shorts that start with a flag word and a next-sibling offset, and each child
 * list ends at offset 0. Drawing walks nodes recursively, takes each node's time, visibility and
 * offsets from keyframe curves or from a list of override commands, and places images and filled
 * rectangles through a current transform that has a small save stack. preloadNodes first marks
 * images with GameUtil.pixelImage; after beginImageLoad, each loadNextImage call loads one marked
 * image and builds its transformed copies.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class SpriteScene {

	/**
	 * In a drawable node, flag bits 0-2 give the kind, 0x8 marks children and 0x10 clipping; +1 is
	 * the next sibling, +2 visibility, +3 and +4 the X and Y offsets, then kind-specific fields,
	 * then children. A root node instead starts with a pair count followed by (node, clip box)
	 * pairs.
	 */
	private static short[] nodeData = new short[21088];

	/**
	 * A slot holding GameUtil.pixelImage is marked but not yet loaded; null means the slot is not
	 * wanted.
	 */
	private static Image[] images = new Image[721];
	/**
	 * One bit per image slot: 23 ints give 736 bits, which covers the 721 slots. A set bit keeps
	 * the slot through unloadUnused.
	 */
	private static int[] loadedBits = new int[23];
	/**
	 * The array number equals the combined transform index that drawElement draws with and that
	 * markVariant marks.
	 */
	private static Image[] variantImages1 = new Image[721];
	private static Image[] variantImages2 = new Image[721];
	private static Image[] variantImages3 = new Image[721];
	private static Image[] variantImages4 = new Image[721];
	private static Image[] variantImages5 = new Image[721];
	private static Image[] variantImages6 = new Image[721];
	private static Image[] variantImages7 = new Image[721];

	/**
	 * rotate passes 0 to 3 and mirror passes 4; after composition the index runs from 0 to 7 and
	 * picks an image array.
	 */
	private static int transform = 0;
	private static int originX = 0;
	private static int originY = 0;
	/**
	 * Save stack three deep for pushState/popState; stackDepth counts the saved entries.
	 */
	private static byte[] savedTransforms = new byte[3];
	private static int[] savedOriginX = new int[3];
	private static int[] savedOriginY = new int[3];
	private static int stackDepth = 0;

	/**
	 * Entries are triples (type, key, value): type 0 replaces a node's time, 1 forces its
	 * visibility, 2 adds to its X offset, 3 subtracts from its Y offset. 150 shorts hold at most
	 * 50 entries across all frames.
	 */
	private static short[] commands = new short[150];
	/**
	 * Entries from commandBase up to commandEnd form the active frame; drawElement raises
	 * commandBase to hide outer entries from a nested paintAnimNode.
	 */
	private static int commandBase = 0;
	private static int commandEnd = 0;

	/**
	 * When a flag is false, lookups of that entry type skip scanning the list.
	 */
	private static boolean hasValueMappings = false;
	private static boolean hasBoolMappings = false;
	private static boolean hasOffsetAdds = false;
	private static boolean hasOffsetSubs = false;

	/**
	 * Holds the chain from a top-level child down to the target, filled by findPath; the 10 slots
	 * limit paths to 10 nodes.
	 */
	private static short[] nodePath = new short[10];
	private static int nodePathLength;

	/**
	 * When 0, preloadNode also sets loadedBits for every image it marks, so unloadUnused keeps
	 * that image.
	 */
	static int preloadMode = 0;
	/**
	 * Integer.MIN_VALUE means no load is in progress; beginImageLoad sets it to 0, and
	 * loadNextImage sets it back after scanning all 721 slots.
	 */
	private static int loadIndex = Integer.MIN_VALUE;

	// loadNodeData — loads node data from resource
	static void loadNodeData() {
		GameUtil.openResource("/a.bin");
		// The finally block makes closeResource run even if reading the 21088 shorts throws.
		try {
			GameUtil.readShorts(nodeData, 0, 21088);
		} finally {
			GameUtil.closeResource();
		}
	}

	// setOrigin(x, y) — reset and set origin
	static void setOrigin(int x, int y) {
		// Resets to the identity transform (index 0) as well as moving the origin.
		transform = 0;
		originX = x;
		originY = y;
	}

	// exportOrigin — copy current origin into the shared result fields
	static void exportOrigin() {
		GameUtil.resultX = originX;
		GameUtil.resultY = originY;
	}

	// composeTransform(tileTransform, dx, dy) — compose transform with current transform
	private static void composeTransform(int tileTransform, int dx, int dy) {
		// setTileTransform reports the combined transform in resultX, origin X in resultY and
		// origin Y in resultX2, so all three must be copied before another GameUtil call
		// overwrites them.
		GameUtil.setTileTransform(transform, originX, originY, tileTransform, dx, dy);
		transform = GameUtil.resultX;
		originX = GameUtil.resultY;
		originY = GameUtil.resultX2;
	}

	// translate(dx, dy)
	static void translate(int dx, int dy) {
		composeTransform(0, dx, dy);
	}

	// rotate(r) — r & 3
	static void rotate(int r) {
		// Only the low two bits are kept, so rotate(5) equals rotate(1) and a rotation can't
		// produce the mirror value 4.
		composeTransform(r & 3, 0, 0);
	}

	// mirror() — compose transform type 4 with the current transform
	static void mirror() {
		composeTransform(4, 0, 0);
	}

	// transformPoint(dx, dy) — transform point by current transform
	static void transformPoint(int dx, int dy) {
		GameUtil.transformPoint(transform, originX, originY, dx, dy);
	}

	// transformBounds — transform bounds by current transform
	static void transformBounds(int x1, int x2, int y1, int y2) {
		GameUtil.setTransformedBounds(transform, originX, originY, x1, x2, y1, y2);
	}

	/**
	 * At most three saves may be outstanding, since a fourth push indexes past the arrays.
	 */
	static void pushState() {
		savedTransforms[stackDepth] = (byte) transform;
		savedOriginX[stackDepth] = originX;
		savedOriginY[stackDepth] = originY;
		stackDepth++;
	}

	// popState: restore top + pop
	static void popState() {
		// Needs at least one saved entry; popState discards it after restoring, while
		// restoreTopState keeps it for reuse.
		restoreTopState();
		stackDepth--;
	}

	// restoreTopState: restore from top without popping
	static void restoreTopState() {
		transform = savedTransforms[stackDepth - 1];
		originX = savedOriginX[stackDepth - 1];
		originY = savedOriginY[stackDepth - 1];
	}

	// addValueMapping(key, value)
	static void addValueMapping(int key, int value) {
		// Entries are appended at commandEnd. Every lookup stops at its first match from
		// commandBase, so an earlier entry for a key wins over a later one.
		commands[commandEnd] = 0;
		commands[commandEnd + 1] = (short) key;
		commands[commandEnd + 2] = (short) value;
		commandEnd += 3;
		hasValueMappings = true;
	}

	// addBoolMapping(key, flag)
	static void addBoolMapping(int key, boolean flag) {
		commands[commandEnd] = 1;
		commands[commandEnd + 1] = (short) key;
		commands[commandEnd + 2] = (short) (flag ? 1 : 0);
		commandEnd += 3;
		hasBoolMappings = true;
	}

	// addOffsetAdd(key, delta) — the entry always targets node 10994
	static void addOffsetAdd(int key, int delta) {
		commands[commandEnd] = 2;
		commands[commandEnd + 1] = 10994;
		commands[commandEnd + 2] = (short) delta;
		commandEnd += 3;
		hasOffsetAdds = true;
	}

	// addOffsetSub(key, delta)
	static void addOffsetSub(int key, int delta) {
		commands[commandEnd] = 3;
		commands[commandEnd + 1] = (short) key;
		commands[commandEnd + 2] = (short) delta;
		commandEnd += 3;
		hasOffsetSubs = true;
	}

	// clearCommands
	static void clearCommands() {
		// Drops only the active frame; entries below commandBase belong to an outer frame and
		// stay.
		commandEnd = commandBase;
		hasValueMappings = false;
		hasBoolMappings = false;
		hasOffsetAdds = false;
		hasOffsetSubs = false;
	}

	// lookupValue — check value mappings
	private static int lookupValue(int key, int defaultVal) {
		// For example, the entry (0, 120, 30) makes node 120 use time 30, and drawElement passes
		// that time on to its descendants.
		if (!hasValueMappings) {
			return defaultVal;
		}
		int i = commandBase;
		while (i < commandEnd) {
			switch (commands[i]) {
			case 0:
				if (commands[i + 1] == key) {
					return commands[i + 2];
				}
				i += 3;
				break;
			case 1:
			case 2:
			case 3:
				i += 3;
				break;
			default:
				break;
			}
		}
		return defaultVal;
	}

	// locateNode — locate a node: its position through the current transform into GameUtil.resultX/resultY
	static void locateNode(int root, int node, int time) {
		computeNodePosition(root, node, time);
		// Y is negated before transforming, following the -posY convention used in drawElement.
		transformPoint(GameUtil.resultX, -GameUtil.resultY);
	}

	// locateNodeBounds — locate a node and transform its bounding box into GameUtil.resultX..resultY2
	static void locateNodeBounds(int root, int node, int time) {
		// The box spans from the node's summed position to that position plus its +5/+6 values,
		// used as width and height. The time reached along the path is passed on, so animated
		// extents match that time.
		computeNodePosition(root, node, time);
		int x1 = GameUtil.resultX;
		int y1 = GameUtil.resultY;
		int nodeTime = GameUtil.resultX2;
		applyAnchorOffsets(node, nodeTime);
		transformBounds(x1, x1 + GameUtil.resultX, -y1 - GameUtil.resultY, -y1);
	}

	// drawChildren — draw all children of a node
	static void drawChildren(int nodeOffset, int frameTime) {
		// nodeData[root] counts the clip pairs, so children start 1 + 2 × count words in; a count
		// of 3 puts the first child at root + 7. The root is passed on as clip node so clipping
		// children can find their box in its pair table.
		int child = nodeOffset + 1 + (nodeData[nodeOffset] << 1);
		while (child != 0) {
			drawElement(child, 0, 0, frameTime, nodeOffset, frameTime);
			child = nodeData[child + 1];
		}
	}

	// drawElement — main recursive draw
	private static void drawElement(int nodeOffset, int x, int y, int parentTime, int clipNodeOffset,
			int clipTime) {
		// The resolved time becomes the children's parentTime, so an override applies to the whole
		// subtree.
		int time = lookupValue(nodeOffset, parentTime);

		int visible = 0;
		// A forced visibility entry comes first. Otherwise the word at +2 is used as it stands, or
		// with flag 0x40 as a curve offset evaluated at time.
		if (hasBoolMappings) {
			boolean found = false;
			int i = commandBase;
			while (i < commandEnd) {
				switch (commands[i]) {
				case 0:
					i += 3;
					break;
				case 1:
					if (commands[i + 1] == nodeOffset) {
						visible = commands[i + 2];
						found = true;
						i = commandEnd;
						break;
					}
					i += 3;
					break;
				case 2:
					i += 3;
					break;
				case 3:
					i += 3;
					break;
				default:
					break;
				}
			}
			if (!found) {
				visible = ((nodeData[nodeOffset] & 0x40) == 0) ? nodeData[nodeOffset + 2]
						: evaluateCurve(nodeData[nodeOffset + 2], time);
			}
		} else {
			visible = ((nodeData[nodeOffset] & 0x40) == 0) ? nodeData[nodeOffset + 2]
					: evaluateCurve(nodeData[nodeOffset + 2], time);
		}

		// Only exactly 1 draws; any other value skips the node and all of its children.
		if (visible != 1) {
			return;
		}

		int flags = nodeData[nodeOffset];
		// the clip to restore at the end: a clipping descendant keeps its own
		int savedClipX = 0, savedClipY = 0, savedClipWidth = 0, savedClipHeight = 0;

		// The clip box is the node paired with this one in the root's pair table, or node 0 if no
		// pair matches. Its bounds are computed at clipTime, flipped to screen Y with areaHeight,
		// and intersected with the current clip, which is restored at the end of this call.
		if ((flags & 0x10) != 0) {
			int boxIndex = 0;
			int count = nodeData[clipNodeOffset];
			int idx = clipNodeOffset + 1;
			for (int i = 0; i < count; i++) {
				if (nodeData[idx] == nodeOffset) {
					boxIndex = nodeData[idx + 1];
					break;
				}
				idx += 2;
			}
			savedClipX = GameUtil.graphics.getClipX();
			savedClipY = GameUtil.graphics.getClipY();
			savedClipWidth = GameUtil.graphics.getClipWidth();
			savedClipHeight = GameUtil.graphics.getClipHeight();
			locateNodeBounds(clipNodeOffset, boxIndex, clipTime);
			int x1 = GameUtil.resultX;
			int x2 = GameUtil.resultY;
			int y1 = GameUtil.resultX2;
			int y2 = GameUtil.resultY2;
			GameUtil.graphics.clipRect(x1, GameUtil.areaHeight - y2, x2 - x1,
					y2 - y1);
		}

		// posY grows upward and is negated when drawing.
		applyElementOffsets(nodeOffset, time);
		int posX = x + GameUtil.resultX;
		int posY = y + GameUtil.resultY;

		int nextNode = 0;
		switch (flags & 7) {
		case 0: {
			// The node's own transform, in flag bits 9 and up, shifts the draw point by the image
			// width or height to suit that orientation; for example, type 0 gives (posX, -posY -
			// h).
			int imageIdx = nodeData[nodeOffset + 5];
			Image img = images[imageIdx];
			int w = img.getWidth();
			int h = img.getHeight();
			int drawX, drawY;
			switch (flags >>> 9) {
			case 0:
				drawX = posX;
				drawY = -posY - h;
				break;
			case 1:
				drawX = posX + h;
				drawY = -posY - w;
				break;
			case 2:
				drawX = posX + w;
				drawY = -posY;
				break;
			case 3:
				drawX = posX;
				drawY = -posY;
				break;
			case 4:
				drawX = posX + w;
				drawY = -posY - h;
				break;
			case 5:
				drawX = posX + h;
				drawY = -posY;
				break;
			case 6:
				drawX = posX;
				drawY = -posY;
				break;
			case 7:
				drawX = posX;
				drawY = -posY - w;
				break;
			default:
				drawX = 0;
				drawY = 0;
				break;
			}

			// Composing with the current transform gives an index that selects a pre-built copy,
			// so no rotation happens at draw time. Anchor 20 is Graphics.TOP | LEFT, and screen Y
			// is areaHeight minus the transformed Y.
			GameUtil.setTileTransform(transform, originX, originY, flags >>> 9, drawX, drawY);
			int tx = GameUtil.resultX;
			int px = GameUtil.resultY;
			int py = GameUtil.resultX2;

			switch (tx) {
			case 0:
				GameUtil.graphics.drawImage(img, px, GameUtil.areaHeight - (py + h), 20);
				break;
			case 1:
				GameUtil.graphics.drawImage(variantImages1[imageIdx], px - h,
						GameUtil.areaHeight - (py + w), 20);
				break;
			case 2:
				GameUtil.graphics.drawImage(variantImages2[imageIdx], px - w,
						GameUtil.areaHeight - py, 20);
				break;
			case 3:
				GameUtil.graphics.drawImage(variantImages3[imageIdx], px,
						GameUtil.areaHeight - py, 20);
				break;
			case 4:
				GameUtil.graphics.drawImage(variantImages4[imageIdx], px - w,
						GameUtil.areaHeight - (py + h), 20);
				break;
			case 5:
				GameUtil.graphics.drawImage(variantImages5[imageIdx], px - h,
						GameUtil.areaHeight - py, 20);
				break;
			case 6:
				GameUtil.graphics.drawImage(variantImages6[imageIdx], px,
						GameUtil.areaHeight - py, 20);
				break;
			case 7:
				GameUtil.graphics.drawImage(variantImages7[imageIdx], px,
						GameUtil.areaHeight - (py + w), 20);
				break;
			}
			nextNode = nodeOffset + 6;
			break;
		}
		case 1: {
			// Width and height come from +5 and +6 through applyAnchorOffsets. The colour comes
			// from +7 to +9, each a constant or, under flags 0x800, 0x1000 and 0x2000, a curve
			// evaluated at time.
			applyAnchorOffsets(nodeOffset, time);
			transformBounds(posX, posX + GameUtil.resultX, -posY - GameUtil.resultY, -posY);
			int x1 = GameUtil.resultX;
			int x2 = GameUtil.resultY;
			int y1 = GameUtil.resultX2;
			int y2 = GameUtil.resultY2;

			int r;
			if ((flags & 0x800) == 0) {
				r = nodeData[nodeOffset + 7];
			} else {
				r = evaluateCurve(nodeData[nodeOffset + 7], time);
			}
			int g;
			if ((flags & 0x1000) == 0) {
				g = nodeData[nodeOffset + 8];
			} else {
				g = evaluateCurve(nodeData[nodeOffset + 8], time);
			}
			int b;
			if ((flags & 0x2000) == 0) {
				b = nodeData[nodeOffset + 9];
			} else {
				b = evaluateCurve(nodeData[nodeOffset + 9], time);
			}

			GameUtil.graphics.setColor(r, g, b);
			GameUtil.graphics.fillRect(x1, GameUtil.areaHeight - y2, x2 - x1, y2 - y1);
			nextNode = nodeOffset + 10;
			break;
		}
		// Kind 2 draws nothing itself; it only groups children, which start 7 words in.
		case 2:
			nextNode = nodeOffset + 7;
			break;
		case 3:
			// GameMenu.paintAnimNode runs in a fresh frame: commandBase moves to commandEnd and
			// all four flags are cleared, so the nested call sees no outer overrides. Base and
			// flags are restored afterwards; commandEnd stays as the nested call leaves it.
			if ((flags & 0x20) != 0) {
				int savedCmdBase = commandBase;
				commandBase = commandEnd;
				boolean savedValueMappings = hasValueMappings;
				hasValueMappings = false;
				boolean savedBoolMappings = hasBoolMappings;
				hasBoolMappings = false;
				boolean savedOffsetAdds = hasOffsetAdds;
				hasOffsetAdds = false;
				boolean savedOffsetSubs = hasOffsetSubs;
				hasOffsetSubs = false;
				GameMenu.paintAnimNode(clipNodeOffset, nodeOffset);
				hasOffsetSubs = savedOffsetSubs;
				hasOffsetAdds = savedOffsetAdds;
				hasBoolMappings = savedBoolMappings;
				hasValueMappings = savedValueMappings;
				commandBase = savedCmdBase;
			}
			nextNode = nodeOffset + 5;
			break;
		case 4:
			// Kind 4 draws the node whose offset is stored at +5, at this node's position and
			// time.
			drawElement(nodeData[nodeOffset + 5], posX, posY, time, clipNodeOffset, clipTime);
			nextNode = nodeOffset + 6;
			break;
		default:
			break;
		}

		// Flag 8 means children follow the kind's fixed fields at nextNode, each linking to the
		// next through its +1 word until 0.
		if ((flags & 8) != 0) {
			while (nextNode != 0) {
				drawElement(nextNode, posX, posY, time, clipNodeOffset, clipTime);
				nextNode = nodeData[nextNode + 1];
			}
		}

		// Restores the clip saved above, so the clip limits only this node and its descendants.
		if ((flags & 0x10) != 0) {
			GameUtil.graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
		}
	}

	// computeNodePosition — find path to targetNode under root and accumulate positions
	private static void computeNodePosition(int root, int targetNode, int startTime) {
		// Tries each top-level child of root in turn as the start of a path to targetNode.
		int childOffset = root + 1 + (nodeData[root] << 1);
		while (childOffset != 0 && !findPath(childOffset, 0, targetNode)) {
			childOffset = nodeData[childOffset + 1];
		}

		// Sums offsets along the path, carrying each node's time override to the next node:
		// offsets (10, 5) then (3, -2) give (13, 3). The final time goes to resultX2 for
		// locateNodeBounds.
		int sumX = 0;
		int sumY = 0;
		int time = startTime;
		for (int i = 0; i < nodePathLength; i++) {
			int node = nodePath[i];
			int newTime = lookupValue(node, time);
			applyElementOffsets(node, newTime);
			sumX += GameUtil.resultX;
			sumY += GameUtil.resultY;
			time = newTime;
		}
		GameUtil.resultX = sumX;
		GameUtil.resultY = sumY;
		GameUtil.resultX2 = time;
	}

	// findPath — DFS to find path to targetNode
	private static boolean findPath(int node, int depth, int targetNode) {
		// Depth-first search. On success, each level writes its node while unwinding, so
		// nodePath[0] is the starting child and the last entry is the target. References at +5 in
		// kind 4 are not followed.
		if (node == targetNode) {
			nodePath[depth] = (short) node;
			nodePathLength = depth + 1;
			return true;
		}
		// These child start offsets per kind match those in drawElement and preloadNode; a change
		// to the node layout must be made in all three.
		if ((nodeData[node] & 8) != 0) {
			int childOff = 0;
			switch (nodeData[node] & 7) {
			case 0:
				childOff = node + 6;
				break;
			case 1:
				childOff = node + 10;
				break;
			case 2:
				childOff = node + 7;
				break;
			case 3:
				childOff = node + 5;
				break;
			case 4:
				childOff = node + 6;
				break;
			default:
				break;
			}
			while (childOff != 0) {
				if (findPath(childOff, depth + 1, targetNode)) {
					nodePath[depth] = (short) node;
					return true;
				}
				childOff = nodeData[childOff + 1];
			}
		}
		return false;
	}

	// preloadNodes — iterate siblings and preload each tree
	static void preloadNodes(int nodeOffset, int mask) {
		// Same root layout as drawChildren: the first child follows the 2 × count pair words.
		int childOff = nodeOffset + 1 + (nodeData[nodeOffset] << 1);
		while (childOff != 0) {
			preloadNode(childOff, mask);
			childOff = nodeData[childOff + 1];
		}
	}

	// preloadNode — mark images and variants of a node tree for loading
	private static void preloadNode(int nodeOffset, int mask) {
		// Out-of-range offsets are reported and their subtree is skipped.
		if (nodeOffset > nodeData.length || nodeOffset < 0) {
			System.out.println("NodeOffset=" + nodeOffset + ", Node_Header=" + 0);
			System.out.println("!!!!!! Error");
			return;
		}
		int next = 0;
		switch (nodeData[nodeOffset] & 7) {
		case 0:
			int imgIdx = nodeData[nodeOffset + 5];
			// A null slot gets the placeholder and is counted once in GameMenu.imagesQueued; an
			// already marked slot isn't counted again.
			if (images[imgIdx] == null) {
				images[imgIdx] = GameUtil.pixelImage;
				if (preloadMode == 0) {
					loadedBits[imgIdx >> 5] |= 1 << (imgIdx & 31);
				}
				GameMenu.imagesQueued++;
			}
			int transformType = nodeData[nodeOffset] >>> 9;
			// Each set bit k of mask (bits 0 to 7) requests the copy this node needs under
			// rotation k; mask 3, for example, marks copies for k = 0 and 1.
			if ((mask & 1) != 0) {
				markVariant(imgIdx, 0, transformType);
			}
			if ((mask & 2) != 0) {
				markVariant(imgIdx, 1, transformType);
			}
			if ((mask & 4) != 0) {
				markVariant(imgIdx, 2, transformType);
			}
			if ((mask & 8) != 0) {
				markVariant(imgIdx, 3, transformType);
			}
			if ((mask & 16) != 0) {
				markVariant(imgIdx, 4, transformType);
			}
			if ((mask & 32) != 0) {
				markVariant(imgIdx, 5, transformType);
			}
			if ((mask & 64) != 0) {
				markVariant(imgIdx, 6, transformType);
			}
			if ((mask & 128) != 0) {
				markVariant(imgIdx, 7, transformType);
			}
			next = nodeOffset + 6;
			break;
		case 1:
			next = nodeOffset + 10;
			break;
		case 2:
			next = nodeOffset + 7;
			break;
		case 3:
			next = nodeOffset + 5;
			break;
		case 4:
			next = nodeOffset + 6;
			break;
		default:
			break;
		}

		if ((nodeData[nodeOffset] & 8) != 0) {
			while (next != 0) {
				preloadNode(next, mask);
				next = nodeData[next + 1];
			}
		}
	}

	// markVariant — set the variant image slot for a given rotation type
	private static void markVariant(int imgIdx, int rotation, int transformType) {
		// Index 0 needs no copy because the base image serves it; any other index marks the array
		// with that number.
		switch (GameUtil.getTransform(rotation, transformType)) {
		case 0:
			break;
		case 1:
			variantImages1[imgIdx] = GameUtil.pixelImage;
			break;
		case 2:
			variantImages2[imgIdx] = GameUtil.pixelImage;
			break;
		case 3:
			variantImages3[imgIdx] = GameUtil.pixelImage;
			break;
		case 4:
			variantImages4[imgIdx] = GameUtil.pixelImage;
			break;
		case 5:
			variantImages5[imgIdx] = GameUtil.pixelImage;
			break;
		case 6:
			variantImages6[imgIdx] = GameUtil.pixelImage;
			break;
		case 7:
			variantImages7[imgIdx] = GameUtil.pixelImage;
			break;
		}
	}

	// beginImageLoad — reset loadIndex
	static void beginImageLoad() {
		// Must come before loadNextImage, which otherwise would index from Integer.MIN_VALUE.
		loadIndex = 0;
	}

	// loadNextImage — incrementally load the next marked image; returns 1 when done
	static int loadNextImage() {
		try {
			// Skips slots that don't hold the placeholder. After the last slot it resets loadIndex
			// and returns 1 without loading anything.
			while (true) {
				if (loadIndex == 721) {
					loadIndex = Integer.MIN_VALUE;
					return 1;
				}
				if (images[loadIndex] == GameUtil.pixelImage) {
					break;
				}
				loadIndex++;
			}
			images[loadIndex] = GameUtil
					.loadImage("/pngs/a" + (loadIndex) + ".png");
			// Arrays 1 to 7 use the MIDP Sprite transform constants 6, 3, 5, 2, 4, 1, 7: ROT270,
			// ROT180, ROT90, MIRROR, MIRROR_ROT270, MIRROR_ROT180, MIRROR_ROT90.
			createVariant(loadIndex, variantImages1, 6);
			createVariant(loadIndex, variantImages2, 3);
			createVariant(loadIndex, variantImages3, 5);
			createVariant(loadIndex, variantImages4, 2);
			createVariant(loadIndex, variantImages5, 4);
			createVariant(loadIndex, variantImages6, 1);
			createVariant(loadIndex, variantImages7, 7);
		} catch (Exception exception) {
		}
		// Whether loading succeeded or an exception was swallowed, the slot is counted and the
		// scan moves past it.
		GameMenu.imagesLoaded++;
		loadIndex++;
		return 0;
	}

	// createVariant — create a transformed copy using Image.createImage(source,x,y,w,h,transform)
	private static void createVariant(int imgIdx, Image[] variants, int flipMode) {
		// Only slots marked with the placeholder get a copy, so transforms no node requested cost
		// no memory.
		if (variants[imgIdx] == GameUtil.pixelImage) {
			Image src = images[imgIdx];
			variants[imgIdx] = Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(),
					flipMode);
		}
	}

	// unloadUnused — release images not marked in loadedBits
	static void unloadUnused() {
		for (int i = 0; i < 721; i++) {
			// Clears a present slot and all its copies unless its loadedBits bit is set.
			if (images[i] != null && (loadedBits[i >> 5] & 1 << (i & 31)) == 0) {
				GameUtil.clearImage(images, i);
				GameUtil.clearImage(variantImages1, i);
				GameUtil.clearImage(variantImages2, i);
				GameUtil.clearImage(variantImages3, i);
				GameUtil.clearImage(variantImages4, i);
				GameUtil.clearImage(variantImages5, i);
				GameUtil.clearImage(variantImages6, i);
				GameUtil.clearImage(variantImages7, i);
			}
		}
	}

	// applyElementOffsets — apply animated curves + command mappings for offsets
	private static void applyElementOffsets(int nodeOffset, int time) {
		int offsetX;
		// Flag 0x80 makes the X offset at +3 a curve offset; 0x100 does the same for Y at +4.
		if ((nodeData[nodeOffset] & 0x80) == 0) {
			offsetX = nodeData[nodeOffset + 3];
		} else {
			offsetX = evaluateCurve(nodeData[nodeOffset + 3], time);
		}

		// Only the first type 2 entry for this node is added; setting i to commandEnd ends the
		// scan.
		if (hasOffsetAdds) {
			int i = commandBase;
			while (i < commandEnd) {
				switch (commands[i]) {
				case 0:
					i += 3;
					break;
				case 1:
					i += 3;
					break;
				case 2:
					if (commands[i + 1] == nodeOffset) {
						offsetX += commands[i + 2];
						i = commandEnd;
						continue;
					}
					i += 3;
					break;
				case 3:
					i += 3;
					break;
				default:
					break;
				}
			}
		}

		int offsetY;
		if ((nodeData[nodeOffset] & 0x100) == 0) {
			offsetY = nodeData[nodeOffset + 4];
		} else {
			offsetY = evaluateCurve(nodeData[nodeOffset + 4], time);
		}

		// Type 3 values are subtracted, so a positive value moves the node down in this
		// upward-growing Y.
		if (hasOffsetSubs) {
			int i = commandBase;
			while (i < commandEnd) {
				switch (commands[i]) {
				case 0:
					i += 3;
					break;
				case 1:
					i += 3;
					break;
				case 2:
					i += 3;
					break;
				case 3:
					if (commands[i + 1] == nodeOffset) {
						offsetY -= commands[i + 2];
						i = commandEnd;
						continue;
					}
					i += 3;
					break;
				default:
					break;
				}
			}
		}

		GameUtil.resultX = offsetX;
		GameUtil.resultY = offsetY;
	}

	// applyAnchorOffsets — apply animated anchor curves
	private static void applyAnchorOffsets(int nodeOffset, int time) {
		int anchorX;
		// Flags 0x200 and 0x400 select curves for +5 and +6; these bits overlap the image
		// transform that kind 0 reads from bit 9 up.
		if ((nodeData[nodeOffset] & 0x200) == 0) {
			anchorX = nodeData[nodeOffset + 5];
		} else {
			anchorX = evaluateCurve(nodeData[nodeOffset + 5], time);
		}

		int anchorY;
		if ((nodeData[nodeOffset] & 0x400) == 0) {
			anchorY = nodeData[nodeOffset + 6];
		} else {
			anchorY = evaluateCurve(nodeData[nodeOffset + 6], time);
		}

		GameUtil.resultX = anchorX;
		GameUtil.resultY = anchorY;
	}

	// evaluateCurve — keyframed animation curve evaluation
	private static int evaluateCurve(int keyframeOffset, int time) {
		// Header bit 0 makes the curve loop, bit 1 holds each value instead of interpolating, and
		// bits 2 and up count the keyframes; (time, value) pairs follow in ascending time.
		int flags = nodeData[keyframeOffset];
		int count = flags >>> 2;
		int offset = keyframeOffset + 1;
		int firstKey = nodeData[offset];
		int lastKey = nodeData[offset + ((count - 1) << 1)];

		// Outside the key range a non-looping curve clamps to its end value, while a looping one
		// wraps: with keys 0..10, time 13 gives 0 + 13 % 11 = 2 and time -3 gives 10 - 13 % 11 =
		// 8.
		if (time > lastKey) {
			if ((flags & 1) == 0) {
				return nodeData[offset + ((count - 1) << 1) + 1];
			}
			time = firstKey + (time - firstKey) % (lastKey - firstKey + 1);
		} else if (time < firstKey) {
			if ((flags & 1) == 0) {
				return nodeData[offset + 1];
			}
			time = lastKey - (lastKey - time) % (lastKey - firstKey + 1);
		}

		int curKeyOffset = offset;
		int curKey = firstKey;
		// Walks keys until time equals one or falls before the next. Linear mode then
		// interpolates: keys (0, 10) and (10, 30) at time 5 give 10 + 20 × 5 / 10 = 20, truncated
		// by integer division.
		while (time != curKey) {
			int nextKeyOffset = curKeyOffset + 2;
			int nextKey = nodeData[nextKeyOffset];
			if (time < nextKey) {
				switch ((flags >>> 1) & 1) {
				case 0:
					int startVal = nodeData[curKeyOffset + 1];
					int endVal = nodeData[nextKeyOffset + 1];
					return startVal + (endVal - startVal) * (time - curKey) / (nextKey - curKey);
				case 1:
					return nodeData[curKeyOffset + 1];
				default:
					return 0;
				}
			}
			curKey = nextKey;
			curKeyOffset = nextKeyOffset;
		}

		// Reached when time equals a key exactly.
		return nodeData[curKeyOffset + 1];
	}

}
