import gebe.AbstractToolboxPlugin;
import gebe.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {

	FirmwareAddonManagerPanel dia = null;
	
	// ################ Einlesen der AddOn's ##################
	
	// AddOn: Einlesen
	List<Byte> byteGetCortexReadAddon = new ArrayList<>();	// liste mit gelesenen Bytes
	boolean bCortexAddOnReadOut = false;					// erstmal kein AddOn lesen
	boolean bCortexAddOnReadOutRun = false;					// noch am suchen
	
	// USB-UART (GEBE)
	int timerCortexUSBCheckForPrinterModeTaskCnt = 0;							// Timeout-Zähler für USB-UART Schnittstelle
	int timerCortexUSBCheckForPrinterModeTaskCntMax = 100;						// Defaultwert Timeout: 100 Timer-Ticks
	boolean bCheckForBoorloaderAktiv = false;								// Bootloader ist aktiv
	boolean bCheckForPrinterAktiv = false;									// Printer ist aktiv
	
	// AddOn-Readout
	int iReadOutAddOn = 0;
	int iTimerTick = 100;
	boolean bAddOnReadOutOK = false;
	
	// Timer
	Timer timerCortexFirmwareUpdate = new Timer(iTimerTick, timerCortexUpdateTask);
	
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

		@Override
		public void actionPerformed(ActionEvent evt) {
			bCheckForBoorloaderAktiv = true;
			bCheckForPrinterAktiv = false;
			data.bFlashProgramingMode = false;
			printLineProgess(dia.checkBoxLogExpert.isSelected());
		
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
	Timer timerCortexUSBCheckForPrinterMode = new Timer(100, timerCortexUSBCheckForPrinterModeTask);
	

	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// ###########################################################################################################################################
	// ################ AddOn-Readout		###################
	// ################### Readbuffer Auswertung
	boolean bAddOnHeader = false;
	int iAddOnHeaderSize = 64;
	int iAddOnBodySize = 0;
	
	public void parseGetCortexReadOutAddOn() {

		bAddOnHeader = false;
		if(bAddOnHeader) {
			if(byteGetCortexReadAddon.size() >3) {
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
				long lTemp = byteGetCortexReadAddon.get(40) & 0xFF;
				lTemp += (byteGetCortexReadAddon.get(41) & 0xFF) << 8;
				lTemp += (byteGetCortexReadAddon.get(42) & 0xFF) << 16;
				lTemp += ((long) (byteGetCortexReadAddon.get(43) & 0xFF)) << 24;	// Byte is ein Singed-Wert von -128..127 -> OR wird zerstoert -> & FF isn noetig
				iAddOnBodySize = (int) lTemp;
				printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
				print(dia.checkBoxLogExpert.isSelected(), "iAddOnBodySize: " + Integer.toHexString(byteGetCortexReadAddon.get(0) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(1) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(2) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(3) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(40) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(41) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(42) & 0xFF) + " " + Integer.toHexString(byteGetCortexReadAddon.get(43) & 0xFF) + " " + Integer.toHexString(iAddOnBodySize));
				bAddOnHeader = false;
	
			}
		} else {
			int iAddOnSize = iAddOnHeaderSize + iAddOnBodySize;
			printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
			print(dia.checkBoxLogExpert.isSelected(), "AddOnReadout: " + Integer.toString(byteGetCortexReadAddon.size()) + " : " + Integer.toString(iAddOnSize));
			if(byteGetCortexReadAddon.size() >= iAddOnSize) {
				bAddOnHeader = true;
				
				// zerlege den Header
				int iMutterDateiNameLength = byteGetCortexReadAddon.get(19);
				int iAddOnDateiNameLength = byteGetCortexReadAddon.get(39);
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
					
					File f = new File(strAddOnFileName);
					File fDataDir = new File(String.valueOf(data.getAppCortexDataDir())).getCanonicalFile();
					if(!f.getCanonicalFile().toPath().startsWith(fDataDir.toPath())) {
						throw new IOException("AddOn file name outside data directory: " + strAddOnDateiName);
					}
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
				catch (FileNotFoundException fnfe) {}
				catch (IOException ioe) {}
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
				bAddOnReadOutOK = true;
			}
		}
	}

}
