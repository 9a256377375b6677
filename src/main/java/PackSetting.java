/*
 * One named, numbered setting that keeps an old value and a replacement value, and writes itself
 * as a setting XML element.
 */
import gebe.Utilities;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class PackSetting {

    public String name = "";
    public int number = -1;
    public String oldValue = "";
    public String oldPath = "";
    public String newValue = "";
    public String newPath = "";
    public boolean change = false;

    public void save(OutputStreamWriter out, int level) throws IOException {
        String value = "";
        // Only a set change flag makes newValue the one written; otherwise the old value is kept.
        if (change) {
            value = newValue;
        } else {
            value = oldValue;
        }
        out.write(Utilities.spaces(level)
                + "<setting name=\"" + xml(name) + "\" "
                + "number=\"" + number + "\" "
                + ">" + xml(value)
                + "</setting>" + Utilities.linefeed);

    }

    /** The text with the characters that have a meaning in XML written as their references. */
    static String xml(String text) {
        // & is replaced first so the ampersands of the later references are not escaped again,
        // e.g. a<"b becomes a&lt;&quot;b&quot;. A null text becomes "null".
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
