// Stand-in for GeBE's J_ToolBox host: what Utilities.gebeXmlParser hands a parsed XML file to.
package gebe;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class AbstractXmlContent {

	protected GebeData data;

	public AbstractXmlContent(GebeData data) {
		this.data = data;
	}

	public abstract void startTag(String localName, Attributes attributes) throws SAXException;

	public abstract void endTag(String localName);

	public abstract void text(char[] ch, int start, int length);

	/** The parsed file's folder, with a trailing separator. */
	public abstract void setPath(String path);
}
