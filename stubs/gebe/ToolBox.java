// Stand-in for GeBE's J_ToolBox host: its main window, the program's start.
// It loads the plug-in by its class name, as the host does, and shows its GUI in a tab.
package gebe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class ToolBox extends JFrame {

	private static final long serialVersionUID = 1L;
	public static final String PLUGIN = "GEBE_FirmwareAddonManager";

	public final AbstractToolboxPlugin plugin;

	public ToolBox(GebeData data) throws ReflectiveOperationException {
		super("J_ToolBox");
		plugin = (AbstractToolboxPlugin) Class.forName(PLUGIN).getDeclaredConstructor().newInstance();
		plugin.data = data;
		data.plugins.add(plugin);
		plugin.start();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(plugin.getMenuEntry(plugin.getMenuLevel()), plugin.getGUI());
		add(tabs);
		data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_OPENPORT, "ToolBox", "PORT"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				plugin.end();
				data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_CLOSEPORT, "ToolBox", "PORT"));
			}
		});
		pack();
	}

	/**
	 * Starts the host on the port named by the first argument (COM1 when none is given), with the
	 * printer stand-in connected at the port's other end.
	 */
	public static void main(String[] args) {
		GebeData data = new GebeData(args.length > 0 ? args[0] : "COM1");
		data.device = new CortexPrinter();
		SwingUtilities.invokeLater(() -> {
			try {
				new ToolBox(data).setVisible(true);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
