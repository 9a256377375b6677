// Stand-in for GeBE's J_ToolBox host: the data the host shares with its plug-ins
// (settings, data folder, log, port, flags and counters). Its port talks to the printer stand-in
// (CortexPrinter) connected at the port's other end.
package gebe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GebeData {

	private static final Logger LOG = Logger.getLogger("gebe.ToolBox");

	/** The port the host talks through. */
	public PortConfiguration currentPort;
	/** The printer at the port's other end; null when none is connected. */
	public CortexPrinter device = null;
	/** The plug-ins the host has loaded. */
	public final List<AbstractToolboxPlugin> plugins = new CopyOnWriteArrayList<>();

	public volatile boolean bPortThreadRun = false;
	public boolean bCheckConnectionForUSB = true;
	public boolean bFlashProgramingMode = false;
	public boolean bFlashProgramingModeNoReadState = false;
	public boolean bThreadGetUSBControlStatusAuto = false;
	public int iThreadReadIdleTime = 100;
	public int iThreadMessageForwardingToPlugIns = 10;
	public int iCRCError = 0;

	private final List<ByteContainer> sendQueue = new ArrayList<>();
	private volatile boolean bPortThreadStop = false;
	private final Properties settings = new Properties();

	public GebeData(String portName) {
		currentPort = new PortConfiguration(portName);
		try (InputStream in = new FileInputStream(settingsFile())) {
			settings.load(in);
		} catch (IOException e) {
			// no settings stored yet
		}
	}

	/** The data folder: the system property gebe.datadir, created if missing. */
	public String getAppCortexDataDir() {
		File dir = new File(System.getProperty("gebe.datadir", System.getProperty("user.home") + File.separator + "J_ToolBox"));
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private File settingsFile() {
		return new File(getAppCortexDataDir(), "toolbox.properties");
	}

	/** A plug-in's setting; "" when unset. */
	public String getEntry(String id, String key) {
		return settings.getProperty(id + "." + key, "");
	}

	public void insertEntry(String id, String key, String value) {
		settings.setProperty(id + "." + key, value);
		try (OutputStream out = new FileOutputStream(settingsFile())) {
			settings.store(out, "J_ToolBox settings");
		} catch (IOException e) {
			logThrowing("GebeData", "insertEntry", e);
		}
	}

	public void logMessage(Level level, String message) {
		LOG.log(level, message);
	}

	public void logThrowing(String sourceClass, String sourceMethod, Throwable thrown) {
		LOG.log(Level.WARNING, sourceClass + "." + sourceMethod, thrown);
	}

	/** Queues bytes for the port; ID_SEND writes them. */
	public synchronized void push(ByteContainer b) {
		sendQueue.add(b);
	}

	public void setMessage(GebeMessage m) {
		switch (m.getmType()) {
		case ID_SEND:
			List<ByteContainer> queued;
			synchronized (this) {
				queued = new ArrayList<>(sendQueue);
				sendQueue.clear();
			}
			for (ByteContainer b : queued) {
				if (device != null) {
					device.write(b.bytes);
				}
			}
			break;
		case ID_OPENPORT:
			if (!bPortThreadRun) {
				bPortThreadStop = false;
				bPortThreadRun = true;
				Thread t = new Thread(this::readPort, "port " + currentPort.name);
				t.setDaemon(true);
				t.start();
			}
			break;
		case ID_CLOSEPORT:
			bPortThreadStop = true;
			break;
		default:
			for (AbstractToolboxPlugin plugin : plugins) {
				plugin.setMessage(m);
			}
		}
	}

	/**
	 * The port thread: polls the printer every iThreadReadIdleTime ms (10 ms at the least) and hands
	 * what it read to the plug-ins one poll later, as a serial line does.
	 */
	private void readPort() {
		byte[] read = new byte[0];
		while (!bPortThreadStop) {
			try {
				Thread.sleep(Math.max(10, iThreadReadIdleTime));
			} catch (InterruptedException e) {
				break;
			}
			byte[] fresh = device != null ? device.read() : new byte[0];
			if (read.length > 0) {
				for (AbstractToolboxPlugin plugin : plugins) {
					if (plugin.isStatusMessage()) {
						GebeMessage m = new GebeMessage(GebeMessage.GebeMessageType.ID_PORTRETURN, "PORT", currentPort.name);
						m.bytes = read;
						plugin.setMessage(m);
					}
				}
			}
			read = fresh;
		}
		bPortThreadRun = false;
	}
}
