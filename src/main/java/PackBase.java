/*
 * One configurable entry from XML, with option names and integer values paired by list index.
 */
import java.util.List;

public class PackBase {

    public String name;
    public String type;
    public String base;
    public List<String> option;
    public List<Integer> value;
    public String comment = null;
    public int number;
    public String defaultValue;
    public int state;
}
