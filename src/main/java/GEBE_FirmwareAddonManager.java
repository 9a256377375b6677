/*
 * Runs a printer controller's bootloader from the host. It can flash firmware, read stored add-ons
 * out of the device, flash add-ons and query identification data. Each of these is a Swing timer
 * state machine that polls boolean flags. Bytes from the port reach setMessage, which appends them
 * to byteGetCortexUpdate and calls parseCortexProtokoll. That parser finds complete frames, checks
 * their CRC and sets the OK flags, error code and block sizes the timers wait on. Commands go out
 * through sendBuffer, and an add-on project table in containerList and AddOns is loaded from and
 * saved to XML.
 */
import gebe.AbstractToolboxPlugin;
import gebe.ByteContainer;
import gebe.GebeMessage;
import gebe.PortConfiguration;
import gebe.Utilities;
import gebe.port.usb.JUsb;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.swing.JComponent;
import java.util.logging.Level;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import gebe.Converter;
import java.io.OutputStreamWriter;
import javax.swing.JFileChooser;
import org.xml.sax.SAXException;
import java.util.Calendar;
import java.util.Arrays;

/**
 * The inherited data object carries the current port, logging, the outgoing byte queue and global
 * thread flags. Every state machine below reads and writes it alongside this class's own flags.
 * The timers and log methods dereference dia, so getGUI must have run before they are used.
 */
