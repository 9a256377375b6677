import gebe.AbstractToolboxPlugin;
import gebe.Utilities;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JFileChooser;

import org.xml.sax.SAXException;

public class GEBE_FirmwareAddonManager extends AbstractToolboxPlugin {
	FirmwareAddonManagerPanel dia = null;
	String lastFile = "";				// File that was loaded before
	int currentSetting = -1;			// Global settings index
	List<PackContainer> containerList = new ArrayList<>();
	List<FTPDataPack> AddOns = new ArrayList<>();

	public static String listByteToString(List<Byte> l, int iStart, int iEnd) {
		if(l == null)
			return "";
		StringBuilder sb = new StringBuilder(iEnd-iStart);
		for(int i = iStart; i < iEnd; ++i)
			sb.append((char)(byte)l.get(i));
		return sb.toString();
	}

	public void newTable() {
		dia.jTextFieldName.setText("");
		dia.jTextFieldLocation.setText("");
		containerList.clear();
		currentSetting = -1;
		dia.modelAddOns.getDataVector().clear();
		dia.tableAddOns.clearSelection();				// unselect row
		AddOns.clear();											// Content of Add Ons pack cleared

		if (containerList.size() == 0) {
			PackContainer packAddOns = null;
			packAddOns = new PackContainer();
			containerList.add(0, packAddOns);
		}
		updateView();
	}


	private void updateView() {
		String strName = "";
		String strFileName = "";
		dia.modelAddOns.getDataVector().clear();
		if (containerList.size() >= 1) {
			int i, y;
			int iLogoCnt = 1;
			int iFontCnt = 1;
			int iBatchCnt = 0;
			// Add Ons
			for (y = 0; y < containerList.size(); y++) {
				for (i = 0; i < containerList.get(y).settingList.size(); i++) {
					if (containerList.get(y).name.toLowerCase(Locale.ENGLISH).equals("addon")) {

						strName = containerList.get(y).settingList.get(i).name;
						strFileName = containerList.get(y).settingList.get(i).newValue.toLowerCase(Locale.ENGLISH);
						strName = strName.toLowerCase(Locale.ENGLISH);
						strFileName = strFileName.toLowerCase(Locale.ENGLISH);
						if ("addonlogo".equals(strName)) {
							Object[] o = {"Logo" + Integer.toString(iLogoCnt), containerList.get(y).settingList.get(i).newValue};
							dia.modelAddOns.addRow(o);
							iLogoCnt++;
						}
						if ("addonfont".equals(strName)) {
							Object[] o = {"Font" + Integer.toString(iFontCnt), containerList.get(y).settingList.get(i).newValue};
							dia.modelAddOns.addRow(o);
							iFontCnt++;
						}
						if ("addonbatch".equals(strName)) {
							Object[] o = {"Batch" + Integer.toString(iBatchCnt), containerList.get(y).settingList.get(i).newValue};
							dia.modelAddOns.addRow(o);
							iBatchCnt++;
						}
					}
				}
			}
		}
		dia.repaint();
	}


