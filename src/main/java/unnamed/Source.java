package unnamed;

// the parser as PositionException sees it (XmlPullParser's position description)
interface Source {
	String getPosition();
}
