/**
 * Holds one named block of bytes with its path, file name, plugin and category, and turns the
 * category into a display label. getType maps each category constant to a fixed label, and size
 * reports how many bytes are held.
 */
public class FTPDataPack {
    public enum DataTypeCortex {
        TYPE_NONE, TYPE_BOOTLOADER, TYPE_FIRMWARE, TYPE_FONTS, TYPE_LOGOS,
        TYPE_ADDON, TYPE_FIRMWARESETTINGS, TYPE_FACTORYSETTINGS, TYPE_USERSETTINGS, TYPE_SERIAL,
        TYPE_PRN
    };
    String path;
    String name;
    String filename;
    String plugin;
    DataTypeCortex type;
    byte[] data = null;

    /**
     * Falls back to "None" for any constant without a case of its own, so TYPE_PRN reads the same
     * as TYPE_NONE.
     */
    public static String getType(DataTypeCortex dataType) {
        String typeName = "None";
        switch (dataType) {
            case TYPE_NONE:
                typeName = "None";
                break;
            case TYPE_BOOTLOADER:
                typeName = "Bootloader";
                break;
            case TYPE_FIRMWARE:
                typeName = "Firmware";
                break;
            case TYPE_FONTS:
                typeName = "Fonts";
                break;
            case TYPE_LOGOS:
                typeName = "Logos";
                break;
            case TYPE_ADDON:
                typeName = "AddOns";
                break;
            case TYPE_FIRMWARESETTINGS:
                typeName = "Firmware Settings";
                break;
            case TYPE_FACTORYSETTINGS:
                typeName = "Factory Settings";
                break;
            case TYPE_USERSETTINGS:
                typeName = "User Settings";
                break;
            case TYPE_SERIAL:
                typeName = "Serial Number";
                break;
            default:
                typeName = "None";
                break;
        }
        return typeName;
    }

    public String getType() {
        return getType(type);
    }

    /**
     * Gives 0 while data is still null, so callers can ask for the size before any bytes are
     * attached.
     */
    public int size() {
        int size = 0;
        if (data != null) {
            size = data.length;
        }
        return size;
    }
}
