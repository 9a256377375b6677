/*
 * Builds PackBase entries from XML start, text and end events and appends each finished entry to
 * the list given through setList. A base start tag creates an entry from its name, type and number
 * attributes, and nested option tags add a name and value at matching indexes. The comment,
 * default and basevalue tags switch flags so that text appends character data to the right field.
 * Text can arrive in several chunks before the end tag. The closing base tag adds the entry, or
 * only logs a message when no list was set.
 */
import gebe.AbstractXmlContent;
import gebe.GebeData;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PackBaseConfig extends AbstractXmlContent {

    /**
     * The entry being built, which option, comment, default and basevalue tags write into; those
     * tags must appear inside a base element.
     */
    PackBase item = null;
    boolean isDefault = false;
    boolean isComment = false;
    boolean isDisabled = false;
    boolean isBaseValue = false;
    String basevalue;
    List<PackBase> configList = null;

    public PackBaseConfig(GebeData data) {
        super(data);
    }

    public void setList(List<PackBase> list) {
        configList = list;
    }

    @Override
    public void endTag(String localName) {
        if ("base".equalsIgnoreCase(localName)) {
            if (configList == null) {
                data.logMessage(Level.CONFIG, "No configList");
            } else {
                configList.add(item);
            }
        } else if ("comment".equalsIgnoreCase(localName)) {
            isComment = false;
        } else if ("default".equalsIgnoreCase(localName)) {

            isDefault = false;
        } else if ("basevalue".equalsIgnoreCase(localName)) {
            // Base text is gathered in a separate buffer and copied to the entry only once the
            // element closes.
            item.base = basevalue;
            isBaseValue = false;
        }

    }

    @Override
    public void startTag(String localName, Attributes attributes) throws SAXException {
        if ("base".equalsIgnoreCase(localName)) {
            item = new PackBase();
            item.option = new ArrayList<>();
            item.value = new ArrayList<>();
            item.name = attributes.getValue("name");
            item.type = attributes.getValue("type");
            // Integer.valueOf throws NumberFormatException when the number attribute is absent or
            // not a decimal integer.
            item.number = Integer.valueOf(attributes.getValue("number"));

        } else if ("option".equalsIgnoreCase(localName)) {

            // Both lists grow together, so option i names the value at index i.
            item.option.add(attributes.getValue("name"));
            item.value.add(Integer.valueOf(attributes.getValue("value")));
        } else if ("comment".equalsIgnoreCase(localName)) {
            isComment = true;
            // Starts from an empty string rather than the field's null, so the concatenation in
            // text does not begin with "null".
            item.comment = "";
        } else if ("default".equalsIgnoreCase(localName)) {
            isDefault = true;
            item.defaultValue = "";
        } else if ("basevalue".equalsIgnoreCase(localName)) {
            isBaseValue = true;
            basevalue = "";
        }
    }

    @Override
    public void text(char[] ch, int start, int length) {
        if (isComment) {
            item.comment += new String(ch, start, length);
        }
        if (isDefault) {
            item.defaultValue += new String(ch, start, length);
        }
        if (isBaseValue) {
            basevalue += new String(ch, start, length);
        }
    }

    @Override
    public void setPath(String path) {
    }
}
