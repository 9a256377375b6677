import gebe.AbstractToolboxPlugin;
import gebe.port.usb.JUsb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {

	FirmwareAddonManagerPanel dia = null;
	String strGetCortexUpdate = "";
	List<Byte> byteGetCortexUpdate = new ArrayList<>();
	JUsb usbTemp = null;
	boolean bCortexUpdate = false;
	boolean bCortexSendRestart = false;
	boolean bCortexWaitForBooloaderVIDPID = false;
	boolean bCortexWaitForBootloaderStartedMessage = false;
	boolean bCortexWaitForBootloaderStartedMessageOK = false;
	boolean bCortexActivateBootloader = false;
	boolean bCortexWaitForBootloaderStartedMessage2 = false;
	boolean bCortexGetIDData = false;
	int iTimerTick = 100;
	int iStepTimeOutCnt = 0;

	boolean bMessageCodeBootReceived = false;
	String strMessageCodeBootProtokolFormat = "";
	String strMessageCodeBootReceivedType = "";
	int iGetIDDataFSMCnt = 0;
	// the listener field is not yet assigned at this point
	Timer timerCortexGetIDData = new Timer(iTimerTick, this.timerCortexGetIDDataTask);
	ActionListener timerCortexGetIDDataTask = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean bTimeout = false;
			if(bCortexActivateBootloader) {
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
				iStepTimeOutCnt = 0;
				iGetIDDataFSMCnt++;
				bMessageCodeBootReceived = false;
				printLineProgessEnd(true);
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
				bCortexUpdate = false;
				bCortexGetIDData = false;
				timerCortexGetIDData.stop();
				printLineProgessEnd(true);
				print(true, "GetIDData: finished!!!");
				printLineProgessEnd(true);
				dia.getJProgressBarVerlauf().setValue(100);
				dia.jButtonDeactivateBootloader.doClick();
			}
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
}
