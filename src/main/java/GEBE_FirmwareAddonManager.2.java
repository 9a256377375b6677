import gebe.AbstractToolboxPlugin;
import gebe.GebeMessage;
import gebe.Utilities;
import gebe.port.usb.JUsb;
import java.util.Date;
import java.util.logging.Level;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {
	
	/**
	 * Diese Instanz repräsentiert die Tool-Dialog-Instanz für das Plugin.
	 */
	FirmwareAddonManagerPanel dia = null;
	JUsb usbTemp = null;
	/**
	 * Die Stelle der Datei die zurgesendet wird an den Bootloader.
	 */
	int iCurrentPositionInSendFile = 0;
	Date timePrintForVIDPIDForBootLoader = new Date();
	Date timePrintForVIDPIDForPrinter = new Date();
	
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
			iCurrentPositionInSendFile = 14;
		}
		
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
	  	    
	  	    
				if (iCurrentPositionInSendFile == fileData.length) {
					return 1;
				}
			}
		}
		return 0;
	}  
	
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

  public int isVIDPIDForBootLoader(){
	  boolean bPrintUpdate = false;
	  if(usbTemp == null){
		  usbTemp = new JUsb(dia.getData());
	  }
	  Date timeCurrent = new Date();
	  long difference = timeCurrent.getTime() - timePrintForVIDPIDForBootLoader.getTime();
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
	    	for(int iPIDCnt = 0; iPIDCnt < usbTemp.intPIDDefaultForBootloader.length; iPIDCnt++){
	    		if((usbTemp.iVID[iUSBDeviceTemp] == 0x19db) && (usbTemp.iPID[iUSBDeviceTemp] == usbTemp.intPIDDefaultForBootloader[iPIDCnt])){
	    			return iUSBDeviceTemp;
	    		}
	    	}
	    }
	  }
	  return -1;
  }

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
		  Thread.sleep(1000);
	  } catch (InterruptedException e) {
	  }
  }

}