	public void load() {
			String path = "";
			if (dia.strPathProjectLoad.isEmpty()) {
			path = data.getAppCortexDataDir() + Utilities.fileSep;
			} else {
			path = dia.strPathProjectLoad;
			}
			String file = Utilities.searchFile(dia.strPathProjectLoad, "xml");
			if (!file.isEmpty()) {
				try {
					dia.strPathProjectLoad = file;
					containerList.clear();
					String strProjectName = Utilities.splitFilename(file);
					dia.jTextFieldName.setText(strProjectName);
					dia.jTextFieldName.setCaretPosition(strProjectName.length());
					String strProjectOrdner = file.substring(0, file.length()- strProjectName.length());

					dia.jTextFieldLocation.setText(strProjectOrdner);
					dia.jTextFieldLocation.setCaretPosition(strProjectOrdner.length());
					lastFile = file;
					PackSettingConfig read = new PackSettingConfig(data);
					read.setList(containerList);
					// parses the xml file into containerList
					Utilities.gebeXmlParser(file, read);
					currentSetting = containerList.size() - 1;
					write("PathProjectLoad", data.getAppCortexDataDir());
					dia.modelAddOns.getDataVector().clear();
					dia.tableAddOns.clearSelection();				// unselect row
					AddOns.clear();
					PackContainer container = null;
					PackSetting setting = null;
					// merge all settings into the first container
					for (int i = 1; i < containerList.size(); i++) {
						container = containerList.get(i);
						for (int y = 0; y < container.settingList.size(); y++) {
							setting = container.get(y);
							containerList.get(0).settingList.add(setting);
						}
					}
					while (containerList.size() > 1) {
						containerList.remove(containerList.size() - 1);
					}

					for (int i = 0; i < containerList.size(); i++) {
						container = containerList.get(i);
						if (container != null) {
							for (int y = 0; y < container.settingList.size(); y++) {
								setting = container.get(y);

								if (setting != null) {
									String filename = setting.newValue;
									filename=filename.toLowerCase(Locale.ENGLISH);
									setting.name = setting.name.toLowerCase(Locale.ENGLISH);
									// fill list table
									// Logos
									if ("addonlogo".equals(setting.name)) {
										container.name = "AddOn";
										FTPDataPack dp = new FTPDataPack();
										dp.name =filename;
										dp.path = container.path;
										dp.path = dp.path.toLowerCase(Locale.ENGLISH);
										if (dp.path.startsWith("file:\\\\"))
											dp.path = dp.path.substring(7);
										dp.filename = filename;
										dp.type = FTPDataPack.DataTypeCortex.TYPE_LOGOS;
										int RowCount = dia.modelAddOns.getRowCount();
										Object[] o = { "Logo" + Integer.toString(RowCount),dp.filename };
										dia.modelAddOns.addRow(o);														
										AddOns.add(dp);
									}
									// Fonts
									if ("addonfont".equals(setting.name)) {
										container.name = "AddOn";
										FTPDataPack dp = new FTPDataPack();
										dp.name =filename;
										dp.path = container.path;
										dp.path = dp.path.toLowerCase(Locale.ENGLISH);
										if (dp.path.startsWith("file:\\\\"))
											dp.path = dp.path.substring(7);
										dp.filename = filename;
										dp.type = FTPDataPack.DataTypeCortex.TYPE_FONTS;
										int RowCount = dia.modelAddOns.getRowCount();
										Object[] o = { "Font" + Integer.toString(RowCount),dp.filename };
										dia.modelAddOns.addRow(o);														
										AddOns.add(dp);
									}
									// Batch
									if ("addonbatch".equals(setting.name)) {
										container.name = "AddOn";
										FTPDataPack dp = new FTPDataPack();
										dp.name =filename;
										dp.path = container.path;
										dp.path = dp.path.toLowerCase(Locale.ENGLISH);
										if (dp.path.startsWith("file:\\\\"))
											dp.path = dp.path.substring(7);
										dp.filename = filename;
										dp.type = FTPDataPack.DataTypeCortex.TYPE_PRN;
										int RowCount = dia.modelAddOns.getRowCount();
										Object[] o = { "Batch" + Integer.toString(RowCount),dp.filename };
										dia.modelAddOns.addRow(o);														
										AddOns.add(dp);
									}
								}
							}
						}
					}
				} catch (IOException ioe) {
					data.logThrowing(getName(), "load", ioe);
				} catch (SAXException saxe) {
					data.logThrowing(getName(), "load", saxe);
				}
				updateView();
			}
	}

	// Saves to actual xml file

