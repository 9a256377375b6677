// Stand-in for GeBE's J_ToolBox host: its USB access (gebe.port.usb.JUsb). On a USB port it lists
// the printer stand-in (CortexPrinter) with GeBE's VID and the PID of its mode; on a COM port none.
package gebe.port.usb;

import gebe.CortexPrinter;
import gebe.GebeData;

public class JUsb {

	public int[] iVID = new int[0];
	public int[] iPID = new int[0];
	public int[] intPIDDefaultForPrinter = {0x0101};
	public int[] intPIDDefaultForBootloader = {0x0102};

	private final GebeData data;
	private CortexPrinter opened = null;

	public JUsb(GebeData data) {
		this.data = data;
	}

	/** The number of GeBE printers found, -1 on an error. */
	public int getAllPrinters() {
		if (data.device == null || !data.currentPort.name.startsWith("USB")) {
			iVID = new int[0];
			iPID = new int[0];
			return 0;
		}
		iVID = new int[] {0x19db};
		iPID = new int[] {data.device.bootloader ? intPIDDefaultForBootloader[0] : intPIDDefaultForPrinter[0]};
		return 1;
	}

	public boolean open(int device) {
		opened = device >= 0 && device < iVID.length ? data.device : null;
		return opened != null;
	}

	public void close() {
		opened = null;
	}

	/** Resets the open printer's pipe: what it has sent and nobody read is dropped. */
	public void pipeReset() {
		if (opened != null) {
			opened.read();
		}
	}
}
