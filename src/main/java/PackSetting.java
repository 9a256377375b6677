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
        if (change) {
            value = newValue;
        } else {
            value = oldValue;
        }
        out.write(Utilities.spaces(level)
                + "<setting name=\"" + name + "\" "
                + "number=\"" + number + "\" "
                + ">" + value
                + "</setting>" + Utilities.linefeed);

    }
}
