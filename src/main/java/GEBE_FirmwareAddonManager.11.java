import gebe.AbstractToolboxPlugin;
import gebe.Utilities;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin{
	
	//Attributes declaration
	//--------------------------------------------------
	FirmwareAddonManagerPanel dia = null;
	
	List<Byte> byteGetCortexUpdate = new ArrayList<Byte>();
	List<Byte> byteGetCortexReadAddon = new ArrayList<Byte>();
	int iReadOutAddOn = 0;
	
	int iTimerTick = 100;
	
	String strMessageCodeBootProtokolFormat = ""; //"ascii" or "binary"
	
	//Flag for saving the Value of CheckConnectionForUSB
	boolean CheckConnectionForUSBVariableTemp = false;
		
	int iFlashProgramingModeDurationNoReadState = 1000;
	
	//Timer
			Timer timerCortexGetIDData = new Timer(iTimerTick, timerCortexGetIDDataTask);
	
	
	///
	///		void SaveTemporarlyAndDisableCheckConnectionForUSBVariable
	///
	void SaveTemporarlyAndDisableCheckConnectionForUSBVariable(){
		//Save the current state in a temporary variable and set it to "false"
		CheckConnectionForUSBVariableTemp = data.bCheckConnectionForUSB;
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
		FileOutputStream out = null;
		try {
			
		    byte[] outByte = new byte[byteGetCortexReadAddon.size()];

		    for(int i = 0; i < byteGetCortexReadAddon.size(); i++)
		    {
		    	outByte[i] = byteGetCortexReadAddon.get(i);
		    }



		    String afn = Integer.toString(iReadOutAddOn);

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
		long result = 0xFFFFFFFF;
		
		result = crc32_CM3(bufTemp,0,bufTemp.length);
		return result;
	}
	

	///
	///		long crc32_CM3 (String strBuffer)
	///		crc32_CM3  Calculate the CRC32
	///

	public long crc32_CM3(String strBuffer){
		long result = 0xFFFFFFFF;
		
		result = crc32_CM3(strBuffer.getBytes(),0,strBuffer.length());
		return result;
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
		
		for (int i = 3; i >= 0; i--)
	    {
			long tmp = new Long(buf[i]);
	        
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
		byte [] byGoBoot = {(byte)0x1B,(byte)0x42,(byte)0x33,(byte)0x47,(byte)0x4F,(byte)0x5F,(byte)0x42,(byte)0x4F,(byte)0x4F,(byte)0x54};
	
		//send Bytes
		sendBuffer(byGoBoot);
	}	
	
	///
	///		void sendSavedAddOnNumbersRequest
	///			Send the Saved AddON Numbers Request depending on the Format: <ESC> 'BN' or <RS>xi<02d>
	///
	public void sendSavedAddOnNumbersRequest(){
		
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
		
		byte[] by = new byte[] { (byte)0x1E, (byte)0x10, (byte)0xFF };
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
