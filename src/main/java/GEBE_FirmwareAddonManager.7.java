import gebe.AbstractToolboxPlugin;
import gebe.Utilities;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {

	FirmwareAddonManagerPanel dia = null;

	List<PackContainer> containerList = new ArrayList<PackContainer>();
	List<FTPDataPack> AddOns = new ArrayList<FTPDataPack>();
	boolean bAddOnReadOutOK = false;
	
	public FTPDataPack insertAddOnLogos() {

		String path = "";

		if (dia.strPathAddOnsAdd.isEmpty()) {
			dia.strPathAddOnsAdd = data.getAppCortexDataDir();
			path = dia.strPathAddOnsAdd += Utilities.fileSep;
		} else {
			path = dia.strPathAddOnsAdd;
		}

		path = Utilities.searchFile(path, "AddOn");
		String filename = path;

		String name = Utilities.splitFilename(filename);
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

			dia.strPathAddOnsAdd = filename.substring(0, filename.lastIndexOf('\\'));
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
	
	public FTPDataPack insertAddOnLogos(String strTemp) {

		
		String path = "";

		path = strTemp;
		String filename = path;

		String name = Utilities.splitFilename(filename);
		path = filename.substring(0, filename.length() - name.length());

		if (!name.isEmpty()) {

			dia.strPathAddOnsAdd = filename.substring(0, filename.lastIndexOf('\\'));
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

	public void deleteAddOnLogos(int pos) {

		if ((pos >= 0) && (pos < dia.modelAddOns.getRowCount())) {

			AddOns.remove(pos);

			PackContainer packAddOn = containerList.get(0);
			packAddOn.settingList.remove(pos);

			int iRowTemp = dia.tableAddOns.getSelectedRow(); // speichern
			updateView();
			if (iRowTemp >= dia.tableAddOns.getRowCount()) iRowTemp = dia.tableAddOns.getRowCount() - 1;
			if (iRowTemp != -1) dia.tableAddOns.setRowSelectionInterval(iRowTemp, iRowTemp);
		}
	}

	public void upAddOnLogos(int pos) {

		int range = 0;

		if (pos > range) {
			AddOns.add(pos - 1, AddOns.get(pos));
			AddOns.remove(pos + 1);

			PackContainer packAddOn = containerList.get(0);
			packAddOn.settingList.add(pos - 1, packAddOn.settingList.get(pos));
			packAddOn.settingList.remove(pos + 1);

			currentSetting = containerList.size() - 1;

			int iRowTemp = dia.tableAddOns.getSelectedRow();
			updateView();
			iRowTemp--;
			if (iRowTemp < 0)
				iRowTemp = 0;
			dia.tableAddOns.setRowSelectionInterval(iRowTemp, iRowTemp);
		}
	}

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
			if (iRowTemp > dia.modelAddOns.getRowCount())
				iRowTemp = dia.modelAddOns.getRowCount();
			dia.tableAddOns.setRowSelectionInterval(iRowTemp, iRowTemp);
		}

	}

	boolean bCortexAddOnReadOut = false; // generelle Freigabe für AddOnReadOut
	boolean bCortexAddOnReadOutRun = false; // steuert die Prüfroutinen, wenn bCortexAddOnReadOut auf true gesetzt wird (Start)
												// und auf false (Stop und Reset )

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

	// Bootloader
	boolean bCortexWaitForClrEndMessageOK = false;
	boolean bCortexWaitForProgEndMessage = false;
	boolean bCortexWaitForProgEndMessageOK = false;
	boolean bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
	boolean bCortexActivateBootloader = false;
	boolean bCortexClearAllAddOns = false;
	boolean bCortexClearAllAddOnsOK = false;
	boolean bCortexAddOnProgAll = false;

	int iThreadReadIdleTimeTemp = 100;
	int iThreadMessageForwardingToPlugInsTemp = 10;
	boolean bThreadGetUSBControlStatusAutoTemp;

	boolean bCortexNumberOfAddOns = false;

	int currentSetting = -1;

	Timer timerCortexReadOutAddOns = new Timer(iTimerTick, timerCortexReadOutAddOnsTask);

	int iAddOnReadOutCRCErrorCnt = 0;
	boolean bCortexAddOnReadOutWaitForParsing = false;
	int iRequestAddonAfterTimeoutCnt = 0;
	int iRequestAddonAfterTimeoutCntMax = 2;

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
}