public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {
	/**
	 * Panel built by getGUI. Its check boxes decide what is logged and which request encoding is
	 * used. Its text fields supply file names, key characters and project paths.
	 */
	FirmwareAddonManagerPanel dia = null;
	String strGetCortexUpdate = "";
	/**
	 * Receive buffer for raw port bytes. setMessage appends to it, and parseCortexProtokoll
	 * removes each complete frame together with any bytes before it, so an unparsed tail stays for
	 * the next call.
	 */
	List<Byte> byteGetCortexUpdate = new ArrayList<Byte>();
	/**
	 * Holds the bytes of one add-on being read out. parseCortexProtokoll fills it from add-on
	 * frames, and parseGetCortexReadOutAddOn writes it to a file and clears it once the declared
	 * size is reached.
	 */
	List<Byte> byteGetCortexReadAddon = new ArrayList<Byte>();
	/**
	 * USB helper, created on the first VID/PID scan and reused afterwards. Its iVID and iPID
	 * arrays are filled by getAllPrinters and indexed by the device number the scans return.
	 */
	JUsb usbTemp = null;
	/**
	 * True while the firmware timer runs. setMessage then feeds and parses incoming bytes, and the
	 * parser derives iMessageBinary up front only while this flag or bCortexGetIDData is set.
	 */
	boolean bCortexUpdate = false;
	/**
	 * When set, the firmware timer stops right after the bootloader reports that it started, and
	 * leaves the bootloader active instead of clicking the deactivate button.
	 */
	boolean bCortexOnlyActivateBootloader = false;

	/**
	 * Readout mode flags. With bCortexAddOnReadOut set, incoming bytes are parsed at once. With
	 * bCortexAddOnReadOutRun set, they are only buffered and the readout timer parses them later.
	 */
	boolean bCortexAddOnReadOut = false;
	boolean bCortexAddOnReadOutRun = false;
	/**
	 * While set, the readout timer waits for both buffers to stop growing. The two sizes below
	 * hold the counts seen on the previous tick.
	 */
	boolean bCortexAddOnReadOutCheckReceivedSize = false;
	int iCortexAddOnReadOutCheckReceivedSize1 = 0;
	int iCortexAddOnReadOutCheckReceivedSize2 = 0;

	/**
	 * Ticks of the USB printer-mode check. With a maximum of 100 and a 100 ms timer, the check
	 * gives up after roughly ten seconds.
	 */
	int timerCortexUSBCheckForPrinterModeTaskCnt = 0;
	int timerCortexUSBCheckForPrinterModeTaskCntMax = 100;

	boolean bCheckForBoorloaderAktiv = false;
	boolean bCheckForPrinterAktiv = false;

	// Cortex Send FW

	private int iSendSize = 0;
	/**
	 * Cursor into the data being sent, shared by sendFile with an offset and by
	 * sendBufferFileEncrypted. A call with offset 0 resets it, and every other call continues from
	 * it.
	 */
	int iCurrentPositionInSendFile = 0;
	/**
	 * Block size the bootloader last asked for through a handshake or packet-size frame. -1 marks
	 * that no request is pending, and 0 means the device wants no more data.
	 */
	int iCortexBooloaderWaitForNextRecvSize = 0;
	/**
	 * Set by the parser when a handshake or packet-size frame arrives, and cleared by the state
	 * machines once they have acted on it.
	 */
	boolean bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
	/**
	 * First state of each bootloader sequence: decide whether a reset is needed, then move on to
	 * waiting for the bootloader.
	 */
	boolean bCortexSendRestart = false;
	boolean bCortexWaitForBooloaderVIDPID = false;
	boolean bCortexWaitForBootloaderStartedMessage = false;
	boolean bCortexWaitForBootloaderStartedMessageOK = false;
	boolean bCortexWaitForBootloaderProgApplMessage = false;
	boolean bCortexWaitForBootloaderProgApplMessageOK = false;
	boolean bCortexWaitForBootloaderProgAddOnMessage = false;
	boolean bCortexWaitForBootloaderProgAddOnMessageOK = false;
	/**
	 * State that sends the first data block right after the first handshake, restarting the send
	 * cursor at offset 0.
	 */
	boolean bCortexSendFirstFirmwarePacketThesaurus = false;
	boolean bCortexSendNextFirmwarePacket = false;

	boolean bCortexWaitForClrApplMessage = false;
	boolean bCortexWaitForClrApplMessageOK = false;

	boolean bCortexWaitForClrEndMessage = false;
	boolean bCortexWaitForClrEndMessageOK = false;

	boolean bCortexWaitForProgEndMessage = false;
	boolean bCortexWaitForProgEndMessageOK = false;

	boolean bCortexWaitForProgFinishedMessage = false;
	boolean bCortexWaitForProgFinishedMessageOK = false;
	boolean bCortexWaitForPrintermode = false;
	/**
	 * State that waits for the final handshake whose requested size is 0. The device sends it once
	 * it holds all the data.
	 */
	boolean bCortexWaitForEndProgramingWithNextBlockSizeZero = false;

	/**
	 * Set when the loaded firmware begins with the 14-byte key header. The send path then skips
	 * that header, and the key is taken from it.
	 */
	boolean bFirmwareEncrypted = false;

	/**
	 * Whole firmware image, read once the bootloader is active. Used for header detection and as
	 * the source for encrypted sending.
	 */
	byte[] bFirmware = null;

	boolean bCortexActivateBootloader = false;
	boolean bCortexClearAllAddOns = false;
	boolean bCortexClearAllAddOnsOK = false;
	boolean bCortexWaitForBootloaderStartedMessage2 = false;

	/**
	 * Full path of the add-on file currently being flashed, built from the project location field
	 * and the setting's file name.
	 */
	String strAddOnFileTemp = "";
	/**
	 * Number of add-ons already flashed in the current run. It also picks which setting is flashed
	 * next, and it is compared with iProgAddOnCntMax.
	 */
	int iProgAddOnCnt = 0;
	int iProgAddOnCntMax = 0;
	/**
	 * Selects the add-on programming timer's branch. One flashes every add-on of the project after
	 * a clear; the other appends one add-on file without clearing.
	 */
	boolean bCortexAddOnProgAll = false;
	boolean bCortexAddOnAppendProg = false;
	boolean bCortexGetIDData = false;
	/**
	 * Zero-based index of the add-on being read out. The request, the file numbering and the
	 * progress bar all derive from it.
	 */
	int iReadOutAddOn = 0;

	// TimeOut für Befehle
	int iTimerTick = 100;
	/**
	 * With the 100 ms tick this gives 100 ticks. The counters are compared before they grow, so a
	 * stalled wait ends on the 102nd tick, roughly ten seconds.
	 */
	int iStepTimeOut = (10000 / iTimerTick); // 10 Sekunden
	/**
	 * Budget for a full flash erase in milliseconds. Divided by iTimerTick it allows 300 ticks in
	 * the firmware timer.
	 */
	int iEraseTimeFullFlash = 30000;
	int iStepTimeOutCnt = 0;
	/**
	 * Tick of the add-on programming timer in milliseconds. Its timeouts divide by this value, so
	 * 10000 ms becomes 1000 ticks.
	 */
	int iProgAddOnsTimerTick=10;
	int iProgAddOnsStepTimeOut=  (10000/ iProgAddOnsTimerTick)  ;// 10 Sekunden
	/**
	 * Erase and block budget for add-on programming: 30000 / 10 = 3000 ticks.
	 */
	int iProgAddOnsEraseTimeFullFlash = 30000;
	
	/**
	 * Copies of data's thread parameters, taken before a sequence changes them and written back
	 * when the sequence ends.
	 */
	int iThreadReadIdleTimeTemp = 100;
	int iThreadMessageForwardingToPlugInsTemp = 10;
	boolean bThreadGetUSBControlStatusAutoTemp = false;
	/**
	 * Start time of add-on programming, used to report the total duration in milliseconds.
	 */
	long lTimeStart = 0;

	/**
	 * Last time each VID/PID scan logged its device list. Scans log at most once every two
	 * seconds, so a timer calling them every tick does not flood the log.
	 */
	Date timePrintForVIDPIDForBootLoader = new Date();
	Date timePrintForVIDPIDForPrinter = new Date();

	/**
	 * Names of the bootloader message codes. Their ordinals match the GMID 2 codes the parser
	 * compares as plain integers, from START as 0 up to STRING_ITEMDESCRIPTION_APPL as 0x19.
	 */
	public enum MsgCode_Boot_Type {
		MsgCode_Boot__START,
		MsgCode_Boot__ACTIVE,
		MsgCode_Boot__SOFTRESET,
		MsgCode_Boot__RESULT,
		MsgCode_Boot__CLEARAPPL,
		MsgCode_Boot__CLEARADDONS,
		MsgCode_Boot__CLEARALL,
		MsgCode_Boot__CLEAREND,
		MsgCode_Boot__PROGAPPL,
		MsgCode_Boot__PROGADDON,
		MsgCode_Boot__PROGEND,
		MsgCode_Boot__ADDONSPARE,
		MsgCode_Boot__ADDON,
		MsgCode_Boot__ENCRYPTKEY,
		MsgCode_Boot__PACKETHANDSHAKE,
		MsgCode_Boot__PACKETSIZE,
		MsgCode_Boot__STRING_SERIAL,
		MsgCode_Boot__STRING_GE_APPL,
		MsgCode_Boot__STRING_GE_BOOT,
		MsgCode_Boot__STRING_DEVICE_BOOT,
		MsgCode_Boot__STRING_REPOSREV_BOOT,
		MsgCode_Boot__STRING_REPOSREV_APPL,
		MsgCode_Boot__STRING_HWSPEC_APPL,
		MsgCode_Boot__STRING_DEVICE_APPL,
		MsgCode_Boot__STRING_ITEMNUMBER_APPL,
		MsgCode_Boot__STRING_ITEMDESCRIPTION_APPL
	}

	/**
	 * Set by the parser when a recognised bootloader message arrives. The timers clear it before
	 * sending a request and poll it to see the answer.
	 */
	boolean bMessageCodeBootReceived = false;
	/**
	 * Format of the last parsed frame, "ascii" or "binary". With the ASCII check box set, it
	 * chooses how requests are encoded.
	 */
	String strMessageCodeBootProtokolFormat = "";
	/**
	 * Type letter of the last frame. The identification sequence does not advance on a message of
	 * type E.
	 */
	String strMessageCodeBootReceivedType = "";
	boolean bCortexNumberOfAddOns = false;
	/**
	 * Number of stored add-ons as reported by the device. The readout stops when iReadOutAddOn
	 * reaches it.
	 */
	int iCortexnumberOfAddOns = 0;
	/**
	 * Path of the last loaded project file.
	 */
	String lastFile = "";
	/**
	 * Index of the last container after load. The reorder methods set it the same way.
	 */
	int currentSetting = -1;
	/**
	 * Project containers. After load or newTable the add-on settings sit in the first container,
	 * whose settingList is kept index-aligned with AddOns and the table rows.
	 */
	List<PackContainer> containerList = new ArrayList<PackContainer>();
	/**
	 * Add-on entries in table order, kept parallel to the first container's settingList by insert,
	 * delete and move.
	 */
	List<FTPDataPack> AddOns = new ArrayList<FTPDataPack>();
	/**
	 * Step of the identification sequence. Up to step 20, even steps send one request and odd
	 * steps wait for its answer; later steps follow their own order.
	 */
	int iGetIDDataFSMCnt = 0;
	boolean CheckConnectionForUSBVariableTemp = false;
	boolean bAddOnReadOutOK = false;
	boolean bAddOnReadOutCRCOK = false;
	/**
	 * Time the last add-on block was sent. The no-read state is released once
	 * iFlashProgramingModeDurationNoReadState ms have passed since then.
	 */
	Date timeStartFlashOperation = new Date();
	int iFlashProgramingModeDurationNoReadState = 1000;
	public String strHardwareDescriptionCurrent = "";
	/**
	 * Error code taken from the bootloader's messages. Any non-zero value ends the firmware update
	 * at its next tick.
	 */
	int iMsgCode_Boot__RESULT_ErrorCode = 0;

	public void TestDecoding() {
	}

	/**
	 * Wraps the bytes in a ByteContainer tagged with this plugin's id and the current port, and
	 * queues it on data. Only then does it post an ID_SEND message, so the send request finds the
	 * bytes already waiting.
	 */
	public void sendBuffer(byte[] by) {
		ByteContainer b = new ByteContainer(getId(), "CortexUpdate", by);
		b.setPort(new PortConfiguration(data.currentPort));
		data.push(b);
		data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_SEND,
				getId(), "PORT"));
	}

	@Override
	public void start() {
	}

	@Override
	public void end() {
	}

	@Override
	public JComponent getGUI() {
		// Builds a fresh panel on every call and replaces dia, so settings held in an earlier
		// panel are not carried over.
		dia = new FirmwareAddonManagerPanel(this, data);
		return dia;
	}

	@Override
	public String getId() {
		// Sender id placed in every ByteContainer and GebeMessage this plugin creates.
		return "ID_C32_FWADDON";
	}

	@Override
	public String getMenuEntry(int level) {
		return "Firmware-/AddOn-Manager";
	}

	@Override
	public int getMenuLevel() {
		return 1;
	}

	@Override
	public String getName() {
		return "Firmware-/AddOn-Manager";
	}

	@Override
	public String getType() {
		return "TabMenu";
	}

	@Override
	public String getVersion() {
		return "1.0.0";
	}

	@Override
	public boolean isStatusMessage() {
		return true;
	}

	@Override
	public boolean setMessage(GebeMessage m) {
		// Port read errors of this type are accepted without any action.
		if ((m.getmType() == GebeMessage.GebeMessageType.ID_FIRMWAREUPDATECORTEXREADERROR))
		{

		} else if (m.getmType() == GebeMessage.GebeMessageType.ID_PORTRETURN) {
			// Incoming port bytes are routed by the active mode. Each mode appends them to the
			// shared receive buffer.
			if (m.bytes != null) {
				// For update, identification, program-all, append and direct readout, the buffer
				// is parsed right away, so state flags can change during this call.
				if (bCortexUpdate) {
					for (int i = 0; i < m.bytes.length; i++) {
						byteGetCortexUpdate.add((byte) m.bytes[i]);
					}
					parseCortexProtokoll();
				} else if (bCortexGetIDData) {
					for (int i = 0; i < m.bytes.length; i++) {
						byteGetCortexUpdate.add((byte) m.bytes[i]);
					}
					parseCortexProtokoll();

				} else if (bCortexAddOnProgAll) {
					for (int i = 0; i < m.bytes.length; i++) {
						byteGetCortexUpdate.add((byte) m.bytes[i]);
					}
					parseCortexProtokoll();
				} else if (bCortexAddOnAppendProg) {
					for (int i = 0; i < m.bytes.length; i++) {
						byteGetCortexUpdate.add((byte) m.bytes[i]);
					}
					parseCortexProtokoll();
				} else if (bCortexAddOnReadOut) {
					for (int i = 0; i < m.bytes.length; i++) {
						byteGetCortexUpdate.add((byte) m.bytes[i]);
					}
					parseCortexProtokoll();
				} else if (bCortexAddOnReadOutRun) {
					for (int i = 0; i < m.bytes.length; i++) {
						byteGetCortexUpdate.add((byte) m.bytes[i]);
					}
				}
			}
		} else if (m.getmType() == GebeMessage.GebeMessageType.ID_ERROR)
		{
			// A port error is logged when expert logging is on. The running state machines are not
			// changed here.
			print(dia.checkBoxLogExpert.isSelected(), "Error");
			printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		}

		// Every message is reported as handled.
		return true;

	}

	/**
	 * Appends one text to the log area when bShow is true, optionally prefixed with a millisecond
	 * time stamp. It then moves the caret to the end so the area scrolls to the newest text.
	 */
	public void print(boolean bShow, String out) {
		if (bShow == false) {
			return;
		}
		String now = "";
		if (dia.jCheckBoxTimeStampForLogWindow.isSelected()) {
			now = new SimpleDateFormat("HH:mm:ss.SSS:", Locale.ENGLISH)
					.format(new Date());
		}
		dia.textAreaLogWindow.append(now + out);
		dia.textAreaLogWindow.setCaretPosition(dia.textAreaLogWindow.getText()
				.length()); // neuste Info nach unte
	}

	public void printLineProgessTime(boolean bShow) {
	}

	/**
	 * Appends a single dot per call. The timers use it as a heartbeat while they wait.
	 */
	public void printLineProgess(boolean bShow) {
		if (bShow == false) {
			return;
		}
		dia.textAreaLogWindow.append(".");
		dia.textAreaLogWindow.setCaretPosition(dia.textAreaLogWindow.getText()
				.length()); // neuste Info nach unte
	}

	/**
	 * Ends the current log line so the next print starts on a new one.
	 */
	public void printLineProgessEnd(boolean bShow) {
		if (bShow == false) {
			return;
		}
		dia.textAreaLogWindow.append("\n");
		dia.textAreaLogWindow.setCaretPosition(dia.textAreaLogWindow.getText()
				.length()); // neuste Info nach unte
	}

	/**
	 * Sends a whole file as 256-byte blocks followed by one shorter block for the rest. A 600-byte
	 * file goes out as 256, 256 and 88 bytes. A read error is logged and nothing is sent.
	 */
	public void sendFile(String file) {
		try {
			byte[] bd = Utilities.readData(file);
			if (bd != null) {
				int iCount = 0;
				iSendSize = 256;
				byte[] byteToSend = new byte[iSendSize];
				// Loops while a full block still fits. With 512 bytes the loop sends two blocks
				// and leaves iCount equal to the length.
				while ((iCount + iSendSize) <= bd.length) {
					System.arraycopy(bd, iCount, byteToSend, 0, iSendSize);
					iCount = iCount + iSendSize;
					sendBuffer(byteToSend);
				}
				// A remainder exists only when iCount stopped short of the end. For an exact
				// multiple of 256, no extra block is sent.
				if ((iCount != bd.length) && ((iCount + iSendSize) > bd.length)) {
					iSendSize = bd.length - iCount;
					byte[] byteToSendRest = new byte[iSendSize];

					System.arraycopy(bd, iCount, byteToSendRest, 0, iSendSize);

					iCount = iCount + iSendSize;
					sendBuffer(byteToSendRest);
				}
			}

		} catch (IOException e) {
			data.logThrowing(getName(), "sendFile", e);
		}
	}

	/**
	 * Sends one block of up to iSendSize bytes from the shared cursor, and returns 1 once the
	 * cursor reaches the end of the file, else 0. Only offset 0 matters: it restarts at the
	 * beginning, while any other value continues. The parameter hides the field of the same name,
	 * and the file is read again on every call.
	 */
	public int sendFile(String file, int iOffset, int iSendSize) {
		// Example: a 1000-byte file with 512-byte requests sends 0..512 and returns 0. The next
		// call sends 512..1000 as a 488-byte block and returns 1.
		if (iOffset == 0) {
			iCurrentPositionInSendFile = 0;
		}
		try {
			byte[] bd = Utilities.readData(file);
			if (bd != null) {
				byte[] byteToSend = new byte[iSendSize];
				// After the last block the cursor equals the length, so further calls send nothing
				// and return 0.
				if (iCurrentPositionInSendFile >= bd.length) {
					return 0;
				}
				printLineProgessEnd(true);
				print(
						true,
						"Cortex-Bootloader: SendFile(Size: " + bd.length + "): "
								+ "Offset: "
								+ Integer.toString(iCurrentPositionInSendFile)
								+ " " + "Size: " + Integer.toString(iSendSize)
								+ " = "
								+ Integer.toString(iCurrentPositionInSendFile
										+ iSendSize));
				printLineProgessTime(true);
				// A full block fits, so exactly iSendSize bytes are copied and the cursor advances
				// by that much.
				if ((iCurrentPositionInSendFile + iSendSize) <= bd.length) {

					System.arraycopy(bd, iCurrentPositionInSendFile,
							byteToSend, 0, iSendSize);

					iCurrentPositionInSendFile = iCurrentPositionInSendFile
							+ iSendSize;
					sendBuffer(byteToSend);
				} else if ((iCurrentPositionInSendFile + iSendSize) > bd.length) {

					// Rest senden
					iSendSize = bd.length - iCurrentPositionInSendFile;
					printLineProgessEnd(true);
					print(
							true,
							"Cortex-Bootloader: SendFile(Size: "
									+ bd.length
									+ "): "
									+ "Offset: "
									+ Integer
											.toString(iCurrentPositionInSendFile)
									+ " "
									+ "NewSendSize: "
									+ Integer.toString(iSendSize)
									+ " = "
									+ Integer
											.toString(iCurrentPositionInSendFile
													+ iSendSize));
					printLineProgessTime(true);

					// The tail block is sized to what is left, so no bytes past the end are sent.
					byte[] byteToSendRest = new byte[iSendSize];
					System.arraycopy(bd, iCurrentPositionInSendFile,
							byteToSendRest, 0, iSendSize);

					iCurrentPositionInSendFile = iCurrentPositionInSendFile
							+ iSendSize;
					sendBuffer(byteToSendRest);
				}

				// send whole File OK
				if (iCurrentPositionInSendFile == bd.length) {
					return 1;
				}

			}
		} catch (IOException e) {
			data.logThrowing(getName(), "sendFile", e);
		}
		// Reached on a read error, a null read result or a file that is not yet fully sent.
		return 0;
	}
	
	/**
	 * New FirmwareFileService get one block of file.
	 * 
	 * @param fileData byte[]
	 * @param iOffset int
	 * @param iSendSize int
	 * @return int 0 File not ready, 1 File send.
	 */
	public int sendBufferFileEncrypted(byte[]fileData, int iOffset, int iSendSize){
		// init the position on offset == 0.
		if(iOffset == 0){
			// The first 14 bytes are the key header checked by the firmware timer: prefixes at
			// 0..2 and 7..9, key bytes at 3..6 and 10..13. Data therefore starts after it.
			iCurrentPositionInSendFile = 14;
		}
		
		// Same block logic as sendFile, but working on the image already in memory. A null image,
		// or a cursor at the end, returns 0 without sending.
		if ((fileData != null)) {
			byte[] byteToSend = new byte[iSendSize];
			if (iCurrentPositionInSendFile < fileData.length) {
				printLineProgessEnd(true);
				print(true, "Cortex-Bootloader: SendFile(Size: " + fileData.length + "): " + 
				"Offset: " + 
				Integer.toString(iCurrentPositionInSendFile) + 
				" " + 
				"Size: " +
				Integer.toString(iSendSize) +
				" = " +
				Integer.toString(iCurrentPositionInSendFile +
				iSendSize));
				printLineProgessTime(true);
				
				// Example: a 1014-byte image with 512-byte requests sends 14..526, then 526..1014
				// as a 488-byte block, and returns 1.
				if(iCurrentPositionInSendFile + iSendSize <= fileData.length){
					System.arraycopy(fileData, iCurrentPositionInSendFile, byteToSend, 0, iSendSize);
					iCurrentPositionInSendFile += iSendSize;
					sendBuffer(byteToSend);
				}else if(iCurrentPositionInSendFile + iSendSize > fileData.length){
					iSendSize = (fileData.length - iCurrentPositionInSendFile);
					printLineProgessEnd(true);
					print(true, "Cortex-Bootloader: SendFile(Size: " + fileData.length + "): " + 
					"Offset: " + 
					Integer.toString(iCurrentPositionInSendFile) + 
					" " + 
					"NewSendSize: " +
					Integer.toString(iSendSize) +
					" = " +
					Integer.toString(iCurrentPositionInSendFile +
					iSendSize));
					printLineProgessTime(true);
					byte[]byteToSendRest = new byte[iSendSize];
					System.arraycopy(fileData, iCurrentPositionInSendFile, byteToSendRest, 0, iSendSize);
					iCurrentPositionInSendFile += iSendSize;
					sendBuffer(byteToSendRest);
				}
	  	    
	  	    
				// Returns 1 only when the cursor lands exactly on the image end.
				if (iCurrentPositionInSendFile == fileData.length) {
					return 1;
				}
			}
		}
		return 0;
	}  
	
	/**
	 * Starts the search in the last chosen firmware path or, if there is none, in the Firmware
	 * folder of the data directory. A non-empty result is remembered for the next call; an empty
	 * one leaves the stored path alone.
	 */
	public String getFirmwareFile(){
		String strSearchPath = "";
		if (dia.strPathBin.isEmpty() == true) {
			strSearchPath = data.getAppCortexDataDir() + Utilities.fileSep + "Firmware";
		}else {
			strSearchPath = dia.strPathBin;
		}
		String strLastPath = Utilities.searchFile(strSearchPath, "bin");
		if (strLastPath.isEmpty() == false) {
			dia.strPathBin = strLastPath;
		}else{
			strLastPath = "";
		}
		return strLastPath;
	}

	/**
	 * Same search as getFirmwareFile but for add-on files, remembered in strPathAddOn.
	 */
	public String getAddOnFile(){
		String strSearchPath = "";
		if (dia.strPathAddOn.isEmpty() == true) {
			strSearchPath = data.getAppCortexDataDir() + Utilities.fileSep + "Firmware";
		}else {
			strSearchPath = dia.strPathAddOn;
		}
		String strLastPath = Utilities.searchFile(strSearchPath, "addon");
		if (strLastPath.isEmpty() == false) {
			dia.strPathAddOn = strLastPath;
		}else{
			strLastPath = "";
		}
		return strLastPath;
	}
	
	/**
	 * Same search for the append add-on file, remembered separately in strPathAddOnAppend.
	 */
	public String getAddOnAppendFile(){
		String strSearchPath = "";
		if (dia.strPathAddOnAppend.isEmpty() == true) {
			strSearchPath = data.getAppCortexDataDir() + Utilities.fileSep + "Firmware";
		}else {
			strSearchPath = dia.strPathAddOnAppend;
		}
		String strLastPath = Utilities.searchFile(strSearchPath, "addon");
		if (strLastPath.isEmpty() == false) {
			dia.strPathAddOnAppend = strLastPath;
		}else{
			strLastPath = "";
		}
		return strLastPath;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean run() {
		return true;
	}

  /**
   * Scans all printers and returns the index of the first device whose vendor ID is 0x19db and
   * whose product ID is one of intPIDDefaultForBootloader. Returns -1 if none matches or the scan
   * fails.
   */
  public int isVIDPIDForBootLoader(){
	  boolean bPrintUpdate = false;
	  if(usbTemp == null){
		  usbTemp = new JUsb(dia.getData());
	  }
	  Date timeCurrent = new Date();
	  long difference = timeCurrent.getTime() - timePrintForVIDPIDForBootLoader.getTime();
	  // Device lists are logged at most every two seconds, even though the timers call this every
	  // tick.
	  if(difference > 2000){
		  bPrintUpdate = true;
		  timePrintForVIDPIDForBootLoader = timeCurrent;
	  }
	  int iPrintersCnt = usbTemp.getAllPrinters();
	  // is device insight...
	  if(bPrintUpdate == true){
		  printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		  print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: suche alle GeBE-Printer: isVIDPIDForBootLoader");
		  data.logMessage(Level.INFO, "Cortex-Bootloader: suche alle GeBE-Printer: isVIDPIDForBootLoader");
		  data.logMessage(Level.INFO, "AllPrinters: " + iPrintersCnt);
		  printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		  print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader:   " + Integer.toString(iPrintersCnt));
	  }

	  // getAllPrinters returns -1 on failure. The loop is then skipped and -1 is returned.
	  if (iPrintersCnt != -1) {
	    for(int iUSBDeviceTemp = 0; iUSBDeviceTemp  < iPrintersCnt;iUSBDeviceTemp++) {
	    	if(bPrintUpdate == true){
	    		printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	    		print(dia.checkBoxLogExpert.isSelected(), 
	    				"Cortex-Bootloader:   " +
	    				Integer.toString(iUSBDeviceTemp + 1) +
	    				":" +
	    				" VID: 0x" +
	    				Integer.toHexString(usbTemp.iVID[iUSBDeviceTemp]) +
	    				" PID: 0x" +
	    				Integer.toHexString(usbTemp.iPID[iUSBDeviceTemp]));
	    		data.logMessage(Level.INFO, 
	    				"Cortex-Bootloader:   " +
	    						Integer.toString(iUSBDeviceTemp + 1) +
	    						":" +
	    						" VID: 0x" +
	    						Integer.toHexString(usbTemp.iVID[iUSBDeviceTemp]) +
	    						" PID: 0x" +
	    						Integer.toHexString(usbTemp.iPID[iUSBDeviceTemp]));
	    	}
	    	// Each device is checked against every bootloader product ID and the first hit wins.
	    	// With two matching devices, the lower index is returned.
	    	for(int iPIDCnt = 0; iPIDCnt < usbTemp.intPIDDefaultForBootloader.length; iPIDCnt++){
	    		if((usbTemp.iVID[iUSBDeviceTemp] == 0x19db) && (usbTemp.iPID[iUSBDeviceTemp] == usbTemp.intPIDDefaultForBootloader[iPIDCnt])){
	    			return iUSBDeviceTemp;
	    		}
	    	}
	    }
	  }
	  return -1;
  }

  /**
   * Same scan as isVIDPIDForBootLoader but against intPIDDefaultForPrinter. Used to detect that
   * the device is back in printer mode.
   */
  public int isVIDPIDForPrinter(){
	  boolean bPrintUpdate = false;
	  if(usbTemp == null){
		  usbTemp = new JUsb(dia.getData());
	  }
	  Date timeCurrent = new Date();
	  long difference = timeCurrent.getTime() - timePrintForVIDPIDForPrinter.getTime();
	  if(difference > 2000){
		  bPrintUpdate = true;
		  timePrintForVIDPIDForPrinter = timeCurrent;
	  }
	  
	  if(bPrintUpdate == true){
		  printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		  print(dia.checkBoxLogExpert.isSelected(), "Cortex-Printer: suche alle GeBE-Printer: isVIDPIDForPrinter");
		  data.logMessage(Level.INFO, "Cortex-Printer: suche alle GeBE-Printer: isVIDPIDForPrinter");
	  }
	  int iPrintersCnt = usbTemp.getAllPrinters();
	  if(bPrintUpdate == true){
		  data.logMessage(Level.INFO, "AllPrinters: " + iPrintersCnt);
		  printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		  print(dia.checkBoxLogExpert.isSelected(), "Cortex-Printer:   " + Integer.toString(iPrintersCnt));
	  }
	  if (iPrintersCnt != -1) {
	    for(int iUSBDeviceTemp = 0; iUSBDeviceTemp  < iPrintersCnt;iUSBDeviceTemp++) {
	    	if(bPrintUpdate == true){
	    		printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	    		print(dia.checkBoxLogExpert.isSelected(), 
	    				"Cortex-Printer:   " +
	    				Integer.toString(iUSBDeviceTemp + 1) +
	    				":" +
	    				" VID: 0x" +
	    				Integer.toHexString(usbTemp.iVID[iUSBDeviceTemp]) +
	    				" PID: 0x" +
	    				Integer.toHexString(usbTemp.iPID[iUSBDeviceTemp]));
	    		data.logMessage(Level.INFO, 
	    				"Cortex-Bootloader:   " +
	    						Integer.toString(iUSBDeviceTemp + 1) +
	    						":" +
	    						" VID: 0x" +
	    						Integer.toHexString(usbTemp.iVID[iUSBDeviceTemp]) +
	    						" PID: 0x" +
	    						Integer.toHexString(usbTemp.iPID[iUSBDeviceTemp]));
	    	}
	    	for(int iPIDCnt = 0; iPIDCnt < usbTemp.intPIDDefaultForPrinter.length; iPIDCnt++){
	    		if((usbTemp.iVID[iUSBDeviceTemp] == 0x19db) && (usbTemp.iPID[iUSBDeviceTemp] == usbTemp.intPIDDefaultForPrinter[iPIDCnt])){
	    			return iUSBDeviceTemp;
	    		}
	    	}
	    }
	  }
	  return -1;
  }

  /**
   * Closes and reopens the current port by posting messages to the port thread. It busy-waits up
   * to five seconds for data.bPortThreadRun to drop, then requests the open and sleeps one second.
   * Called from a Swing timer, it therefore holds the event thread for up to about six seconds.
   */
  public void reopenPort(){
	  printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	  print(dia.checkBoxLogExpert.isSelected(),"Cortex-Bootloader: Close Port");
	  data.logMessage(Level.INFO, "Cortex-Bootloader: Close Port");
	  data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_CLOSEPORT, this.getId(), "PORT"));
	  long currentMS = System.currentTimeMillis();
	  while((currentMS + 5000) >  System.currentTimeMillis() && data.bPortThreadRun);
	  printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	  print(dia.checkBoxLogExpert.isSelected(),"Cortex-Bootloader: Open Port");
	  data.logMessage(Level.INFO, "Cortex-Bootloader: Open Port");
	  data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_OPENPORT, this.getId(), "PORT"));
	  try {
		  // Gives the port thread a second to open the port before the caller sends anything.
		  Thread.sleep(1000);
	  } catch (InterruptedException e) {
	  }
  }
  
  /**
   * Firmware update state machine, run every 100 ms. Each tick handles the first state flag set in
   * the chain below. States raise bEnd or bTimeout, and the cleanup at the end of the tick stops
   * the timer and clears every flag.
   */
  ActionListener timerCortexUpdateTask = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent event) {
      int iUSBDeviceTemp = -1;
      boolean bTimeout = false;
      boolean bEnd = false;
      // The bootloader is normally left at the end by clicking the deactivate button. Only the
      // activate-only path keeps it running.
      boolean bDeactivateBootloader = true;

      if (bCortexUpdate) {
        // Start state: clears the error code and receive buffer, marks data as flash programming,
        // and decides whether a reset is needed.
        if (bCortexSendRestart) {
          iMsgCode_Boot__RESULT_ErrorCode = 0;
          data.bFlashProgramingMode = true;
          
          // Old bytes from earlier traffic are dropped so the parser only sees frames from this
          // run.
          byteGetCortexUpdate.clear();
          strGetCortexUpdate = "";
          dia.getJProgressBarVerlauf().setValue(0);
          iUSBDeviceTemp = -1;
          
          // On a COM port the bootloader's own start message is awaited, so the flag is cleared
          // first to catch only a new one.
          if (data.currentPort.name.startsWith("COM"))
          {
            bMessageCodeBootReceived = false;
          }

					// A bootloader product ID already present on USB means no reset is needed. If
					// opening the device fails, the state stays and the check repeats on the next
					// tick.
					if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
            SaveTemporarlyAndDisableCheckConnectionForUSBVariable();
            
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	          print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
	          data.logMessage(Level.INFO, "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
	  	        
	  	      // The open only confirms access. The device is closed again, and the next state
	  	      // finds it by its ID.
	  	      if (usbTemp.open(iUSBDeviceTemp)) {
              usbTemp.close();
  	          bCortexSendRestart = false;
  	          data.logMessage(Level.INFO, "Bootloader without restart");
							bCortexWaitForBooloaderVIDPID = true;
							dia.getJProgressBarVerlauf().setValue(10);
							iStepTimeOutCnt = 0;
  	      	}
					} else {
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Reset-Befehl: <1eh><10h><255d>");
            bCortexSendRestart = false;
            // Otherwise the reset command goes out, and the timer waits for the bootloader to
            // appear.
            sendResetCommand();
						bCortexWaitForBooloaderVIDPID = true;

						dia.getJProgressBarVerlauf().setValue(10);

						iStepTimeOutCnt = 0;

						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: suche alle GeBE-Printer:");
					}
					
					printLineProgessEnd(true);
        }
        else if (bCortexWaitForBooloaderVIDPID) {
        	printLineProgess(true);
        	
        	// Prüfen ob Bootloader aktiv ist
          iUSBDeviceTemp = -1;          
        	
    	    // COM: once the parser reports any recognised bootloader message, this path marks the
    	    // start as already confirmed and sends the go-boot command.
    	    if (data.currentPort.name.startsWith("COM")) {
    	      if (bMessageCodeBootReceived) {
              bCortexWaitForBooloaderVIDPID = false;
              bCortexWaitForBootloaderStartedMessage = true;

              bCortexWaitForBootloaderStartedMessageOK = true;

              printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
              print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");

              sendESCB3GO_BOOT();
              
              dia.getJProgressBarVerlauf().setValue(20);
              iStepTimeOutCnt = 0;
    	      }
    	    }
    	    else if (data.currentPort.name.startsWith("USB")) {
	          // USB: once a bootloader ID shows up, the pipe is reset, the port reopened and
	          // go-boot sent. The start confirmation then has to come from the parser.
	          if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
	            SaveTemporarlyAndDisableCheckConnectionForUSBVariable();
              bCortexWaitForBooloaderVIDPID = false;
              bCortexWaitForBootloaderStartedMessage = true;
              
              bCortexWaitForBootloaderStartedMessageOK = false;

              if (usbTemp.open(iUSBDeviceTemp)) {
                printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SoftReset");
                data.logMessage(Level.INFO, "Cortex-Bootloader: SoftReset");

                // Done only when the device could be opened. The port reopen below runs either
                // way.
                usbTemp.pipeReset();
                usbTemp.close();
              }

              reopenPort();
              
              printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
              print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
  
              sendESCB3GO_BOOT();

              dia.getJProgressBarVerlauf().setValue(20);
              iStepTimeOutCnt = 0;
	          }
    	    }

          // Ten seconds at 100 ms ticks. Every successful step resets iStepTimeOutCnt, so only a
          // stalled wait runs into this.
          if (iStepTimeOutCnt++ > (10000 / iTimerTick)) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForBootloaderStartedMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          if (bCortexWaitForBootloaderStartedMessageOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				    print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
		        data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");

		        if (bCortexOnlyActivateBootloader) {
	            bEnd = true;
	  	        bDeactivateBootloader = false;
		        }
		        else {
		          bCortexWaitForBootloaderStartedMessage = false;
		          bCortexWaitForBootloaderProgApplMessage = true;
              
		          printLineProgessEnd(true);
		          print(true, "Cortex-Bootloader: Firmware-File: " + dia.jTextFirmware.getText());
              data.logMessage(Level.INFO, "Cortex-Bootloader: Firmware-File: " + dia.jTextFirmware.getText());
              
	            try {
	            	// The whole image is read into memory. A read error ends the update here.
	            	bFirmware = Utilities.readData(dia.jTextFirmware.getText());
	            } catch (IOException e) {
	              data.logThrowing(getName(), "Cortex-Bootloader: Firmware-File", e);
	              printLineProgessEnd(true);
	              print(true, "Cortex-Bootloader: Firmware-File: !OK: " + e);
	              bEnd = true;
	            }
	            if (!bEnd) {
	            bFirmwareEncrypted = false;
	            // Key fields default to "0" and are overwritten only for an encrypted image.
	            dia.getJTextFieldEncryptKeyTeil1().setText("0");
	            dia.getJTextFieldEncryptKeyTeil2().setText("0");
	            dia.getJTextFieldEncryptKeyTeil3().setText("0");
	            dia.getJTextFieldEncryptKeyTeil4().setText("0");
	       
	            // An image counts as encrypted when it is longer than 14 bytes, its first three
	            // bytes equal the set-key command prefix built below, and bytes 7 to 9 equal the
	            // prog-mode prefix. Bytes 3 to 6 then hold the key characters.
	            if (    (bFirmware.length > 14) 
	                  && (bFirmware[0] == 0x1B) 
	                  && (bFirmware[1] == 0x42) 
	                  && (bFirmware[2] == 0x30) 
	                  && (bFirmware[7] == 0x1B) 
	                  && (bFirmware[8] == 0x42) 
	                  && (bFirmware[9] == 0x36) ) {
	              bFirmwareEncrypted = true;
	              
	              StringBuilder bufferTemp = new StringBuilder();
                bufferTemp.append((char) (bFirmware[3] & 0xFF));
	              bufferTemp.append((char) (bFirmware[4] & 0xFF));
                bufferTemp.append((char) (bFirmware[5] & 0xFF));
                bufferTemp.append((char) (bFirmware[6] & 0xFF));
	              
                // Each key field receives one of the four characters, so the set-key command below
                // can read them back with charAt(0).
                dia.getJTextFieldEncryptKeyTeil1().setText(bufferTemp.toString().substring(0, 1));
                dia.getJTextFieldEncryptKeyTeil2().setText(bufferTemp.toString().substring(1, 2));
                dia.getJTextFieldEncryptKeyTeil3().setText(bufferTemp.toString().substring(2, 3));
                dia.getJTextFieldEncryptKeyTeil4().setText(bufferTemp.toString().substring(3, 4));
      	          
	            }

	            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SetMaxPacketSize: <ESC>BF0<0h><80h><0h><0h>");

	            // Announces the maximum packet size before the key and prog mode are sent.
	            sendSetPacketSizeForHandschake();
              
	            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	      
		          // Set-key command with a zero key, sent unchanged for plain images.
		          byte[] bySetKey = {0x1B, 0x42, 0x30, 0x00, 0x00, 0x00, 0x00};
		          
			        if (bFirmwareEncrypted) {
		            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Set Key: <ESC>B0" 
	                  +  dia.getJTextFieldEncryptKeyTeil1().getText().charAt(0)
	                  +  dia.getJTextFieldEncryptKeyTeil2().getText().charAt(0)
                    +  dia.getJTextFieldEncryptKeyTeil3().getText().charAt(0)
                    +  dia.getJTextFieldEncryptKeyTeil4().getText().charAt(0));
			          
			          printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
			          data.logMessage(Level.INFO, "Cortex-Bootloader: Set Key: <ESC>B0" 
		                +  dia.getJTextFieldEncryptKeyTeil1().getText().charAt(0)
		                +  dia.getJTextFieldEncryptKeyTeil2().getText().charAt(0)
	                  +  dia.getJTextFieldEncryptKeyTeil3().getText().charAt(0)
	                  +  dia.getJTextFieldEncryptKeyTeil4().getText().charAt(0));

			          // The key bytes come from the panel's text fields, not straight from the
			          // image, so whatever the fields hold is sent. Each field needs at least one
			          // character.
			          bySetKey[3] = (byte) dia.getJTextFieldEncryptKeyTeil1().getText().charAt(0);
		            bySetKey[4] = (byte) dia.getJTextFieldEncryptKeyTeil2().getText().charAt(0);
		            bySetKey[5] = (byte) dia.getJTextFieldEncryptKeyTeil3().getText().charAt(0);
		            bySetKey[6] = (byte) dia.getJTextFieldEncryptKeyTeil4().getText().charAt(0);
			        }
			        else {
	              printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
			          print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Set Key: <ESC>B0<0h><0h><0h><0h>");
			          data.logMessage(Level.INFO, "Cortex-Bootloader: Set Key: <ESC>B0<0h><0h><0h><0h>");
			        }
			        
			        sendBuffer(bySetKey);

			        dia.getJProgressBarVerlauf().setValue(30);

			        
			        printLineProgessTime(dia.checkBoxLogExpert.isSelected());

			        // Prog-mode command. For encrypted images its four argument bytes are copied
			        // from image bytes 10 to 13.
			        byte[] byFirmwareKey = {0x1B, 0x42, 0x36, 0x00, 0x00, 0x00, 0x00};
			                
	            if (bFirmwareEncrypted) {
	              byte bByte1 = bFirmware[10];
	              byte bByte2 = bFirmware[11];
	              byte bByte3 = bFirmware[12];
	              byte bByte4 = bFirmware[13];

	              byFirmwareKey[3] = bByte1;
                byFirmwareKey[4] = bByte2;
                byFirmwareKey[5] = bByte3;
                byFirmwareKey[6] = bByte4;
                
                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Prog Mode: <ESC>B6<" 
                    + Integer.toHexString(bByte1 & 0xFF)
                    + "h>" + "<" + Integer.toHexString(bByte2 & 0xFF)
                    + "h>" + "<" + Integer.toHexString(bByte3 & 0xFF)
                    + "h>" + "<" + Integer.toHexString(bByte4 & 0xFF) + "h>");

                data.logMessage(Level.INFO, "Cortex-Bootloader: Prog Mode: <ESC>B6<" 
                    + Integer.toHexString(bByte1 & 0xFF)
                    + "h>" + "<" + Integer.toHexString(bByte2 & 0xFF)
                    + "h>" + "<" + Integer.toHexString(bByte3 & 0xFF)
                    + "h>" + "<" + Integer.toHexString(bByte4 & 0xFF) + "h>");
	            }
	            else {
	              printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	              print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Prog Mode: <ESC>B6<0h><0h><0h><0h>");
                data.logMessage(Level.INFO, "Cortex-Bootloader: Prog Mode: <ESC>B6<0h><0h><0h><0h>");
	            }
	            
	            // Handshake state is cleared before the command goes out, so the handshake that
	            // follows is the one that answers it.
	            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
	            iCortexBooloaderWaitForNextRecvSize = -1;
              sendBuffer(byFirmwareKey);
              
              dia.getJProgressBarVerlauf().setValue(40);
              iStepTimeOutCnt = 0;
	            }
		        }
          }
          else if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForBootloaderProgApplMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          // The parser stores error codes from ACTIVE messages, and any non-zero code stops the
          // update.
          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexWaitForBootloaderProgApplMessage: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForBootloaderProgApplMessageOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Prog Mode: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            data.logMessage(Level.INFO, "Cortex-Bootloader: Prog Mode: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(dia.checkBoxLogExpert.isSelected());

		        bCortexWaitForBootloaderProgApplMessageOK = false;
		        
            dia.getJProgressBarVerlauf().setValue(60);
            iStepTimeOutCnt = 0;
          }
          else if (bCortexWaitForSendAckWithNewNextRecvSizeOK) {
            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
            bCortexWaitForBootloaderProgApplMessage = false;
            bCortexSendFirstFirmwarePacketThesaurus = true;
            
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: ACK: Thesaurus-InitPart: Size: " + iCortexBooloaderWaitForNextRecvSize + " ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(dia.checkBoxLogExpert.isSelected());
            data.logMessage(Level.INFO, "Cortex-Bootloader: ACK: Thesaurus-InitPart: Size: " + iCortexBooloaderWaitForNextRecvSize + " ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            
		        dia.getJProgressBarVerlauf().setValue(65);
		        iStepTimeOutCnt = 0;
          }
          else if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else if (bCortexSendFirstFirmwarePacketThesaurus) {
          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexSendFirstFirmwarePacketThesaurus: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else {
	          if (bFirmwareEncrypted) {
	            // Encrypted images are sent from memory after the 14-byte header; plain ones are
	            // sent straight from the file.
	            sendBufferFileEncrypted(bFirmware, 0, iCortexBooloaderWaitForNextRecvSize);
	          }
	          else {
	            sendFile(dia.jTextFirmware.getText(), 0, iCortexBooloaderWaitForNextRecvSize);
	          }
          }
	          
	        // Clearing the handshake and setting the size to -1 makes the next handshake, not this
	        // one, trigger the following block.
	        bCortexSendFirstFirmwarePacketThesaurus = false;
	        bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
	        iCortexBooloaderWaitForNextRecvSize = -1;

	        bCortexWaitForClrApplMessage = true;
        }
        else if (bCortexWaitForClrApplMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexWaitForClrApplMessage: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForClrApplMessageOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Appl Clr: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(dia.checkBoxLogExpert.isSelected());
            data.logMessage(Level.INFO, "Cortex-Bootloader: Appl Clr: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));

		        bCortexWaitForClrApplMessage = false;
		        bCortexWaitForClrEndMessage = true;
              
		        dia.getJProgressBarVerlauf().setValue(70);
		        iStepTimeOutCnt = 0;
          }
          else if (bCortexWaitForSendAckWithNewNextRecvSizeOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: No Appl: No Flash to erase: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(dia.checkBoxLogExpert.isSelected());
            data.logMessage(Level.INFO, "Cortex-Bootloader: No Appl: No Flash to erase: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));

		        bCortexWaitForClrApplMessage = bCortexWaitForClrEndMessage = false;
		        bCortexSendNextFirmwarePacket = true;

		        dia.getJProgressBarVerlauf().setValue(80);
		        iStepTimeOutCnt = 0;
          }
          else if (iStepTimeOutCnt++ > (100 * iStepTimeOut)) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForClrEndMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexWaitForClrEndMessage: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForClrEndMessageOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Appl Prog ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            data.logMessage(Level.INFO, "Cortex-Bootloader: Appl Prog ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(dia.checkBoxLogExpert.isSelected());

		        bCortexWaitForClrEndMessage = false;
		        bCortexSendNextFirmwarePacket = true;

		        dia.getJProgressBarVerlauf().setValue(80);
		        iStepTimeOutCnt = 0;
          }
          else if (iStepTimeOutCnt++ > iEraseTimeFullFlash / iTimerTick) {
    	      bTimeout = true;
          }
        }
        else if (bCortexSendNextFirmwarePacket) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          // The no-read state is lifted once the configured duration has passed since
          // timeStartFlashOperation.
          if (data.bFlashProgramingModeNoReadState) {
    				long difference = (new Date()).getTime() - timeStartFlashOperation.getTime();

    				if (difference > iFlashProgramingModeDurationNoReadState) {
    				  data.bFlashProgramingModeNoReadState = false; 
    				}
          }
          
          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexSendNextFirmwarePacket: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForSendAckWithNewNextRecvSizeOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
			      print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: ACK: OK ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
			      printLineProgessTime(dia.checkBoxLogExpert.isSelected());

		        int iSendResult = 0;

		        if (bFirmwareEncrypted) {
	            // Offset -1 continues from the shared cursor left by the previous block.
	            iSendResult = sendBufferFileEncrypted(bFirmware, -1, iCortexBooloaderWaitForNextRecvSize);
	          }
	          else {
	            iSendResult = sendFile(dia.jTextFirmware.getText(), -1, iCortexBooloaderWaitForNextRecvSize);
	          }

            // Marks data as being in the no-read phase after a block is sent. The check above
            // lifts it again after the configured duration.
            data.bFlashProgramingModeNoReadState = true;
  			    
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
  		      print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SendFile: Result=" + Integer.toString(iSendResult));
  		      printLineProgessTime(dia.checkBoxLogExpert.isSelected());

  	        // Result 1 means the last byte went out, so the device's closing handshake is awaited
  	        // next.
  	        if (iSendResult == 1) {
  	          bCortexSendNextFirmwarePacket = false;
  	          bCortexWaitForEndProgramingWithNextBlockSizeZero = true;
  	        }
  	        
  	        // A requested size of 0 also ends the loop, however much of the file remains.
  	        if (iCortexBooloaderWaitForNextRecvSize == 0) {
              bCortexSendNextFirmwarePacket = false;
              bCortexWaitForEndProgramingWithNextBlockSizeZero = true;
              
              data.bFlashProgramingModeNoReadState = false;
  	        }

		        // Resetting the flag and size makes the loop wait for a fresh handshake before it
		        // sends the next block.
		        bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
		        iCortexBooloaderWaitForNextRecvSize = -1;
		        iStepTimeOutCnt = 0;
          }
          else if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForEndProgramingWithNextBlockSizeZero) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          if (data.bFlashProgramingModeNoReadState) {
            long difference = (new Date()).getTime() - timeStartFlashOperation.getTime();

            if (difference > iFlashProgramingModeDurationNoReadState) {
              data.bFlashProgramingModeNoReadState = false; 
            }
          }
          
          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexWaitForEndProgramingWithNextBlockSizeZero: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForSendAckWithNewNextRecvSizeOK) {
            if (iCortexBooloaderWaitForNextRecvSize == 0) {
              printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
              if (iCortexBooloaderWaitForNextRecvSize == 0) {
                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Wait for NextBlockSize = 0: OK");
              }
              else {
                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Wait for NextBlockSize = 0: !OK");
              }
              printLineProgessTime(dia.checkBoxLogExpert.isSelected());

              bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
              bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
              iCortexBooloaderWaitForNextRecvSize = -1;
              
              dia.getJProgressBarVerlauf().setValue(85);
              
              bCortexWaitForProgEndMessage = true;
            }
          }
          else if (iStepTimeOutCnt++ > iEraseTimeFullFlash / iTimerTick) {
            bTimeout = true;
          }
        }
        else if (bCortexWaitForProgEndMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexWaitForProgEndMessage: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForProgEndMessageOK) {
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Appl Prog: OK " + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            data.logMessage(Level.INFO, "Cortex-Bootloader: Appl Prog: OK " + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(dia.checkBoxLogExpert.isSelected());

		        bCortexWaitForProgEndMessage = false;

            dia.getJProgressBarVerlauf().setValue(100);
		        iStepTimeOutCnt = 0;
          }
          else if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForProgFinishedMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            printLineProgessEnd(true);
            print(true, "Cortex-Bootloader: bCortexWaitForProgFinishedMessage: ErrCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
            bEnd = true;
          }
          else if (bCortexWaitForProgFinishedMessageOK) {
            bCortexWaitForProgFinishedMessage = false;

            printLineProgessEnd(true);
		        print(true, "Cortex-Bootloader: Programing finished!!! ErrCode: " + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessEnd(true);
		        data.logMessage(Level.INFO, "Cortex-Bootloader: Programing finished!!! ErrCode: " + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode));
            printLineProgessTime(true);
		        
		      }
          else if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForPrintermode) {

		      if (!data.currentPort.name.startsWith("COM")) {
    	      if (data.currentPort.name.startsWith("USB")) {
	    	  	  if (isVIDPIDForPrinter() != -1) {
  	            bCortexWaitForPrintermode = false;
              
	              iStepTimeOutCnt = 0;
	              
	              printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Printermodus erkannt");
  			        data.logMessage(Level.INFO, "Cortex-Bootloader: Printermodus erkannt");

  			        printLineProgessEnd(true);

					      reopenPort();
					      
					      dia.getJProgressBarVerlauf().setValue(100);
	        	  }
	            
			      }
	        }
          
          if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else {
          bEnd = true;
        }
        
        // A timeout ends the update and releases the no-read state.
        if (bTimeout) {
          bEnd = true;
          data.bFlashProgramingModeNoReadState = false;
          
          printLineProgessEnd(true);
          print(true, "Cortex-Bootloader: TimeOut!!!");
          data.logMessage(Level.INFO, "Cortex-Bootloader: timerCortexUpdateTask: TimeOut!!!");
        }
        
        // Stops the timer, clears data.bFlashProgramingMode and every state flag, warns about a
        // non-zero error code, and then resets that code.
        if (bEnd) {
          
          timerCortexFirmwareUpdate.stop();

          bCortexOnlyActivateBootloader = false;
          data.bFlashProgramingMode = false;
          bCortexUpdate = false;
          bCortexSendRestart = false;
          bCortexWaitForBooloaderVIDPID = false;
          bCortexWaitForBootloaderStartedMessage = false;
          bCortexWaitForBootloaderStartedMessageOK = false;
          bCortexWaitForBootloaderProgApplMessage = false;
          bCortexWaitForBootloaderProgApplMessageOK = false;
          bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
          bCortexSendFirstFirmwarePacketThesaurus = false;
          bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
          bCortexSendNextFirmwarePacket = false;
          bCortexWaitForBootloaderProgAddOnMessage = false;
          bCortexWaitForBootloaderProgAddOnMessageOK = false;
          bCortexWaitForClrApplMessage = false;
          bCortexWaitForClrApplMessageOK = false;
          bCortexWaitForClrEndMessage = false;
          bCortexWaitForClrEndMessageOK = false;
          bCortexWaitForProgEndMessage = false;
          bCortexWaitForProgEndMessageOK = false;
          bCortexWaitForProgFinishedMessage = false;
          bCortexWaitForProgFinishedMessageOK = false;
          bCortexWaitForPrintermode = false;
          data.bFlashProgramingModeNoReadState = false;
          
          // The warning shows the code in hex, so a code of 26 appears as 0x1a.
          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            JOptionPane.showMessageDialog(null, "Firmware update is finished: ErrorCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode), "Warning", JOptionPane.WARNING_MESSAGE);
          }
          
          iMsgCode_Boot__RESULT_ErrorCode = 0;

          printLineProgessEnd(true);
  	      print(true, "Cortex-Bootloader: finished!!!");
  	      printLineProgessEnd(true);
          data.logMessage(Level.INFO, "Cortex-Bootloader: timerCortexUpdateTask: finished!!!");
          
  	      dia.getJProgressBarVerlauf().setValue(100);

  	      // The deactivate button takes the device out of the bootloader, unless only activation
  	      // was requested.
  	      if (bDeactivateBootloader) {
            dia.jButtonDeactivateBootloader.doClick();
  	      }
        }
      }
    }
  };

  /**
   * Field initialisers run in order, so the listener and iTimerTick above already hold their
   * values when this 100 ms timer is built.
   */
  Timer timerCortexFirmwareUpdate  = new Timer(iTimerTick, this.timerCortexUpdateTask);
	
	public String getSecurityEntry() {
		return "";
	}

	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// #################################### Timer 2 ###########################################
	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// ###########################################################################################################################################

	// Automatische Erkennung einer USB-UART Verbindung mittels Timer (bis zu 10 Sekunden)
	ActionListener timerCortexUSBCheckForPrinterModeTask = new ActionListener() {

		// USB printer-mode check. Each tick looks for a printer product ID. On a hit, or after
		// timerCortexUSBCheckForPrinterModeTaskCntMax ticks, the port is reopened, the timer stops
		// and the saved USB-check flag is restored.
		@Override
		public void actionPerformed(ActionEvent evt) {
			bCheckForBoorloaderAktiv = true;
			bCheckForPrinterAktiv = false;
			data.bFlashProgramingMode = false;
			printLineProgess(dia.checkBoxLogExpert.isSelected());
		
			// The counter is compared before it grows, so with a maximum of 100 the give-up
			// happens on the 102nd tick.
			if(timerCortexUSBCheckForPrinterModeTaskCnt > timerCortexUSBCheckForPrinterModeTaskCntMax) {			// Timeout-Enden-Test
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "J_ToolBox: Cortex-USB-VID-PID nicht erkannt");
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				data.logMessage(Level.INFO, "J_ToolBox: Cortex-USB-VID-PID nicht erkannt");
				timerCortexUSBCheckForPrinterMode.stop();
				RestoreSavedTemporarlyValueOfCheckConnectionForUSBVariable();
				reopenPort();
				return;
			} else {
				timerCortexUSBCheckForPrinterModeTaskCnt++;			// Timeout-Zähler erhöhen
				// versuche den Port neuzuverbinden bzw. erkenne an der VID / PID, ob richiger Cortex angeschlossen ist
				if(isVIDPIDForPrinter() != -1) {
					// A printer ID means the device has left the bootloader, so the port is
					// reopened to talk to the printer firmware.
					reopenPort();
					printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
					print(dia.checkBoxLogExpert.isSelected(), "J_ToolBox: Cortex-Printer-Mode erkannt");
					printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
					data.logMessage(Level.INFO, "J_ToolBox: Cortex-Printer-Mode erkannt");
					timerCortexUSBCheckForPrinterMode.stop();
					RestoreSavedTemporarlyValueOfCheckConnectionForUSBVariable();	// USB-Erkennung fertig
				}
			}
		}
	};

	// Timer 2
	Timer timerCortexUSBCheckForPrinterMode = new Timer(iTimerTick, timerCortexUSBCheckForPrinterModeTask);
	

	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// ################ AddOn-Readout		###################
	// ################### Readbuffer Auswertung
	boolean bAddOnHeader = false;
	/**
	 * Fixed add-on header length. The body size sits in header bytes 40 to 43.
	 */
	int iAddOnHeaderSize = 64;
	/**
	 * Body length taken from the current header; 0 until a header has been read.
	 */
	int iAddOnBodySize = 0;
	
	/**
	 * Assembles one add-on from byteGetCortexReadAddon in two phases. In the header phase it stops
	 * the readout on an end marker in the first four bytes and, once 64 bytes are present, reads
	 * the body size. In the body phase it waits for 64 plus that size. It then takes both names
	 * from the header, writes the bytes to a file in the data directory and adds the file to the
	 * table.
	 */
	public void parseGetCortexReadOutAddOn() {

		// bAddOnHeader starts false, so the first call goes straight to the body check using the
		// current iAddOnBodySize.
		if(bAddOnHeader) {
			if(byteGetCortexReadAddon.size() >3) {
				// Four zero bytes where a header is expected, or the second fixed pattern below,
				// mean there are no more add-ons. Both readout flags are then cleared.
				if(((byteGetCortexReadAddon.get(0).byteValue() & 0xFF) == 0x00) &&
					((byteGetCortexReadAddon.get(1).byteValue() & 0xFF) == 0x00) &&
					((byteGetCortexReadAddon.get(2).byteValue() & 0xFF) == 0x00) &&
					((byteGetCortexReadAddon.get(3).byteValue() & 0xFF) == 0x00))
				{
					// Ende gefunden
					bCortexAddOnReadOut = false;
					bCortexAddOnReadOutRun = false;
					return;
				} else if (((byteGetCortexReadAddon.get(0).byteValue() & 0xFF) == 0xEC) && 
						((byteGetCortexReadAddon.get(1).byteValue() & 0xFF) == 0x05) && 
						((byteGetCortexReadAddon.get(2).byteValue() & 0xFF) == 0x00) && 
						((byteGetCortexReadAddon.get(3).byteValue() & 0xFF) == 0x20)) {

						// Ende gefunden
						bCortexAddOnReadOut = false;
						bCortexAddOnReadOutRun = false;
						return;
				}
			}
			if(byteGetCortexReadAddon.size() >= iAddOnHeaderSize) {
				// Little-endian 32-bit size. Bytes 00 10 00 00 at 40..43 give 0x1000 = 4096 body
				// bytes, so the add-on is complete at 4160 bytes.
				long lTemp = byteGetCortexReadAddon.get(40) & 0xFF;
				lTemp += (byteGetCortexReadAddon.get(41) & 0xFF) << 8;
				lTemp += (byteGetCortexReadAddon.get(42) & 0xFF) << 16;
				lTemp += ((long) (byteGetCortexReadAddon.get(43) & 0xFF)) << 24;	// Byte is ein Singed-Wert von -128..127 -> OR wird zerstoert -> & FF isn noetig
				iAddOnBodySize = (int) lTemp;
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iAddOnBodySize: " + Integer.toHexString(byteGetCortexReadAddon.get(0) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(1) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(2) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(3) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(40) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(41) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(42) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(43) & 0xFF) + " " + Integer.toHexString(iAddOnBodySize));
				bAddOnHeader = false;
	
			}
		}
		// Runs right after the header phase in the same call, so a buffer that already holds the
		// whole add-on is processed at once.
		if(!bAddOnHeader) {
			int iAddOnSize = iAddOnHeaderSize + iAddOnBodySize;
			printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
			print(dia.checkBoxLogExpert.isSelected(), "AddOnReadout: " + Integer.toString(byteGetCortexReadAddon.size()) + " : " + Integer.toString(iAddOnSize));
			if(byteGetCortexReadAddon.size() >= iAddOnSize) {
				bAddOnHeader = true;
				
				// zerlege den Header
				int iMutterDateiNameLength = byteGetCortexReadAddon.get(19);
				int iAddOnDateiNameLength = byteGetCortexReadAddon.get(39);
				// Two-byte field stored with its high byte at 44 and its low byte at 45. Class and
				// subclass are single bytes at 47 and 46.
				int iSubSubClass = byteGetCortexReadAddon.get(45) & 0xFF;		// Var: reservierte Funktionen
				iSubSubClass += (byteGetCortexReadAddon.get(44) & 0xFF) << 8;
				
				int iSubClass = byteGetCortexReadAddon.get(46) & 0xFF;
				int iClass = byteGetCortexReadAddon.get(47) & 0xFF;
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iClass: " + Integer.toString(iClass));
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iSubClass: " + Integer.toString(iSubClass));
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iSubSubClass: " + Integer.toString(iSubSubClass));

				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iMutterDateiNameLength: " + Integer.toString(iMutterDateiNameLength));
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iAddOnDateiNameLength: " + Integer.toString(iAddOnDateiNameLength));
				
				// Auslesen des Mutterdateinames (Name der Haupt-Firmware)
				int iOffsetMutterDateiName = 48;
				StringBuilder strMutterDateiName = new StringBuilder();
				for(int i=0; i< iMutterDateiNameLength; i++) {
					strMutterDateiName.append (((char) ((byteGetCortexReadAddon.get(iOffsetMutterDateiName + i) & 0xFF))));	
				}
	
				// Ende muss equal 4 byte ausgefüllt werden
				int iAuffuelDummyBytes = iMutterDateiNameLength % 4;
				if(iAuffuelDummyBytes != 0) {
					iAuffuelDummyBytes = 4 - iAuffuelDummyBytes;
				}
				int iOffsetAddOnDateiName = iOffsetMutterDateiName + iMutterDateiNameLength + iAuffuelDummyBytes;
				
				// Auslesen des AddOnName
				StringBuilder strAddOnDateiName = new StringBuilder();
				for(int i=0; i< iAddOnDateiNameLength; i++) {
					strAddOnDateiName.append (((char) ((byteGetCortexReadAddon.get(iOffsetAddOnDateiName + i) & 0xFF))));	
				}
				
				// Schreibe die Daten(AddOn) in das Cortex-Datenverzeichnis
				FileOutputStream out = null;					// declare a file output object
				// The whole buffer is written, header included, under the add-on's own name in the
				// data directory.
				try {
					// convert the list of bytes into a byte array
					byte[] outByte = new byte[byteGetCortexReadAddon.size()];
					for(int i=0;i<byteGetCortexReadAddon.size();i++)  {
						outByte[i]= byteGetCortexReadAddon.get(i);
			           }
					// build the file name
					String strAddOnNumber = Integer.toString(iReadOutAddOn +1);
					StringBuffer cmdAddOnFileName = new StringBuffer(40);
					cmdAddOnFileName.append(data.getAppCortexDataDir());
					cmdAddOnFileName.append(Utilities.fileSep);
					cmdAddOnFileName.append(strAddOnDateiName);
					printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
					print(dia.checkBoxLogExpert.isSelected(), "strAddOnDateiName: " + strAddOnDateiName );
					String strAddOnFileName = cmdAddOnFileName.toString();

					printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
					print(dia.checkBoxLogExpert.isSelected(), "AddOn: " + strAddOnNumber + ": " + strAddOnFileName);
					printLineProgessTime(dia.checkBoxLogExpert.isSelected());
					
					// The name comes from the device, so the canonical target is compared with the
					// canonical data directory. A target outside it raises an IOException, which
					// the catch below logs before returning.
					File f = new File(strAddOnFileName);
					File fDataDir = new File(String.valueOf(data.getAppCortexDataDir())).getCanonicalFile();
					if(!f.getCanonicalFile().toPath().startsWith(fDataDir.toPath())) {
						throw new IOException("AddOn file name outside data directory: " + strAddOnDateiName);
					}
					// An existing file of the same name is replaced.
					if(f.exists()) {
						f.delete();
					}
					out = new FileOutputStream(new File(strAddOnFileName));
					// transfer a byte array to the file output object
					out.write(outByte);
					out.close();
					
					// Nun sind die Dateien angekommen
					byteGetCortexReadAddon.clear();
					
					// ******************************** AddOn-Logos ******************************
					insertAddOnLogos(strAddOnFileName);
				}
				// handle exceptions
				catch (IOException ioe) {data.logThrowing(getName(), "GeBE_FirmwareCortex: ReadOut: AddOn", ioe); printLineProgessEnd(true); print(true, "AddOn: !OK: " + ioe); return;}
				finally {
					// close the file output object
					if(null!= out)
						try { out.close(); } catch (IOException e) {data.logThrowing(getName(), "GeBE_FirmwareCortex: ReadOut: AddOn", e);}
				}

				// im ASCII-Modus wird bCortexAddOnReadOutRun gesetzt, sonst bCortexAddOnReadOut
				bAddOnHeader = true;
				if(!dia.chckbxBootloaderFormatASCII.isSelected()) {
					bCortexAddOnReadOut = true;
				} else {
					bCortexAddOnReadOut = false;
					bCortexAddOnReadOutRun = true;
				}
				iAddOnBodySize = 0;
				// Tells the readout timer that one add-on is complete.
				bAddOnReadOutOK = true;
			}
		}
	}

	
	/**
	 * Counts CRC mismatches during a readout. It is reset at the start and reported at the stop if
	 * non-zero.
	 */
	int iAddOnReadOutCRCErrorCnt = 0;

    /**
     * Scans the receive buffer for complete frames and evaluates each one. A frame is a 16-byte
     * begin block, user data padded to a multiple of 4, optionally 4 global status bytes, and a
     * 16-byte end block. Each handled frame is removed along with everything before it, and the
     * scan restarts at index 0. Returns true if at least one frame was decoded.
     */
    protected boolean parseCortexProtokoll()
    {
    	int i=0;
    	
    	//check the buffer for begin frame and end frame, evaluate the message and remove the frame;
    	//continue with the next frame until the end of the actual buffer byteGetCortexUpdate
  	
    	String now = "";
    	boolean bFoundNewMessage = false;

		String strTimeStamp = "";
		int iTimeStamp = 0;
		String strCRC = "";
		long lCRC = 0;
		long lCRCCalc=0;
		
		String strGMID = "";
		int iGMID = 0;
		String strMessageCode  = "";
		int iMessageCode = 0;
		String strMessage = "";
		String strGlobalStatus="";
		String strTemp="";
		
		String strUrsprungsKennung = "";
		String strTypKlassifizierung = "";
		String strUserDataLength  = "";
		int iUserDataLength = 0;
		String strUserDataLengthModulo4 = "";
		int iUserDataLengthModulo4 = 0;
			
		int iProtokollLengthWithOutUserDataForASCII=0;
		int iProtokollLengthWithOutUserDataForBinary=0;
		
		// Minimum frame sizes are 16 + 24 + 16 = 56 for ASCII and 16 + 8 + 16 = 40 for binary. The
		// ASCII header fields count as part of the user data length.
		int iHeaderSizeAtBegin=16;
		int iHeaderSizeAtEnd=16;
		
		int iHeaderSizeAtUserDataForASCII=24;
		int iHeaderSizeAtUserDataForBinary=8;
		
		iProtokollLengthWithOutUserDataForASCII=iHeaderSizeAtBegin+iHeaderSizeAtUserDataForASCII+iHeaderSizeAtEnd;
		iProtokollLengthWithOutUserDataForBinary=iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+iHeaderSizeAtEnd;
		
		// The two tests are joined by or, so any buffer below 40 bytes returns at once.
		if (byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForASCII || byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForBinary)
		{
			//enough data, check the frames below
		}
		else
		{
			return bFoundNewMessage;
		}
				
		// Candidate start positions leave room for at least a binary frame after i.
		for(i=0;i<=byteGetCortexUpdate.size()-iProtokollLengthWithOutUserDataForBinary;i++)
		{			
			// The ASCII marker test reads up to i + 38, so positions too close to the end are
			// skipped.
			if (i+38 < byteGetCortexUpdate.size())
			{
				boolean bProtokollASCIIBegin = false;
				boolean bProtokollBinaryBegin = false;
				//begin frame
				if (byteGetCortexUpdate.get(i+0)==91 &&	byteGetCortexUpdate.get(i+3)==58 && byteGetCortexUpdate.get(i+4)==48	&& byteGetCortexUpdate.get(i+5)==120)	//first part of begin frame
				{
					if (byteGetCortexUpdate.get(i+14)==35 && byteGetCortexUpdate.get(i+15)==91)	//second part of begin frame
					{
						if (byteGetCortexUpdate.get(i+16)==48 && byteGetCortexUpdate.get(i+17)==120 && byteGetCortexUpdate.get(i+26)==109 && byteGetCortexUpdate.get(i+27)==115 && byteGetCortexUpdate.get(i+28)==48 && byteGetCortexUpdate.get(i+29)==120 && byteGetCortexUpdate.get(i+38)==58) //third part of begin frame (Time Stamp/GM ID/Message Code as text)
						{
							bProtokollASCIIBegin = true;	//begin frame ASCII found
						}
						if (bProtokollASCIIBegin == false)
						{
							bProtokollBinaryBegin = true;	//begin frame binary found
						}
					}
				}
				
				if (bProtokollASCIIBegin || bProtokollBinaryBegin)
				{
					//check length of message
					strUserDataLength = listByteToString(byteGetCortexUpdate, i+6, i+6+8);
					iUserDataLength = Converter.hexString2int(strUserDataLength);
					// Both tests reduce to a buffer size of at least 32 plus the length: 56 + L -
					// 24 for ASCII and 40 + L - 8 for binary.
					if ((bProtokollASCIIBegin == true && byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForASCII+iUserDataLength-iHeaderSizeAtUserDataForASCII) 
					||  (bProtokollBinaryBegin == true && byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForBinary+iUserDataLength-iHeaderSizeAtUserDataForBinary)) //iProtokollLengthWithOutUserData+iUserDataLength Raw, not Modulo4, check at the end
					{
						//length of message OK
						
						iUserDataLengthModulo4 = iUserDataLength%4;
                        // Rounds the length up to a multiple of 4, so 13 becomes 16 while 12 stays
                        // 12.
                        if (iUserDataLengthModulo4 > 0)
                        {
                            iUserDataLengthModulo4 = iUserDataLength + (4-iUserDataLength%4);
                        }
                        else
                        {
                            iUserDataLengthModulo4 = iUserDataLength;
                        }
					    
						// The padded frame, without status bytes, must fit starting at position i.
						if (i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iHeaderSizeAtEnd <= byteGetCortexUpdate.size())
						{
							//length of message OK, with all delimiter
							strUserDataLengthModulo4 = Integer.toString(iUserDataLengthModulo4);
							
							boolean bProtokollRev1End = false;
							boolean bProtokollRev2End = false;
							
							//check if frame(protokoll) end Revision 1	
							if (
							byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+0)==93
							&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+1)==35
							&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+2)==48
							&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+3)==120
							&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+12)==58
							&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+15)==93
							)
							{bProtokollRev1End = true;}
							// Revision 1 end blocks follow the padded data directly. Revision 2
							// has four global status bytes in between, so its end block is checked
							// 4 bytes later.
							int iGloballStatusBytesLength=4;
							//check if frame(protokoll) end Revision 2 (with global status bytes)
							if (bProtokollRev1End == false)
							{		
								if (i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+iHeaderSizeAtEnd <= byteGetCortexUpdate.size())
								{		
									//length of message OK, with all delimiter	
									if (
									byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+0)==93
									&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+1)==35
									&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+2)==48
									&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+3)==120
									&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+12)==58
									&& byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+15)==93
									)
									{bProtokollRev2End = true;}
								}	
							}
							
							// Only a frame with a recognised end block is evaluated and removed.
							// Otherwise the scan moves on to the next position.
							if (bProtokollRev1End==true || bProtokollRev2End==true)
							{
								if (bProtokollRev1End) {iGloballStatusBytesLength=0;}
								else if(bProtokollRev2End){iGloballStatusBytesLength=4;}
								
								now = new SimpleDateFormat("HH:mm:ss").format(new Date());
								
								//get the message origin, 1 byte at position +1
								//Message Origin --------------------------------------------------------------------------------------------------------
								if (byteGetCortexUpdate.get(i+1)==66 || byteGetCortexUpdate.get(i+1)==98)//B
								{
									strUrsprungsKennung = listByteToString(byteGetCortexUpdate, i+1, i+1 + 1);
								}
								else if (byteGetCortexUpdate.get(i+1)==65 || byteGetCortexUpdate.get(i+1)==97)//A
								{
									strUrsprungsKennung = listByteToString(byteGetCortexUpdate, i+1, i+1 + 1);
								}
								else 
								{strUrsprungsKennung = "undefiniert!!!"; }
								
								//get the message type, 1 byte at position +2
								//Message Type --------------------------------------------------------------------------------------------------------
								if (byteGetCortexUpdate.get(i+2)==80 || byteGetCortexUpdate.get(i+2)==112) //P
								{
									strTypKlassifizierung = listByteToString(byteGetCortexUpdate, i+2, i+2 + 1);
								} 
								else if (byteGetCortexUpdate.get(i+2)==82 || byteGetCortexUpdate.get(i+2)==114) //R
								{
									strTypKlassifizierung = listByteToString(byteGetCortexUpdate, i+2, i+2 + 1);
								} 
								else if (byteGetCortexUpdate.get(i+2)==69 || byteGetCortexUpdate.get(i+2)==101) //E
								{
									strTypKlassifizierung = listByteToString(byteGetCortexUpdate, i+2, i+2 + 1);
								} 
								else if (byteGetCortexUpdate.get(i+2)==87 || byteGetCortexUpdate.get(i+2)==119) //W
								{
									strTypKlassifizierung = listByteToString(byteGetCortexUpdate, i+2, i+2 + 1);
								} 
								else if (byteGetCortexUpdate.get(i+2)==73 || byteGetCortexUpdate.get(i+2)==105) //I
								{
									strTypKlassifizierung = listByteToString(byteGetCortexUpdate, i+2, i+2 + 1);
								} 
								else 
								{strTypKlassifizierung = "undefiniert!!!";}
								// Kept for the identification sequence, which treats type E as a
								// non-answer.
								strMessageCodeBootReceivedType = strTypKlassifizierung;
								
								// ASCII layout: time stamp as 8 hex characters at +18, GMID as 4
								// at +30, message code as 4 at +34, and message text from +40 up
								// to +16 + L.
								if (bProtokollASCIIBegin == true)
								{
									//get the TimeStamp, 8 characters at position +18
									//Time stamp --------------------------------------------------------------------------------------------------------
									strTimeStamp= listByteToString(byteGetCortexUpdate, i+18, i+18+8);
									iTimeStamp = Converter.hexString2int(strTimeStamp);
											
									//get the message GM ID, 4 characters at position +30
									//GMID --------------------------------------------------------------------------------------------------------
									strGMID= listByteToString(byteGetCortexUpdate, i+30, i+30+4);
									iGMID = Converter.hexString2int(strGMID);

									//get the message code, 4 characters at position +34
									//Message Code --------------------------------------------------------------------------------------------------------
									strMessageCode  = listByteToString(byteGetCortexUpdate, i+34, i+34 + 4);
									iMessageCode = Converter.hexString2int(strMessageCode);		
									
									strMessage = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForASCII, i+iHeaderSizeAtBegin+iUserDataLength);

									if (bProtokollRev2End == true)
									{
									// Global status bytes sit between the padded data and the end
									// block, in revision 2 frames only.
									strGlobalStatus = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iUserDataLengthModulo4, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength);
									}
									
									//get the CRC, 8 characters in the end frame
									//CRC --------------------------------------------------------------------------------------------------------
									strCRC = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+4, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+4+8);
									// The CRC is eight hex characters starting 4 bytes into the
									// end block, after any status bytes.
									lCRC = Converter.hexString2Long(strCRC);	
									
									bFoundNewMessage = true;
								}
								else if (bProtokollBinaryBegin == true)
								{
									// Binary layout uses little-endian fields: time stamp in
									// 16..19, message code in 20..21 and GMID in 22..23. Bytes
									// 0x0E, 0x00 at 20 and 21 give code 0x0E.
									int itemp = 0;
					
									//get the TimeStamp, 4 bytes little endian at position +16
									//Time stamp --------------------------------------------------------------------------------------------------------
									itemp = byteGetCortexUpdate.get(i+19) & 0xFF;
									iTimeStamp = itemp; iTimeStamp<<=8;
									itemp = byteGetCortexUpdate.get(i+18) & 0xFF;
									iTimeStamp += itemp; iTimeStamp<<=8;
									itemp = byteGetCortexUpdate.get(i+17) & 0xFF;
									iTimeStamp += itemp; iTimeStamp<<=8;
									itemp = byteGetCortexUpdate.get(i+16) & 0xFF;
									iTimeStamp += itemp;
									strTimeStamp= Integer.toString(iTimeStamp,16); //hex output
									
									//message code, 2 bytes little endian at position +20
									itemp = byteGetCortexUpdate.get(i+21) & 0xFF;
									iMessageCode = itemp; iMessageCode<<=8;
									itemp = byteGetCortexUpdate.get(i+20) & 0xFF;
									iMessageCode += itemp; 
									strMessageCode= Integer.toString(iMessageCode,16); //hex output
									
									//GM ID, 2 bytes little endian at position +22
									itemp = byteGetCortexUpdate.get(i+23) & 0xFF;
									iGMID = itemp; iGMID<<=8;
									itemp = byteGetCortexUpdate.get(i+22) & 0xFF;
									iGMID += itemp; 
									strGMID= Integer.toString(iGMID,16); //hex output

									// Binary message text starts after the 8-byte binary header,
									// at +24.
									strMessage = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary, i+iHeaderSizeAtBegin+iUserDataLength);
									
									// Binary frames still carry their CRC as eight hex characters,
									// at the same place.
									strCRC = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+4, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+4+8);
									lCRC = Converter.hexString2Long(strCRC);	
									
									bFoundNewMessage = true;
								}
								else
								{
									data.logMessage(Level.INFO,"parseCortexProtokoll: !bProtokollASCIIBegin !bProtokollBinaryBegin");
								}

								// The CRC covers the padded user data plus any status bytes. That
								// span is always a multiple of 4, which crc32_CM3 needs because it
								// reads four bytes at a time.
								lCRCCalc=crc32_CM3(listByteToByte(byteGetCortexUpdate.subList(i+iHeaderSizeAtBegin,i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength)));
								
								if (bProtokollASCIIBegin==true){strMessageCodeBootProtokolFormat="ascii";}
								else if(bProtokollBinaryBegin==true){strMessageCodeBootProtokolFormat="binary";}
								else{strMessageCodeBootProtokolFormat="";}
								
								// A mismatch is counted globally and for the readout, and it is
								// logged. The frame is still evaluated; the add-on paths check the
								// CRC themselves.
								if (lCRC!=lCRCCalc) 
								{
									data.iCRCError++;
									
									iAddOnReadOutCRCErrorCnt++;
									
									printLineProgessEnd(true);
			
                                    print(true,"FirmwareAddOnManager: parseCortexProtokoll: "+Long.toString(lCRC)+"("+strCRC+")"+" != "+Long.toString(lCRCCalc)+"("+Long.toHexString(lCRCCalc)+")"+" : lCRC != lCRCCalc");
									
									data.logMessage(Level.INFO,"FirmwareAddOnManager: parseCortexProtokoll: "+Long.toString(lCRC)+"("+strCRC+")"+" != "+Long.toString(lCRCCalc)+"("+Long.toHexString(lCRCCalc)+")"+" : lCRC != lCRCCalc");
								}
								

								int iMessageBinary=0;
								// During identification or a firmware update, iMessageBinary holds
								// the first data word: little-endian in binary frames, or parsed
								// from the hex text in ASCII frames. Outside those modes it is not
								// taken here.
								if (bCortexGetIDData == true)
								{		
									if (bProtokollBinaryBegin==true)
									{
										iMessageBinary   = byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+0) & 0xFF;
										iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+1) & 0xFF)<<8;
										iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+2) & 0xFF)<<16;
										iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+3) & 0xFF)<<24;
									}
									else if (bProtokollASCIIBegin==true)
									{
										iMessageBinary = (int) Converter.hexString2Long(strMessage);								
									}
								}
								else if (bCortexUpdate == true )
								{
									if (bProtokollBinaryBegin==true)
									{
										iMessageBinary   = byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+0) & 0xFF;
										iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+1) & 0xFF)<<8;
										iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+2) & 0xFF)<<16;
										iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+3) & 0xFF)<<24;
									}
									else if (bProtokollASCIIBegin==true)
									{
										iMessageBinary = (int) Converter.hexString2Long(strMessage);								
									}
								}
									
								if ((lCRCCalc != lCRC)){	strTemp += " !OK"+" 0x"+Long.toHexString(lCRCCalc).toUpperCase();}else{	strTemp += " OK";}
								
								printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
								print(dia.checkBoxLogExpert.isSelected(),"Kennung: "+strUrsprungsKennung+" "+"Type: "+strTypKlassifizierung+" "+
										"Len: 0x"+Integer.toHexString(iUserDataLength)+" "+
										"Time: 0x"+Integer.toHexString(iTimeStamp)+" "+
										"GMID: 0x"+Integer.toHexString(iGMID)+" "+
										"MsgCode: 0x"+Integer.toHexString(iMessageCode)+" "+
										"CRC: 0x"+Integer.toHexString((int)lCRC)+							
										strTemp);
								
								
								int iMessageStatusBytes=0;
								// For binary frames with exactly 12 bytes of user data, the first
								// data word becomes the status word, which the handshake codes use
								// as the block size. The whole frame is also hex-dumped.
								if (bProtokollBinaryBegin==true)
								{
									if 	( iUserDataLength == 12)
									{
										iMessageStatusBytes   = byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary) & 0xFF;
										iMessageStatusBytes  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+1) & 0xFF)<<8;
										iMessageStatusBytes  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+2) & 0xFF)<<16;
										iMessageStatusBytes  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+3) & 0xFF)<<24;
		
										//hex dump of the whole frame
										strTemp="";
										for(int y=i;y<i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iHeaderSizeAtEnd;y++)
										{
											strTemp += Integer.toHexString(byteGetCortexUpdate.get(y) & 0xFF)+" ";
										}
										
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),strTemp);
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
								}
								else if (bProtokollASCIIBegin==true)
								{
									// ASCII messages are logged, cut to 128 characters when
									// longer.
									printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
									if (strMessage.length()<128)
									{
										print(dia.checkBoxLogExpert.isSelected(),"Message: "+strMessage);
									}
									else
									{
										print(dia.checkBoxLogExpert.isSelected(),"Message: "+(strMessage.substring(0, 128)));
									}
								}
								
								// GMID 2 carries the bootloader message codes. The received flag
								// is cleared first, so only a code handled below sets it again.
								if (iGMID == 0x02)
								{
									bMessageCodeBootReceived = false;
									// START and ACTIVE both confirm that the bootloader started.
									// ACTIVE also passes its error value into
									// iMsgCode_Boot__RESULT_ErrorCode.
									if (iMessageCode == 0x00)
									{
										bMessageCodeBootReceived = true;
										bCortexWaitForBootloaderStartedMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__START");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x01)
									{
										bMessageCodeBootReceived = true;
										bCortexWaitForBootloaderStartedMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__ACTIVE: ErrCode: "+strMessage);
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										iMsgCode_Boot__RESULT_ErrorCode = iMessageBinary;
									}
									else if (iMessageCode == 0x02)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__SOFTRESET");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x03)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__RESULT");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x04)
									{
										bMessageCodeBootReceived = true;
										// CLEARAPPL confirms the application erase the firmware
										// timer waits for.
										bCortexWaitForClrApplMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__CLEARAPPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x05)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__CLEARADDONS");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x06)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__CLEARALL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x07)
									{
										bMessageCodeBootReceived = true;
										// CLEAREND confirms the end of an erase. Both the firmware
										// timer and the add-on clear step wait for it.
										bCortexWaitForClrEndMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__CLEAREND");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x08)
									{
										bMessageCodeBootReceived = true;
										// PROGAPPL confirms firmware prog mode.
										bCortexWaitForBootloaderProgApplMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PROGAPPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x09)
									{
										bMessageCodeBootReceived = true;
										// PROGADDON confirms add-on prog mode.
										bCortexWaitForBootloaderProgAddOnMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PROGADDON");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x0A)
									{
										bMessageCodeBootReceived = true;
										// PROGEND confirms that a firmware or add-on image was
										// programmed.
										bCortexWaitForProgEndMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PROGEND");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x0B)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__ADDONSPARE");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										// During identification the value is shown as
										// iMessageBinary followed by Bytes.
										if (bCortexGetIDData)
										{
				                            dia.jTextAreaIdentificationData.append("ADDONSPARE:\r\n");
				                            dia.jTextAreaIdentificationData.append(Integer.toString(iMessageBinary)+" Bytes\n");
				                            dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x0C)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__ADDON");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										
										// ADDON: the add-on bytes are copied from after the 8-byte
										// binary header plus 4 more bytes, up to +16 + L, and then
										// assembled. On a CRC mismatch nothing is copied, and the
										// readout timer sees the CRC failure.
										byteGetCortexReadAddon.clear();
										if ((lCRCCalc != lCRC))
										{bAddOnReadOutCRCOK = false;bAddOnReadOutOK = true;}
										else 
										{
											bAddOnReadOutCRCOK = true;bMessageCodeBootReceived = true;
											for( int k=i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+4;k<i+iHeaderSizeAtBegin+iUserDataLength;k++)
											{
												byteGetCortexReadAddon.add(byteGetCortexUpdate.get(k));
											}
											parseGetCortexReadOutAddOn();
										}
									}
									else if (iMessageCode == 0x0D)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__ENCRYPTKEY");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x0E)
									{
										bMessageCodeBootReceived = true;
										
										// PACKETHANDSHAKE gives the next block size, from the
										// status word in binary frames or from the hex text in
										// ASCII ones; "0x00000100" yields 256.
										if (bProtokollBinaryBegin==true){iCortexBooloaderWaitForNextRecvSize = iMessageStatusBytes;}
										else if (bProtokollASCIIBegin==true){iCortexBooloaderWaitForNextRecvSize = (int) Converter.hexString2Long(strMessage);}
										
										bCortexWaitForSendAckWithNewNextRecvSizeOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PACKETHANDSHAKE");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x0F)
									{						
										bMessageCodeBootReceived = true;
										
										// PACKETSIZE is only displayed during identification.
										// Otherwise it sets the block size like a handshake.
										// Either way it arms the handshake flag.
										if (bCortexGetIDData == true)
										{
											if (bProtokollASCIIBegin==true)
											{
						                        dia.jTextAreaIdentificationData.append("PACKETSIZE:\r\n");
						                        dia.jTextAreaIdentificationData.append(strMessage+" Bytes\n");
						                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
											}
											else if (bProtokollBinaryBegin==true)
											{
						                        dia.jTextAreaIdentificationData.append("PACKETSIZE:\r\n");
						                        dia.jTextAreaIdentificationData.append(Integer.toString(iMessageBinary)+" Bytes\n");
						                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
											}
										}
										else
										{
											if (bProtokollBinaryBegin==true){iCortexBooloaderWaitForNextRecvSize = iMessageStatusBytes;}
											else if (bProtokollASCIIBegin==true){iCortexBooloaderWaitForNextRecvSize = (int) Converter.hexString2Long(strMessage);}
										}
										bCortexWaitForSendAckWithNewNextRecvSizeOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PACKETSIZE");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}	
									else if (iMessageCode == 0x10)
												{
													// Codes 0x10 to 0x19 each append a labelled text to
													// the identification area, but only while
													// identification runs.
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_SERIAL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_SERIAL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x11)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_GE_APPL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_GE_APPL:\r\n");
							                            dia.jTextAreaIdentificationData.append(strMessage+"\n");
							                            dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x12)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_GE_BOOT");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_GE_BOOT:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x13)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_DEVICE_BOOT");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_DEVICE_BOOT:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x14)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_REPOSREV_BOOT");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_REPOSREV_BOOT:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x15)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_REPOSREV_APPL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_REPOSREV_APPL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x16)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_HWSPEC_APPL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_HWSPEC_APPL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x17)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_DEVICE_APPL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_DEVICE_APPL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x18)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_ITEMNUMBER_APPL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_ITEMNUMBER_APPL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}		
												else if (iMessageCode == 0x19)
												{
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_ITEMDESCRIPTION_APPL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_ITEMDESCRIPTION_APPL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
												}
												else if (iMessageCode == 0x1A)
												{
													bMessageCodeBootReceived = true;
													
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__AnzahlDerAddOns");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());

													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("Anzahl der AddOns:\r\n");
								                        dia.jTextAreaIdentificationData.append(Integer.toString(iMessageBinary)+"\n");
								                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
													}
													// The displayed count uses iMessageBinary as
													// computed above. The stored count is then taken
													// again from the text or from the first data word.
													if (bProtokollASCIIBegin==true)
													{
														iMessageBinary = (int) Converter.hexString2Long(strMessage);
														iCortexnumberOfAddOns = iMessageBinary;
													}
													else if (bProtokollBinaryBegin==true)
													{
														iMessageBinary   = byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+0) & 0xFF;
														iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+1) & 0xFF)<<8;
														iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+2) & 0xFF)<<16;
														iMessageBinary  += (byteGetCortexUpdate.get(i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+3) & 0xFF)<<24;
														iCortexnumberOfAddOns = iMessageBinary;
													}
													else
													{
														iCortexnumberOfAddOns = 0;
													}
												}	
										}
												
					// GMID 6 is a second code table with its own numbering. Most codes show
					// identification fields, code 0x02 sets the add-on count, and code 0x01
					// carries add-on data.
					if (iGMID == 0x06)
					{
									if (iMessageCode == 0x15)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_HARDWARE_DEESCRIPTION");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										// The latest hardware description is kept in this public
										// field even when identification is not running.
										strHardwareDescriptionCurrent = strMessage;
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_HARDWARE_DEESCRIPTION:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x06)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_DEVICE_BOOT");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_DEVICE_BOOT:\r\n");
						                    dia.jTextAreaIdentificationData.append(strMessage+"\n");
						                    dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x0A)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_DEVICE_APPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());									
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_DEVICE_APPL:\r\n");
							                dia.jTextAreaIdentificationData.append(strMessage+"\n");
							                dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x0B)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_ITEMNUMBER_APPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_ITEMNUMBER_APPL:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x0C)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_ITEMDESCRIPTION_APPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_ITEMDESCRIPTION_APPL:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x03)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_SERIAL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_SERIAL:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x04)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_GE_APPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_GE_APPL:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}										
									}
									else if (iMessageCode == 0x05)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_GE_BOOT");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_GE_BOOT:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}	
									else if (iMessageCode == 0x00)
									{
										// The free-space answer is shown as the raw message text.
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__AvailableFreeSpace");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());										
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("AvailableFreeSpace:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x07)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_REPOSREV_BOOT");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_REPOSREV_BOOT:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x08)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_REPOSREV_APPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_REPOSREV_APPL:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}
									else if (iMessageCode == 0x09)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_HWSPEC_APPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_HWSPEC_APPL:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}										
									}
									else if (iMessageCode == 0x02)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__AnzahlDerAddOns");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("Anzahl der AddOns:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
										
										// ASCII counts come from the hex text. For binary frames
										// the first data word from above is used, which is 0
										// outside identification or an update.
										if (bProtokollASCIIBegin==true) 
											{
											iMessageBinary = (int) Converter.hexString2Long(strMessage);
											iCortexnumberOfAddOns = iMessageBinary;
											}
										else
										   {
											iCortexnumberOfAddOns = iMessageBinary;
										   }
									}	
									else if (iMessageCode == 0x01)
									{
										// Code 1 carries add-on data as ASCII text. On a CRC
										// mismatch the bytes are still gathered but not assembled,
										// and the readout timer is told of the failure. On a match
										// they are gathered and then assembled.
										if ((lCRCCalc != lCRC))
										{bAddOnReadOutCRCOK = false;bAddOnReadOutOK = true;
										if (bProtokollASCIIBegin==true)
											{
												long lData = 0; 	
												String strDataPart="";
												int k=0;
												//skip the first value of the message
												for(k=0;k<strMessage.length()-1;k++)
												{
													if (strMessage.charAt(k) == '0' && strMessage.charAt(k+1) == 'x')
													{
														if (k+10<strMessage.length())
														{
														strDataPart = strMessage.substring(k, k+10);
														lData = Converter.hexString2Long(strDataPart);
														k=k+11;
														}
													}
													if (k>10){break;}
												}
												
												//the following values hold the AddOn data, 4 bytes each
												for(;k<strMessage.length()-1;k++)
												{iStepTimeOutCnt=0;
													// Each later token is a 32-bit value stored least
													// significant byte first, so "0x44332211" adds the
													// bytes 11, 22, 33, 44 (hex).
													if (strMessage.charAt(k) == '0' && strMessage.charAt(k+1) == 'x')
													{
														strDataPart = strMessage.substring(k, k+10);
														lData = Converter.hexString2Long(strDataPart);
														byteGetCortexReadAddon.add((byte)((lData>>0)&0xFF));
														byteGetCortexReadAddon.add((byte)((lData>>8)&0xFF));
														byteGetCortexReadAddon.add((byte)((lData>>16)&0xFF));
														byteGetCortexReadAddon.add((byte)((lData>>24)&0xFF));
														k=k+11;
													}
												}
									
											}
										}
										else 
										{
											bAddOnReadOutCRCOK = true;bMessageCodeBootReceived = true;
											// On a good CRC the first data value becomes the error
											// code, as with ACTIVE.
											iMsgCode_Boot__RESULT_ErrorCode = iMessageBinary;
											
											printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
											print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__ADDON");
											printLineProgessTime(dia.checkBoxLogExpert.isSelected());
											
											if (bCortexGetIDData)
											{
						                        dia.jTextAreaIdentificationData.append("Anzahl der AddOns:\r\n");
						                        dia.jTextAreaIdentificationData.append(strMessage+"\n");
						                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
											}
											
											if ( bProtokollASCIIBegin==true)
											{
												long lData = 0; 
												String strDataPart="";
												int k=0;
												//skip the first value of the message
												for(k=0;k<strMessage.length()-1;k++)
												{
													if (strMessage.charAt(k) == '0' && strMessage.charAt(k+1) == 'x')
													{
														if (k+10<strMessage.length())
														{
														strDataPart = strMessage.substring(k, k+10);
														lData = Converter.hexString2Long(strDataPart);
														k=k+11;
														}
													}
													if (k>10){break;}
												}
												
												//the following values hold the AddOn data, 4 bytes each
												for(;k<strMessage.length()-1;k++)
												{
												    // Resetting the shared timeout counter for each
												    // token keeps the waiting timer from timing out
												    // while a long message is decoded.
												    iStepTimeOutCnt=0;
					    							if (strMessage.charAt(k) == '0' && strMessage.charAt(k+1) == 'x')
													{
														strDataPart = strMessage.substring(k, k+10);
														lData = Converter.hexString2Long(strDataPart);
														byteGetCortexReadAddon.add((byte)((lData>>0)&0xFF));
														byteGetCortexReadAddon.add((byte)((lData>>8)&0xFF));
														byteGetCortexReadAddon.add((byte)((lData>>16)&0xFF));
														byteGetCortexReadAddon.add((byte)((lData>>24)&0xFF));
														k=k+11;
													}
												}
											}
											// Assembles whatever the buffer now holds. An add-on
											// larger than one message completes on a later call.
											parseGetCortexReadOutAddOn();
										}
									}
							}
							//remove the evaluated frame and all data before it
							if (i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+iHeaderSizeAtEnd == byteGetCortexUpdate.size())
							{
								byteGetCortexUpdate.clear();
							}
							else
							{
								for( int y=0;y<i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+iHeaderSizeAtEnd;y++)
								{if (byteGetCortexUpdate.size()>0 ){byteGetCortexUpdate.remove(0); }}
							}
							//restart the search at the beginning of the buffer
							i=-1;
 
							}
						}
					}
				}	
			}
		}	
		
	// True once any frame has been decoded during this call.
	return bFoundNewMessage;
	}

	/**
	 * Turns list bytes iStart up to but not including iEnd into a string, one char per byte. Bytes
	 * from 0x80 up are sign-extended and become chars from 0xFF80 upward. A null list gives an
	 * empty string.
	 */
	public static String listByteToString(List<Byte> l, int iStart, int iEnd) {
		if(l == null)
			return "";
		StringBuilder sb = new StringBuilder(iEnd-iStart);
		for(int i = iStart; i < iEnd; ++i)
			sb.append((char)(byte)l.get(i));
		return sb.toString();
	}

	/**
	 * Resets the project: clears the name and location fields, the containers, the table and
	 * AddOns. It then adds one empty container, so container 0 exists for the add-on methods.
	 */
	public void newTable() {
		dia.jTextFieldName.setText("");
		dia.jTextFieldLocation.setText("");
		containerList.clear();
		currentSetting = -1;
		dia.modelAddOns.getDataVector().clear();
		dia.tableAddOns.clearSelection();				// unselect row
		AddOns.clear();											// Content of Add Ons pack cleared

		if (containerList.size() == 0) {
			PackContainer packAddOns = new PackContainer();
			containerList.add(0, packAddOns);
		}
		updateView();
	}


	/**
	 * Rebuilds the table from every setting of containers named addon, ignoring case. Logos and
	 * fonts are numbered from 1 and batches from 0, so the settings logo, font, logo, batch show
	 * as Logo1, Font1, Logo2, Batch0.
	 */
	private void updateView() {
		String strName = "";
		String strFileName = "";
		dia.modelAddOns.getDataVector().clear();
		if (containerList.size() >= 1) {
			int i, y;
			int iLogoCnt = 1;
			int iFontCnt = 1;
			int iBatchCnt = 0;
			// Add Ons
			for (y = 0; y < containerList.size(); y++) {
				for (i = 0; i < containerList.get(y).settingList.size(); i++) {
					if (containerList.get(y).name.toLowerCase(Locale.ENGLISH).equals("addon")) {

						strName = containerList.get(y).settingList.get(i).name;
						strFileName = containerList.get(y).settingList.get(i).newValue.toLowerCase(Locale.ENGLISH);
						strName = strName.toLowerCase(Locale.ENGLISH);
						strFileName = strFileName.toLowerCase(Locale.ENGLISH);
						if ("addonlogo".equals(strName)) {
							Object[] o = {"Logo" + Integer.toString(iLogoCnt), containerList.get(y).settingList.get(i).newValue};
							dia.modelAddOns.addRow(o);
							iLogoCnt++;
						}
						if ("addonfont".equals(strName)) {
							Object[] o = {"Font" + Integer.toString(iFontCnt), containerList.get(y).settingList.get(i).newValue};
							dia.modelAddOns.addRow(o);
							iFontCnt++;
						}
						if ("addonbatch".equals(strName)) {
							Object[] o = {"Batch" + Integer.toString(iBatchCnt), containerList.get(y).settingList.get(i).newValue};
							dia.modelAddOns.addRow(o);
							iBatchCnt++;
						}
					}
				}
			}
		}
		dia.repaint();
	}


	/**
	 * Loads a project XML. It picks a file from the last load path or the data directory, parses
	 * it into containerList, and merges all settings into the first container. It then rebuilds
	 * AddOns and the table from the add-on settings.
	 */
	public void load() {
			String path = "";
			if (dia.strPathProjectLoad.isEmpty()) {
			path = data.getAppCortexDataDir() + Utilities.fileSep;
			} else {
			path = dia.strPathProjectLoad;
			}
			// An empty result from the file search leaves the current project untouched.
			String file = Utilities.searchFile(path, "xml");
			if (!file.isEmpty()) {
				try {
					dia.strPathProjectLoad = file;
					containerList.clear();
					String strProjectName = Utilities.splitFilename(file);
					dia.jTextFieldName.setText(strProjectName);
					dia.jTextFieldName.setCaretPosition(strProjectName.length());
					// The folder is the path minus the file name, so it keeps its trailing
					// separator.
					String strProjectOrdner = file.substring(0, file.length()- strProjectName.length());

					dia.jTextFieldLocation.setText(strProjectOrdner);
					dia.jTextFieldLocation.setCaretPosition(strProjectOrdner.length());
					lastFile = file;
					PackSettingConfig read = new PackSettingConfig(data);
					read.setList(containerList);
					// parses the xml file into containerList
					Utilities.gebeXmlParser(file, read);
					currentSetting = containerList.size() - 1;
					// Remembers the file for the next load through the inherited write.
					write("PathProjectLoad", file);
					dia.modelAddOns.getDataVector().clear();
					dia.tableAddOns.clearSelection();				// unselect row
					AddOns.clear();
					PackContainer container = null;
					PackSetting setting = null;
					// merge all settings into the first container
					for (int i = 1; i < containerList.size(); i++) {
						container = containerList.get(i);
						for (int y = 0; y < container.settingList.size(); y++) {
							setting = container.get(y);
							containerList.get(0).settingList.add(setting);
						}
					}
					while (containerList.size() > 1) {
						containerList.remove(containerList.size() - 1);
					}

					for (int i = 0; i < containerList.size(); i++) {
						container = containerList.get(i);
						if (container != null) {
							for (int y = 0; y < container.settingList.size(); y++) {
								setting = container.get(y);

								if (setting != null) {
									String filename = setting.newValue;
									filename=filename.toLowerCase(Locale.ENGLISH);
									setting.name = setting.name.toLowerCase(Locale.ENGLISH);
									// fill list table
									// Logos
									if ("addonlogo".equals(setting.name)) {
										container.name = "AddOn";
										FTPDataPack dp = new FTPDataPack();
										dp.name =filename;
										dp.path = container.path;
										dp.path = dp.path.toLowerCase(Locale.ENGLISH);
										// A container path beginning with file: and two
										// backslashes, seven characters in all, has that prefix
										// stripped.
										if (dp.path.startsWith("file:\\\\"))
											dp.path = dp.path.substring(7);
										dp.filename = filename;
										dp.type = FTPDataPack.DataTypeCortex.TYPE_LOGOS;
										// Row labels here use the current row count across all
										// types, giving for example Logo0, Font1. updateView below
										// then replaces them with per-type numbers.
										int RowCount = dia.modelAddOns.getRowCount();
										Object[] o = { "Logo" + Integer.toString(RowCount),dp.filename };
										dia.modelAddOns.addRow(o);														
										AddOns.add(dp);
									}
									// Fonts
									if ("addonfont".equals(setting.name)) {
										container.name = "AddOn";
										FTPDataPack dp = new FTPDataPack();
										dp.name =filename;
										dp.path = container.path;
										dp.path = dp.path.toLowerCase(Locale.ENGLISH);
										if (dp.path.startsWith("file:\\\\"))
											dp.path = dp.path.substring(7);
										dp.filename = filename;
										dp.type = FTPDataPack.DataTypeCortex.TYPE_FONTS;
										int RowCount = dia.modelAddOns.getRowCount();
										Object[] o = { "Font" + Integer.toString(RowCount),dp.filename };
										dia.modelAddOns.addRow(o);														
										AddOns.add(dp);
									}
									// Batch
									if ("addonbatch".equals(setting.name)) {
										container.name = "AddOn";
										FTPDataPack dp = new FTPDataPack();
										dp.name =filename;
										dp.path = container.path;
										dp.path = dp.path.toLowerCase(Locale.ENGLISH);
										if (dp.path.startsWith("file:\\\\"))
											dp.path = dp.path.substring(7);
										dp.filename = filename;
										dp.type = FTPDataPack.DataTypeCortex.TYPE_PRN;
										int RowCount = dia.modelAddOns.getRowCount();
										Object[] o = { "Batch" + Integer.toString(RowCount),dp.filename };
										dia.modelAddOns.addRow(o);														
										AddOns.add(dp);
									}
								}
							}
						}
					}
				} catch (IOException ioe) {
					data.logThrowing(getName(), "load", ioe);
				} catch (SAXException saxe) {
					data.logThrowing(getName(), "load", saxe);
				}
				// Runs even after a parse error, showing whatever was read.
				updateView();
			}
	}

	// Saves to actual xml file

	public String save(String inFilename) {
		// Saves the project. With a non-empty argument, a directory chooser sets the target folder
		// and the project name is the chosen folder's name plus .xml. With an empty one, the
		// location and name fields are used. The add-on files are copied there and the XML is
		// written. Returns the XML path, or empty when nothing was chosen or a copy failed.
		String filename = inFilename;
		String strDestProjectOrdner;
		StringBuilder strDestProjectName;
		FileOutputStream out = null;
		OutputStreamWriter writer = null;
		String path;
		// Without an earlier save path the chooser starts in the data directory. Otherwise the
		// last path is cut at its final separator.
		if (dia.strPathProjectSave.isEmpty()) {
			dia.strPathProjectSave = path = data.getAppCortexDataDir() + Utilities.fileSep;
		} else {
			path = dia.strPathProjectSave;
			int idx = path.lastIndexOf(Utilities.fileSep);
			path = path.substring(0, idx);
		}

		strDestProjectName = new StringBuilder();
		strDestProjectOrdner = "";

		if (!filename.isEmpty()) {
			// Create a JFileChooser object with no parameters
			JFileChooser chooser = new JFileChooser();

			chooser.setCurrentDirectory(new File(path));
			chooser.setDialogTitle("Project Directory");
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			strDestProjectOrdner = "";

			// Positive selection occured, do something
			if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
				strDestProjectOrdner = chooser.getSelectedFile().toString() + Utilities.fileSep;
				dia.strPathProjectSave = strDestProjectOrdner;
				// A selection at least two characters longer than the current directory is taken
				// as one of its children. Current C:\p with selection C:\p\proj gives proj.xml.
				if (chooser.getSelectedFile().toString().length()
						- chooser.getCurrentDirectory().toString().length() > 1) {
					strDestProjectName.append(chooser.getSelectedFile().toString().substring(
							chooser.getCurrentDirectory().toString().length() + 1,
							chooser.getSelectedFile().toString().length()));
					strDestProjectName.append(".xml");
				} else {
					if (chooser.getSelectedFile().toString().length() == 0) {
						strDestProjectName = new StringBuilder();
					} else {
						strDestProjectName = new StringBuilder("default.xml");
					}
				}
			}
		} else { 
			strDestProjectOrdner = dia.jTextFieldLocation.getText();
			strDestProjectName = new StringBuilder(dia.jTextFieldName.getText());
		}

		// Nothing is saved without both a folder and a name.
		if (strDestProjectOrdner.isEmpty() || (strDestProjectName.length() < 1)) {
			return "";
		}

		// save List to harddisk and copy assets
		if (containerList.size() == 1) {
			// set names
			dia.jTextFieldLocation.setText(strDestProjectOrdner);
			// Files are copied and written only when there is exactly one container. Otherwise
			// filename keeps the argument and is returned as is.
			dia.jTextFieldName.setText(strDestProjectName.toString());
			// set name path to ini
			dia.strPathProjectSave = strDestProjectOrdner;
			write("PathProjectSave", dia.strPathProjectSave);
			// The target folder is created if it does not exist yet.
			File f = new File(strDestProjectOrdner);
			if (f.isDirectory() == false) {
				f.mkdirs();
			}
			// copy the add-on files
			for (int y = 0; y < containerList.size(); y++) {
				for (int i = 0; i < containerList.get(y).settingList.size(); i++) {
					String strFileSrc;
					String strFileDest;
					// The source is the setting's own path when it has one, otherwise the project
					// location. The file keeps its name in the target folder.
					if (containerList.get(y).settingList.get(i).newPath == null) {
						strFileSrc = dia.jTextFieldLocation.getText()
								+ containerList.get(y).settingList.get(i).newValue;
					} else {
						strFileSrc = containerList.get(y).settingList.get(i).newPath
								+ containerList.get(y).settingList.get(i).newValue;
					}
					strFileDest = strDestProjectOrdner + containerList.get(y).settingList.get(i).newValue;
					// Copying is skipped when source and target are the same path. A failed copy
					// aborts the save with an empty result.
					if (!strFileDest.equals(strFileSrc)) {
					try {
						if (!strFileSrc.equals(strFileDest)) {
							Utilities.fileCopy(strFileSrc, strFileDest);
						}
					} catch (IOException e) {
						data.logThrowing(getName(), "save", e);
						return "";
					}
					}
				}
			}
			// save config file xml

			filename = strDestProjectOrdner + strDestProjectName;
			// Writes UTF-8 XML with one packagesettings element named after the first container
			// and one setting element per entry holding its oldValue. Names and values pass
			// through PackSetting.xml.
			try {
				String text = "";

				out = new FileOutputStream(new File(filename));
				writer = new OutputStreamWriter(out, "UTF8");
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + Utilities.linefeed);
				writer.write("<GeBE>" + Utilities.linefeed);
				text = Utilities.spaces(1) + "<packagesettings name=\"" + PackSetting.xml(containerList.get(0).name) + "\">"
						+ Utilities.linefeed;
				writer.write(text);
				for (int i = 0; i < containerList.get(0).settingList.size(); i++) {
					text = Utilities.spaces(2) + "<setting name=\"" + PackSetting.xml(containerList.get(0).settingList.get(i).name)
							+ "\">" + PackSetting.xml(containerList.get(0).settingList.get(i).oldValue) + "</setting>" + Utilities.linefeed;
					writer.write(text);
				}
				text = Utilities.spaces(1) + "</packagesettings>" + Utilities.linefeed;
				writer.write(text);
				writer.write("</GeBE>" + Utilities.linefeed);
			} catch (IOException ioe) {
				data.logThrowing(getName(), "save", ioe);
			} finally {
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException e) {
						data.logThrowing(getName(), "save", e);
					}
				}
			}
		}
		return filename;
	}
	
	/**
	 * Lets the user choose an .AddOn file and inserts it into the table at the selection. Byte 47
	 * of the file gives its type: 1 font, 2 logo, 3 batch. Any other value, or a file of 47 bytes
	 * or fewer, shows a message and inserts nothing.
	 */
	public FTPDataPack insertAddOnLogos() {

		String path = "";

		// The first search starts in the data directory; later ones start where the last file was
		// found.
		if (dia.strPathAddOnsAdd.isEmpty()) {
			dia.strPathAddOnsAdd = data.getAppCortexDataDir();
			path = dia.strPathAddOnsAdd += Utilities.fileSep;
		} else {
			path = dia.strPathAddOnsAdd;
		}

		path = Utilities.searchFile(path, "AddOn");
		String filename = path;

		String name = Utilities.splitFilename(filename);
		// path is the folder part with its trailing separator, and name is the bare file name.
		path = filename.substring(0, filename.length() - name.length());

		if (!name.isEmpty()) {

			int iAddOnType = -1;

			byte bd[] = null;
			try {

				bd = Utilities.readData(path+name);
				
				// byte 47 of the AddOn file holds its type
				if (bd.length > 47) iAddOnType = bd[47];
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The folder is persisted for the next session, and then the field holds the full file
			// for the next search.
			dia.strPathAddOnsAdd = filename.substring(0, filename.lastIndexOf(Utilities.fileSep));
			write("PathAddOnAdd", dia.strPathAddOnsAdd);

			dia.strPathAddOnsAdd = filename;
			filename = filename.toLowerCase(Locale.ENGLISH);

			if (filename.endsWith(".addon")) {

				FTPDataPack dp = new FTPDataPack();
				dp.name = "AddOnXXX";
				dp.path = path;
				dp.filename = filename;
				dp.type = FTPDataPack.DataTypeCortex.TYPE_LOGOS;

				PackSetting set = new PackSetting();
				set.change = false;
				set.name = "AddOnXXX";
				set.number = -1;
				set.newValue = name;
				set.newPath = path;
				set.oldValue = name;
				set.oldPath = path;

				PackContainer packAddOns = null;

				// The entry goes into container 0, which is created if absent. Its name and path
				// are set to those of the file.
				if (containerList.size() == 0) {
					packAddOns = new PackContainer();
					packAddOns.path = path;
					packAddOns.name = "addon";
					containerList.add(0, packAddOns);
				} else {
					packAddOns = containerList.get(0);
					packAddOns.name = "addon";
					packAddOns.path = path;
				}

				if (iAddOnType == 1) {
					dp.name = "addonfont";
					set.name = "addonfont";
				} else if (iAddOnType == 2) {
					dp.name = "addonlogo";
					set.name = "addonlogo";
				} else if (iAddOnType == 3) {
					dp.name = "addonbatch";
					set.name = "addonbatch";
				} else {
					dp.name = "addonxxx";
					set.name = "addonxxx";
					JOptionPane.showMessageDialog(null, "it's not a valid AddOn-Type(1,2 or 3) = " + Integer.toString(iAddOnType) + "!");
					return null;
				}

				// With row 0 selected, the entry goes first and the old first row, now row 1,
				// stays selected. With nothing selected, it is appended. Otherwise it is inserted
				// at the selected row and the selection moves down one, so the same item stays
				// selected.
				if (dia.tableAddOns.getSelectedRow() == 0) {

					AddOns.add(0, dp);
					packAddOns.settingList.add(0, set);

					updateView();

					if (dia.tableAddOns.getRowCount() == 1) {
						dia.tableAddOns.setRowSelectionInterval(0, 0);
					} else {
						dia.tableAddOns.setRowSelectionInterval(1, 1);
					}

				} else if (dia.tableAddOns.getSelectedRow() == -1) {

					// Appending at the row count keeps AddOns and settingList aligned with the
					// table.
					AddOns.add(dia.tableAddOns.getRowCount(), dp);
					packAddOns.settingList.add(dia.tableAddOns.getRowCount(), set);

					updateView();

				} else {

					int iRowTemp = dia.tableAddOns.getSelectedRow();

					AddOns.add(dia.tableAddOns.getSelectedRow(), dp);
					packAddOns.settingList.add(iRowTemp, set);

					updateView();
					dia.tableAddOns.setRowSelectionInterval(iRowTemp + 1, iRowTemp + 1);
				}

				return dp;

			} else {
				JOptionPane.showMessageDialog(null, "it's not a AddOn-file *.AddOn !");
			}

		}

		return null;

	}
	
	/**
	 * Same insertion as the chooser version, for a known file; used after an add-on has been read
	 * out. An unknown type still inserts the entry but sets the container name to empty, so
	 * updateView shows none of that container's rows.
	 */
	public FTPDataPack insertAddOnLogos(String filename) {

		String name = Utilities.splitFilename(filename);
		String path = filename.substring(0, filename.length() - name.length());

		if (!name.isEmpty()) {

			dia.strPathAddOnsAdd = filename.substring(0, filename.lastIndexOf(Utilities.fileSep));
			write("PathAddOnAdd", dia.strPathAddOnsAdd);

			dia.strPathAddOnsAdd = filename;
			filename = filename.toLowerCase(Locale.ENGLISH);

			if (filename.endsWith(".addon")) {

				int iAddOnType = -1;

				byte bd[] = null;
				try {

					bd = Utilities.readData(path+name);
					
					// byte 47 of the AddOn file holds its type
					if (bd.length > 47) iAddOnType = bd[47];
				} catch (IOException e) {
					e.printStackTrace();
				}						
				
				FTPDataPack dp = new FTPDataPack();
				dp.name = "AddOnXXX";
				dp.path = path;
				dp.filename = filename;
				dp.type = FTPDataPack.DataTypeCortex.TYPE_LOGOS;

				PackSetting set = new PackSetting();
				set.change = false;
				set.name = "AddOnXXX";
				set.number = -1;
				set.newValue = name;
				set.newPath = path;
				set.oldValue = name;
				set.oldPath = path;

				PackContainer packAddOns = null;

				if (containerList.size() == 0) {
					packAddOns = new PackContainer();
					packAddOns.path = path;
					containerList.add(0, packAddOns);
				} else {
					packAddOns = containerList.get(0);
					packAddOns.path = path;
				}

				if (iAddOnType == 1) {
					packAddOns.name = "addon";
					dp.name = "addonfont";
					set.name = "addonfont";
				} else if (iAddOnType == 2) {
					packAddOns.name = "addon";
					dp.name = "addonlogo";
					set.name = "addonlogo";
				} else if (iAddOnType == 3) {
					packAddOns.name = "addon";
					dp.name = "addonbatch";
					set.name = "addonbatch";
				} else {
					packAddOns.name = "";
					dp.name = "addonxxx";
					set.name = "addonxxx";
				}

				if (dia.tableAddOns.getSelectedRow() == 0) {

					AddOns.add(0, dp);
					packAddOns.settingList.add(0, set);

					updateView();

					if (dia.tableAddOns.getRowCount() == 1) {
						dia.tableAddOns.setRowSelectionInterval(0, 0);
					} else {
						dia.tableAddOns.setRowSelectionInterval(1, 1);
					}

				} else if (dia.tableAddOns.getSelectedRow() == -1) {

					AddOns.add(dia.tableAddOns.getRowCount(), dp);
					packAddOns.settingList.add(dia.tableAddOns.getRowCount(), set);

					updateView();

				} else {

					int iRowTemp = dia.tableAddOns.getSelectedRow();

					AddOns.add(dia.tableAddOns.getSelectedRow(), dp);
					packAddOns.settingList.add(iRowTemp, set);

					updateView();
					dia.tableAddOns.setRowSelectionInterval(iRowTemp + 1, iRowTemp + 1);
				}

				return dp;

			} else {
				JOptionPane.showMessageDialog(null, "it's not a AddOn-file *.AddOn !");
			}

		}

		return null;

	}

	/**
	 * Removes the entry at pos from AddOns and from the first container's settings. The selection
	 * then stays on the same row or, after the last row was deleted, moves to the new last row.
	 */
	public void deleteAddOnLogos(int pos) {

		if ((pos >= 0) && (pos < dia.modelAddOns.getRowCount())) {

			AddOns.remove(pos);

			PackContainer packAddOn = containerList.get(0);
			packAddOn.settingList.remove(pos);

			int iRowTemp = dia.tableAddOns.getSelectedRow(); // speichern
			updateView();
			// If the table is now empty the row becomes -1 and no selection is set.
			if (iRowTemp >= dia.tableAddOns.getRowCount()) iRowTemp = dia.tableAddOns.getRowCount() - 1;
			if (iRowTemp != -1) dia.tableAddOns.setRowSelectionInterval(iRowTemp, iRowTemp);
		}
	}

	/**
	 * Moves the entry at pos up by inserting a copy before it and removing the original, now one
	 * place further down. [A, B, C] with pos 2 becomes [A, C, B, C] and then [A, C, B].
	 */
	public void upAddOnLogos(int pos) {

		if (pos > 0) {
			AddOns.add(pos - 1, AddOns.get(pos));
			AddOns.remove(pos + 1);

			PackContainer packAddOn = containerList.get(0);
			packAddOn.settingList.add(pos - 1, packAddOn.settingList.get(pos));
			packAddOn.settingList.remove(pos + 1);

			currentSetting = containerList.size() - 1;

			int iRowTemp = dia.tableAddOns.getSelectedRow();
			updateView();
			// The selection follows the moved row and does not go below row 0.
			iRowTemp--;
			if (iRowTemp < 0)
				iRowTemp = 0;
			dia.tableAddOns.setRowSelectionInterval(iRowTemp, iRowTemp);
		}
	}

	/**
	 * Moves the entry at pos down by inserting a copy two places on and removing the original. [A,
	 * B, C] with pos 0 becomes [A, B, A, C] and then [B, A, C].
	 */
	public void downAddOnLogos(int pos) {
		if ((pos < (dia.modelAddOns.getRowCount() - 1)) && (pos != -1)) {

			AddOns.add(pos + 2, AddOns.get(pos));
			AddOns.remove(pos);

			PackContainer packAddOn = containerList.get(0);
			packAddOn.settingList.add(pos + 2, packAddOn.settingList.get(pos));
			packAddOn.settingList.remove(pos);

			currentSetting = containerList.size() - 1;

			int iRowTemp = dia.tableAddOns.getSelectedRow();
			updateView();
			iRowTemp++;
			// The selection follows the moved row, bounded by the row count.
			if (iRowTemp > dia.modelAddOns.getRowCount())
				iRowTemp = dia.modelAddOns.getRowCount();
			dia.tableAddOns.setRowSelectionInterval(iRowTemp, iRowTemp);
		}

	}
	/**
	 * Set while the readout timer waits for a parsed add-on after a buffered parse.
	 */
	boolean bCortexAddOnReadOutWaitForParsing = false;
	/**
	 * Automatic re-requests after a readout stall. With a maximum of 2, the user is asked on the
	 * third stall.
	 */
	int iRequestAddonAfterTimeoutCnt = 0;
	int iRequestAddonAfterTimeoutCntMax = 2;

	/**
	 * Prepares a readout. It saves the port thread parameters, sets the read idle time to 0, on
	 * USB also turns off automatic control-status reads, and sets message forwarding to 0. It
	 * resets the retry and CRC counters. initTimerCortexReadOutAddOnsVariablenAtStop restores the
	 * saved values, so the two calls must be paired.
	 */
	public void initTimerCortexReadOutAddOnsVariablenAtStart() {

		if (data.currentPort.name.startsWith("COM")) {
			iThreadReadIdleTimeTemp = data.iThreadReadIdleTime;
			bThreadGetUSBControlStatusAutoTemp = data.bThreadGetUSBControlStatusAuto;
			data.iThreadReadIdleTime = 0;
		} else if (data.currentPort.name.startsWith("USB")) {
			iThreadReadIdleTimeTemp = data.iThreadReadIdleTime;
			bThreadGetUSBControlStatusAutoTemp = data.bThreadGetUSBControlStatusAuto;
			data.bThreadGetUSBControlStatusAuto = false;
			data.iThreadReadIdleTime = 0;
		}
		iRequestAddonAfterTimeoutCnt = 0;
		iAddOnReadOutCRCErrorCnt = 0;
		bAddOnReadOutOK = false;

		iThreadMessageForwardingToPlugInsTemp = data.iThreadMessageForwardingToPlugIns;
		data.iThreadMessageForwardingToPlugIns = 0;

		SimpleDateFormat dfp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
		Date startP = new Date();

		String strTime = dfp.format(startP);
		printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		print(dia.checkBoxLogExpert.isSelected(), "initTimerCortexReadOutAddOnsVariablenAtStart: " + strTime);
	}

	/**
	 * Ends a readout. It clears every readout and bootloader flag, stops the readout timer,
	 * restores the thread parameters saved at start and reports any CRC errors.
	 */
	public void initTimerCortexReadOutAddOnsVariablenAtStop() {

		bCortexAddOnReadOut = false;
		bCortexAddOnReadOutRun = false;
		bCortexNumberOfAddOns = false;
		bCortexSendRestart = false;
		bCortexActivateBootloader = false;
		bCortexWaitForBooloaderVIDPID = false;
		bCortexWaitForBootloaderStartedMessage = false;
		bCortexWaitForBootloaderStartedMessageOK = false;
		bCortexAddOnProgAll = false;
		bCortexWaitForClrEndMessageOK = false;
		bCortexClearAllAddOns = false;
		bCortexClearAllAddOnsOK = false;
		bCortexWaitForBootloaderProgAddOnMessage = false;
		bCortexWaitForBootloaderProgAddOnMessageOK = false;
		bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
		bCortexSendFirstFirmwarePacketThesaurus = false;
		bCortexSendNextFirmwarePacket = false;
		bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
		bCortexWaitForProgEndMessage = false;
		bCortexWaitForProgEndMessageOK = false;
		iCortexBooloaderWaitForNextRecvSize = -1;

		timerCortexReadOutAddOns.stop();

		if (data.currentPort.name.startsWith("COM")) {
			data.iThreadReadIdleTime = iThreadReadIdleTimeTemp;
		} else if (data.currentPort.name.startsWith("USB")) {
			data.iThreadReadIdleTime = iThreadReadIdleTimeTemp;
			data.bThreadGetUSBControlStatusAuto = bThreadGetUSBControlStatusAutoTemp;
		}
		data.iThreadMessageForwardingToPlugIns = iThreadMessageForwardingToPlugInsTemp;

		if (iAddOnReadOutCRCErrorCnt > 0) {
			printLineProgessEnd(true);
			print(true, "AddOnReadOutCRCErrorCnt: " + iAddOnReadOutCRCErrorCnt);
		}

		dia.getJProgressBarVerlauf().setValue(100);

		SimpleDateFormat dfp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
		Date startP = new Date();

		String strTime = dfp.format(startP);
		printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		print(dia.checkBoxLogExpert.isSelected(), "initTimerCortexReadOutAddOnsVariablenAtStop: " + strTime);

	}
	// Timer-driven state machine: activates the Cortex bootloader, then reads out the add-ons one by one.
	ActionListener timerCortexReadOutAddOnsTask = new ActionListener() {
		// Until activation completes, the first branch runs the same reset, wait and go-boot steps
		// as the firmware timer, then asks for the number of stored add-ons. After that, add-ons
		// are requested one at a time, and each is parsed once its data has stopped growing.
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean bTimeout = false;
			if (bCortexActivateBootloader) {
				if (bCortexSendRestart) {
					dia.getJProgressBarVerlauf().setValue(5);
					// Old bytes are dropped so the parser starts on this run's frames.
					byteGetCortexUpdate.clear();
					strGetCortexUpdate = "";
					int iUSBDeviceTemp = 0;
					if (data.currentPort.name.startsWith("COM")) {
						bMessageCodeBootReceived = false;
					}
					if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
						SaveTemporarlyAndDisableCheckConnectionForUSBVariable();
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(),
								"Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
						data.logMessage(Level.INFO, "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
						if (usbTemp.open(iUSBDeviceTemp)) {
							bCortexSendRestart = false;
							data.logMessage(Level.INFO, "Bootloader without restart");
							bCortexWaitForBooloaderVIDPID = true;
							iStepTimeOutCnt = 0;
						}
					} else {
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Reset-Befehl: <1eh><10h><255d>");
						bCortexSendRestart = false;
						sendResetCommand();
						bCortexWaitForBooloaderVIDPID = true;
						iStepTimeOutCnt = 0;
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: suche alle GeBE-Printer:");
					}
					printLineProgessEnd(true);

				} else if (bCortexWaitForBooloaderVIDPID) {
					printLineProgess(true);
					int iUSBDeviceTemp = 0;
					if (data.currentPort.name.startsWith("COM")) {
						if(bMessageCodeBootReceived) {
							bCortexWaitForBooloaderVIDPID = false;
							bCortexWaitForBootloaderStartedMessage = true;
							bCortexWaitForBootloaderStartedMessageOK = false;
							printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
							print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
							sendESCB3GO_BOOT();
							iStepTimeOutCnt = 0;
						}
					} else if (data.currentPort.name.startsWith("USB")) {
						if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
							SaveTemporarlyAndDisableCheckConnectionForUSBVariable();
							bCortexWaitForBooloaderVIDPID = false;
							bCortexWaitForBootloaderStartedMessage = true;
							bCortexWaitForBootloaderStartedMessageOK = false;
							if (usbTemp.open(iUSBDeviceTemp)) {
								printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
								print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SoftReset");
								data.logMessage(Level.INFO, "Cortex-Bootloader: SoftReset");
								usbTemp.pipeReset();
								usbTemp.close();
							}
							reopenPort();
							printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
							print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
							sendESCB3GO_BOOT();
							iStepTimeOutCnt = 0;
						}
					}
					// 100 ticks at 100 ms for the bootloader to appear.
					if (iStepTimeOutCnt++ > (10000/iTimerTick)) {
						bTimeout = true;
					}
				} else if (bCortexWaitForBootloaderStartedMessage) {
					printLineProgess(dia.checkBoxLogExpert.isSelected());
					// Once the bootloader has started, the count of stored add-ons is requested
					// and activation moves to its second wait.
					if(bCortexWaitForBootloaderStartedMessageOK) {
						dia.getJProgressBarVerlauf().setValue(15);
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
						data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");
						bCortexSendRestart = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
						bCortexWaitForBootloaderStartedMessage2 = true;
						iStepTimeOutCnt = 0;
						// The count and the received flag are cleared just before the count
						// request, so its answer is recognised.
						iCortexnumberOfAddOns = 0;
						bMessageCodeBootReceived = false;
						sendSavedAddOnNumbersRequest();
					}
					// 3000 / 100 = 30 ticks, roughly three seconds.
					if (iStepTimeOutCnt++ > (3000/iTimerTick)) {
						bTimeout = true;
					}
				} else if (bCortexWaitForBootloaderStartedMessage2) {
					printLineProgess(dia.checkBoxLogExpert.isSelected());
					if(bCortexWaitForBootloaderStartedMessageOK) {
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
						data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");
						bCortexSendRestart = false;
						bCortexActivateBootloader = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage2 = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
						iStepTimeOutCnt = 0;
					}
					if (bMessageCodeBootReceived) {
						bCortexSendRestart = false;
						bCortexActivateBootloader = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage2 = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
						iStepTimeOutCnt = 0;
					}
					if (iStepTimeOutCnt++ > (3000/iTimerTick)) {
						bCortexSendRestart = false;
						bCortexActivateBootloader = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage2 = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
					}
				}
			} else {
				// Waits for the add-on count, then starts requesting add-on 0 in buffered run
				// mode.
				if(bCortexNumberOfAddOns) {
					if (bMessageCodeBootReceived) {
						dia.getJProgressBarVerlauf().setValue(20);
						printLineProgessEnd(true);
						print(true, "Anzahl der AddOns: " + Integer.toString(iCortexnumberOfAddOns));
						bCortexNumberOfAddOns = false;
						bCortexAddOnReadOut = false;
						bCortexAddOnReadOutRun = true;
						bCortexAddOnReadOutCheckReceivedSize = true;
						iStepTimeOutCnt = 0;
						iReadOutAddOn = 0;
						iCortexAddOnReadOutCheckReceivedSize1 = 0;
						iCortexAddOnReadOutCheckReceivedSize2 = 0;
						// Readout buffers and size counters start fresh for add-on 0.
						byteGetCortexReadAddon.clear();
						// With no stored add-ons the readout stops and the bootloader is
						// deactivated.
						if (iReadOutAddOn>=iCortexnumberOfAddOns) {
							initTimerCortexReadOutAddOnsVariablenAtStop();
							dia.jButtonDeactivateBootloader.doClick();
						} else {
							printLineProgessEnd(true);
							print(true, "Cortex-Bootloader: Send: AddOnNr-Request: " + (iReadOutAddOn+1));
							data.logMessage(Level.INFO, "Cortex-Bootloader: Send: AddOn-Request: " + (iReadOutAddOn+1));
							// Progress spreads 80 points over the count plus one steps. With 3
							// add-ons each step is 80 / 4 = 20, so the first request shows 40.
							dia.getJProgressBarVerlauf().setValue(20+((80/(iCortexnumberOfAddOns+1))*(iReadOutAddOn+1)));
							sendAddOnRequest(iReadOutAddOn);
						}
					}
					if (iStepTimeOutCnt++ > (3000/iTimerTick)) {
						bTimeout = true;
					}
				} else if (bCortexAddOnReadOutCheckReceivedSize) {
					// Parse only once the received data has stopped growing for a while
					if (byteGetCortexReadAddon.size()==iCortexAddOnReadOutCheckReceivedSize1 && byteGetCortexUpdate.size()==iCortexAddOnReadOutCheckReceivedSize2) {
						// Parsing happens on the fourth tick without growth, when the counter
						// reaches 300 / 100 = 3. Any growth resets the count and records the new
						// sizes.
						if (iStepTimeOutCnt++>=(300/iTimerTick)) {
							// Buffered parsing only happens with the ASCII check box set.
							// Otherwise this wait continues.
							if(dia.chckbxBootloaderFormatASCII.isSelected()) {
								bCortexAddOnReadOutCheckReceivedSize = false;
								bCortexAddOnReadOutWaitForParsing = true;
								iStepTimeOutCnt = 0;
								bAddOnReadOutOK = false;
								parseCortexProtokoll();
							}
						}
					} else {
						iStepTimeOutCnt = 0;
						iCortexAddOnReadOutCheckReceivedSize1 = byteGetCortexReadAddon.size();
						iCortexAddOnReadOutCheckReceivedSize2 = byteGetCortexUpdate.size();
					}
				} else if (bCortexAddOnReadOutWaitForParsing) {
					// A completed add-on with a good CRC leads to a request for the next one. Once
					// the last is done, the readout ends and the bootloader is deactivated.
					if (bAddOnReadOutOK) {
						bAddOnReadOutOK = false;
						if(bAddOnReadOutCRCOK) {
							iRequestAddonAfterTimeoutCnt = 0;
							bCortexAddOnReadOutCheckReceivedSize = true;
							bCortexAddOnReadOutWaitForParsing = false;
							iStepTimeOutCnt = 0;
							bAddOnReadOutOK = false;
							iReadOutAddOn++;
							printLineProgessEnd(true);
							print(true, "Cortex-Bootloader: Send: AddOnNr-Request: " + (iReadOutAddOn+1));
							data.logMessage(Level.INFO, "Cortex-Bootloader: Send: AddOn-Request: " + (iReadOutAddOn+1));
							dia.getJProgressBarVerlauf().setValue(20+((80/(iCortexnumberOfAddOns+1))*(iReadOutAddOn+1)));
							if (iReadOutAddOn>=iCortexnumberOfAddOns) {
								initTimerCortexReadOutAddOnsVariablenAtStop();
								dia.jButtonDeactivateBootloader.doClick();
							} else {
								sendAddOnRequest(iReadOutAddOn);
							}
						} else {
							// A CRC failure asks whether to request the same add-on again. No ends
							// the readout; yes empties both buffers and sends the same request.
							String[] toolOption = {"yes", "no"};
							int n = JOptionPane.showOptionDialog(null, "CRC: !OK: Request AddOn again?", "AddOn: ReadOut: CRC-Error", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, toolOption, toolOption[0]);
							if (n == JOptionPane.NO_OPTION) {
								bTimeout = true;
							} else {
								iStepTimeOutCnt = 0;
								bCortexAddOnReadOutCheckReceivedSize = true;
								bCortexAddOnReadOutWaitForParsing = false;
								bAddOnReadOutOK = false;
								byteGetCortexUpdate.clear();
								byteGetCortexReadAddon.clear();
								timerCortexReadOutAddOns.start();
								printLineProgessEnd(true);
								print(true, "Cortex-Bootloader: Send: CRC: !OK: AddOnNr-Request(again): " + (iReadOutAddOn+1));
								data.logMessage(Level.INFO, "Cortex-Bootloader: Send: CRC: !OK: AddOn-Request(again): " + (iReadOutAddOn+1));
								sendAddOnRequest(iReadOutAddOn);
							}
						}
					} else {
						// If no add-on is complete on the second tick (the counter reaching 100 /
						// 100 = 1), the timer stops and the add-on is re-requested. That happens
						// twice automatically, then only if the user agrees.
						if (iStepTimeOutCnt++>=(100/iTimerTick)) {
							timerCortexReadOutAddOns.stop();
							if(iRequestAddonAfterTimeoutCnt++<iRequestAddonAfterTimeoutCntMax) {
								iStepTimeOutCnt = 0;
								bCortexAddOnReadOutCheckReceivedSize = true;
								bCortexAddOnReadOutWaitForParsing = false;
								bAddOnReadOutOK = false;
								byteGetCortexUpdate.clear();
								byteGetCortexReadAddon.clear();
								timerCortexReadOutAddOns.start();
								printLineProgessEnd(true);
								print(true, "Cortex-Bootloader: Send: Readout: Timeout: Cnt: " + iRequestAddonAfterTimeoutCnt + " AddOnNr-Request(again): " + (iReadOutAddOn+1));
								data.logMessage(Level.INFO, "Cortex-Bootloader: Send: Readout: Timeout: Cnt: " + iRequestAddonAfterTimeoutCnt + " AddOn-Request(again): " + (iReadOutAddOn+1));
								sendAddOnRequest(iReadOutAddOn);
							} else {
								String[] toolOption = {"yes", "no"};
								int n = JOptionPane.showOptionDialog(null, "Readout: Timeout: Request AddOn again?", "AddOn: ReadOut: Error", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, toolOption, toolOption[0]);
								if (n == JOptionPane.NO_OPTION) {
									bTimeout = true;
								} else {
									iStepTimeOutCnt = 0;
									bCortexAddOnReadOutCheckReceivedSize = true;
									bCortexAddOnReadOutWaitForParsing = false;
									bAddOnReadOutOK = false;
									byteGetCortexUpdate.clear();
									byteGetCortexReadAddon.clear();
									timerCortexReadOutAddOns.start();
									printLineProgessEnd(true);
									print(true, "Cortex-Bootloader: Send: Readout: Timeout: AddOnNr-Request(again): " + (iReadOutAddOn+1));
									data.logMessage(Level.INFO, "Cortex-Bootloader: Send: Readout: Timeout: AddOn-Request(again): " + (iReadOutAddOn+1));
									sendAddOnRequest(iReadOutAddOn);
								}
							}
						}
					}
				} else {
					// No flag is left, so the readout is done.
					initTimerCortexReadOutAddOnsVariablenAtStop();
					printLineProgessEnd(true);
					print(true, "ReadOutAdOns: finished");
					printLineProgessEnd(true);
					dia.jButtonDeactivateBootloader.doClick();
				}
			}
			// A timeout ends the readout the same way: thread parameters are restored and the
			// bootloader is deactivated.
			if (bTimeout) {
				bTimeout = false;
				printLineProgessEnd(true);
				print(true, "ReadOutAdOns: bTimeout");
				printLineProgessEnd(true);
				initTimerCortexReadOutAddOnsVariablenAtStop();
				dia.jButtonDeactivateBootloader.doClick();
			}
		}
	};

	/**
	 * 100 ms readout timer, built after its listener and tick.
	 */
	Timer timerCortexReadOutAddOns = new Timer(iTimerTick, timerCortexReadOutAddOnsTask);

	/**
	 * Tick counter that thins the heartbeat dots out to one every twelve ticks, about every 120 ms
	 * at 10 ms ticks.
	 */
	int timerCortexProgAddOnsTaskRunCnt = 0;
        /**
         * Add-on programming state machine at 10 ms ticks. Activation mirrors the other timers.
         * Then either every project add-on is flashed in turn after one clear-all command, or a
         * single add-on file is appended. Each image goes through add-on mode, handshakes and
         * block sends, the zero-size handshake and PROGEND.
         */
        ActionListener timerCortexProgAddOnsTask = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                boolean bTimeout = false;
                int iSendResult = 0;

                if (bCortexActivateBootloader == true) {
                    if (bCortexSendRestart == true) {
                        data.bFlashProgramingModeNoReadState = false;
                        // Start time for the duration printed when all add-ons are done.
                        lTimeStart = Calendar.getInstance().getTimeInMillis();

                        dia.getJProgressBarVerlauf().setValue(7);

                        byteGetCortexUpdate.clear();
                        strGetCortexUpdate = "";
                        // data is marked as flash programming until the final state or a timeout
                        // clears it.
                        data.bFlashProgramingMode = true;
                        int iUSBDeviceTemp = 0;

                        //COM-Port
                        if (data.currentPort.name.startsWith("COM")) {
                            bMessageCodeBootReceived = false;
                        }
                        //USB-Port
                        if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
                            //Variable zwischenspeichern
                            SaveTemporarlyAndDisableCheckConnectionForUSBVariable();

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");

                            if (usbTemp.open(iUSBDeviceTemp) == true) {
                                bCortexSendRestart = false;
                                data.logMessage(Level.INFO, "Bootloader without restart");

                                //warten auf Boot-Device
                                bCortexWaitForBooloaderVIDPID = true;
                                iStepTimeOutCnt = 0;
                            }
                        } else {
                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Reset-Befehl: <1Eh><10h><FFh>");

                            //Reset-Befehl senden
                            bCortexSendRestart = false;
                            sendResetCommand();
                            //warten auf Boot-Device
                            bCortexWaitForBooloaderVIDPID = true;
                            iStepTimeOutCnt = 0;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: suche alle GeBE-Printer:");
                        }

                        printLineProgessEnd(true);
                        dia.getJProgressBarVerlauf().setValue(14);
                    } else if (bCortexWaitForBooloaderVIDPID == true) {
                        if (timerCortexProgAddOnsTaskRunCnt++ > 10) {
                            timerCortexProgAddOnsTaskRunCnt = 0;
                            printLineProgess(true);
                        }

                        int iUSBDeviceTemp = 0;
                        //COM-Port
                        if (data.currentPort.name.startsWith("COM")) {
                            // On COM the first recognised bootloader message ends activation at
                            // once: all activation flags are cleared before go-boot is sent.
                            if (bMessageCodeBootReceived == true) {
                                bCortexWaitForBooloaderVIDPID = false;
                                bCortexSendRestart = false;
                                bCortexActivateBootloader = false;
                                bCortexWaitForBooloaderVIDPID = false;
                                bCortexWaitForBootloaderStartedMessage = false;
                                bCortexWaitForBootloaderStartedMessageOK = false;
                                bCortexWaitForBootloaderStartedMessage2 = false;

                                printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
                                //Start Boot-Software
                                sendESCB3GO_BOOT();
                                iStepTimeOutCnt = 0;
                            }
                        } else //USB-Port
                        if (data.currentPort.name.startsWith("USB")) {
                            if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {

                                //Variable zwischenspeichern
                                SaveTemporarlyAndDisableCheckConnectionForUSBVariable();

                                bCortexWaitForBooloaderVIDPID = false;
                                //warten auf Boot-Device
                                bCortexWaitForBootloaderStartedMessage = true;
                                bCortexWaitForBootloaderStartedMessageOK = false;

                                if (usbTemp.open(iUSBDeviceTemp) == true) {
                                    printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                    print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SoftReset");
                                    data.logMessage(Level.INFO, "Cortex-Bootloader: SoftReset");
                                    usbTemp.pipeReset();
                                    usbTemp.close();
                                }

                                //reopen COM-Port
                                reopenPort();

                                printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
                                //Start Boot-Software
                                sendESCB3GO_BOOT();
                                iStepTimeOutCnt = 0;
                            }
                        }

                        //Operation-Timeout
                        if (iStepTimeOutCnt++ > (10000 / iProgAddOnsTimerTick)) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForBootloaderStartedMessage == true) {

                        if (timerCortexProgAddOnsTaskRunCnt++ > 10) {
                            timerCortexProgAddOnsTaskRunCnt = 0;
                            printLineProgess(dia.checkBoxLogExpert.isSelected());
                        }

                        if (bCortexWaitForBootloaderStartedMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(28);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");

                            bCortexSendRestart = false;

                            bCortexWaitForBooloaderVIDPID = false;
                            bCortexWaitForBootloaderStartedMessage = false;
                            bCortexWaitForBootloaderStartedMessageOK = false;
                            bCortexWaitForBootloaderStartedMessage2 = true;
                        }

                        //Operation-Timeout
                        if (iStepTimeOutCnt++ > 3000 / iProgAddOnsTimerTick) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForBootloaderStartedMessage2 == true) {
                        if (timerCortexProgAddOnsTaskRunCnt++ > 10) {
                            timerCortexProgAddOnsTaskRunCnt = 0;
                            printLineProgess(dia.checkBoxLogExpert.isSelected());
                        }

                        if (bCortexWaitForBootloaderStartedMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(35);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");

                            bCortexSendRestart = false;

                            bCortexActivateBootloader = false;
                            bCortexWaitForBooloaderVIDPID = false;
                            bCortexWaitForBootloaderStartedMessage2 = false;
                            bCortexWaitForBootloaderStartedMessageOK = false;
                        }

                        //Operation-Timeout
                        if (iStepTimeOutCnt++ > 3000 / iProgAddOnsTimerTick) {
                            bCortexSendRestart = false;

                            bCortexActivateBootloader = false;
                            bCortexWaitForBooloaderVIDPID = false;
                            bCortexWaitForBootloaderStartedMessage2 = false;
                            bCortexWaitForBootloaderStartedMessageOK = false;
                        }
                    }
                } else if (bCortexAddOnProgAll == true) {

                    // Counts all settings. With none there is nothing to flash, and the timer
                    // stops. Otherwise the clear command logged as {27, 'B', '5'} is sent and the
                    // port thread is sped up for the transfer.
                    if (bCortexClearAllAddOns == true) {
                        //Clear-Befehl senden
                        int iProgAddOnCntTemp = 0;
                        for (int y = 0; y < containerList.size(); y++) {
                            for (int i = 0; i < containerList.get(y).settingList.size(); i++) {
                                iProgAddOnCntTemp++;
                            }
                        }

                        if (iProgAddOnCntTemp == 0) {
                            dia.getJProgressBarVerlauf().setValue(100);
                            printLineProgessEnd(true);
                            print(true, "No AddOn's to program: finished");
                            timerCortexProgAddOns.stop();
                        } else {
                            dia.getJProgressBarVerlauf().setValue(42);

                            printLineProgessEnd(true);
                            print(true, "J_ToolBox: Cortex: ClearAllAddOn's");

                            bCortexWaitForClrEndMessageOK = false;
                            bCortexClearAllAddOns = false;
                            bCortexClearAllAddOnsOK = true;

                            byte[] byFirmwareKey = {0x1b, 'B', '5'};
                            sendBuffer(byFirmwareKey);
                            iStepTimeOutCnt = 0;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "byFirmwareKey={27, 'B', '5'};");

                            //Threadparameter begrenzen
                            iThreadReadIdleTimeTemp = data.iThreadReadIdleTime;
                            // Read idle time is 10 and forwarding 1 while flashing. The saved
                            // values come back in the final state.
                            data.iThreadReadIdleTime = 10;
                            iThreadMessageForwardingToPlugInsTemp = data.iThreadMessageForwardingToPlugIns;
                            data.iThreadMessageForwardingToPlugIns = 1;
                        }
                    } else if (bCortexClearAllAddOnsOK == true) {
                        // After the clear completes, the next add-on is the (iProgAddOnCnt + 1)th
                        // setting across all containers; with iProgAddOnCnt at 1 it is the second
                        // one.
                        if (bCortexWaitForClrEndMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(49);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "bCortexWaitForClrEndMessageOK == true");
                            bCortexWaitForClrEndMessageOK = false;

                            //SendPacketSize für Handschake
                            sendSetPacketSizeForHandschake();

                            int iProgAddOnCntTemp = 0;
                            boolean bBreakCondition = false;
                            for (int y = 0; y < containerList.size(); y++) {
                                for (int i = 0; i < containerList.get(y).settingList.size(); i++) {
                                    iProgAddOnCntTemp++;
                                    if (iProgAddOnCnt < iProgAddOnCntTemp) {
                                        // The file is looked up in the project location field, not
                                        // in the setting's own path.
                                        strAddOnFileTemp = dia.jTextFieldLocation.getText() + containerList.get(y).settingList.get(i).newValue;

                                        bBreakCondition = true;
                                    }
                                    if (bBreakCondition == true) {
                                        break;
                                    }
                                }
                                if (bBreakCondition == true) {
                                    break;
                                }
                            }

                            printLineProgessEnd(true);
                            print(true, "AddOn-File: " + Integer.toString(iProgAddOnCnt) + ": " + strAddOnFileTemp);

                            // Add-on mode is requested next, and its confirmation is awaited.
                            bCortexWaitForBootloaderProgAddOnMessage = true;
                            bCortexWaitForBootloaderProgAddOnMessageOK = false;
                            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                            bCortexClearAllAddOnsOK = false;
                            iStepTimeOutCnt = 0;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: AddOn Mode: <ESC>B7 ");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Mode: <ESC>B7 ");

                            byte[] byFirmwareKey = {0x1b, 'B', '7'};
                            sendBuffer(byFirmwareKey);

                        } //-- allow the Clear-Command 30 secs lang
                        else if (iStepTimeOutCnt++ > (iProgAddOnsEraseTimeFullFlash / iProgAddOnsTimerTick)) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForBootloaderProgAddOnMessage == true) {
                        if (bCortexWaitForBootloaderProgAddOnMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(56);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "bCortexWaitForBootloaderProgAddOnMessageOK == true");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Mode: OK");

                            bCortexWaitForBootloaderProgAddOnMessageOK = false;
                            bCortexClearAllAddOnsOK = false;
                            iStepTimeOutCnt = 0;
                            //Ablauf weiter
                        } else if (bCortexWaitForSendAckWithNewNextRecvSizeOK == true) {
                            dia.getJProgressBarVerlauf().setValue(63);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "bCortexWaitForSendAckWithNewNextRecvSizeOK == true");
                            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;

                            bCortexWaitForBootloaderProgAddOnMessage = false;
                            bCortexSendFirstFirmwarePacketThesaurus = true;

                            data.logMessage(Level.INFO, "Cortex-Bootloader: Prog Mode: OK");
                            iStepTimeOutCnt = 0;
                            //Ablauf weiter
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > iProgAddOnsStepTimeOut) {
                            bTimeout = true;
                        }
                    } else if (bCortexSendFirstFirmwarePacketThesaurus == true) {
                        dia.getJProgressBarVerlauf().setValue(70);

                        printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                        print(dia.checkBoxLogExpert.isSelected(), "bCortexSendFirstFirmwarePacketThesaurus == true");
                        sendFile(strAddOnFileTemp, 0, iCortexBooloaderWaitForNextRecvSize);
                        bCortexSendFirstFirmwarePacketThesaurus = false;
                        bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        iCortexBooloaderWaitForNextRecvSize = -1;
                        bCortexSendNextFirmwarePacket = true;
                        iStepTimeOutCnt = 0;
                    } else if (bCortexSendNextFirmwarePacket == true) {

                        // Operation-Timeout lock
                        if (data.bFlashProgramingModeNoReadState == true) {
                            //es wurde programmiert
                            Date dateNow = new Date();
                            // The no-read state ends once iFlashProgramingModeDurationNoReadState
                            // ms have passed since the last block.
                            long difference = dateNow.getTime() - timeStartFlashOperation.getTime();
                            if (difference > iFlashProgramingModeDurationNoReadState) {
                                data.bFlashProgramingModeNoReadState = false;
                            }
                        }

                        if (bCortexWaitForSendAckWithNewNextRecvSizeOK == true) {
                            dia.getJProgressBarVerlauf().setValue(77);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: ACK: OK: " + Integer.toString(iCortexBooloaderWaitForNextRecvSize));

                            // Offset -1 continues from the shared cursor.
                            iSendResult = sendFile(strAddOnFileTemp, -1, iCortexBooloaderWaitForNextRecvSize);

                            data.bFlashProgramingModeNoReadState = true;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SendFile: Result=" + Integer.toString(iSendResult));

                            if (iSendResult == 1) {
                                bCortexSendNextFirmwarePacket = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = true;
                            }

                            if (iCortexBooloaderWaitForNextRecvSize == 0) {
                                bCortexSendNextFirmwarePacket = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = true;
                                data.bFlashProgramingModeNoReadState = false;
                            }

                            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                            iCortexBooloaderWaitForNextRecvSize = -1;
                            iStepTimeOutCnt = 0;

                            // The send time starts the no-read window checked above.
                            timeStartFlashOperation = new Date();
                            //Ablauf weiter
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > (iProgAddOnsEraseTimeFullFlash / iProgAddOnsTimerTick)) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForEndProgramingWithNextBlockSizeZero == true) {
                        // Operation-Timeout lock
                        if (data.bFlashProgramingModeNoReadState == true) {
                            //es wurde programmiert
                            Date dateNow = new Date();
                            long difference = dateNow.getTime() - timeStartFlashOperation.getTime();
                            if (difference > iFlashProgramingModeDurationNoReadState) {
                                data.bFlashProgramingModeNoReadState = false;
                            }
                        }

                        if (bCortexWaitForSendAckWithNewNextRecvSizeOK == true) {
                            dia.getJProgressBarVerlauf().setValue(84);

                            // Only a handshake requesting 0 bytes leads on to PROGEND; other
                            // handshakes only restart the timeout.
                            if (iCortexBooloaderWaitForNextRecvSize == 0) {

                                if (iCortexBooloaderWaitForNextRecvSize == 0) {
                                    printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                    print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Wait for NextBlockSize = 0: OK");
                                } else {
                                    printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                    print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Wait for NextBlockSize = 0: !OK");
                                }
                                bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                                iCortexBooloaderWaitForNextRecvSize = -1;
                                bCortexWaitForProgEndMessage = true;
                            }

                            iStepTimeOutCnt = 0;
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > (iProgAddOnsEraseTimeFullFlash / iProgAddOnsTimerTick)) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForProgEndMessage == true) {

                        // Each PROGEND counts one flashed add-on. While more remain, the state
                        // returns to the post-clear step with the clear-end flag preset, so the
                        // next file is sent without clearing again.
                        if (bCortexWaitForProgEndMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(91);

                            printLineProgessEnd(true);
                            print(true, "Cortex-Bootloader: AddOn Prog: OK");

                            iProgAddOnCnt++;
                            data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Prog: OK");
                            bCortexWaitForProgEndMessage = false;
                            iStepTimeOutCnt = 0;

                            if (iProgAddOnCnt < iProgAddOnCntMax) {
                                //nächstes AddOn
                                bCortexWaitForProgEndMessageOK = false;
                                bCortexWaitForProgEndMessage = false;

                                bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = false;

                                bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                                bCortexSendNextFirmwarePacket = false;
                                bCortexSendFirstFirmwarePacketThesaurus = false;
                                bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                                bCortexWaitForBootloaderProgAddOnMessageOK = false;
                                bCortexWaitForBootloaderProgAddOnMessage = false;
                                bCortexClearAllAddOns = false;
                                bCortexWaitForClrEndMessageOK = true;
                                bCortexClearAllAddOnsOK = true;

                            } else {
                                // All done: the duration is printed, and with no state left the
                                // next tick reaches the final branch.
                                long lTime = Calendar.getInstance().getTimeInMillis() - lTimeStart;
                                printLineProgessEnd(true);
                                print(true, "Cortex-Bootloader: AddOn's Prog: program: Time: " + Long.toString(lTime) + " ms");
                                //Ablauf beenden
                            }
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > iProgAddOnsStepTimeOut) {
                            bTimeout = true;
                        }
                    } else {

                        // Final state: thread parameters are restored, flash mode is cleared, the
                        // timer stops, the bootloader is deactivated and success is shown.
                        data.iThreadReadIdleTime = iThreadReadIdleTimeTemp;
                        data.iThreadMessageForwardingToPlugIns = iThreadMessageForwardingToPlugInsTemp;

                        data.bFlashProgramingMode = false;

                        bCortexAddOnProgAll = false;
                        dia.getJProgressBarVerlauf().setValue(100);
                        timerCortexProgAddOns.stop();
                        printLineProgessEnd(true);
                        print(true, "Cortex-Bootloader: AddOn's: program: finished!!!");
                        printLineProgessEnd(true);

                        dia.jButtonDeactivateBootloader.doClick();

                        JOptionPane.showMessageDialog(null, "AddOns: flashed: OK", "Information", JOptionPane.INFORMATION_MESSAGE);
                    }

                } else if (bCortexAddOnAppendProg == true) {

                    // Append mode skips the clear and takes the file from the append field. The
                    // remaining states follow the program-all ones.
                    if (bCortexClearAllAddOns == true) {
                        strAddOnFileTemp = dia.jTextAddOnAppendFileName.getText();

                        printLineProgessEnd(true);
                        print(true, "AddOn-File: " + Integer.toString(iProgAddOnCnt) + ": " + strAddOnFileTemp);

                        bCortexClearAllAddOns = false;
                        bCortexWaitForBootloaderProgAddOnMessage = true;
                        bCortexWaitForBootloaderProgAddOnMessageOK = false;
                        bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        bCortexClearAllAddOnsOK = false;

                        printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                        print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: AddOn Mode(Append): <ESC>B7 ");
                        data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Mode(Append): <ESC>B7 ");

                        byte[] byFirmwareKey = {0x1b, 'B', '7'};
                        sendBuffer(byFirmwareKey);
                        iStepTimeOutCnt = 0;

                    } else if (bCortexWaitForBootloaderProgAddOnMessage == true) {
                        if (bCortexWaitForBootloaderProgAddOnMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(56);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "bCortexWaitForBootloaderProgAddOnMessageOK == true");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Mode: OK");

                            bCortexWaitForBootloaderProgAddOnMessageOK = false;
                            bCortexClearAllAddOnsOK = false;
                            iStepTimeOutCnt = 0;
                            //Ablauf weiter
                        } else if (bCortexWaitForSendAckWithNewNextRecvSizeOK == true) {
                            dia.getJProgressBarVerlauf().setValue(63);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "bCortexWaitForSendAckWithNewNextRecvSizeOK == true");
                            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;

                            bCortexWaitForBootloaderProgAddOnMessage = false;
                            bCortexSendFirstFirmwarePacketThesaurus = true;

                            data.logMessage(Level.INFO, "Cortex-Bootloader: Prog Mode: OK");
                            iStepTimeOutCnt = 0;
                            //Ablauf weiter
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > iProgAddOnsStepTimeOut) {
                            bTimeout = true;
                        }
                    } else if (bCortexSendFirstFirmwarePacketThesaurus == true) {
                        dia.getJProgressBarVerlauf().setValue(70);

                        printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                        print(dia.checkBoxLogExpert.isSelected(), "bCortexSendFirstFirmwarePacketThesaurus == true");
                        sendFile(strAddOnFileTemp, 0, iCortexBooloaderWaitForNextRecvSize);
                        bCortexSendFirstFirmwarePacketThesaurus = false;
                        bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        iCortexBooloaderWaitForNextRecvSize = -1;
                        bCortexSendNextFirmwarePacket = true;
                        iStepTimeOutCnt = 0;
                    } else if (bCortexSendNextFirmwarePacket == true) {

                        // Operation-Timeout lock
                        if (data.bFlashProgramingModeNoReadState == true) {
                            //es wurde programmiert
                            Date dateNow = new Date();
                            long difference = dateNow.getTime() - timeStartFlashOperation.getTime();
                            if (difference > iFlashProgramingModeDurationNoReadState) {
                                data.bFlashProgramingModeNoReadState = false;
                            }
                        }

                        if (bCortexWaitForSendAckWithNewNextRecvSizeOK == true) {
                            dia.getJProgressBarVerlauf().setValue(77);

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: ACK: OK: " + Integer.toString(iCortexBooloaderWaitForNextRecvSize));

                            iSendResult = sendFile(strAddOnFileTemp, -1, iCortexBooloaderWaitForNextRecvSize);

                            data.bFlashProgramingModeNoReadState = true;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SendFile: Result=" + Integer.toString(iSendResult));

                            if (iSendResult == 1) {
                                bCortexSendNextFirmwarePacket = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = true;
                            }

                            if (iCortexBooloaderWaitForNextRecvSize == 0) {
                                bCortexSendNextFirmwarePacket = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = true;
                                data.bFlashProgramingModeNoReadState = false;
                            }

                            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                            iCortexBooloaderWaitForNextRecvSize = -1;
                            iStepTimeOutCnt = 0;
                            //Ablauf weiter
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > (iProgAddOnsEraseTimeFullFlash / iProgAddOnsTimerTick)) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForEndProgramingWithNextBlockSizeZero == true) {
                        // Operation-Timeout lock
                        if (data.bFlashProgramingModeNoReadState == true) {
                            //es wurde programmiert
                            Date dateNow = new Date();
                            long difference = dateNow.getTime() - timeStartFlashOperation.getTime();
                            if (difference > iFlashProgramingModeDurationNoReadState) {
                                data.bFlashProgramingModeNoReadState = false;
                            }
                        }

                        if (bCortexWaitForSendAckWithNewNextRecvSizeOK == true) {

                            dia.getJProgressBarVerlauf().setValue(84);

                            if (iCortexBooloaderWaitForNextRecvSize == 0) {
                                if (iCortexBooloaderWaitForNextRecvSize == 0) {
                                    printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                    print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Wait for NextBlockSize = 0: OK");
                                } else {
                                    printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                                    print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Wait for NextBlockSize = 0: !OK");
                                }
                                bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                                bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                                iCortexBooloaderWaitForNextRecvSize = -1;
                                bCortexWaitForProgEndMessage = true;
                            }

                            iStepTimeOutCnt = 0;
                            //Ablauf weiter
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > (iProgAddOnsEraseTimeFullFlash / iProgAddOnsTimerTick)) {
                            bTimeout = true;
                        }
                    } else if (bCortexWaitForProgEndMessage == true) {

                        // After the single add-on the timing is printed, and the next tick reaches
                        // the final branch.
                        if (bCortexWaitForProgEndMessageOK == true) {
                            dia.getJProgressBarVerlauf().setValue(91);

                            printLineProgessEnd(true);
                            print(true, "Cortex-Bootloader: AddOn Prog: OK");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Prog: OK");
                            bCortexWaitForProgEndMessage = false;
                            bCortexWaitForProgEndMessageOK = false;
                            iStepTimeOutCnt = 0;

                            long lTime = Calendar.getInstance().getTimeInMillis() - lTimeStart;
                            printLineProgessEnd(true);
                            print(true, "Cortex-Bootloader: AddOn Prog: Time: " + Long.toString(lTime) + " ms");
                            //Ablauf beenden
                        } //Operation-Timeout
                        else if (iStepTimeOutCnt++ > iProgAddOnsStepTimeOut) {
                            bTimeout = true;
                        }
                    } else {

                        data.iThreadReadIdleTime = iThreadReadIdleTimeTemp;
                        data.iThreadMessageForwardingToPlugIns = iThreadMessageForwardingToPlugInsTemp;

                        data.bFlashProgramingMode = false;

                        bCortexAddOnAppendProg = false;
                        dia.getJProgressBarVerlauf().setValue(100);
                        timerCortexProgAddOns.stop();

                        printLineProgessEnd(true);
                        print(true, "Cortex-Bootloader: AddOn Prog: finished!!!");
                        printLineProgessEnd(true);

                        dia.jButtonDeactivateBootloader.doClick();

                        JOptionPane.showMessageDialog(null, "AddOns: flashed: OK", "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    // Neither programming mode is set after activation, so the timer stops and the
                    // bootloader is deactivated.
                    data.bFlashProgramingMode = false;

                    bCortexAddOnProgAll = false;
                    bCortexAddOnAppendProg = false;
                    timerCortexProgAddOns.stop();

                    data.bFlashProgramingMode = false;
                    data.bFlashProgramingModeNoReadState = false;

                    printLineProgessEnd(true);
                    print(true, "Cortex-Bootloader: AddOn's Prog: finished!!!");
                    printLineProgessEnd(true);

                    dia.jButtonDeactivateBootloader.doClick();
                }

                // A timeout clears every flag, stops the timer and deactivates the bootloader.
                if (bTimeout == true) {
                    data.bFlashProgramingMode = false;

                    printLineProgessEnd(true);
                    print(true, "Cortex-Bootloader: AddOn's Prog: bTimeout");
                    printLineProgessEnd(true);

                    bTimeout = false;
                    timerCortexProgAddOns.stop();

                    bCortexSendRestart = false;
                    bCortexAddOnReadOut = false;
                    bCortexAddOnReadOutRun = false;

                    bCortexActivateBootloader = false;
                    bCortexWaitForBooloaderVIDPID = false;
                    bCortexWaitForBootloaderStartedMessage = false;
                    bCortexWaitForBootloaderStartedMessageOK = false;

                    bCortexAddOnProgAll = false;
                    bCortexAddOnAppendProg = false;

                    bCortexWaitForClrEndMessageOK = false;
                    bCortexClearAllAddOns = false;
                    bCortexClearAllAddOnsOK = false;

                    bCortexWaitForBootloaderProgAddOnMessage = false;
                    bCortexWaitForBootloaderProgAddOnMessageOK = false;
                    bCortexWaitForSendAckWithNewNextRecvSizeOK = false;

                    bCortexWaitForBootloaderProgAddOnMessage = false;
                    bCortexWaitForBootloaderProgAddOnMessageOK = false;
                    bCortexSendFirstFirmwarePacketThesaurus = false;
                    bCortexSendNextFirmwarePacket = false;
                    bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                    bCortexWaitForEndProgramingWithNextBlockSizeZero = false;

                    bCortexWaitForProgEndMessage = false;
                    bCortexWaitForProgEndMessageOK = false;

                    iCortexBooloaderWaitForNextRecvSize = -1;

                    data.bFlashProgramingModeNoReadState = false;

                    dia.jButtonDeactivateBootloader.doClick();
                }
            }
        };
        /**
         * 10 ms timer for add-on programming, matching iProgAddOnsTimerTick.
         */
        Timer timerCortexProgAddOns = new Timer(iProgAddOnsTimerTick, timerCortexProgAddOnsTask);
	/**
	 * Identification sequence. After the bootloader is activated, steps 0 to 20 alternate between
	 * sending one query and waiting up to 30 ticks for a non-E answer. Steps 21 to 24 send two
	 * more queries, step 25 asks for the add-on count, and step 27 collects any remaining
	 * messages. The parser writes each answer into the identification area.
	 */
	ActionListener timerCortexGetIDDataTask = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean bTimeout = false;
			if(bCortexActivateBootloader) {
				// Same reset or direct-open start as the other timers.
				if(bCortexSendRestart) {
					dia.getJProgressBarVerlauf().setValue(5);
					byteGetCortexUpdate.clear();
					strGetCortexUpdate = "";
					int iUSBDeviceTemp = -1;
					if(data.currentPort.name.startsWith("COM")) {
						bMessageCodeBootReceived = false;
					}
					if((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
						data.logMessage(Level.INFO, "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
						if(usbTemp.open(iUSBDeviceTemp)){
							bCortexSendRestart = false;
							data.logMessage(Level.INFO, "Bootloader without restart");
							bCortexWaitForBooloaderVIDPID = true;
							iStepTimeOutCnt = 0;
						}
					}
					else {
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Reset-Befehl: <1eh><10h><255d>");
						bCortexSendRestart = false;
						sendResetCommand();
						bCortexWaitForBooloaderVIDPID = true;
						iStepTimeOutCnt = 0;
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: suche alle GeBE-Printer:");
					}
					printLineProgessEnd(true);
					dia.getJProgressBarVerlauf().setValue(10);
				}
				else if(bCortexWaitForBooloaderVIDPID) {
					printLineProgess(true);
					if(data.currentPort.name.startsWith("COM")) {
						if(bMessageCodeBootReceived) {
							bCortexWaitForBooloaderVIDPID = false;
							bCortexWaitForBootloaderStartedMessage = true;
							bCortexWaitForBootloaderStartedMessageOK = true;
							dia.getJProgressBarVerlauf().setValue(3);
							printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
							print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: erkannt");
							data.logMessage(Level.INFO, "Cortex-Bootloader: erkannt");
							print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
							sendESCB3GO_BOOT();
							iStepTimeOutCnt = 0;
						}
					}
					else if(data.currentPort.name.startsWith("USB")) {
						int iUSBDeviceTemp = -1;
						// USB: once a bootloader ID appears, the port is reopened and go-boot is
						// sent.
						if((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
							SaveTemporarlyAndDisableCheckConnectionForUSBVariable();
							dia.getJProgressBarVerlauf().setValue(3);
							printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
							print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: erkannt");
							data.logMessage(Level.INFO, "Cortex-Bootloader: erkannt");
							bCortexWaitForBooloaderVIDPID = false;
							bCortexWaitForBootloaderStartedMessage = true;
							bCortexWaitForBootloaderStartedMessageOK = false;
							reopenPort();
							printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
							print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: <ESC>B3GO_BOOT");
							sendESCB3GO_BOOT();
							iStepTimeOutCnt = 0;
						}
					}
					if(iStepTimeOutCnt++ > (10000/iTimerTick)) {
						bTimeout = true;
					}
				}
				else if(bCortexWaitForBootloaderStartedMessage) {
					printLineProgess(dia.checkBoxLogExpert.isSelected());
					if(bCortexWaitForBootloaderStartedMessageOK) {
						dia.getJProgressBarVerlauf().setValue(20);
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
						data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");

						bCortexSendRestart = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
						bCortexWaitForBootloaderStartedMessage2 = true;
					}
					if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
						bTimeout = true;
					}
				}
				else if(bCortexWaitForBootloaderStartedMessage2) {
					printLineProgess(dia.checkBoxLogExpert.isSelected());
					if(bCortexWaitForBootloaderStartedMessageOK) {
						dia.getJProgressBarVerlauf().setValue(25);
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
						print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: aktiviert");
						data.logMessage(Level.INFO, "Cortex-Bootloader: aktiviert");

						bCortexSendRestart = false;
						bCortexActivateBootloader = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage2 = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
					}
					// The second wait ends activation after 30 ticks without a timeout.
					if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
						bCortexSendRestart = false;
						bCortexActivateBootloader = false;
						bCortexWaitForBooloaderVIDPID = false;
						bCortexWaitForBootloaderStartedMessage2 = false;
						bCortexWaitForBootloaderStartedMessageOK = false;
					}
				}
			}
			else if(iGetIDDataFSMCnt == 0) {
				// Each send step clears the received flag and restarts the timeout before sending,
				// so the following wait sees only the answer.
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				// Request encoding: with the ASCII check box set, the format of the last frame
				// chooses between the escape form and the RS form; with neither format known,
				// nothing is sent. Without the check box, the escape form is used.
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Devicename der Bootloader-Firmware: <ESC> 'B23'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x33; // '3'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Devicename der Bootloader-Firmware: <RS>xi<06d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x06; // 6
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Devicename der Bootloader-Firmware: <ESC> 'B23'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x33; // '3'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(30);
			}
			else if(iGetIDDataFSMCnt == 1) {
				// A message of type E does not advance the step. It keeps waiting and times out
				// after 30 ticks.
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 2) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Devicename der Applikations-Firmware: <ESC> 'B29'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x39; // '9'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Devicename der Applikations-Firmware: <RS>xi<10d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x0A; // 10
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Devicename der Applikations-Firmware: <ESC> 'B29'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x39; // '9'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(35);
			}
			else if(iGetIDDataFSMCnt == 3) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 4) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Artikel-Nummer: <ESC> 'B2A'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x41; // 'A'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Artikel-Nummer: <RS>xi<11d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x0B; // 11
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Artikel-Nummer: <ESC> 'B2A'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x41; // 'A'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(40);
			}
			else if(iGetIDDataFSMCnt == 5) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 6) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Artikel-Bezeichnung: <ESC> 'B2B'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x42; // 'B'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Artikel-Bezeichnung: <RS>xi<12d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x0C; // 12
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Artikel-Bezeichnung: <ESC> 'B2B'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x42; // 'B'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(45);
			}
			else if(iGetIDDataFSMCnt == 7) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 8) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Controller Seriennummer: <ESC> 'B20'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x30; // '0'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Controller Seriennummer: <RS>xi<03d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x03; // 3
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Controller Seriennummer: <ESC> 'B20'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x30; // '0'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(50);
			}
			else if(iGetIDDataFSMCnt == 9) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 10) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Firmware-Versionsstand(Applikation): <ESC> 'B21'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x31; // '1'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Firmware-Versionsstand(Applikation): <RS>xi<04d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x04; // 4
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Firmware-Versionsstand(Applikation): <ESC> 'B21'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x31; // '1'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(55);
			}
			else if(iGetIDDataFSMCnt == 11) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 12) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Firmware-Versionsstand(Bootloader): <ESC> 'B22'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x32; // '2'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Firmware-Versionsstand(Bootloader): <RS>xi<05d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x05; // 5
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Firmware-Versionsstand(Bootloader): <ESC> 'B22'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x32; // '2'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(60);
			}
			else if(iGetIDDataFSMCnt == 13) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 14) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "verfügbarer AddOn-Speicher abfragen: <ESC> 'BA'");
				        byte[] byFirmwareKey = new byte[3];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x41; // 'A'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "verfügbarer AddOn-Speicher abfragen: <RS>xi<00d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x00; // 0
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "verfügbarer AddOn-Speicher abfragen: <ESC> 'BA'");
			        byte[] byFirmwareKey = new byte[3];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x41; // 'A'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(65);
			}
			else if(iGetIDDataFSMCnt == 15) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 16) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Repos-Rev des Bootloaders: <ESC> 'B24'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x34; // '4'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Repos-Rev des Bootloaders: <RS>xi<07d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x07; // 7
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Repos-Rev des Bootloaders: <ESC> 'B24'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x34; // '4'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(70);
			}
			else if(iGetIDDataFSMCnt == 17) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 18) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Repos-Rev der Applikation: <ESC> 'B26'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x36; // '6'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Repos-Rev der Applikation: <RS>xi<08d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x08; // 8
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Repos-Rev der Applikation: <ESC> 'B26'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x36; // '6'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(75);
			}
			else if(iGetIDDataFSMCnt == 19) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 20) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "Hardware-Spezifikation der Applikation: <ESC> 'B28'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x32; // '2'
				        byFirmwareKey[3] = 0x38; // '8'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "Hardware-Spezifikation der Applikation: <RS>xi<09d>");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1E; // <RS>
				        byFirmwareKey[1] = 0x78; // 'x'
				        byFirmwareKey[2] = 0x69; // 'i'
				        byFirmwareKey[3] = 0x09; // 9
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "Hardware-Spezifikation der Applikation: <ESC> 'B28'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x32; // '2'
			        byFirmwareKey[3] = 0x38; // '8'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(80);
			}
			else if(iGetIDDataFSMCnt == 21) {
				// Follows step 20's request one tick later without waiting. After a binary frame
				// nothing is sent here, and the next wait advances only if another message
				// arrives.
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				// only the ASCII protocol has a hardware description request
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true
						&& !strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")
						&& strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
					print(true, "Hardware-Description: <RS>xi<21d>");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1E; // <RS>
			        byFirmwareKey[1] = 0x78; // 'x'
			        byFirmwareKey[2] = 0x69; // 'i'
			        byFirmwareKey[3] = 0x15; // 21
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(80);
			}
			else if(iGetIDDataFSMCnt == 22) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 23) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
				if(dia.chckbxBootloaderFormatASCII.isSelected() == true) {
					if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")) {
						print(true, "maximale packet-länge zu programmierender Daten: <ESC> 'BF1'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x46; // 'F'
				        byFirmwareKey[3] = 0x31; // '1'
						sendBuffer(byFirmwareKey);
					}
					else if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")) {
						print(true, "maximale packet-länge zu programmierender Daten: <ESC> 'BF1'");
				        byte[] byFirmwareKey = new byte[4];
				        byFirmwareKey[0] = 0x1B; // <ESC>
				        byFirmwareKey[1] = 0x42; // 'B'
				        byFirmwareKey[2] = 0x46; // 'F'
				        byFirmwareKey[3] = 0x31; // '1'
						sendBuffer(byFirmwareKey);
					}
				}
				else {
					print(true, "maximale packet-länge zu programmierender Daten: <ESC> 'BF1'");
			        byte[] byFirmwareKey = new byte[4];
			        byFirmwareKey[0] = 0x1B; // <ESC>
			        byFirmwareKey[1] = 0x42; // 'B'
			        byFirmwareKey[2] = 0x46; // 'F'
			        byFirmwareKey[3] = 0x31; // '1'
					sendBuffer(byFirmwareKey);
				}
				dia.getJProgressBarVerlauf().setValue(85);
			}
			else if(iGetIDDataFSMCnt == 24) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 25) {
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				// The add-on count request uses the same format choice as the queries above.
				sendSavedAddOnNumbersRequest();
				dia.getJProgressBarVerlauf().setValue(90);
			}
			else if(iGetIDDataFSMCnt == 26) {
				if(bMessageCodeBootReceived) {
					if(!strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
						iGetIDDataFSMCnt++;
					}
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					bTimeout = true;
				}
			}
			else if(iGetIDDataFSMCnt == 27) {
				// Drains trailing answers. Each recognised message restarts the 30-tick window,
				// and a type E message or a quiet window ends the sequence.
				if(strMessageCodeBootReceivedType.equalsIgnoreCase("E")) {
					iGetIDDataFSMCnt++;
				}
				if(bMessageCodeBootReceived) {
					iStepTimeOutCnt = 0;
					bMessageCodeBootReceived = false;
				}
				if(iStepTimeOutCnt++ > (3000/iTimerTick)) {
					iGetIDDataFSMCnt++;
				}
			}
			else {
				// Finished: both mode flags are cleared, the timer stops and the bootloader is
				// deactivated.
				bCortexUpdate = false;
				bCortexGetIDData = false;
				timerCortexGetIDData.stop();
				printLineProgessEnd(true);
				print(true, "GetIDData: finished!!!");
				printLineProgessEnd(true);
				dia.getJProgressBarVerlauf().setValue(100);
				dia.jButtonDeactivateBootloader.doClick();
			}
			// The timeout report includes the step number, so an odd number shows which query went
			// unanswered.
			if(bTimeout) {
				bCortexUpdate = false;
				bCortexGetIDData = false;
				timerCortexGetIDData.stop();
				printLineProgessEnd(true);
				print(true, "GetIDData: bTimeout: " + Integer.toString(iGetIDDataFSMCnt));
				printLineProgessEnd(true);
				dia.jButtonDeactivateBootloader.doClick();
			}
		}
	};
	/**
	 * 100 ms identification timer.
	 */
	Timer timerCortexGetIDData = new Timer(iTimerTick, this.timerCortexGetIDDataTask);
	
	
	///
	///		void SaveTemporarlyAndDisableCheckConnectionForUSBVariable
	///
	void SaveTemporarlyAndDisableCheckConnectionForUSBVariable(){
		//Save the current state in a temporary variable and set it to "false"
		CheckConnectionForUSBVariableTemp = data.bCheckConnectionForUSB;
		// Save and restore share one temporary field, so the value kept is the one from the most
		// recent save.
		data.bCheckConnectionForUSB = false;
	}
	
	///
	///		void RestoreSavedTemporarlyValueOfCheckConnectionForUSBVariable
	///			evaluates the temporary Saved Value of "bCheckConnectionForUSB" and restore it
	void RestoreSavedTemporarlyValueOfCheckConnectionForUSBVariable(){
		
		//Resotre the saved Value of CheckConnectionForUSB
		data.bCheckConnectionForUSB = CheckConnectionForUSBVariableTemp;

	}
	

	
	
	///
	/// 	saveAddOnTest
	///
	public void saveAddOnTest(){
		// Debug helper that writes the current readout buffer to AddOnTestSave.bin in the data
		// directory, replacing any older file. Open and write errors are ignored.
		FileOutputStream out = null;
		try {
			
		    byte[] outByte = new byte[byteGetCortexReadAddon.size()];

		    for(int i = 0; i < byteGetCortexReadAddon.size(); i++)
		    {
		    	outByte[i] = byteGetCortexReadAddon.get(i);
		    }



		    StringBuffer cmdAddOnFileName = new StringBuffer(40);
			cmdAddOnFileName.append(data.getAppCortexDataDir());
			cmdAddOnFileName.append(Utilities.fileSep);
			cmdAddOnFileName.append("AddOnTestSave.bin");

			String strAddOnFileName = cmdAddOnFileName.toString();

			File f = new File(strAddOnFileName);
			if(f.exists()) { 
				f.delete();
			}

			out = new FileOutputStream(new File(strAddOnFileName));
		    out.write(outByte);
            out.close();

		}
		catch(FileNotFoundException fnfe){
			
		}
		catch(IOException ioe){

		}
		finally {
			if (null != out) {
				try {
					out.close();
				}
				catch (IOException e) {
					data.logThrowing(getName(), "GeBE_FirmwareCortex: ReadOut: AddOn", e);
				}
			}
		}
	}

	/**
	 * Writes the readout buffer to AddOnTestSave<n>.bin and the raw receive buffer to the same
	 * name plus .txt, with n the current add-on index. Index 2 gives AddOnTestSave2.bin and
	 * AddOnTestSave2.bin.txt.
	 */
	public void saveAddOnTest2(){
		FileOutputStream out = null;
		try {
			
		    byte[] outByteBin = new byte[byteGetCortexReadAddon.size()];
            byte[] outByteTxt = new byte[byteGetCortexUpdate.size()];

		    for(int i = 0; i < byteGetCortexReadAddon.size(); i++)
		    {
		    	outByteBin[i] = byteGetCortexReadAddon.get(i);
		    }
            for(int i = 0; i < byteGetCortexUpdate.size(); i++)
		    {
		    	outByteTxt[i] = byteGetCortexUpdate.get(i);
		    }


		    StringBuffer cmdAddOnFileName = new StringBuffer();
			cmdAddOnFileName.append(data.getAppCortexDataDir());
			cmdAddOnFileName.append(Utilities.fileSep);
			cmdAddOnFileName.append("AddOnTestSave" + iReadOutAddOn + ".bin");

			String strAddOnFileName = cmdAddOnFileName.toString();

			File f = new File(strAddOnFileName);
			if(f.exists()) { 
				f.delete();
			}

			out = new FileOutputStream(new File(strAddOnFileName));
		    out.write(outByteBin);
            out.close();

            //create the ".txt" file
            cmdAddOnFileName.append(".txt");

			strAddOnFileName = cmdAddOnFileName.toString();

			f = new File(strAddOnFileName);
			if(f.exists()) { 
				f.delete();
			}

			out = new FileOutputStream(new File(strAddOnFileName));
		    out.write(outByteTxt);
            out.close();
		}
		catch(FileNotFoundException fnfe){
			
		}
		catch(IOException ioe){

		}
		finally {
			if (null != out) {
				try {
					out.close();
				}
				catch (IOException e) {
					data.logThrowing(getName(), "GeBE_FirmwareCortex: ReadOut: AddOn", e);
				}
			}
		}
	}

	/**
	 * Copies the list into a new byte array of the same length. A null list gives null.
	 */
	public static byte[] listByteToByte(List<Byte> l) 
	{
	    if (l == null) { return null; }

	    byte[] byteTemp = new byte[l.size()];
	    for(int i = 0; i < l.size(); i++)
	    {
	    	byteTemp[i] = l.get(i).byteValue();
	    }
	    return byteTemp;
	}
	
	
	///
	///		long crc32_CM3 (byte[] bufTemp)
	///			Coverts a Byte Buffer, that represents a firmware binary file into a CRC32 Checksum
	///
	/// Parameters:
	///		- bufTemp: Buffer that represents a firmware binary file
	///
	public long crc32_CM3 (byte[] bufTemp){
		// Checksum over the whole array, whose length must be a multiple of 4.
		return crc32_CM3(bufTemp,0,bufTemp.length);
	}
	

	///
	///		long crc32_CM3 (String strBuffer)
	///		crc32_CM3  Calculate the CRC32
	///

	public long crc32_CM3(String strBuffer){
		// Checksum over the string's bytes in the platform charset, with the string length used as
		// the byte count.
		return crc32_CM3(strBuffer.getBytes(),0,strBuffer.length());
	}
		
	
	
	
	///	
	///	crc32_CM3  Calculate the CRC32
	///
	///     IN:	bufTemp - is the Buffer that represents a firmware binary file 
	/// 		        offset -  is the Offset within Buffer
	///            length - is the Length of the Buffer
	///    OUT:    unsigned long - is the CRC32 as unsigned long
	///
	///
	public static long crc32_CM3(byte[] bufTemp,int offset,int length)
	{
		
		// CRC-32 with polynomial 0x04C11DB7 and start value 0xFFFFFFFF, shifted MSB first, with no
		// final inversion or reflection. Data is taken in 4-byte words, each fed from its last
		// byte to its first. The length must be a multiple of 4, because every word reads four
		// bytes.
		long polynom = 0x04c11db7L;
		long mask0xFFFFFFFF = 0xFFFFFFFFL;
		long mask0x80000000 = 0x80000000L;
		long result = 0xFFFFFFFFL;
		
		byte[] buf = new byte[4];
		

		
	  // Process the data, LSB byte order
	for (int k=offset;k<offset+length;k+=4)
	{
		//Buffer in 4 Bloecke aufteilen
		buf[0]= bufTemp[k+0];
		buf[1]= bufTemp[k+1];
		buf[2]= bufTemp[k+2];
		buf[3]= bufTemp[k+3];
		
		// Example: the word 11 22 33 44 enters as 44, 33, 22, 11.
		for (int i = 3; i >= 0; i--)
	    {
			// A negative byte is sign-extended, which sets bits above 31. Only bit 31 is tested
			// and the mask after each shift drops the rest, so the result matches unsigned-byte
			// processing.
			long tmp = buf[i];
	        
			tmp <<= 24;
	        
	        result ^= tmp;
	        for (int j = 0; j < 8; j++)
	        {
	            if ((result & mask0x80000000)!=0)
	            {
	                result = (result << 1) ^ polynom;
	            }
	            else
	            {
	                result <<= 1;
	            }
	            
	            result &= mask0xFFFFFFFF;                
	        }
	    }
		
		
	}
	// return remainder
	return result;
	} 
	
	
	///
	///		sendESCB3GO_BOOT
	///			Send <ESC>B3GO_BOOT
	///
	public void sendESCB3GO_BOOT(){
		
		//Info Loggmessage
		data.logMessage(Level.INFO, "Cortex-Bootloader: <ESC>B3GO_BOOT");
		
		//encode the Bytes
		byte [] byGoBoot = {0x1B,0x42,0x33,0x47,0x4F,0x5F,0x42,0x4F,0x4F,0x54};
	
		//send Bytes
		sendBuffer(byGoBoot);
	}	
	
	///
	///		void sendSavedAddOnNumbersRequest
	///			Send the Saved AddON Numbers Request depending on the Format: <ESC> 'BN' or <RS>xi<02d>
	///
	public void sendSavedAddOnNumbersRequest(){
		
		// Same format choice as the identification requests: with the check box set and no known
		// format, nothing is sent.
		if(dia.chckbxBootloaderFormatASCII.isSelected() == true){
			if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")){	
			
			printLineProgessEnd(true);
			print(true,"gespeicherte AddOns: <ESC> 'BN'");
			
			
			byte[] byFirmwareKey = { 0x1B,0x42,0x4E };
			sendBuffer(byFirmwareKey);
			};
			
			if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")){
			printLineProgessEnd(true);
			print(true,"gespeicherte AddOns: <RS>xi<02d>");

			byte[] byFirmwareKey = { 0x1E,0x78,0x69,0x02 };
			sendBuffer(byFirmwareKey);		
			}
		}
		else{
			printLineProgessEnd(true);
			print(true,"gespeicherte AddOns: <ESC> 'BN'");
			
			
			byte[] byFirmwareKey = { 0x1B,0x42,0x4E };
			sendBuffer(byFirmwareKey);
		}
		
	}
	
	///
	///		void sendAddOnRequest
	///			send <ESC>'BROO' or <RS>xi<01d> according the selected Number
	///
	public void sendAddOnRequest(int iAddOnNumber){
		// The binary form carries the add-on number as two bytes, low byte first, so 300 gives
		// 0x2C, 0x01. The RS form carries only the low byte, so 300 goes out as 0x2C.
		if(dia.chckbxBootloaderFormatASCII.isSelected() == true){
			if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("binary")){	
				byte[] byFirmwareKey = { 0x1B,0x42,0x52,0x30,0x30 };
				//Burn the Adress to the bytes
				byFirmwareKey[3] = (byte)(iAddOnNumber & 0xFF);
				byFirmwareKey[4] = (byte)((iAddOnNumber & 0xFF00) >> 8);
				sendBuffer(byFirmwareKey);
			};
			
			if(strMessageCodeBootProtokolFormat.equalsIgnoreCase("ascii")){
				
				byte[] byFirmwareKey = { 0x1E,0x78,0x69,0x01,0x00 };
				//Burn the Adress to the bytes
				byFirmwareKey[4] = (byte)(iAddOnNumber & 0xFF);

				sendBuffer(byFirmwareKey);		
			}
		}
		else{
			//send <ESC>'BRO0'
			
			
			byte[] byFirmwareKey = { 0x1B,0x42,0x52,0x30,0x30 };
			//Burn the Adress to the bytes
			byFirmwareKey[3] = (byte)(iAddOnNumber & 0xFF);
			byFirmwareKey[4] = (byte)((iAddOnNumber & 0xFF00) >> 8);
			sendBuffer(byFirmwareKey);
		}
	
	}
	
	
	///
	///		void sendSetPacketSizeForHandschake
	///			"Programming Mode" - send the Bytes for <ESC> B F 0 maximum Packet Size
	///
	public void sendSetPacketSizeForHandschake(){
		
		//Info Loggmessage
		data.logMessage(Level.INFO, "Cortex-Bootloader: Prog Mode: <ESC>BF0<0h><40h><0h><0h>");
		
		//set the value for (<ESC>[<num]F0<size2><size1><size0]) for "Programming Mode" 
		//to wait for -> iFlashProgramingModeDurationNoReadState
		iFlashProgramingModeDurationNoReadState = 1000;
  
		// Block size argument as logged, <0h><40h><0h><0h>. The no-read duration is reset to 1000
		// ms just before this.
		byte [] byMaxSendPacketSize = {0x1B,0x42,0x46,0x30,0x00,0x40,0x00,0x00};
	
		//send Bytes
		sendBuffer(byMaxSendPacketSize);		
	}
	
	///
	///		void sendResetCommand()
	///			Sends the Reset Commando to the board
	///
	public void sendResetCommand(){
		
		//info Loggmessage
		data.logMessage(Level.INFO, "Cortex-Bootloader: Reset-Befehl: <1eh><10h><255d>");
		
		// Reset sequence as logged, <1eh><10h><255d>, sent through the normal port queue.
		byte[] by = new byte[] { 0x1E, 0x10, (byte)0xFF };
		sendBuffer(by);
	}
	
	///
	///		void sendHardwareDescriptionRequest()
	///			Sends the Command "<RS>xi<21d>" for a Hardware Description
	///
	public void sendHardwareDescriptionRequest(){
		
		//Info Loggmessage
		data.logMessage(Level.INFO, "Hardware Description request: <RS>xi<21d>");
		
		//Bytes to send
		byte[] byHardwareDescriptionRequest = { 0x1E,0x78,0x69,0x15 };
		//Send the Bytes to the bootloader
		sendBuffer(byHardwareDescriptionRequest);
		
	}
	
	///
	///		public String getHardwareDescriptionFromFirmwareFile(String strFile)
	///			Reads out the hardware description from the firmware file
	///
	public String getHardwareDescriptionFromFirmwareFile(String strFile){
	
		// Returns the text stored in the firmware file from offset 142 up to the first zero byte,
		// decoded in the platform charset; the bytes 'A', 'B', 0 give "AB". Without a zero byte,
		// or on a read error, the result is empty.
		String strResult = "";
		 try {
			byte[] bFWFile = Utilities.readData(strFile);
			int iOffset = 142;
			int iLength = 0;
			//search for "0x00" from the offset to get the length
			for(int i=iOffset;i<bFWFile.length;i++){
				if(bFWFile[i] == 0x00){
					iLength = i-iOffset;
					strResult = new String(Arrays.copyOfRange(bFWFile, iOffset, iOffset+iLength));
					break;
				}
			}	
		 } catch (IOException e) {
			e.printStackTrace();
		 }
		return strResult;
		
		
	}

}
