package unnamed;

// a clickable part of a slide (x1,y1)-(x2,y2) in the slide's pixels that opens link
final class LinkRegion {
	final String link;
	final int x1;
	final int y1;
	final int x2;
	final int y2;
	final String id;

	LinkRegion(String link, int x1, int y1, int x2, int y2, String id) {
		this.link = link;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.id = id;
	}
}
