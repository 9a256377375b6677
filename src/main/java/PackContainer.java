/*
 * A named group of PackSetting entries that writes itself as a packagesettings XML element, with
 * each setting indented one level deeper. get returns the setting at a list position.
 */
import gebe.Utilities;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class PackContainer {

    List<PackSetting> settingList = new ArrayList<>();
    String comment = "";
    String name = "";
    String path = "";
    String genumber = "";
    List<String> controller = new ArrayList<>();

    public void save(OutputStreamWriter out, int level) throws IOException {

        // Only name and genumber go into the element, both escaped. Comment, path and controller
        // are not written.
        out.write(Utilities.spaces(level) + "<packagesettings name=\"" + PackSetting.xml(name) + "\" genumber=\"" + PackSetting.xml(genumber) + "\">" + Utilities.linefeed);
        for (int i = 0; i < settingList.size(); i++) {
            settingList.get(i).save(out, level + 1);
        }
        out.write(Utilities.spaces(level) + "</packagesettings>" + Utilities.linefeed);

    }

    public PackSetting get(int number) {
        return settingList.get(number);
    }
}
