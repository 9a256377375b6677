// Stand-in for GeBE's J_ToolBox host: its USB access (gebe.port.usb.JUsb).
package gebe.port.usb;

import gebe.GebeData;

public class JUsb {

	public int[] iVID = new int[0];
	public int[] iPID = new int[0];
	public int[] intPIDDefaultForPrinter = {};
	public int[] intPIDDefaultForBootloader = {};

	private final GebeData data;

	public JUsb(GebeData data) {
		this.data = data;
	}

	/** The number of GeBE printers found, -1 on an error. */
	public int getAllPrinters() {
		return 0;
	}

	public boolean open(int device) {
		return false;
	}

	public void close() {
	}

	public void pipeReset() {
	}
}
