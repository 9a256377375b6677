import gebe.AbstractToolboxPlugin;
import gebe.port.usb.JUsb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {
	FirmwareAddonManagerPanel dia = null;
	String strGetCortexUpdate = "";
	List<Byte> byteGetCortexUpdate = new ArrayList<Byte>();
	List<Byte> byteGetCortexReadAddon = new ArrayList<Byte>();
	JUsb usbTemp = null;
	boolean bCortexAddOnReadOut = false;
	boolean bCortexAddOnReadOutRun = false;
	boolean bCortexAddOnReadOutCheckReceivedSize = false;
	int iCortexAddOnReadOutCheckReceivedSize1 = 0;
	int iCortexAddOnReadOutCheckReceivedSize2 = 0;
	boolean bCortexSendRestart = false;
	boolean bCortexWaitForBooloaderVIDPID = false;
	boolean bCortexWaitForBootloaderStartedMessage = false;
	boolean bCortexWaitForBootloaderStartedMessageOK = false;
	boolean bCortexActivateBootloader = false;
	boolean bCortexWaitForBootloaderStartedMessage2 = false;
	int iReadOutAddOn = 0;
	int iTimerTick = 100;
	int iStepTimeOutCnt = 0;

	boolean bMessageCodeBootReceived = false;
	boolean bCortexNumberOfAddOns = false;
	int iCortexnumberOfAddOns = 0;
	boolean bAddOnReadOutOK = false;
	boolean bAddOnReadOutCRCOK = false;
	boolean bCortexAddOnReadOutWaitForParsing = false;
	int iRequestAddonAfterTimeoutCnt = 0;
	int iRequestAddonAfterTimeoutCntMax = 2;
	// Timer-driven state machine: activates the Cortex bootloader, then reads out the add-ons one by one.
	ActionListener timerCortexReadOutAddOnsTask = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean bTimeout = false;
			if (bCortexActivateBootloader) {
				if (bCortexSendRestart) {
					dia.getJProgressBarVerlauf().setValue(5);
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
					if (iStepTimeOutCnt++ > (10000/iTimerTick)) {
						bTimeout = true;
					}
				} else if (bCortexWaitForBootloaderStartedMessage) {
					printLineProgess(dia.checkBoxLogExpert.isSelected());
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
						iCortexnumberOfAddOns = 0;
						bMessageCodeBootReceived = false;
						sendSavedAddOnNumbersRequest();
					}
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
						byteGetCortexReadAddon.clear();
						if (iReadOutAddOn>=iCortexnumberOfAddOns) {
							initTimerCortexReadOutAddOnsVariablenAtStop();
							dia.jButtonDeactivateBootloader.doClick();
						} else {
							printLineProgessEnd(true);
							print(true, "Cortex-Bootloader: Send: AddOnNr-Request: " + (iReadOutAddOn+1));
							data.logMessage(Level.INFO, "Cortex-Bootloader: Send: AddOn-Request: " + (iReadOutAddOn+1));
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
						if (iStepTimeOutCnt++>=(300/iTimerTick)) {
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
					initTimerCortexReadOutAddOnsVariablenAtStop();
					printLineProgessEnd(true);
					print(true, "ReadOutAdOns: finished");
					printLineProgessEnd(true);
					dia.jButtonDeactivateBootloader.doClick();
				}
			}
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

	Timer timerCortexReadOutAddOns = new Timer(iTimerTick, timerCortexReadOutAddOnsTask);

	int timerCortexProgAddOnsTaskRunCnt = 0;
}
