import gebe.AbstractToolboxPlugin;
import gebe.Converter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin{
	FirmwareAddonManagerPanel dia=null;
   
	List<Byte> byteGetCortexUpdate                = new ArrayList<Byte>();
	List<Byte> byteGetCortexReadAddon             = new ArrayList<Byte>();
	

	boolean bCortexUpdate												= false;
	int iCortexBooloaderWaitForNextRecvSize			= 0;
	boolean bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
	boolean bCortexWaitForBootloaderStartedMessageOK = false;
	boolean bCortexWaitForBootloaderProgApplMessageOK = false;
	boolean bCortexWaitForBootloaderProgAddOnMessageOK = false;
	boolean bCortexWaitForClrApplMessageOK = false;
	boolean bCortexWaitForClrEndMessageOK = false;
	boolean bCortexWaitForProgEndMessageOK = false;
	boolean bCortexGetIDData = false;
	int iStepTimeOutCnt = 0;
	
	boolean bMessageCodeBootReceived = false;
	String strMessageCodeBootProtokolFormat = "";
	int iCortexnumberOfAddOns = 0;
	boolean bAddOnReadOutOK = false;
	boolean bAddOnReadOutCRCOK = false;
	public String strHardwareDescriptionCurrent = "";

	int iMsgCode_Boot__RESULT_ErrorCode = 0;

	
	int iAddOnReadOutCRCErrorCnt = 0;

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
		
		int iHeaderSizeAtBegin=16;
		int iHeaderSizeAtEnd=16;
		
		int iHeaderSizeAtUserDataForASCII=24;
		int iHeaderSizeAtUserDataForBinary=8;
		
		iProtokollLengthWithOutUserDataForASCII=iHeaderSizeAtBegin+iHeaderSizeAtUserDataForASCII+iHeaderSizeAtEnd;
		iProtokollLengthWithOutUserDataForBinary=iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary+iHeaderSizeAtEnd;
		
		if (byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForASCII || byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForBinary)
		{
			//enough data, check the frames below
		}
		else
		{
			return bFoundNewMessage;
		}
				
		for(i=0;i<=byteGetCortexUpdate.size()-iProtokollLengthWithOutUserDataForBinary;i++)
		{			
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
					iUserDataLength = Converter.hexString2int(strUserDataLength.toString());
					if ((bProtokollASCIIBegin == true && byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForASCII+iUserDataLength-iHeaderSizeAtUserDataForASCII) 
					||  (bProtokollBinaryBegin == true && byteGetCortexUpdate.size() >= iProtokollLengthWithOutUserDataForBinary+iUserDataLength-iHeaderSizeAtUserDataForBinary)) //iProtokollLengthWithOutUserData+iUserDataLength Raw, not Modulo4, check at the end
					{
						//length of message OK
						
						iUserDataLengthModulo4 = iUserDataLength%4;
                        if (iUserDataLengthModulo4 > 0)
                        {
                            iUserDataLengthModulo4 = iUserDataLength + (4-iUserDataLength%4);
                        }
                        else
                        {
                            iUserDataLengthModulo4 = iUserDataLength;
                        }
					    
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
									strGlobalStatus = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iUserDataLengthModulo4, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength);
									}
									
									//get the CRC, 8 characters in the end frame
									//CRC --------------------------------------------------------------------------------------------------------
									strCRC = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+4, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength+4+8);
									lCRC = Converter.hexString2Long(strCRC.toString());	
									
									bFoundNewMessage = true;
								}
								else if (bProtokollBinaryBegin == true)
								{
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

									strMessage = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iHeaderSizeAtUserDataForBinary, i+iHeaderSizeAtBegin+iUserDataLength);
									
									strCRC = listByteToString(byteGetCortexUpdate, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+4, i+iHeaderSizeAtBegin+iUserDataLengthModulo4+4+8);
									lCRC = Converter.hexString2Long(strCRC.toString());	
									
									bFoundNewMessage = true;
								}
								else
								{
									data.logMessage(Level.INFO,"parseCortexProtokoll: !bProtokollASCIIBegin !bProtokollBinaryBegin");
								}

								lCRCCalc=crc32_CM3(listByteToByte(byteGetCortexUpdate.subList(i+iHeaderSizeAtBegin,i+iHeaderSizeAtBegin+iUserDataLengthModulo4+iGloballStatusBytesLength)));
								
								if (bProtokollASCIIBegin==true){strMessageCodeBootProtokolFormat="ascii";}
								else if(bProtokollBinaryBegin==true){strMessageCodeBootProtokolFormat="binary";}
								else{strMessageCodeBootProtokolFormat="";}
								
								if (lCRC!=lCRCCalc) 
								{
									data.iCRCError++;
									
									iAddOnReadOutCRCErrorCnt++;
									
									printLineProgessEnd(true);
			
                                    print(true,"FirmwareAddOnManager: parseCortexProtokoll: "+Long.toString(lCRC)+"("+strCRC+")"+" != "+Long.toString(lCRCCalc)+"("+Long.toHexString(lCRCCalc)+")"+" : lCRC != lCRCCalc");
									
									data.logMessage(Level.INFO,"FirmwareAddOnManager: parseCortexProtokoll: "+Long.toString(lCRC)+"("+strCRC+")"+" != "+Long.toString(lCRCCalc)+"("+Long.toHexString(lCRCCalc)+")"+" : lCRC != lCRCCalc");
								}
								

								int iMessageBinary=0;
								if (bCortexGetIDData == true)
								{		
									if (bProtokollBinaryBegin==true)
									{
										iMessageBinary   = byteGetCortexUpdate.get(i+16+8+0) & 0xFF;
										iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+1) & 0xFF)<<8;
										iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+2) & 0xFF)<<16;
										iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+3) & 0xFF)<<24;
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
										iMessageBinary   = byteGetCortexUpdate.get(i+16+8+0) & 0xFF;
										iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+1) & 0xFF)<<8;
										iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+2) & 0xFF)<<16;
										iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+3) & 0xFF)<<24;
									}
									else if (bProtokollASCIIBegin==true)
									{
										iMessageBinary = (int) Converter.hexString2Long(strMessage);								
									}
								}
									
								if ((lCRCCalc != lCRC)){	strTemp += " !OK"+" 0x"+Long.toHexString(lCRCCalc).toUpperCase();}else{	strTemp += " OK";}
								
								printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
								print(dia.checkBoxLogExpert.isSelected(),"Kennung: "+strUrsprungsKennung+" "+"Type: "+strTypKlassifizierung+" "+
										"Len: 0x"+Integer.toHexString((int)iUserDataLength)+" "+
										"Time: 0x"+Integer.toHexString((int)iTimeStamp)+" "+
										"GMID: 0x"+Integer.toHexString((int)iGMID)+" "+
										"MsgCode: 0x"+Integer.toHexString((int)iMessageCode)+" "+
										"CRC: 0x"+Integer.toHexString((int)lCRC)+							
										strTemp);
								
								
								int iMessageStatusBytes=0;
								if (bProtokollBinaryBegin==true)
								{
									if 	( iUserDataLength == 12)
									{
										iMessageStatusBytes   = byteGetCortexUpdate.get(i+16+8) & 0xFF;
										iMessageStatusBytes  += (byteGetCortexUpdate.get(i+16+9) & 0xFF)<<8;
										iMessageStatusBytes  += (byteGetCortexUpdate.get(i+16+10) & 0xFF)<<16;
										iMessageStatusBytes  += (byteGetCortexUpdate.get(i+16+11) & 0xFF)<<24;
		
										//hex dump of the whole frame
										strTemp="";
										for(int y=i;y<i+16+iUserDataLengthModulo4+16;y++)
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
									printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
									if (strMessage.length()<128)
									{
										print(dia.checkBoxLogExpert.isSelected(),"Message: "+strMessage.toString());
									}
									else
									{
										print(dia.checkBoxLogExpert.isSelected(),"Message: "+(strMessage.substring(0, 128)));
									}
								}
								
								if (iGMID == 0x02)
								{
									bMessageCodeBootReceived = false;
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
										bCortexWaitForClrEndMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__CLEAREND");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x08)
									{
										bMessageCodeBootReceived = true;
										bCortexWaitForBootloaderProgApplMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PROGAPPL");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x09)
									{
										bMessageCodeBootReceived = true;
										bCortexWaitForBootloaderProgAddOnMessageOK = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__PROGADDON");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
									}
									else if (iMessageCode == 0x0A)
									{
										bMessageCodeBootReceived = true;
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
													bMessageCodeBootReceived = true;
													printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
													print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_SERIAL");
													printLineProgessTime(dia.checkBoxLogExpert.isSelected());
													if (bCortexGetIDData)
													{
								                        dia.jTextAreaIdentificationData.append("STRING_SERIAL:\r\n");
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
							                            dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
								                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
													if (bProtokollASCIIBegin==true)
													{
														iMessageBinary = (int) Converter.hexString2Long(strMessage);
														iCortexnumberOfAddOns = iMessageBinary;
													}
													else if (bProtokollBinaryBegin==true)
													{
														iMessageBinary   = byteGetCortexUpdate.get(i+16+8+0) & 0xFF;
														iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+1) & 0xFF)<<8;
														iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+2) & 0xFF)<<16;
														iMessageBinary  += (byteGetCortexUpdate.get(i+16+8+3) & 0xFF)<<24;
														iCortexnumberOfAddOns = iMessageBinary;
													}
													else
													{
														iCortexnumberOfAddOns = 0;
													}
												}	
										}
												
					if (iGMID == 0x06)
					{
									if (iMessageCode == 0x15)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__STRING_HARDWARE_DEESCRIPTION");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());
										strHardwareDescriptionCurrent = strMessage.toString();
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("STRING_HARDWARE_DEESCRIPTION:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
						                    dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
							                dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
					                        dia.jTextAreaIdentificationData.setCaretPosition(dia.jTextAreaIdentificationData.getText().length());
										}
									}	
									else if (iMessageCode == 0x00)
									{
										bMessageCodeBootReceived = true;
										printLineProgessEnd(dia.checkBoxLogExpert.isSelected());
										print(dia.checkBoxLogExpert.isSelected(),"MsgCode_Boot__AvailableFreeSpace");
										printLineProgessTime(dia.checkBoxLogExpert.isSelected());										
										if (bCortexGetIDData)
										{
					                        dia.jTextAreaIdentificationData.append("AvailableFreeSpace:\r\n");
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
					                        dia.jTextAreaIdentificationData.append(strMessage.toString()+"\n");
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
		
	return bFoundNewMessage;
	}
}
