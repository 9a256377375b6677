/*
 * Reads a packagesettings XML document into a PackContainer whose path is taken from the path
 * passed to setPath. Each setting element becomes a PackSetting whose old and new values both hold
 * the element text. On close, only settings named addonlogo, addonfont or addonbatch, in any case,
 * are kept. The comment text goes to the container, and the closing packagesettings tag appends
 * the container to the list from setList. setPath must come before that start tag, because the
 * path is split there.
 */
import gebe.AbstractXmlContent;
import gebe.GebeData;
import gebe.Utilities;

import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PackSettingConfig extends AbstractXmlContent {

    PackSetting item = null;
    boolean isSet = false;
    boolean isComment = false;
    PackContainer containerAddOn = null;
    List<PackContainer> list;
    PackSetting set = null;
    String comment = "";
    String path = "";

    public PackSettingConfig(GebeData data) {
        super(data);
    }

    public void setList(List<PackContainer> list) {
        this.list = list;
    }

    @Override
    public void endTag(String localName) {

        if ("setting".equalsIgnoreCase(localName)) {
            // only add-on settings are kept in the container
            String name = set.name.toLowerCase(Locale.ENGLISH);
            if ("addonlogo".equals(name)) {
                containerAddOn.settingList.add(set);
            } else if ("addonfont".equals(name)) {
                containerAddOn.settingList.add(set);
            } else if ("addonbatch".equals(name)) {
                containerAddOn.settingList.add(set);
            }
            isSet = false;
        } else if ("comment".equalsIgnoreCase(localName)) {
            isComment = false;
            // The comment is copied only at the end, once all text chunks have been joined.
            containerAddOn.comment = comment;
        } else if ("packagesettings".equalsIgnoreCase(localName)) {
            if (list != null) {
                // Inserting at the current size is an append, so the container is added only while
                // the list holds 0, 1 or 2 entries. A list with 3 or more entries is left
                // unchanged.
                if (list.size() == 0) {
                    list.add(0, containerAddOn);
                } else if (list.size() == 1) {
                    list.add(1, containerAddOn);
                } else if (list.size() == 2) {
                    list.add(2, containerAddOn);
                }
            }
        }
    }

    @Override
    public void startTag(String inLocalName, Attributes attributes) throws SAXException {
        String localName = inLocalName.toLowerCase(Locale.ENGLISH);
        if ("packagesettings".equalsIgnoreCase(localName)) {
            containerAddOn = new PackContainer();
            containerAddOn.name = attributes.getValue("name");
            containerAddOn.genumber = attributes.getValue("genumber");
            String name = Utilities.splitFilename(path);
            // Drops as many trailing characters as splitFilename's result has, e.g. an 8-character
            // result from a 13-character path keeps the first 5.
            containerAddOn.path = path.substring(0, path.length() - name.length());
        } else if ("comment".equalsIgnoreCase(localName)) {
            isComment = true;
            comment = "";
        } else if ("setting".equalsIgnoreCase(localName)) {
            set = new PackSetting();
            isSet = true;
            set.change = false;
            set.name = attributes.getValue("name");
        }
    }

    @Override
    public void text(char[] ch, int start, int length) {

        if (isSet) {
            set.oldPath = path;
            // Text can come in chunks, so the new value is re-copied each time to stay equal to
            // the old value until something sets change.
            set.oldValue += new String(ch, start, length);
            set.newPath = set.oldPath;
            set.newValue = set.oldValue;
        }
        if (isComment) {
            comment += new String(ch, start, length);
        }
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }
}
