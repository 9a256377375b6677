// Stand-in for a GeBE printer with a Cortex controller, at the other end of the host's port.
// It runs in printer mode or in its bootloader, keeps its application image and its add-ons in
// memory and answers as ../shared/cortex-protocol.md says, in ASCII frames (revision 1) carrying the
// STM32 CRC. Its identification values come from CortexPrinter.properties beside this file.
package gebe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class CortexPrinter {

	/** After a reset the bootloader starts the application unless ESC B3GO_BOOT comes within this time. */
	static final long BOOT_WINDOW = 3000;
	/** No image byte for this long while a block is asked for: the image is complete. */
	static final long IMAGE_END_IDLE = 2000;

	/** The <RS>xi<n> values, indexed by n, as keys of the properties file. */
	private static final String[] ID_KEYS = new String[0x16];
	static {
		ID_KEYS[0x03] = "serial";
		ID_KEYS[0x04] = "applVersion";
		ID_KEYS[0x05] = "bootVersion";
		ID_KEYS[0x06] = "bootDeviceName";
		ID_KEYS[0x07] = "bootReposRev";
		ID_KEYS[0x08] = "applReposRev";
		ID_KEYS[0x09] = "applHardwareSpec";
		ID_KEYS[0x0A] = "applDeviceName";
		ID_KEYS[0x0B] = "itemNumber";
		ID_KEYS[0x0C] = "itemDescription";
		ID_KEYS[0x15] = "hardwareDescription";
	}

	public final Properties id = new Properties();
	public volatile boolean bootloader = false;
	public byte[] application = new byte[0];
	public final List<byte[]> addOns = new ArrayList<>();
	public final byte[] key = new byte[4];
	public int resets = 0;

	private final long started = System.currentTimeMillis();
	private final int blockSize;
	private int maxBlock;
	private boolean stay = false;
	private long resetTime = 0;
	private byte[] input = new byte[0];
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	// the image transfer after ESC B6 (application) or ESC B7 (add-on); image is null when none runs
	private ByteArrayOutputStream image = null;
	private boolean imageIsApplication;
	private boolean firstBlock;
	private int blockLeft;
	private long lastImageTime;

	public CortexPrinter() {
		try (InputStream in = CortexPrinter.class.getResourceAsStream("CortexPrinter.properties")) {
			id.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		blockSize = Integer.parseInt(id.getProperty("blockSize"));
		maxBlock = blockSize;
	}

	/** The bytes the printer receives, handled in order. */
	public synchronized void write(byte[] bytes) {
		byte[] b = Arrays.copyOf(input, input.length + bytes.length);
		System.arraycopy(bytes, 0, b, input.length, bytes.length);
		int pos = 0;
		while (pos < b.length) {
			int used;
			if (image != null) {
				used = Math.min(blockLeft, b.length - pos);
				image.write(b, pos, used);
				blockLeft -= used;
				lastImageTime = System.currentTimeMillis();
				if (blockLeft == 0) {
					blockDone();
				}
			} else {
				used = command(b, pos, b.length - pos);
				if (used == 0) {
					break;
				}
			}
			pos += used;
		}
		input = Arrays.copyOfRange(b, pos, b.length);
	}

	/** What the printer has sent since the last read. */
	public synchronized byte[] read() {
		long now = System.currentTimeMillis();
		if (bootloader && !stay && now - resetTime > BOOT_WINDOW) {
			bootloader = false;
		}
		if (image != null && now - lastImageTime > IMAGE_END_IDLE) {
			if (imageIsApplication) {
				application = image.toByteArray();
			} else {
				addOns.add(image.toByteArray());
			}
			image = null;
			boot(0x0E, String.format("0x%08X", 0));
			boot(0x0A, "PROGEND");
		}
		byte[] b = output.toByteArray();
		output.reset();
		return b;
	}

	/** Handles the command at pos; returns the bytes it takes, 0 while it is incomplete. */
	private int command(byte[] b, int pos, int avail) {
		if (b[pos] == 0x1E) {
			if (avail < 3) {
				return 0;
			}
			if (b[pos + 1] == 0x10 && b[pos + 2] == (byte) 0xFF) {
				reset();
				return 3;
			}
			if (b[pos + 1] != 'x' || b[pos + 2] != 'i') {
				return 1;
			}
			if (avail < 4 || b[pos + 3] == 0x01 && avail < 5) {
				return 0;
			}
			if (b[pos + 3] == 0x01) {
				readOut(b[pos + 4] & 0xFF);
				return 5;
			}
			identify(b[pos + 3]);
			return 4;
		}
		if (b[pos] != 0x1B) {
			return 1;
		}
		if (avail < 3) {
			return 0;
		}
		if (b[pos + 1] != 'B') {
			return 1;
		}
		int length = b[pos + 2] == '3' ? 10 : b[pos + 2] == '0' || b[pos + 2] == '6' ? 7 : b[pos + 2] == 'F' ? 4 : 3;
		if (length == 4 && avail >= 4 && b[pos + 3] == '0') {
			length = 8;
		}
		if (avail < length) {
			return 0;
		}
		if (!bootloader) {
			return length;
		}
		switch (b[pos + 2]) {
		case '3':
			if (new String(b, pos + 3, 7, StandardCharsets.ISO_8859_1).equals("GO_BOOT")) {
				stay = true;
				boot(0x01, String.format("0x%08X", 0));
			}
			break;
		case '9':
			bootloader = false;
			break;
		case 'F':
			if (length == 8) {
				maxBlock = (b[pos + 4] & 0xFF) | (b[pos + 5] & 0xFF) << 8 | (b[pos + 6] & 0xFF) << 16 | (b[pos + 7] & 0xFF) << 24;
			} else if (b[pos + 3] == '1') {
				boot(0x0F, String.format("0x%08X", block()));
			}
			break;
		case '0':
			System.arraycopy(b, pos + 3, key, 0, 4);
			break;
		case '6':
		case '7':
			image = new ByteArrayOutputStream();
			imageIsApplication = b[pos + 2] == '6';
			firstBlock = true;
			boot(imageIsApplication ? 0x08 : 0x09, imageIsApplication ? "PROGAPPL" : "PROGADDON");
			ask(64);
			break;
		case '4':
			boot(0x04, "CLEARAPPL");
			application = new byte[0];
			boot(0x07, "CLEAREND");
			break;
		case '5':
			boot(0x05, "CLEARADDONS");
			addOns.clear();
			boot(0x07, "CLEAREND");
			break;
		case 'C':
			boot(0x06, "CLEARALL");
			application = new byte[0];
			addOns.clear();
			boot(0x07, "CLEAREND");
			break;
		default:
			break;
		}
		return length;
	}

	private void reset() {
		resets++;
		bootloader = true;
		stay = false;
		resetTime = System.currentTimeMillis();
		maxBlock = blockSize;
		image = null;
		boot(0x00, "START");
	}

	private int block() {
		return Math.min(blockSize, maxBlock);
	}

	private void ask(int size) {
		blockLeft = size;
		lastImageTime = System.currentTimeMillis();
		boot(0x0E, String.format("0x%08X", size));
	}

	private void blockDone() {
		if (firstBlock && imageIsApplication) {
			boot(0x04, "CLEARAPPL");
			application = new byte[0];
			boot(0x07, "CLEAREND");
		}
		firstBlock = false;
		ask(block());
	}

	private void identify(int n) {
		String value = null;
		if (n == 0x00) {
			int used = 0;
			for (byte[] a : addOns) {
				used += a.length;
			}
			value = String.format("0x%08X", Integer.parseInt(id.getProperty("addOnMemorySize")) - used);
		} else if (n == 0x02) {
			value = String.format("0x%08X", addOns.size());
		} else if (n > 0 && n < ID_KEYS.length && ID_KEYS[n] != null) {
			value = id.getProperty(ID_KEYS[n]);
		}
		if (value != null) {
			frame(6, n, value);
		}
	}

	/** Sends add-on a: its length, then its bytes as little-endian words, each value followed by ", ". */
	private void readOut(int a) {
		if (a >= addOns.size()) {
			return;
		}
		byte[] addOn = addOns.get(a);
		StringBuilder message = new StringBuilder(String.format("0x%08X, ", addOn.length));
		for (int i = 0; i < addOn.length; i += 4) {
			int word = 0;
			for (int k = 3; k >= 0; k--) {
				word = word << 8 | (i + k < addOn.length ? addOn[i + k] & 0xFF : 0);
			}
			message.append(String.format("0x%08X, ", word));
		}
		frame(6, 0x01, message.toString());
	}

	private void boot(int code, String message) {
		frame(2, code, message);
	}

	/** Sends an ASCII frame (revision 1) from the bootloader or the application. */
	private void frame(int gmid, int code, String message) {
		byte[] user = (String.format("0x%08Xms0x%04X%04X: ", System.currentTimeMillis() - started, gmid, code) + message)
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] filled = Arrays.copyOf(user, (user.length + 3) / 4 * 4);
		String begin = "[" + (bootloader ? 'B' : 'A') + "R:" + String.format("0x%08X", user.length) + "#[";
		output.writeBytes(begin.getBytes(StandardCharsets.ISO_8859_1));
		output.writeBytes(filled);
		output.writeBytes(String.format("]#0x%08X:  ]", crc(filled)).getBytes(StandardCharsets.ISO_8859_1));
	}

	/** The STM32 CRC: polynomial 0x04C11DB7, start 0xFFFFFFFF, little-endian words taken from their top bit. */
	static long crc(byte[] b) {
		long crc = 0xFFFFFFFFL;
		for (int word = 0; word < b.length; word += 4) {
			for (int i = 3; i >= 0; i--) {
				crc ^= (long) (b[word + i] & 0xFF) << 24;
				for (int bit = 0; bit < 8; bit++) {
					crc = ((crc & 0x80000000L) != 0 ? (crc << 1) ^ 0x04C11DB7L : crc << 1) & 0xFFFFFFFFL;
				}
			}
		}
		return crc;
	}
}
