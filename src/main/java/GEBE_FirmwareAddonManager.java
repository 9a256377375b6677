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

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {
	FirmwareAddonManagerPanel dia = null;
	String strGetCortexUpdate = "";
	List<Byte> byteGetCortexUpdate = new ArrayList<Byte>();
	List<Byte> byteGetCortexReadAddon = new ArrayList<Byte>();
	JUsb usbTemp = null;
	boolean bCortexUpdate = false;
	boolean bCortexOnlyActivateBootloader = false;

	boolean bCortexAddOnReadOut = false;
	boolean bCortexAddOnReadOutRun = false;
	boolean bCortexAddOnReadOutCheckReceivedSize = false;
	int iCortexAddOnReadOutCheckReceivedSize1 = 0;
	int iCortexAddOnReadOutCheckReceivedSize2 = 0;

	int timerCortexUSBCheckForPrinterModeTaskCnt = 0;
	int timerCortexUSBCheckForPrinterModeTaskCntMax = 100;

	boolean bCheckForBoorloaderAktiv = false;
	boolean bCheckForPrinterAktiv = false;

	// Cortex Send FW

	private int iSendSize = 0;
	int iCurrentPositionInSendFile = 0;
	int iCortexBooloaderWaitForNextRecvSize = 0;
	boolean bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
	boolean bCortexSendRestart = false;
	boolean bCortexWaitForBooloaderVIDPID = false;
	boolean bCortexWaitForBootloaderStartedMessage = false;
	boolean bCortexWaitForBootloaderStartedMessageOK = false;
	boolean bCortexWaitForBootloaderProgApplMessage = false;
	boolean bCortexWaitForBootloaderProgApplMessageOK = false;
	boolean bCortexWaitForBootloaderProgAddOnMessage = false;
	boolean bCortexWaitForBootloaderProgAddOnMessageOK = false;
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
	boolean bCortexWaitForEndProgramingWithNextBlockSizeZero = false;

	boolean bFirmwareEncrypted = false;

	byte[] bFirmware = null;

	boolean bCortexActivateBootloader = false;
	boolean bCortexClearAllAddOns = false;
	boolean bCortexClearAllAddOnsOK = false;
	boolean bCortexWaitForBootloaderStartedMessage2 = false;

	String strAddOnFileTemp = "";
	int iProgAddOnCnt = 0;
	int iProgAddOnCntMax = 0;
	boolean bCortexAddOnProgAll = false;
	boolean bCortexAddOnAppendProg = false;
	boolean bCortexGetIDData = false;
	int iReadOutAddOn = 0;

	// TimeOut für Befehle
	int iTimerTick = 100;
	int iStepTimeOut = ((int) 10000 / iTimerTick); // 10 Sekunden
	int iEraseTimeFullFlash = 30000;
	int iStepTimeOutCnt = 0;
	int iProgAddOnsTimerTick=10;
	int iProgAddOnsStepTimeOut=  ((int) 10000/ iProgAddOnsTimerTick)  ;// 10 Sekunden
	int iProgAddOnsEraseTimeFullFlash = 30000;
	
	int iThreadReadIdleTimeTemp = 100;
	int iThreadMessageForwardingToPlugInsTemp = 10;
	boolean bThreadGetUSBControlStatusAutoTemp = false;
	long lTimeStart = 0;

	Date timePrintForVIDPIDForBootLoader = new Date();
	Date timePrintForVIDPIDForPrinter = new Date();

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

	boolean bMessageCodeBootReceived = false;
	String strMessageCodeBootProtokolFormat = "";
	String strMessageCodeBootReceivedType = "";
	boolean bCortexNumberOfAddOns = false;
	int iCortexnumberOfAddOns = 0;
	String lastFile = "";
	int currentSetting = -1;
	List<PackContainer> containerList = new ArrayList<PackContainer>();
	List<FTPDataPack> AddOns = new ArrayList<FTPDataPack>();
	int iGetIDDataFSMCnt = 0;
	boolean CheckConnectionForUSBVariableTemp = false;
	boolean bAddOnReadOutOK = false;
	boolean bAddOnReadOutCRCOK = false;
	Date timeStartFlashOperation = new Date();
	int iFlashProgramingModeDurationNoReadState = 1000;
	public String strHardwareDescriptionCurrent = "";
	int iMsgCode_Boot__RESULT_ErrorCode = 0;

	public void TestDecoding() {
	}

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
		dia = new FirmwareAddonManagerPanel(this, data);
		return dia;
	}

	@Override
	public String getId() {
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
		if ((m.getmType() == GebeMessage.GebeMessageType.ID_FIRMWAREUPDATECORTEXREADERROR))
		{

		} else if (m.getmType() == GebeMessage.GebeMessageType.ID_PORTRETURN) {
			if (m.bytes != null) {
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
			print(dia.checkBoxLogExpert.isSelected(), "Error");
			printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
		}

		return true;

	}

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

	public void printLineProgess(boolean bShow) {
		if (bShow == false) {
			return;
		}
		dia.textAreaLogWindow.append(".");
		dia.textAreaLogWindow.setCaretPosition(dia.textAreaLogWindow.getText()
				.length()); // neuste Info nach unte
	}

	public void printLineProgessEnd(boolean bShow) {
		if (bShow == false) {
			return;
		}
		dia.textAreaLogWindow.append("\n");
		dia.textAreaLogWindow.setCaretPosition(dia.textAreaLogWindow.getText()
				.length()); // neuste Info nach unte
	}

	public void sendFile(String file) {
		try {
			byte[] bd = Utilities.readData(file);
			if (bd != null) {
				int iCount = 0;
				iSendSize = 256;
				byte[] byteToSend = new byte[iSendSize];
				while ((iCount + iSendSize) <= bd.length) {
					System.arraycopy(bd, iCount, byteToSend, 0, iSendSize);
					iCount = iCount + iSendSize;
					sendBuffer(byteToSend);
				}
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

	public int sendFile(String file, int iOffset, int iSendSize) {
		if (iOffset == 0) {
			iCurrentPositionInSendFile = 0;
		}
		try {
			byte[] bd = Utilities.readData(file);
			if (bd != null) {
				byte[] byteToSend = new byte[iSendSize];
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
		return 0;
	}

}
