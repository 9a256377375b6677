import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import gebe.GebeData;
import gebe.ToolBox;

/** Starts the host's main window with the plug-in, as the program does, and drives its dialogs. */
class Harness {

	final GebeData data;
	final ToolBox toolBox;
	final GEBE_FirmwareAddonManager plugin;
	final FirmwareAddonManagerPanel panel;

	Harness(Path dataDir, String port) throws Exception {
		System.setProperty("gebe.datadir", dataDir.toString());
		data = new GebeData(port);
		AtomicReference<ToolBox> box = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				box.set(new ToolBox(data));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			box.get().setVisible(true);
		});
		toolBox = box.get();
		plugin = (GEBE_FirmwareAddonManager) toolBox.plugin;
		panel = plugin.dia;
	}

	void close() throws Exception {
		SwingUtilities.invokeAndWait(toolBox::dispose);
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

	void clickAndWait(String text) throws Exception {
		AbstractButton b = find(panel, AbstractButton.class, text, 0);
		SwingUtilities.invokeAndWait(b::doClick);
	}

	void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text, int index) {
		int[] left = {index};
		T found = search(root, type, text, left);
		if (found == null) {
			fail("no " + type.getSimpleName() + " " + text);
		}
		return found;
	}

	private static <T extends Component> T search(Container root, Class<T> type, String text, int[] left) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))) {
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

	static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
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

	/** Picks a file (or a folder, seen from folder) in the open file chooser. */
	static void choose(File folder, File file) throws Exception {
		JFileChooser chooser = dialogWith(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setCurrentDirectory(folder);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static void choose(File file) throws Exception {
		choose(file.getParentFile(), file);
	}

	/** Answers the open message or option dialog with the button of that text; returns its message. */
	static String answer(String button) throws Exception {
		JOptionPane pane = dialogWith(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		AbstractButton b = find(pane, AbstractButton.class, button, 0);
		SwingUtilities.invokeAndWait(b::doClick);
		return message;
	}

	/** An add-on file as parseGetCortexReadOutAddOn and insertAddOnLogos read it. */
	static File addOn(Path dir, String name, int type, int bodySize) throws IOException {
		String mother = "GCT4_FW.bin";
		int motherPadded = (mother.length() + 3) / 4 * 4;
		int namePadded = (name.length() + 3) / 4 * 4;
		byte[] b = new byte[48 + motherPadded + namePadded + bodySize];
		b[19] = (byte) mother.length();
		b[39] = (byte) name.length();
		b[40] = (byte) bodySize;
		b[41] = (byte) (bodySize >> 8);
		b[46] = 1;
		b[47] = (byte) type;
		System.arraycopy(mother.getBytes(), 0, b, 48, mother.length());
		System.arraycopy(name.getBytes(), 0, b, 48 + motherPadded, name.length());
		for (int i = 48 + motherPadded + namePadded; i < b.length; i++) {
			b[i] = (byte) (i * 7 + type);
		}
		return Files.write(dir.resolve(name), b).toFile();
	}
}
