// Stand-in for GeBE's J_ToolBox host: the base class of a plug-in.
package gebe;

import javax.swing.JComponent;

public abstract class AbstractToolboxPlugin {

	/** The host's data, handed in by the host when it loads the plug-in. */
	protected GebeData data = null;

	public abstract void start();

	public abstract void end();

	public abstract JComponent getGUI();

	public abstract String getId();

	public abstract String getMenuEntry(int level);

	public abstract int getMenuLevel();

	public abstract String getName();

	public abstract String getType();

	public abstract String getVersion();

	public abstract String getDescription();

	public abstract boolean run();

	public abstract boolean isStatusMessage();

	public abstract boolean setMessage(GebeMessage m);

	/** Stores a setting under the plug-in's id. */
	public void write(String key, String value) {
		data.insertEntry(getId(), key, value);
	}
}
