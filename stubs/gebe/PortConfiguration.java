// Stand-in for GeBE's J_ToolBox host: the port's configuration.
package gebe;

public class PortConfiguration {

	/** COM1, USB1, ... */
	public String name;

	public PortConfiguration(String name) {
		this.name = name;
	}

	public PortConfiguration(PortConfiguration other) {
		this(other.name);
	}
}