	public String save(String inFilename) {
		String filename = inFilename;
		String strDestProjectOrdner;
		StringBuilder strDestProjectName;
		FileOutputStream out = null;
		OutputStreamWriter writer = null;
		String path;
		if (dia.strPathProjectSave.isEmpty()) {
			dia.strPathProjectSave = path = data.getAppCortexDataDir() + Utilities.fileSep;
		} else {
			path = dia.strPathProjectSave;
			int idx = path.lastIndexOf(Utilities.fileSep);
			path = path.substring(0, idx);
		}

		strDestProjectName = new StringBuilder();
		strDestProjectOrdner = "";

		if (!filename.isEmpty()) {
			// Create a JFileChooser object with no parameters
			JFileChooser chooser = new JFileChooser();

			chooser.setCurrentDirectory(new File(path));
			chooser.setDialogTitle("Project Directory");
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			strDestProjectOrdner = "";

			// Positive selection occured, do something
			if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
				strDestProjectOrdner = chooser.getSelectedFile().toString() + Utilities.fileSep;
				dia.strPathProjectSave = strDestProjectOrdner;
				if (new String(chooser.getSelectedFile().toString()).length()
						- new String(chooser.getCurrentDirectory().toString()).length() > 1) {
					strDestProjectName.append(chooser.getSelectedFile().toString().substring(
							new String(chooser.getCurrentDirectory().toString()).length() + 1,
							new String(chooser.getSelectedFile().toString()).length()));
					strDestProjectName.append(".xml");
				} else {
					if (chooser.getSelectedFile().toString().length() == 0) {
						strDestProjectName = new StringBuilder();
					} else {
						strDestProjectName = new StringBuilder("default.xml");
					}
				}
			}
		} else { 
			strDestProjectOrdner = dia.jTextFieldLocation.getText();
			strDestProjectName = new StringBuilder(dia.jTextFieldName.getText());
		}

		if (strDestProjectOrdner.isEmpty() || (strDestProjectName.length() < 1)) {
			return "";
		}

		// save List to harddisk and copy assets
		if (containerList.size() == 1) {
			// set names
			dia.jTextFieldLocation.setText(strDestProjectOrdner);
			dia.jTextFieldName.setText(strDestProjectName.toString());
			// set name path to ini
			dia.strPathProjectSave = strDestProjectOrdner;
			write("PathProjectSave", dia.strPathProjectLoad);
			File f = new File(strDestProjectOrdner);
			if (f.isDirectory() == false) {
				f.mkdirs();
			}
			// copy the add-on files
			for (int y = 0; y < containerList.size(); y++) {
				for (int i = 0; i < containerList.get(y).settingList.size(); i++) {
					String strFileSrc;
					String strFileDest;
					if (containerList.get(y).settingList.get(i).newPath == null) {
						strFileSrc = dia.jTextFieldLocation.getText()
								+ containerList.get(y).settingList.get(i).newValue;
					} else {
						strFileSrc = containerList.get(y).settingList.get(i).newPath
								+ containerList.get(y).settingList.get(i).newValue;
					}
					strFileDest = strDestProjectOrdner + containerList.get(y).settingList.get(i).newValue;
					if (!strFileDest.equals(strFileSrc)) {
					try {
						if (!strFileSrc.equals(strFileDest)) {
							Utilities.fileCopy(strFileSrc, strFileDest);
						}
					} catch (IOException e) {

					}
					}
				}
			}
			// save config file xml

			filename = strDestProjectOrdner + strDestProjectName;
			try {
				String text = "";

				out = new FileOutputStream(new File(filename));
				writer = new OutputStreamWriter(out, "UTF8");
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + Utilities.linefeed);
				writer.write("<GeBE>" + Utilities.linefeed);
				text = Utilities.spaces(1) + "<packagesettings name=\"" + containerList.get(0).name + "\">"
						+ Utilities.linefeed;
				writer.write(text);
				for (int i = 0; i < containerList.get(0).settingList.size(); i++) {
					text = Utilities.spaces(2) + "<setting name=\"" + containerList.get(0).settingList.get(i).name
							+ "\">" + containerList.get(0).settingList.get(i).oldValue + "</setting>" + Utilities.linefeed;
					writer.write(text);
				}
				text = Utilities.spaces(1) + "</packagesettings>" + Utilities.linefeed;
				writer.write(text);
				writer.write("</GeBE>" + Utilities.linefeed);
			} catch (IOException ioe) {
				data.logThrowing(getName(), "save", ioe);
			} finally {
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException e) {
						data.logThrowing(getName(), "save", e);
					}
				}
			}
		}
		return filename;
	}

}
