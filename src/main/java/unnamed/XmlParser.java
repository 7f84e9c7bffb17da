package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

// kXML2's pull parser; its XmlPullParserException comes out as PositionException
final class XmlParser implements Source {
	private final KXmlParser parser = new KXmlParser();

	public void setInput(Reader reader) throws PositionException {
		try {
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			throw new PositionException(null, this, e);
		}
	}

	// 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT
	public int next() throws IOException, PositionException {
		try {
			return parser.next();
		} catch (XmlPullParserException e) {
			throw new PositionException(null, this, e);
		}
	}

	public String getName() {
		return parser.getName();
	}

	public String getAttributeValue(String namespace, String name) {
		return parser.getAttributeValue(namespace, name);
	}

	public String getPosition() {
		return parser.getPositionDescription();
	}
}
