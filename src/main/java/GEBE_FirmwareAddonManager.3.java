import gebe.AbstractToolboxPlugin;
import gebe.Utilities;
import gebe.port.usb.JUsb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {

  FirmwareAddonManagerPanel dia = null;

	String  strGetCortexUpdate = ""; 
  List<Byte>  byteGetCortexUpdate = new ArrayList<Byte>();
  
  JUsb usbTemp = null;

  boolean bCortexUpdate = false;
  boolean bCortexOnlyActivateBootloader = false;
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

  int iTimerTick = 100;
  int iStepTimeOut = 10000 / iTimerTick;
  int iEraseTimeFullFlash = 30000;
  int iStepTimeOutCnt = 0;

  boolean bMessageCodeBootReceived = false;
  
  Date timeStartFlashOperation = new Date();
  int iFlashProgramingModeDurationNoReadState = 1000;
  int iMsgCode_Boot__RESULT_ErrorCode = 0;

  Timer timerCortexFirmwareUpdate  = new Timer(iTimerTick, this.timerCortexUpdateTask);
  
  ActionListener timerCortexUpdateTask = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent event) {
      int iUSBDeviceTemp = -1;
      boolean bTimeout = false;
      boolean bEnd = false;
      boolean bDeactivateBootloader = true;

      if (bCortexUpdate) {
        if (bCortexSendRestart) {
          iMsgCode_Boot__RESULT_ErrorCode = 0;
          data.bFlashProgramingMode = true;
          
          byteGetCortexUpdate.clear();
          strGetCortexUpdate = "";
          dia.getJProgressBarVerlauf().setValue(0);
          iUSBDeviceTemp = -1;
          
          if (data.currentPort.name.startsWith("COM"))
          {
            bMessageCodeBootReceived = false;
          }

					if ((iUSBDeviceTemp = isVIDPIDForBootLoader()) != -1) {
            SaveTemporarlyAndDisableCheckConnectionForUSBVariable();
            
						printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	          print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
	          data.logMessage(Level.INFO, "Cortex-Bootloader: Bootloader aktiv: Reset-Befehl ist nicht notwendig");
	  	        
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

              dia.getJProgressBarVerlauf().setValue(20);
              iStepTimeOutCnt = 0;
	          }
    	    }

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
	            	bFirmware = Utilities.readData(dia.jTextFirmware.getText());
	            } catch (IOException e) {
	              e.printStackTrace();
	            }
               
	            bFirmwareEncrypted = false;
	            dia.getJTextFieldEncryptKeyTeil1().setText("0");
	            dia.getJTextFieldEncryptKeyTeil2().setText("0");
	            dia.getJTextFieldEncryptKeyTeil3().setText("0");
	            dia.getJTextFieldEncryptKeyTeil4().setText("0");
	       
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
	              
                dia.getJTextFieldEncryptKeyTeil1().setText(bufferTemp.toString().substring(0, 1));
                dia.getJTextFieldEncryptKeyTeil2().setText(bufferTemp.toString().substring(1, 2));
                dia.getJTextFieldEncryptKeyTeil3().setText(bufferTemp.toString().substring(2, 3));
                dia.getJTextFieldEncryptKeyTeil4().setText(bufferTemp.toString().substring(3, 4));
      	          
	            }

	            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SetMaxPacketSize: <ESC>BF0<0h><80h><0h><0h>");

	            sendSetPacketSizeForHandschake();
              
	            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
	      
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
	            
	            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
	            iCortexBooloaderWaitForNextRecvSize = -1;
              sendBuffer(byFirmwareKey);
              
              dia.getJProgressBarVerlauf().setValue(40);
              iStepTimeOutCnt = 0;
		        }
          }
          else if (iStepTimeOutCnt++ > iStepTimeOut) {
    	      bTimeout = true;
          }
        }
        else if (bCortexWaitForBootloaderProgApplMessage) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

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
	            sendBufferFileEncrypted(bFirmware, 0, iCortexBooloaderWaitForNextRecvSize);
	          }
	          else {
	            sendFile(dia.jTextFirmware.getText(), 0, iCortexBooloaderWaitForNextRecvSize);
	          }
          }
	          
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
          else if (iStepTimeOutCnt++ > (iEraseTimeFullFlash * 1) / iTimerTick) {
    	      bTimeout = true;
          }
        }
        else if (bCortexSendNextFirmwarePacket) {
          printLineProgess(dia.checkBoxLogExpert.isSelected());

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
	            iSendResult = sendBufferFileEncrypted(bFirmware, -1, iCortexBooloaderWaitForNextRecvSize);
	          }
	          else {
	            iSendResult = sendFile(dia.jTextFirmware.getText(), -1, iCortexBooloaderWaitForNextRecvSize);
	          }

            data.bFlashProgramingModeNoReadState = true;
  			    
            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
  		      print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: SendFile: Result=" + Integer.toString(iSendResult));
  		      printLineProgessTime(dia.checkBoxLogExpert.isSelected());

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
          else if (iStepTimeOutCnt++ > (iEraseTimeFullFlash * 1) / iTimerTick) {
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
	    	  	  if (isVIDPIDForPrinter() == -1) {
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
        
        if (bTimeout) {
          bEnd = true;
          data.bFlashProgramingModeNoReadState = false;
          
          printLineProgessEnd(true);
          print(true, "Cortex-Bootloader: TimeOut!!!");
          data.logMessage(Level.INFO, "Cortex-Bootloader: timerCortexUpdateTask: TimeOut!!!");
        }
        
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
          
          if (iMsgCode_Boot__RESULT_ErrorCode != 0) {
            JOptionPane.showMessageDialog(null, "Firmware update is finished: ErrorCode: 0x" + Integer.toHexString(iMsgCode_Boot__RESULT_ErrorCode), "Warning", JOptionPane.WARNING_MESSAGE);
          }
          
          iMsgCode_Boot__RESULT_ErrorCode = 0;

          printLineProgessEnd(true);
  	      print(true, "Cortex-Bootloader: finished!!!");
  	      printLineProgessEnd(true);
          data.logMessage(Level.INFO, "Cortex-Bootloader: timerCortexUpdateTask: finished!!!");
          
  	      dia.getJProgressBarVerlauf().setValue(100);

  	      if (bDeactivateBootloader) {
            dia.jButtonDeactivateBootloader.doClick();
  	      }
        }
      }
    }
  };

}
