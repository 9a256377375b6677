import gebe.AbstractToolboxPlugin;
import gebe.port.usb.JUsb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {

        FirmwareAddonManagerPanel dia = null;
        String strGetCortexUpdate = "";
        List<Byte> byteGetCortexUpdate = new ArrayList<>();
        JUsb usbTemp = null;

        boolean bCortexAddOnReadOut = false;
        boolean bCortexAddOnReadOutRun = false;
        int iCortexBooloaderWaitForNextRecvSize = 0;
        boolean bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
        boolean bCortexSendRestart = false;
        boolean bCortexWaitForBooloaderVIDPID = false;
        boolean bCortexWaitForBootloaderStartedMessage = false;
        boolean bCortexWaitForBootloaderStartedMessageOK = false;
        boolean bCortexWaitForBootloaderProgAddOnMessage = false;
        boolean bCortexWaitForBootloaderProgAddOnMessageOK = false;
        boolean bCortexSendFirstFirmwarePacketThesaurus = false;
        boolean bCortexSendNextFirmwarePacket = false;
        boolean bCortexWaitForClrEndMessageOK = false;
        boolean bCortexWaitForProgEndMessage = false;
        boolean bCortexWaitForProgEndMessageOK = false;
        boolean bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
        boolean bCortexActivateBootloader = false;
        boolean bCortexClearAllAddOns = false;
        boolean bCortexClearAllAddOnsOK = false;
        boolean bCortexWaitForBootloaderStartedMessage2 = false;
        String strAddOnFileTemp = "";
        int iProgAddOnCnt = 0;
        int iProgAddOnCntMax = 0;
        boolean bCortexAddOnProgAll = false;
        boolean bCortexAddOnAppendProg = false;
        int iStepTimeOutCnt = 0;
        int iProgAddOnsTimerTick = 10;
        int iProgAddOnsStepTimeOut = 10000 / iProgAddOnsTimerTick;
        int iProgAddOnsEraseTimeFullFlash = 30000;
        int iThreadReadIdleTimeTemp = 100;
        int iThreadMessageForwardingToPlugInsTemp = 10;
        long lTimeStart = 0;

        boolean bMessageCodeBootReceived = false;
        List<PackContainer> containerList = new ArrayList<>();
        Date timeStartFlashOperation = new Date();
        int iFlashProgramingModeDurationNoReadState = 1000;//in ms

        int timerCortexProgAddOnsTaskRunCnt = 0;
        ActionListener timerCortexProgAddOnsTask = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                boolean bTimeout = false;
                int iSendResult = 0;

                if (bCortexActivateBootloader == true) {
                    if (bCortexSendRestart == true) {
                        data.bFlashProgramingModeNoReadState = false;
                        lTimeStart = Calendar.getInstance().getTimeInMillis();

                        dia.getJProgressBarVerlauf().setValue(7);

                        byteGetCortexUpdate.clear();
                        strGetCortexUpdate = "";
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

                            byte[] byFirmwareKey = {0x1b, (byte) 'B', (byte) '5'};
                            sendBuffer(byFirmwareKey);
                            iStepTimeOutCnt = 0;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "byFirmwareKey={27, 'B', '5'};");

                            //Threadparameter begrenzen
                            iThreadReadIdleTimeTemp = data.iThreadReadIdleTime;
                            data.iThreadReadIdleTime = 10;
                            iThreadMessageForwardingToPlugInsTemp = data.iThreadMessageForwardingToPlugIns;
                            data.iThreadMessageForwardingToPlugIns = 1;
                        }
                    } else if (bCortexClearAllAddOnsOK == true) {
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

                            bCortexWaitForBootloaderProgAddOnMessage = true;
                            bCortexWaitForBootloaderProgAddOnMessageOK = false;
                            bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                            bCortexClearAllAddOnsOK = false;
                            iStepTimeOutCnt = 0;

                            printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
                            print(dia.checkBoxLogExpert.isSelected(), "Cortex-Bootloader: AddOn Mode: <ESC>B7 ");
                            data.logMessage(Level.INFO, "Cortex-Bootloader: AddOn Mode: <ESC>B7 ");

                            byte[] byFirmwareKey = {0x1b, (byte) 'B', (byte) '7'};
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

                        byte[] byFirmwareKey = {0x1b, (byte) 'B', (byte) '7'};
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
        Timer timerCortexProgAddOns = new Timer(iProgAddOnsTimerTick, timerCortexProgAddOnsTask);
}
