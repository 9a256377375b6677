// Stand-in for GeBE's J_ToolBox host: number conversions.
package gebe;

public class Converter {

	/** Hex text, with or without 0x, as a long; 0 for text that is not hex. */
	public static long hexString2Long(String s) {
		String hex = s.trim();
		if (hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		try {
			return Long.parseLong(hex, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int hexString2int(String s) {
		return (int) hexString2Long(s);
	}
}
