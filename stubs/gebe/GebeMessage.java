// Stand-in for GeBE's J_ToolBox host: a message between the host, its port and the plug-ins.
package gebe;

public class GebeMessage {

	public enum GebeMessageType {
		ID_SEND, ID_PORTRETURN, ID_OPENPORT, ID_CLOSEPORT, ID_ERROR, ID_FIRMWAREUPDATECORTEXREADERROR
	}

	private final GebeMessageType mType;
	public final String id;
	public final String text;
	/** The bytes the port read (ID_PORTRETURN). */
	public byte[] bytes = null;

	public GebeMessage(GebeMessageType mType, String id, String text) {
		this.mType = mType;
		this.id = id;
		this.text = text;
	}

	public GebeMessageType getmType() {
		return mType;
	}
}
