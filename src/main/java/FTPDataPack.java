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

    public static String getType(DataTypeCortex dataType) {
        String dataType1 = "None";
        switch (dataType) {
            case TYPE_NONE:
                dataType1 = "None";
                break;
            case TYPE_BOOTLOADER:
                dataType1 = "Bootloader";
                break;
            case TYPE_FIRMWARE:
                dataType1 = "Firmware";
                break;
            case TYPE_FONTS:
                dataType1 = "Fonts";
                break;
            case TYPE_LOGOS:
                dataType1 = "Logos";
                break;
            case TYPE_ADDON:
                dataType1 = "AddOns";
                break;
            case TYPE_FIRMWARESETTINGS:
                dataType1 = "Firmware Settings";
                break;
            case TYPE_FACTORYSETTINGS:
                dataType1 = "Factory Settings";
                break;
            case TYPE_USERSETTINGS:
                dataType1 = "User Settings";
                break;
            case TYPE_SERIAL:
                dataType1 = "Serial Number";
                break;
            default:
                dataType1 = "None";
                break;
        }
        return dataType1;
    }

    public String getType() {
        return getType(type);
    }

    public int size() {
        int size = 0;
        if (data != null) {
            size = data.length;
        }
        return size;
    }
}
