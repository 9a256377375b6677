// Stand-in for GeBE's J_ToolBox host: bytes a plug-in queues for the port.
package gebe;

public class ByteContainer {

	public final String id;
	public final String name;
	public final byte[] bytes;
	public PortConfiguration port = null;

	public ByteContainer(String id, String name, byte[] bytes) {
		this.id = id;
		this.name = name;
		this.bytes = bytes.clone();
	}

	public void setPort(PortConfiguration port) {
		this.port = port;
	}
}
