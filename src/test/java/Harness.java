import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import gebe.CortexPrinter;
import gebe.GebeData;
import gebe.GebeMessage;
import gebe.ToolBox;

/** Starts the host's main window with the plug-in, as the program does, and drives its dialogs. */
class Harness {

	final GebeData data;
	final CortexPrinter printer;
	final ToolBox toolBox;
	final GEBE_FirmwareAddonManager plugin;
	final FirmwareAddonManagerPanel panel;

	Harness(Path dataDir, String port) throws Exception {
		this(dataDir, port, new CortexPrinter());
	}

	Harness(Path dataDir, String port, CortexPrinter printer) throws Exception {
		System.setProperty("gebe.datadir", dataDir.toString());
		data = new GebeData(port);
		this.printer = printer;
		data.device = printer;
		AtomicReference<ToolBox> box = new AtomicReference<>();
		// The window is built and shown on Swing's thread; the reference carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> {
			try {
				box.set(new ToolBox(data));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			box.get().setVisible(true);
		});
		toolBox = box.get();
		// The host's plug-in is expected to be this class; anything else fails the cast here.
		plugin = (GEBE_FirmwareAddonManager) toolBox.plugin;
		panel = plugin.dia;
	}

	void close() throws Exception {
		SwingUtilities.invokeAndWait(toolBox::dispose);
		// Leftover dialogs are also disposed, so dialogWith in the next test finds only its own.
		for (Window w : Window.getWindows()) {
			SwingUtilities.invokeAndWait(w::dispose);
		}
	}

	/** Clicks a panel button without waiting on Swing's thread (the handler may open a modal dialog). */
	void click(String text, int index) {
		AbstractButton b = find(panel, AbstractButton.class, text, index);
		SwingUtilities.invokeLater(b::doClick);
	}

	void click(String text) {
		click(text, 0);
	}

	/**
	 * Only for handlers that open no modal dialog: invokeAndWait would block the test thread until
	 * such a dialog closed, and answer could never run.
	 */
	void clickAndWait(String text) throws Exception {
		AbstractButton b = find(panel, AbstractButton.class, text, 0);
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Adds an add-on file to the project with the Add button. */
	void add(File addOn) throws Exception {
		// The count is taken before the click, so the wait is for exactly one new row.
		int rows = panel.modelAddOns.getRowCount();
		click("Add");
		choose(addOn);
		waitFor("the added row", 5000, () -> panel.modelAddOns.getRowCount() == rows + 1);
	}

	void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text, int index) {
		// An array, so the recursion shares one countdown; index counts matches depth-first.
		int[] left = {index};
		T found = search(root, type, text, left);
		if (found == null) {
			fail("no " + type.getSimpleName() + " " + text);
		}
		return found;
	}

	private static <T extends Component> T search(Container root, Class<T> type, String text, int[] left) {
		for (Component c : root.getComponents()) {
			// A null text matches any component of the type; a text matches only the text of a
			// button.
			if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
				// The post-decrement makes index 0 return the first match.
				if (left[0]-- == 0) {
					return type.cast(c);
				}
			}
			if (c instanceof Container) {
				T t = search((Container) c, type, text, left);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	String log() {
		return panel.textAreaLogWindow.getText();
	}

	void waitForLog(String text, long millis) throws InterruptedException {
		waitFor("the log line " + text, millis, () -> log().contains(text));
	}

	static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// fail throws, so a timeout ends the test with the waited-for item named.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The open modal dialog that holds a component of that type. */
	static <T extends Component> T dialogWith(Class<T> type) throws InterruptedException {
		AtomicReference<T> found = new AtomicReference<>();
		waitFor("a dialog with a " + type.getSimpleName(), 10000, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Index 0: the first match in the dialog.
					T t = search((JDialog) w, type, null, new int[] {0});
					if (t != null) {
						found.set(t);
						return true;
					}
				}
			}
			return false;
		});
		return found.get();
	}

	static boolean dialogOpen() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Picks a file (or a folder, seen from folder) in the open file chooser. */
	static void choose(File folder, File file) throws Exception {
		JFileChooser chooser = dialogWith(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setCurrentDirectory(folder);
			chooser.setSelectedFile(file);
			// Accepts the selection as if the chooser's approve button had been pressed.
			chooser.approveSelection();
		});
	}

	static void choose(File file) throws Exception {
		choose(file.getParentFile(), file);
	}

	/** Answers the open message or option dialog with the button of that text; returns its message. */
	static String answer(String button) throws Exception {
		JOptionPane pane = dialogWith(JOptionPane.class);
		// The message is taken before the button closes the dialog.
		String message = String.valueOf(pane.getMessage());
		AbstractButton b = find(pane, AbstractButton.class, button, 0);
		SwingUtilities.invokeAndWait(b::doClick);
		return message;
	}

	/** An add-on file as parseGetCortexReadOutAddOn and insertAddOnLogos read it. */
	static File addOn(Path dir, String name, int type, int bodySize) throws IOException {
		String mother = "GCT4_FW.bin";
		// Names are padded to multiples of 4: "GCT4_FW.bin" has 11 characters, so it takes 12, and
		// a 40-byte "Font1.AddOn" file is 48 + 12 + 12 + 40 = 112 bytes.
		int motherPadded = (mother.length() + 3) / 4 * 4;
		int namePadded = (name.length() + 3) / 4 * 4;
		byte[] b = new byte[48 + motherPadded + namePadded + bodySize];
		b[0] = 1; // 00 00 00 00 here marks the end of the stored add-ons
		b[19] = (byte) mother.length();
		b[39] = (byte) name.length();
		// The body size is stored little-endian in two bytes, so it must stay below 65536.
		b[40] = (byte) bodySize;
		b[41] = (byte) (bodySize >> 8);
		b[46] = 1;
		b[47] = (byte) type;
		System.arraycopy(mother.getBytes(), 0, b, 48, mother.length());
		System.arraycopy(name.getBytes(), 0, b, 48 + motherPadded, name.length());
		// The body depends on the type, so add-ons of different types never have the same bytes.
		for (int i = 48 + motherPadded + namePadded; i < b.length; i++) {
			b[i] = (byte) (i * 7 + type);
		}
		return Files.write(dir.resolve(name), b).toFile();
	}

	/** A firmware file made for that hardware; with a key it is an encrypted one. */
	static byte[] firmware(int size, String hardware, String key) {
		byte[] fw = new byte[size];
		for (int i = 0; i < size; i++) {
			// A pattern with no zero runs, so a copy that shifted or dropped bytes would not
			// compare equal.
			fw[i] = (byte) (i * 31 + i / 256);
		}
		if (key != null) {
			// The header is "ESC B0", the key and "ESC B6", which is 10 bytes for a 4-character
			// key.
			byte[] head = ("\033B0" + key + "\033B6").getBytes();
			System.arraycopy(head, 0, fw, 0, head.length);
		}
		byte[] hw = hardware.getBytes();
		// The size must exceed 142 plus the name's length, for the name and its ending zero byte.
		System.arraycopy(hw, 0, fw, 142, hw.length);
		fw[142 + hw.length] = 0;
		return fw;
	}

	/** A printer frame in the ASCII protocol, revision 1; kind is its origin and type, as "BR". */
	static byte[] asciiFrame(String kind, int gmid, int code, String message) {
		// The header is 24 characters; gmid 6 and code 1 give "0x00001234ms0x00060001: ".
		String user = String.format("0x%08Xms0x%04X%04X: ", 0x1234, gmid, code) + message;
		// Zero bytes pad the user part to a multiple of 4; the length field keeps the unpadded
		// length, and the CRC covers the padding.
		byte[] filled = Arrays.copyOf(user.getBytes(), (user.length() + 3) / 4 * 4);
		return frame("[" + kind + ":" + String.format("0x%08X", user.length()) + "#[", filled);
	}

	/** A printer frame in the binary protocol with a 4-byte value; with global status bytes, of revision 2. */
	static byte[] binaryFrame(int gmid, int code, int value, byte... status) {
		// Little-endian fields: a fixed 04 03 02 01, then 16-bit code, 16-bit gmid and the 32-bit
		// value.
		byte[] user = {0x04, 0x03, 0x02, 0x01, (byte) code, (byte) (code >> 8), (byte) gmid, (byte) (gmid >> 8),
				(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
		byte[] withStatus = Arrays.copyOf(user, user.length + status.length);
		System.arraycopy(status, 0, withStatus, user.length, status.length);
		// The length field stays 0x0C even with status bytes appended, although the CRC covers
		// them.
		return frame("[BR:0x0000000C#[", withStatus);
	}

	private static byte[] frame(String begin, byte[] filled) {
		// The CRC is of the padded user part, as 8 uppercase hex digits.
		String end = String.format("]#0x%08X:  ]", GEBE_FirmwareAddonManager.crc32_CM3(filled, 0, filled.length));
		byte[] f = Arrays.copyOf(begin.getBytes(), begin.length() + filled.length + end.length());
		System.arraycopy(filled, 0, f, begin.length(), filled.length);
		System.arraycopy(end.getBytes(), 0, f, begin.length() + filled.length, end.length());
		return f;
	}

	/** Hands bytes to the plug-in as the port does. */
	void portReturn(byte[] bytes) {
		// The bytes go straight to setMessage on the calling thread.
		GebeMessage m = new GebeMessage(GebeMessage.GebeMessageType.ID_PORTRETURN, "PORT", data.currentPort.name);
		m.bytes = bytes;
		plugin.setMessage(m);
	}
}
