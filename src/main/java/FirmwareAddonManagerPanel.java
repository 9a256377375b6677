/*
 * Builds the Swing panel for a firmware and add-on tool and turns each button click into byte
 * commands or flag settings on the GEBE_FirmwareAddonManager passed in as parent. Lazy getters
 * create the components, and initialize() reaches all of them through nested GridBagLayout panels,
 * so every public component field is set once the constructor returns. The start buttons reset a
 * large set of the parent's public boolean flags to a known state and then start one of its
 * timers. The Cancel button clears those flags and stops the timers. Chosen folders are stored in
 * the GebeData store under the parent's id and read back in the constructor.
 */
import gebe.GebeData;
import gebe.Utilities;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class FirmwareAddonManagerPanel extends JPanel {
    /**
     * Shared settings store. The constructor reads stored paths and the timeout from it, the file
     * handlers write chosen folders into it, and the Cancel and Exit Bootloader handlers change
     * its bFlashProgramingMode flag. It is set after initialize() has run, which works because
     * only listeners read it, and they run on later clicks.
     */
    private GebeData data = null;
    /**
     * Folder of the last firmware file picked with Load bin. The constructor fills it from the
     * "PathBin" entry, or from user.dir when that entry is empty. The Load bin handler overwrites
     * it and writes it back under the same key.
     */
    public String strPathBin = "";
    /**
     * Read from the "PathAddOn" entry in the constructor, falling back to user.dir. Nothing in
     * this panel writes it afterwards.
     */
    public String strPathAddOn = "";
    /**
     * Folder of the last append add-on file. The constructor fills it from "PathAddOnAppend", and
     * the Load addon handler updates and persists it.
     */
    public String strPathAddOnAppend = "";


    /**
     * The project load and save folders start at the working directory and are not changed
     * anywhere in this panel. They are public, so other code can read or update them.
     */
    public String strPathProjectLoad = System.getProperty("user.dir");
    public String strPathProjectSave = System.getProperty("user.dir");

    /**
     * The add-on add folders also start at the working directory, and this panel does not change
     * them again.
     */
    public String strPathAddOnsAdd = System.getProperty("user.dir");
    public String strPathAddOnsAddAppend = System.getProperty("user.dir");

    /**
     * Receives every button action. The listeners read and write its public flags, counters and
     * timers through getParentClass() when a click happens. The reference must therefore be set
     * before the first click, but it need not exist while initialize() builds the components.
     */
    private GEBE_FirmwareAddonManager parentClass = null;
    private static final long serialVersionUID = 1L;
    private JPanel filePanel = null;

    public DefaultTableModel model = new DefaultTableModel();

    String[] columnNames = {"Name", "Type", "Status", ""};

    private JScrollPane textScrollPaneLogWindow = null;
    /**
     * Public log output area inside the Log-Window panel. The Clear Log-Window button empties it.
     * It is created when getTextScrollPaneLogWindow() first runs during initialize().
     */
    public JTextArea textAreaLogWindow = null;
    private JButton firmwareButtonLoad = null;
    /**
     * Path of the firmware file to program. Load bin fills it and Program reads it. The field
     * stays editable, so a path the user types by hand is used as is.
     */
    public JTextField jTextFirmware = null;
    private JLabel jLabelFirmware = null;
    public JButton firmwareButtonProgram = null;
    private JProgressBar jProgressBarVerlauf = null;
    private JButton jButtonFirmwareUpdateAbbrechen = null;
    private JButton jButtonClearFirmwareUpdateLog = null;
    private JButton jButtonApplicationErase = null;
    private JButton jButtonAddOnErase = null;
    private JTextField jTextFieldEncryptKeyTeil1 = null;
    private JTextField jTextFieldEncryptKeyTeil2 = null;
    private JTextField jTextFieldEncryptKeyTeil3 = null;
    private JTextField jTextFieldEncryptKeyTeil4 = null;
    private JLabel jLabelEncryptKey = null;
    private JButton jButtonEraseAll = null;
    private JPanel toolPanel = null;
    private JButton jButtonActivateBootloader = null;
    public JButton jButtonDeactivateBootloader = null;
    private JButton jButtonSoftReset = null;
    private JPanel panelIdentificationData = null;
    private JButton jButtonGetIdentificationData = null;
    private JScrollPane jScrollPaneIdentificationData = null;
    public JTextArea jTextAreaIdentificationData = null;

    private JButton addButtonAddOnLogos = null;
    private JButton deleteButtonAddOnLogos = null;
    private JButton upButtonAddOnLogos = null;
    private JButton downButtonAddOnLogos = null;
    private JPanel jPanelAddOn = null;
    private JLabel jLabelLocation = null;
    /**
     * Project folder shown in the add-on project area. Prog All refuses to start while this field
     * is empty and asks the user to save the project first.
     */
    public JTextField jTextFieldLocation = null;
    private JLabel jLabelName = null;
    /**
     * Project name. Like the location field, it must be non-empty before Prog All starts any
     * programming.
     */
    public JTextField jTextFieldName = null;
    private JButton jButtonNew = null;
    private JButton jButtonLoadFromFile = null;
    private JButton jButtonSaveToFile = null;
    private JButton jButtonReadAllAddOns = null;
    private JButton jButtonProgAllAddOns = null;
    public JPanel jPanelLogWindow = null;
    private JLabel jLabelProject = null;
    private JLabel jLabelController = null;
    private JLabel jLabelAddOn = null;
    private JScrollPane scrollPaneAddOns = null;
    /**
     * Shows modelAddOns. Its selected row index is passed to the parent's delete, up and down
     * methods.
     */
    public JTable tableAddOns = null;

    /**
     * Add-on list model. getTableAddOns() sets its two column identifiers, and this panel adds no
     * rows itself. It is public so the parent can fill and reorder it.
     */
    public DefaultTableModel modelAddOns = new DefaultTableModel();
    String[] AddOnsColumnNames = {"AddOn #", "Filename"};

    /**
     * Public TimeStamp option placed in the log panel. This panel only creates it and never reads
     * its state.
     */
    public JCheckBox jCheckBoxTimeStampForLogWindow = null;
    private JPanel addonPanelAppend = null;
    private JLabel jLabelAddOnAppendFileName = null;
    private JButton filenameAddOnAppend = null;
    public JTextField jTextAddOnAppendFileName = null;
    private JButton filenameAddOnAppendProgram = null;
    private JPanel panel_1;
    private JPanel panel_2;
    private JPanel panel;
    private JPanel panel_3;
    private JPanel panel_4;
    private JPanel panel_5;
    private JPanel panel_6;
    private JPanel panel_7;
    private JButton btnTestsaveaddon;
    /**
     * ASCII option that getChckbxBootloaderFormatASCII() creates selected and disabled. The user
     * cannot change it, but other code can read it through this public field.
     */
    public JCheckBox chckbxBootloaderFormatASCII;

    /**
     * Expert log option. The tool buttons and Cancel pass its selection as the first argument of
     * print and printLineProgessEnd. It must exist before those handlers run, and initialize()
     * creates it through getJPanelLogWindow().
     */
    public JCheckBox checkBoxLogExpert;
    /**
     * Label in panel_6 that starts as "FW for HW: ...". Load bin and Program rewrite it with the
     * hardware description read from the chosen firmware file.
     */
    public JLabel lblFirmWareFileForHardWare = null;

    /**
     * Creates the panel and restores the stored paths and the programming timeout.
     */
    public FirmwareAddonManagerPanel(GEBE_FirmwareAddonManager parent, GebeData gebeData) {
        super();
        // Builds every component before the parent and data are stored. This order works because
        // no getter reads parentClass or data; only the listeners do, when a click happens.
        initialize();
        setParentClass(parent);
        setData(gebeData);

        // Each path is looked up under the parent's id. The results are tested with isEmpty, so
        // getEntry must return a non-null string here.
        strPathBin = getData().getEntry(parent.getId(), "PathBin");
        strPathAddOn = getData().getEntry(parent.getId(), "PathAddOn");
        strPathAddOnAppend = getData().getEntry(parent.getId(), "PathAddOnAppend");

        // An empty entry falls back to the working directory, so a first run with nothing stored
        // starts all three folders there.
        if (strPathBin.isEmpty())
            strPathBin = System.getProperty("user.dir");
        if (strPathAddOn.isEmpty())
            strPathAddOn = System.getProperty("user.dir");
        if (strPathAddOnAppend.isEmpty())
            strPathAddOnAppend = System.getProperty("user.dir");

        // The stored timeout is turned into a count of timer ticks by integer division. For
        // example, "5000" with an iTimerTick of 100 gives iStepTimeOut 50, and "250" gives 2,
        // because the remainder is dropped. Text that is not a base-10 integer makes
        // Integer.valueOf throw NumberFormatException. An empty entry leaves iStepTimeOut
        // unchanged.
        String strProgramingTimeout = getData().getEntry(parent.getId(), "programingtimeout");
        if (!strProgramingTimeout.isEmpty())
            parent.iStepTimeOut = (Integer.valueOf(strProgramingTimeout, 10) / parent.iTimerTick);

    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // Sets a starting size of 797 by 649. The outer layout then places the left column
        // (firmware, append, add-on project, progress and tools) next to the right column
        // (identification data and log window).
        this.setSize(797, 649);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Both real columns have weight 1.0, so extra width is shared evenly between left and
        // right. The single row has weight 1.0 and takes all extra height.
        gridBagLayout.columnWidths = new int[] {543, 279, 0};
        gridBagLayout.rowHeights = new int[] {567, 0};
        gridBagLayout.columnWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);

        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.fill = GridBagConstraints.BOTH;
        // The 5-pixel right inset is the only gap between the left and right halves.
        gbc_panel_1.insets = new Insets(0, 0, 0, 5);
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 0;
        add(getPanel_1(), gbc_panel_1);

        GridBagConstraints gbc_panel_2 = new GridBagConstraints();
        gbc_panel_2.fill = GridBagConstraints.BOTH;
        gbc_panel_2.gridx = 1;
        gbc_panel_2.gridy = 0;
        add(getPanel_2(), gbc_panel_2);
    }

    /**
     * This method initializes filePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getFilePanel() {
        // Built only on the first call, like every getter here; later calls return the same
        // instance. Row 0 holds the file name, Load bin and Program, and row 1 holds the encrypt
        // key fields and the FW for HW label.
        if (filePanel == null) {
            filePanel = new JPanel();
            filePanel.setBorder(BorderFactory.createTitledBorder(null, "FirmwareUpdate:", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            GridBagLayout gbl_filePanel = new GridBagLayout();
            gbl_filePanel.columnWidths = new int[] {488, 0};
            gbl_filePanel.rowHeights = new int[] {23, 25, 0};
            gbl_filePanel.columnWeights = new double[] {1.0, Double.MIN_VALUE};
            // Both rows have weight 0.0, so this titled panel keeps its preferred height and extra
            // space goes to the rows below it in panel_1.
            gbl_filePanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
            filePanel.setLayout(gbl_filePanel);

            GridBagConstraints gbc_panel_5 = new GridBagConstraints();
            gbc_panel_5.fill = GridBagConstraints.BOTH;
            gbc_panel_5.insets = new Insets(0, 0, 5, 0);
            gbc_panel_5.gridx = 0;
            gbc_panel_5.gridy = 0;
            filePanel.add(getPanel_5(), gbc_panel_5);

            GridBagConstraints gbc_panel_6 = new GridBagConstraints();
            gbc_panel_6.fill = GridBagConstraints.BOTH;
            gbc_panel_6.gridx = 0;
            gbc_panel_6.gridy = 1;
            filePanel.add(getPanel_6(), gbc_panel_6);

        }
        return filePanel;
    }

    /**
     * This method initializes textScrollPaneLogWindow
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getTextScrollPaneLogWindow() {
        // The preferred height is only 42. The log panel places this pane over three grid rows,
        // two of them weighted, with fill BOTH, so the layout stretches it well beyond that.
        if (textScrollPaneLogWindow == null) {
            textScrollPaneLogWindow = new JScrollPane();
            textScrollPaneLogWindow.setPreferredSize(new Dimension(400, 42));
            textScrollPaneLogWindow.setViewportView(getTextAreaLogWindow());
            textScrollPaneLogWindow.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        }
        return textScrollPaneLogWindow;
    }

    /**
     * This method initializes textAreaLogWindow
     *
     * @return javax.swing.JTextArea
     */
    private JTextArea getTextAreaLogWindow() {
        // Created empty. The handle stays reachable through the public textAreaLogWindow field,
        // which the Clear Log-Window handler uses directly.
        if (textAreaLogWindow == null) {
            textAreaLogWindow = new JTextArea();
            textAreaLogWindow.setText("");
        }
        return textAreaLogWindow;
    }

    /**
     * This method initializes jTextFirmware
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFirmware() {
        // Preferred size 550 by 20. In panel_5 it sits in the only weighted column and fills
        // horizontally, so the layout, not this value, decides its final width.
        if (jTextFirmware == null) {
            jTextFirmware = new JTextField();
            jTextFirmware.setPreferredSize(new Dimension(550, 20));
        }
        return jTextFirmware;
    }

    /**
     * This method initializes firmwareButtonLoad
     *
     * @return javax.swing.JButton
     */
    private JButton getFirmwareButtonLoad() {
        if (firmwareButtonLoad == null) {
            firmwareButtonLoad = new JButton();
            firmwareButtonLoad.setPreferredSize(new Dimension(100, 25));
            firmwareButtonLoad.setText("Load bin");
            firmwareButtonLoad.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // bCortexUpdate serves as the busy test for Load bin and Program. While it is
                    // true, both refuse to start and only warn. This handler sets it only for its
                    // own run and clears it again at the end on a normal return.
                    if (getParentClass().bCortexUpdate) {
                        JOptionPane.showMessageDialog(null,"Firmware update is allready running", "Warning", JOptionPane.WARNING_MESSAGE);
                    }else {


                        getParentClass().bCortexUpdate = true;
                        // The current hardware description is cleared and a new request is sent.
                        // Unlike Program, there is no pause here, so the comparison below reads
                        // whatever the field holds when getFirmwareFile() returns, which may still
                        // be the empty string.
                        getParentClass().strHardwareDescriptionCurrent = "";
                        getParentClass().sendHardwareDescriptionRequest();

                        // An empty result from getFirmwareFile() leaves the text field, the label
                        // and the stored folder unchanged, and skips the hardware check.
                        String strFileTemp = getParentClass().getFirmwareFile();
                        if (!strFileTemp.isEmpty()) {
                            String strHardwareDescriptionFromFirmwareFile = getParentClass().getHardwareDescriptionFromFirmwareFile(strFileTemp);

                            // The label is updated before the comparison, so it shows the file's
                            // target hardware even when the check then warns.
                            lblFirmWareFileForHardWare.setText("FW for HW: "+strHardwareDescriptionFromFirmwareFile);

                            String strHardwareDescriptionCurrent = getParentClass().strHardwareDescriptionCurrent;


                            jTextFirmware.setText(strFileTemp);

                            // Keeps only the folder part. With a separator of /, the path
                            // /data/fw/main.bin gives /data/fw. The path must contain
                            // Utilities.fileSep, because without it lastIndexOf returns -1 and
                            // substring(0, -1) throws StringIndexOutOfBoundsException.
                            strPathBin = strFileTemp.substring(0, strFileTemp.lastIndexOf(Utilities.fileSep));
                            // Stores the folder right away, so the next start of the panel finds
                            // it in the constructor even if no programming follows.
                            getData().insertEntry(getParentClass().getId(), "PathBin", strPathBin);

                            // A mismatch here only warns and the file stays selected. Program
                            // repeats the same comparison later and then lets the user decide
                            // whether to go on.
                            if (!strHardwareDescriptionCurrent.equals(strHardwareDescriptionFromFirmwareFile)) {

                                JOptionPane.showMessageDialog(null,"Selected Firmwarefile is not correct for the conencted hardware" +
                                                                   "\n\n Firmware: "+strHardwareDescriptionFromFirmwareFile +"\n\n"+
                                                                   " Hardware: "+ strHardwareDescriptionCurrent + "\n\n", "Warning", JOptionPane.WARNING_MESSAGE);

                            }
                        }
                        // Releases the busy flag whether or not a file was chosen, so this handler
                        // does not block a later Program click.
                        getParentClass().bCortexUpdate = false;
                    }
                }
            });
        }
        return firmwareButtonLoad;
    }

    /**
     * This method initializes firmwareButtonProgram
     *
     * @return javax.swing.JButton
     */
    private JButton getFirmwareButtonProgram() {
        if (firmwareButtonProgram == null) {
            firmwareButtonProgram = new JButton();
            firmwareButtonProgram.setText("Program");
            firmwareButtonProgram.setEnabled(true);
            firmwareButtonProgram.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Same busy test as Load bin. A second click while bCortexUpdate is set only
                    // shows a warning and starts nothing.
                    if (getParentClass().bCortexUpdate) {
                        JOptionPane.showMessageDialog(null,"Firmware update is allready running", "Warning", JOptionPane.WARNING_MESSAGE);
                    }else {

                        // Marks the panel busy, empties the stored hardware description and asks
                        // the device for a fresh one before checking the file against it.
                        getParentClass().bCortexUpdate = true;
                        getParentClass().strHardwareDescriptionCurrent = "";
                        getParentClass().sendHardwareDescriptionRequest();

                        try {
                            // Pauses for one second between sending the request and reading
                            // strHardwareDescriptionCurrent, which was set to empty just above. If
                            // nothing fills it in during that time, the comparison sees an empty
                            // string, and any non-empty description from the file counts as a
                            // mismatch. An interrupt only prints the stack trace, and the handler
                            // carries on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                        // The file is taken from the text field, not from strPathBin, so an edited
                        // field overrides the last file loaded. With an empty field the hardware
                        // check is skipped and the update still starts.
                        String strFileTemp = jTextFirmware.getText();
                        if (!strFileTemp.isEmpty()) {
                            String strHardwareDescriptionFromFirmwareFile = getParentClass().getHardwareDescriptionFromFirmwareFile(strFileTemp);

                            lblFirmWareFileForHardWare.setText("FW for HW: "+strHardwareDescriptionFromFirmwareFile);

                            String strHardwareDescriptionCurrent = getParentClass().strHardwareDescriptionCurrent;
                            // String.equals is case- and whitespace-sensitive, so the description
                            // from the file must match the device's reply exactly to avoid the
                            // prompt.
                            if (!strHardwareDescriptionCurrent.equals(strHardwareDescriptionFromFirmwareFile)) {

                                Object[] options = { "Yes", "No" };
                                // options[1] ("No") is the default button. Closing the dialog
                                // returns JOptionPane.CLOSED_OPTION, which is -1, not 0, so it
                                // takes the same path as No.
                                int iRes = JOptionPane.showOptionDialog(null,"Selected Firmwarefile is not correct for the conencted hardware" +
                                        "\n\n Firmware: "+strHardwareDescriptionFromFirmwareFile +"\n\n"+
                                        " Hardware: "+ strHardwareDescriptionCurrent + "\n\n"+
                                        " continue? " + "\n\n",
                                        "Warning",
                                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

                                // Index 0 is "Yes". That branch is empty and falls through to the
                                // update set-up below, despite the mismatch.
                                if (iRes == 0) {
                                    //Yes
                                }else {
                                    //No
                                    getParentClass().bCortexUpdate = false;
                                    getParentClass().print(true, "J_ToolBox: Cortex-Update canceled");
                                    getParentClass().printLineProgessEnd(true);
                                    return;
                                }

                            }
                        }


                        getParentClass().printLineProgessEnd(true);

                        // Past the check, the handler empties the receive string and sets every
                        // read-out, ID, add-on and wait flag to false, so values left from an
                        // earlier or cancelled run are not seen by the update.
                        getParentClass().print(true, "J_ToolBox: Cortex-Update");

                        getParentClass().strGetCortexUpdate = "";

                        getParentClass().bCortexAddOnReadOut = false;
                        getParentClass().bCortexAddOnReadOutRun = false;
                        getParentClass().bCortexAddOnReadOutCheckReceivedSize = false;

                        // bCortexUpdate and bCortexSendRestart are the only flags this block sets
                        // to true. bCortexUpdate stays true after the handler returns, so later
                        // Load bin or Program clicks are refused until it is cleared, for example
                        // by Cancel.
                        getParentClass().bCortexUpdate = true;
                        getParentClass().bCortexGetIDData = false;
                        getParentClass().bCortexSendRestart = true;

                        // The progress bar is set back to 0 before the run starts.
                        getJProgressBarVerlauf().setValue(0);

                        getParentClass().bCortexGetIDData = false;
                        getParentClass().bCortexAddOnProgAll = false;
                        getParentClass().bCortexAddOnAppendProg = false;

                        getParentClass().bCortexWaitForBooloaderVIDPID = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;

                        getParentClass().bCortexWaitForBootloaderProgApplMessage = false;
                        getParentClass().bCortexWaitForBootloaderProgApplMessageOK = false;

                        getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        getParentClass().bCortexSendFirstFirmwarePacketThesaurus = false;

                        getParentClass().bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                        getParentClass().bCortexSendNextFirmwarePacket = false;

                        getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;

                        getParentClass().bCortexWaitForClrApplMessage = false;
                        getParentClass().bCortexWaitForClrApplMessageOK = false;
                        getParentClass().bCortexWaitForClrEndMessage = false;
                        getParentClass().bCortexWaitForClrEndMessageOK = false;
                        getParentClass().bCortexWaitForProgEndMessage = false;
                        getParentClass().bCortexWaitForProgEndMessageOK = false;
                        getParentClass().bCortexWaitForProgFinishedMessage = false;
                        getParentClass().bCortexWaitForProgFinishedMessageOK = false;
                        getParentClass().bCortexWaitForPrintermode = false;

                        // The timer is started last, after all flags have their starting values,
                        // so its first tick finds the complete starting state.
                        getParentClass().timerCortexFirmwareUpdate.start();

                    }
                }
            });
        }
        return firmwareButtonProgram;
    }

    /**
     * This method initializes jProgressBarVerlauf
     *
     * @return javax.swing.JProgressBar
     */
    public JProgressBar getJProgressBarVerlauf() {
        // Created with JProgressBar's default range of 0 to 100. It is public so code outside this
        // panel can update it, and the start handlers here reset it to 0.
        if (jProgressBarVerlauf == null) {
            jProgressBarVerlauf = new JProgressBar();
        }
        return jProgressBarVerlauf;
    }

    /**
     * @return the parentClass
     */
    public GEBE_FirmwareAddonManager getParentClass() {
        return parentClass;
    }

    /**
     * @param parentClass the parentClass to set
     */
    public void setParentClass(GEBE_FirmwareAddonManager parentClass) {
        this.parentClass = parentClass;
    }

    /**
     * @return the data
     */
    public GebeData getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(GebeData data) {
        this.data = data;
    }

    /**
     * This method initializes jButtonFirmwareUpdateAbbrechen
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonFirmwareUpdateAbbrechen() {
        if (jButtonFirmwareUpdateAbbrechen == null) {
            jButtonFirmwareUpdateAbbrechen = new JButton();
            jButtonFirmwareUpdateAbbrechen.setEnabled(true);
            jButtonFirmwareUpdateAbbrechen.setText("Cancel");
            jButtonFirmwareUpdateAbbrechen.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Cancel passes the Expert option's state to the log calls, while the start
                    // handlers pass true.
                    getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());
                    getParentClass().print(checkBoxLogExpert.isSelected(), "Cortex-Bootloader: User-Cancel!!!");
                    getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());
                    // Leaves flash programming mode in the shared data store, as Exit Bootloader
                    // does.
                    data.bFlashProgramingMode = false;

                    // Clears the flags the start handlers set, including bCortexUpdate and both
                    // add-on programming flags. This frees the busy tests in Load bin, Program,
                    // Prog All and the append Program button. Flags this list does not include,
                    // such as bCortexOnlyActivateBootloader, bCortexActivateBootloader,
                    // bCortexNumberOfAddOns, bCortexClearAllAddOns and bCortexWaitForPrintermode,
                    // keep their current values.
                    getParentClass().bCortexGetIDData = false;
                    getParentClass().bCortexAddOnProgAll = false;
                    getParentClass().bCortexAddOnAppendProg = false;

                    getParentClass().bCortexAddOnReadOut = false;
                    getParentClass().bCortexAddOnReadOutRun = false;
                    getParentClass().bCortexAddOnReadOutCheckReceivedSize = false;

                    getParentClass().bCortexUpdate = false;
                    getParentClass().bCortexSendRestart = false;
                    getParentClass().bCortexWaitForBooloaderVIDPID = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;

                    getParentClass().bCortexWaitForBootloaderProgApplMessage = false;
                    getParentClass().bCortexWaitForBootloaderProgApplMessageOK = false;

                    getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                    getParentClass().bCortexSendFirstFirmwarePacketThesaurus = false;

                    getParentClass().bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                    getParentClass().bCortexSendNextFirmwarePacket = false;

                    getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                    getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;

                    getParentClass().bCortexWaitForClrApplMessage = false;
                    getParentClass().bCortexWaitForClrApplMessageOK = false;
                    getParentClass().bCortexWaitForClrEndMessage = false;
                    getParentClass().bCortexWaitForClrEndMessageOK = false;
                    getParentClass().bCortexWaitForProgEndMessage = false;
                    getParentClass().bCortexWaitForProgEndMessageOK = false;
                    getParentClass().bCortexWaitForProgFinishedMessage = false;
                    getParentClass().bCortexWaitForProgFinishedMessageOK = false;

                    // Stops all five timers that the handlers in this panel start, whichever of
                    // them is running.
                    getParentClass().timerCortexFirmwareUpdate.stop();
                    getParentClass().timerCortexFirmwareUpdate.stop();
                    getParentClass().timerCortexGetIDData.stop();
                    getParentClass().timerCortexProgAddOns.stop();
                    getParentClass().timerCortexReadOutAddOns.stop();
                    getParentClass().timerCortexUSBCheckForPrinterMode.stop();
                }
            });
        }
        return jButtonFirmwareUpdateAbbrechen;
    }

    /**
     * This method initializes jButtonClearFirmwareUpdateLog
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonClearFirmwareUpdateLog() {
        if (jButtonClearFirmwareUpdateLog == null) {
            jButtonClearFirmwareUpdateLog = new JButton();
            jButtonClearFirmwareUpdateLog.setText("Clear Log-Window");
            jButtonClearFirmwareUpdateLog.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Empties only the log text. Identification data and the add-on table are left
                    // as they are.
                    textAreaLogWindow.setText("");
                }
            });
        }
        return jButtonClearFirmwareUpdateLog;
    }

    /**
     * This method initializes jButtonApplicationErase
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonApplicationErase() {
        if (jButtonApplicationErase == null) {
            jButtonApplicationErase = new JButton();
            jButtonApplicationErase.setText("Appl. Erase");
            jButtonApplicationErase.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Sends a three-byte escape command straight through sendBuffer. No flag
                    // changes and no timer starts, so nothing in this panel waits for or checks a
                    // reply.
                    getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());
                    // The buffer is built byte by byte; the character literals fit the signed byte
                    // range, so no casts are needed.
                    byte[] byFirmwareKey = new byte[3];
                    byFirmwareKey[0] = '\033'; // <ESC>
                    byFirmwareKey[1] = 'B';
                    byFirmwareKey[2] = '4'; // (Appl. Erase)

                    // The log line is written before the bytes go out, so it appears even if
                    // sendBuffer fails.
                    getParentClass().print(checkBoxLogExpert.isSelected(), "send: <ESC>B4");
                    getParentClass().sendBuffer(byFirmwareKey);
                }
            });
        }
        return jButtonApplicationErase;
    }

    /**
     * This method initializes jButtonAddOnErase
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonAddOnErase() {
        if (jButtonAddOnErase == null) {
            jButtonAddOnErase = new JButton();
            jButtonAddOnErase.setText("AddOn Erase");
            jButtonAddOnErase.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Same pattern as Appl. Erase, but with a different final command byte. It
                    // sets no state and starts no timer, so any answer from the device is not
                    // tracked here.
                    getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());

                    byte[] byFirmwareKey = new byte[3];
                    byFirmwareKey[0] = '\033'; // <ESC>
                    byFirmwareKey[1] = 'B';
                    byFirmwareKey[2] = '5'; // (AddOn Erase)

                    // Logs the command in readable form, with the escape byte shown as <ESC>,
                    // before sending the raw buffer.
                    getParentClass().print(checkBoxLogExpert.isSelected(), "send: <ESC>B5");
                    getParentClass().sendBuffer(byFirmwareKey);

                }
            });
        }
        return jButtonAddOnErase;
    }

    /**
     * This method initializes jTextFieldEncryptKeyTeil1
     *
     * @return javax.swing.JTextField
     */
    public JTextField getJTextFieldEncryptKeyTeil1() {
        // Key field 1 of 4. It sits in the null-layout panel_6, so these 30 by 20 bounds are its
        // final place and size. The user cannot edit it and it starts at "0". The public getter
        // lets other code read or set its value.
        if (jTextFieldEncryptKeyTeil1 == null) {
            jTextFieldEncryptKeyTeil1 = new JTextField();
            jTextFieldEncryptKeyTeil1.setBounds(71, 0, 30, 20);
            jTextFieldEncryptKeyTeil1.setEnabled(true);
            jTextFieldEncryptKeyTeil1.setHorizontalAlignment(SwingConstants.CENTER);
            jTextFieldEncryptKeyTeil1.setEditable(false);
            jTextFieldEncryptKeyTeil1.setText("0");
        }
        return jTextFieldEncryptKeyTeil1;
    }

    /**
     * This method initializes jTextFieldEncryptKeyTeil2
     *
     * @return javax.swing.JTextField
     */
    public JTextField getJTextFieldEncryptKeyTeil2() {
        // Key field 2, placed at x 99, next to field 1. Like the others it is read-only to the
        // user and starts at "0".
        if (jTextFieldEncryptKeyTeil2 == null) {
            jTextFieldEncryptKeyTeil2 = new JTextField();
            jTextFieldEncryptKeyTeil2.setBounds(99, 0, 30, 20);
            jTextFieldEncryptKeyTeil2.setEnabled(true);
            jTextFieldEncryptKeyTeil2.setHorizontalAlignment(SwingConstants.CENTER);
            jTextFieldEncryptKeyTeil2.setEditable(false);
            jTextFieldEncryptKeyTeil2.setText("0");
        }
        return jTextFieldEncryptKeyTeil2;
    }

    /**
     * This method initializes jTextFieldEncryptKeyTeil3
     *
     * @return javax.swing.JTextField
     */
    public JTextField getJTextFieldEncryptKeyTeil3() {
        // Key field 3, placed at x 128, with the same size and read-only setting as the other key
        // fields.
        if (jTextFieldEncryptKeyTeil3 == null) {
            jTextFieldEncryptKeyTeil3 = new JTextField();
            jTextFieldEncryptKeyTeil3.setBounds(128, 0, 30, 20);
            jTextFieldEncryptKeyTeil3.setEnabled(true);
            jTextFieldEncryptKeyTeil3.setHorizontalAlignment(SwingConstants.CENTER);
            jTextFieldEncryptKeyTeil3.setEditable(false);
            jTextFieldEncryptKeyTeil3.setText("0");
        }
        return jTextFieldEncryptKeyTeil3;
    }

    /**
     * This method initializes jTextFieldEncryptKeyTeil4
     *
     * @return javax.swing.JTextField
     */
    public JTextField getJTextFieldEncryptKeyTeil4() {
        // Key field 4, the rightmost at x 157. The FW for HW label starts further right at x 232,
        // so the two do not overlap.
        if (jTextFieldEncryptKeyTeil4 == null) {
            jTextFieldEncryptKeyTeil4 = new JTextField();
            jTextFieldEncryptKeyTeil4.setBounds(157, 0, 30, 20);
            jTextFieldEncryptKeyTeil4.setEnabled(true);
            jTextFieldEncryptKeyTeil4.setHorizontalAlignment(SwingConstants.CENTER);
            jTextFieldEncryptKeyTeil4.setEditable(false);
            jTextFieldEncryptKeyTeil4.setText("0");
        }
        return jTextFieldEncryptKeyTeil4;
    }

    /**
     * This method initializes jButtonEraseAll
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonEraseAll() {
        if (jButtonEraseAll == null) {
            jButtonEraseAll = new JButton();
            jButtonEraseAll.setText("Erase All");
            jButtonEraseAll.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Sends the erase-all escape command in one buffer. Like the other erase
                    // buttons it changes no flags, so a running timer is not told about the erase.
                    getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());

                    byte[] byFirmwareKey = new byte[3];
                    byFirmwareKey[0] = '\033'; // <ESC>
                    byFirmwareKey[1] = 'B';
                    byFirmwareKey[2] = 'C'; // (Erase All)

                    getParentClass().print(checkBoxLogExpert.isSelected(), "send: <ESC>BC");
                    getParentClass().sendBuffer(byFirmwareKey);

                }
            });
        }
        return jButtonEraseAll;
    }

    /**
     * This method initializes toolPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getToolPanel() {
        // Two rows of three buttons: the erase commands in row 0, and bootloader control plus
        // SoftReset in row 1. All three columns have weight 1.0, so they share the width evenly.
        if (toolPanel == null) {
            toolPanel = new JPanel();
            toolPanel.setPreferredSize(new Dimension(700, 35));
            toolPanel.setBorder(BorderFactory.createTitledBorder(null, "Tools", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            GridBagLayout gbl_toolPanel = new GridBagLayout();
            gbl_toolPanel.columnWidths = new int[] {160, 160, 160, 0};
            gbl_toolPanel.rowHeights = new int[] {20, 20, 0};
            gbl_toolPanel.columnWeights = new double[] {1.0, 1.0, 1.0, Double.MIN_VALUE};
            gbl_toolPanel.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
            toolPanel.setLayout(gbl_toolPanel);

            GridBagConstraints gbc_jButtonAddOnErase = new GridBagConstraints();
            gbc_jButtonAddOnErase.fill = GridBagConstraints.BOTH;
            gbc_jButtonAddOnErase.insets = new Insets(0, 0, 5, 5);
            gbc_jButtonAddOnErase.gridx = 0;
            gbc_jButtonAddOnErase.gridy = 0;
            toolPanel.add(getJButtonAddOnErase(), gbc_jButtonAddOnErase);

            GridBagConstraints gbc_jButtonApplicationErase = new GridBagConstraints();
            gbc_jButtonApplicationErase.fill = GridBagConstraints.BOTH;
            gbc_jButtonApplicationErase.insets = new Insets(0, 0, 5, 5);
            gbc_jButtonApplicationErase.gridx = 1;
            gbc_jButtonApplicationErase.gridy = 0;
            toolPanel.add(getJButtonApplicationErase(), gbc_jButtonApplicationErase);

            GridBagConstraints gbc_jButtonEraseAll = new GridBagConstraints();
            gbc_jButtonEraseAll.fill = GridBagConstraints.BOTH;
            gbc_jButtonEraseAll.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonEraseAll.gridx = 2;
            gbc_jButtonEraseAll.gridy = 0;
            toolPanel.add(getJButtonEraseAll(), gbc_jButtonEraseAll);

            GridBagConstraints gbc_jButtonActivateBootloader = new GridBagConstraints();
            gbc_jButtonActivateBootloader.fill = GridBagConstraints.BOTH;
            gbc_jButtonActivateBootloader.insets = new Insets(0, 0, 0, 5);
            gbc_jButtonActivateBootloader.gridx = 0;
            gbc_jButtonActivateBootloader.gridy = 1;
            toolPanel.add(getJButtonActivateBootloader(), gbc_jButtonActivateBootloader);

            GridBagConstraints gbc_jButtonDeactivateBootloader = new GridBagConstraints();
            gbc_jButtonDeactivateBootloader.fill = GridBagConstraints.BOTH;
            gbc_jButtonDeactivateBootloader.insets = new Insets(0, 0, 0, 5);
            gbc_jButtonDeactivateBootloader.gridx = 1;
            gbc_jButtonDeactivateBootloader.gridy = 1;
            toolPanel.add(getJButtonDeactivateBootloader(), gbc_jButtonDeactivateBootloader);

            GridBagConstraints gbc_jButtonSoftReset = new GridBagConstraints();
            gbc_jButtonSoftReset.fill = GridBagConstraints.BOTH;
            gbc_jButtonSoftReset.gridx = 2;
            gbc_jButtonSoftReset.gridy = 1;
            toolPanel.add(getJButtonSoftReset(), gbc_jButtonSoftReset);
        }
        return toolPanel;
    }

    /**
     * This method initializes jButtonActivateBootloader
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonActivateBootloader() {
        if (jButtonActivateBootloader == null) {
            jButtonActivateBootloader = new JButton();
            jButtonActivateBootloader.setText("Activate Bootloader");
            jButtonActivateBootloader.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Starts the same timerCortexFirmwareUpdate as Program, but with
                    // bCortexOnlyActivateBootloader set. There is no busy test here, so it can be
                    // clicked during a running update. Unlike Program, it leaves the read-out, ID
                    // and add-on programming flags and the progress bar as they are.
                    getParentClass().print(checkBoxLogExpert.isSelected(), "J_ToolBox: Cortex-Activate-Bootloader");

                    getParentClass().strGetCortexUpdate = "";

                    // bCortexUpdate is left true after this handler returns, so Load bin and
                    // Program refuse to start until something clears it.
                    getParentClass().bCortexUpdate = true;
                    getParentClass().bCortexOnlyActivateBootloader = true;
                    getParentClass().bCortexSendRestart = true;

                    getParentClass().bCortexWaitForBooloaderVIDPID = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;

                    getParentClass().bCortexWaitForBootloaderProgApplMessage = false;
                    getParentClass().bCortexWaitForBootloaderProgApplMessageOK = false;

                    getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                    getParentClass().bCortexSendFirstFirmwarePacketThesaurus = false;

                    getParentClass().bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                    getParentClass().bCortexSendNextFirmwarePacket = false;

                    getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                    getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;

                    getParentClass().bCortexWaitForClrApplMessage = false;
                    getParentClass().bCortexWaitForClrApplMessageOK = false;
                    getParentClass().bCortexWaitForClrEndMessage = false;
                    getParentClass().bCortexWaitForClrEndMessageOK = false;
                    getParentClass().bCortexWaitForProgEndMessage = false;
                    getParentClass().bCortexWaitForProgEndMessageOK = false;
                    getParentClass().bCortexWaitForProgFinishedMessage = false;
                    getParentClass().bCortexWaitForProgFinishedMessageOK = false;
                    getParentClass().bCortexWaitForPrintermode = false;

                    // The timer is started only after the wait flags have been reset, as in
                    // Program.
                    getParentClass().timerCortexFirmwareUpdate.start();
                }
            });
        }
        return jButtonActivateBootloader;
    }

    /**
     * This method initializes jButtonDeactivateBootloader
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonDeactivateBootloader() {
        if (jButtonDeactivateBootloader == null) {
            jButtonDeactivateBootloader = new JButton();
            jButtonDeactivateBootloader.setText("Exit Bootloader");
            jButtonDeactivateBootloader.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Leaves flash programming mode first, whatever port is connected. The command
                    // is sent only when data.currentPort.name begins with "COM" or "USB"; for any
                    // other name the handler does nothing more.
                    data.bFlashProgramingMode = false;

                    if(data.currentPort.name.startsWith("COM")) {

                        getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());

                        // Thirteen bytes: ESC, 'B', '3', then the seven characters G O _ B O O T,
                        // then ESC, 'B', '9'. The log line shows the same sequence.
                        byte[] byFirmwareKey = new byte[13];
                        byFirmwareKey[0] = '\033'; // <ESC>
                        byFirmwareKey[1] = 'B';
                        byFirmwareKey[2] = '3';
                        byFirmwareKey[3] = 'G';
                        byFirmwareKey[4] = 'O';
                        byFirmwareKey[5] = '_';
                        byFirmwareKey[6] = 'B';
                        byFirmwareKey[7] = 'O';
                        byFirmwareKey[8] = 'O';
                        byFirmwareKey[9] = 'T';
                        byFirmwareKey[10] = '\033';
                        byFirmwareKey[11] = 'B';
                        byFirmwareKey[12] = '9';

                        getParentClass().print(checkBoxLogExpert.isSelected(), "send: <ESC>B3GO_BOOT <ESC>B9");
                        getParentClass().sendBuffer(byFirmwareKey);

                        getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());
                        getParentClass().print(checkBoxLogExpert.isSelected(), "Activate Printer-Mode...");
                        // The COM branch only sets the task counter to 0. It does not start
                        // timerCortexUSBCheckForPrinterMode, so on a COM port no timer follows the
                        // command.
                        getParentClass().timerCortexUSBCheckForPrinterModeTaskCnt = 0;

                   }else if(data.currentPort.name.startsWith("USB")) {

                        // The USB branch sends the same thirteen bytes as the COM branch. It is
                        // the only one that also starts the printer-mode check timer.
                        getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());

                        byte[] byFirmwareKey = new byte[13];
                        byFirmwareKey[0] = '\033'; // <ESC>
                        byFirmwareKey[1] = 'B';
                        byFirmwareKey[2] = '3';
                        byFirmwareKey[3] = 'G';
                        byFirmwareKey[4] = 'O';
                        byFirmwareKey[5] = '_';
                        byFirmwareKey[6] = 'B';
                        byFirmwareKey[7] = 'O';
                        byFirmwareKey[8] = 'O';
                        byFirmwareKey[9] = 'T';
                        byFirmwareKey[10] = '\033';
                        byFirmwareKey[11] = 'B';
                        byFirmwareKey[12] = '9';

                        getParentClass().print(checkBoxLogExpert.isSelected(), "send: <ESC>B3GO_BOOT <ESC>B9");
                        getParentClass().sendBuffer(byFirmwareKey);

                        getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());
                        getParentClass().print(checkBoxLogExpert.isSelected(), "Activate Printer-Mode: ");

                        // The counter is set to 0 before the timer starts, so the check begins
                        // counting from zero on each click.
                        getParentClass().timerCortexUSBCheckForPrinterModeTaskCnt = 0;
                        getParentClass().timerCortexUSBCheckForPrinterMode.start();
                    }
                }
            });
        }
        return jButtonDeactivateBootloader;
    }

    /**
     * This method initializes jButtonSoftReset
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonSoftReset() {
        if (jButtonSoftReset == null) {
            jButtonSoftReset = new JButton();
            jButtonSoftReset.setText("SoftReset");
            jButtonSoftReset.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Sends three raw bytes, not an escape sequence, and changes no flags.
                    getParentClass().printLineProgessEnd(checkBoxLogExpert.isSelected());

                    byte[] byFirmwareKey = new byte[3];
                    byFirmwareKey[0] = 0x1E;
                    byFirmwareKey[1] = 0x10;
                    // The cast is needed because 255 is outside Java's signed byte range. The
                    // element holds -1 but has the bit pattern 0xFF, which the log line shows as
                    // 255d.
                    byFirmwareKey[2] = (byte) 0xFF; // (SoftReset)

                    getParentClass().print(checkBoxLogExpert.isSelected(), "send: <1Eh><10h><255d>");
                    getParentClass().sendBuffer(byFirmwareKey);
                }
            });
        }
        return jButtonSoftReset;
    }

    /**
     * This method initializes panelIdentificationData
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelIdentificationData() {
        // The button row has weight 0.0 and the text row has weight 1.0, so all extra height goes
        // to the identification text.
        if (panelIdentificationData == null) {
            panelIdentificationData = new JPanel();
            panelIdentificationData.setBorder(BorderFactory.createTitledBorder(null, "Identification Data", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            panelIdentificationData.setEnabled(true);
            GridBagLayout gbl_panelIdentificationData = new GridBagLayout();
            gbl_panelIdentificationData.columnWidths = new int[] {235, 0};
            gbl_panelIdentificationData.rowHeights = new int[] {20, 215, 0};
            gbl_panelIdentificationData.columnWeights = new double[] {1.0, Double.MIN_VALUE};
            gbl_panelIdentificationData.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
            panelIdentificationData.setLayout(gbl_panelIdentificationData);

            GridBagConstraints gbc_jButtonGetIdentificationData = new GridBagConstraints();
            gbc_jButtonGetIdentificationData.fill = GridBagConstraints.BOTH;
            gbc_jButtonGetIdentificationData.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonGetIdentificationData.gridx = 0;
            gbc_jButtonGetIdentificationData.gridy = 0;
            panelIdentificationData.add(getJButtonGetIdentificationData(), gbc_jButtonGetIdentificationData);

            GridBagConstraints gbc_jScrollPaneIdentificationData = new GridBagConstraints();
            gbc_jScrollPaneIdentificationData.fill = GridBagConstraints.BOTH;
            gbc_jScrollPaneIdentificationData.gridx = 0;
            gbc_jScrollPaneIdentificationData.gridy = 1;
            panelIdentificationData.add(getJScrollPaneIdentificationData(), gbc_jScrollPaneIdentificationData);
        }
        return panelIdentificationData;
    }

    /**
     * This method initializes jButtonGetIdentificationData
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonGetIdentificationData() {
        if (jButtonGetIdentificationData == null) {
            jButtonGetIdentificationData = new JButton();
            jButtonGetIdentificationData.setEnabled(true);
            jButtonGetIdentificationData.setText("Get ID Data");
            jButtonGetIdentificationData.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Resets progress, logs with true and empties the identification text before
                    // the read starts.
                    getJProgressBarVerlauf().setValue(0);

                    getParentClass().printLineProgessEnd(true);
                    getParentClass().print(true, "J_ToolBox: Get ID Data");

                    jTextAreaIdentificationData.setText("");

                    // Prepares the ID read. The receive string and byte buffer are emptied,
                    // iGetIDDataFSMCnt goes back to 0, and bCortexUpdate, bCortexGetIDData,
                    // bCortexActivateBootloader and bCortexSendRestart are set. There is no busy
                    // test, and bCortexUpdate stays true afterwards, so Load bin and Program are
                    // refused until it is cleared.
                    getParentClass().strGetCortexUpdate = "";
                    getParentClass().bCortexAddOnReadOut = false;
                    getParentClass().bCortexAddOnReadOutRun = false;
                    getParentClass().bCortexAddOnReadOutCheckReceivedSize = false;
                    getParentClass().bCortexUpdate = true;
                    getParentClass().bCortexGetIDData = true;

                    // The byte buffer is emptied along with the string, so data left from an
                    // earlier exchange is not part of this read.
                    getParentClass().byteGetCortexUpdate.clear();

                    getParentClass().iGetIDDataFSMCnt = 0x0;

                    getParentClass().bCortexAddOnProgAll = false;
                    getParentClass().bCortexAddOnAppendProg = false;

                    getParentClass().bCortexActivateBootloader = true;
                    getParentClass().bCortexSendRestart = true;

                    getParentClass().bCortexWaitForBooloaderVIDPID = false;

                    getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;

                    // Only timerCortexGetIDData is started. The other timers are not stopped here,
                    // so any that are already running keep running.
                    getParentClass().timerCortexGetIDData.start();
                }
            });
        }
        return jButtonGetIdentificationData;
    }

    /**
     * This method initializes jScrollPaneIdentificationData
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPaneIdentificationData() {
        if (jScrollPaneIdentificationData == null) {
            jScrollPaneIdentificationData = new JScrollPane();
            // The scroll pane wraps the identification text area, so long replies scroll instead
            // of stretching the right column.
            jScrollPaneIdentificationData.setViewportView(getJTextAreaIdentificationData());
        }
        return jScrollPaneIdentificationData;
    }

    /**
     * This method initializes jTextAreaIdentificationData
     *
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextAreaIdentificationData() {
        if (jTextAreaIdentificationData == null) {
            jTextAreaIdentificationData = new JTextArea();
            // Editable, so the user can change or copy the shown data. The Get ID Data handler
            // overwrites it with an empty string at the start of each read.
            jTextAreaIdentificationData.setEditable(true);
            jTextAreaIdentificationData.setEnabled(true);
        }
        return jTextAreaIdentificationData;
    }

    /**
     * This method initializes addButtonAddOnLogos
     *
     * @return javax.swing.JButton
     */
    private JButton getAddButtonAddOnLogos() {
        if (addButtonAddOnLogos == null) {
            addButtonAddOnLogos = new JButton();
            addButtonAddOnLogos.setPreferredSize(new Dimension(100, 25));
            addButtonAddOnLogos.setText("Add");
            addButtonAddOnLogos.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Adding is fully handled by the parent's insertAddOnLogos(). This panel
                    // passes no row or file.
                    getParentClass().insertAddOnLogos();
                }
            });
        }
        return addButtonAddOnLogos;
    }

    /**
     * This method initializes deleteButtonAddOnLogos
     *
     * @return javax.swing.JButton
     */
    private JButton getDeleteButtonAddOnLogos() {
        if (deleteButtonAddOnLogos == null) {
            deleteButtonAddOnLogos = new JButton();
            deleteButtonAddOnLogos.setPreferredSize(new Dimension(100, 25));
            deleteButtonAddOnLogos.setText("Delete");
            deleteButtonAddOnLogos.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // getSelectedRow() returns -1 when no row is selected, and that value is
                    // passed on unchanged. No row sorter is set on tableAddOns, so the view index
                    // equals the model index.
                    getParentClass().deleteAddOnLogos(tableAddOns.getSelectedRow());
                }
            });
        }
        return deleteButtonAddOnLogos;
    }

    /**
     * This method initializes upButtonAddOnLogos
     *
     * @return javax.swing.JButton
     */
    private JButton getUpButtonAddOnLogos() {
        if (upButtonAddOnLogos == null) {
            upButtonAddOnLogos = new JButton();
            upButtonAddOnLogos.setPreferredSize(new Dimension(100, 25));
            upButtonAddOnLogos.setText("^");
            upButtonAddOnLogos.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Passes the selected row, or -1 when none is selected, to the parent, which
                    // moves the entry up.
                    getParentClass().upAddOnLogos(tableAddOns.getSelectedRow());
                }
            });
        }
        return upButtonAddOnLogos;
    }

    /**
     * This method initializes downButtonAddOnLogos
     *
     * @return javax.swing.JButton
     */
    private JButton getDownButtonAddOnLogos() {
        if (downButtonAddOnLogos == null) {
            downButtonAddOnLogos = new JButton();
            downButtonAddOnLogos.setPreferredSize(new Dimension(100, 25));
            downButtonAddOnLogos.setText("v");
            downButtonAddOnLogos.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Passes the selected row, or -1 when none is selected, to the parent, which
                    // moves the entry down.
                    getParentClass().downAddOnLogos(tableAddOns.getSelectedRow());
                }
            });
        }
        return downButtonAddOnLogos;
    }

    /**
     * This method initializes jPanelAddOn
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAddOn() {
        if (jPanelAddOn == null) {
            jPanelAddOn = new JPanel();
            jPanelAddOn.setBorder(BorderFactory.createTitledBorder(null, "AddOn's-Project", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            GridBagLayout gbl_jPanelAddOn = new GridBagLayout();
            // Column 0 (name, location and table) has weight 1.0 and takes extra width. Column 1
            // (the button stack) keeps its 105-pixel width.
            gbl_jPanelAddOn.columnWidths = new int[] {445, 105, 0};
            gbl_jPanelAddOn.rowHeights = new int[] {340, 0};
            gbl_jPanelAddOn.columnWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
            gbl_jPanelAddOn.rowWeights = new double[] {1.0, Double.MIN_VALUE};
            jPanelAddOn.setLayout(gbl_jPanelAddOn);

            GridBagConstraints gbc_panel_3 = new GridBagConstraints();
            gbc_panel_3.fill = GridBagConstraints.BOTH;
            gbc_panel_3.insets = new Insets(0, 0, 0, 5);
            gbc_panel_3.gridx = 0;
            gbc_panel_3.gridy = 0;
            jPanelAddOn.add(getPanel_3(), gbc_panel_3);

            GridBagConstraints gbc_panel = new GridBagConstraints();
            gbc_panel.fill = GridBagConstraints.BOTH;
            gbc_panel.gridx = 1;
            gbc_panel.gridy = 0;
            jPanelAddOn.add(getPanel(), gbc_panel);
        }
        return jPanelAddOn;
    }

    /**
     * This method initializes jTextFieldLocation
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldLocation() {
        if (jTextFieldLocation == null) {
            jTextFieldLocation = new JTextField();
        }
        return jTextFieldLocation;
    }

    /**
     * This method initializes jTextFieldName
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldName() {
        if (jTextFieldName == null) {
            jTextFieldName = new JTextField();
        }
        return jTextFieldName;
    }

    /**
     * This method initializes jButtonNew
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonNew() {
        if (jButtonNew == null) {
            jButtonNew = new JButton();
            jButtonNew.setText("New");
            jButtonNew.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Delegates to newTable(). The Read All handler calls the same method before
                    // it reads from the device.
                    getParentClass().newTable();
                }
            });
        }
        return jButtonNew;
    }

    /**
     * This method initializes jButtonLoadFromFile
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonLoadFromFile() {
        if (jButtonLoadFromFile == null) {
            jButtonLoadFromFile = new JButton();
            jButtonLoadFromFile.setText("Load ...");
            jButtonLoadFromFile.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Project loading is delegated entirely to the parent. This panel does not
                    // update its folder fields afterwards.
                    getParentClass().load();
                }
            });
        }
        return jButtonLoadFromFile;
    }

    /**
     * This method initializes jButtonSaveToFile
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonSaveToFile() {
        if (jButtonSaveToFile == null) {
            jButtonSaveToFile = new JButton();
            jButtonSaveToFile.setText("Save ...");
            jButtonSaveToFile.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Passes "save as..." to the parent's save method. Prog All calls the same
                    // method with an empty string before programming.
                    getParentClass().save("save as...");
                }
            });
        }
        return jButtonSaveToFile;
    }

    /**
     * This method initializes jButtonReadAllAddOns
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonReadAllAddOns() {
        if (jButtonReadAllAddOns == null) {
            jButtonReadAllAddOns = new JButton();
            jButtonReadAllAddOns.setText("Read All");
            jButtonReadAllAddOns.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {


                    // Read All has no busy test and starts a read-out of the device's add-ons into
                    // the table.
                    getParentClass().printLineProgessEnd(true);
                    getParentClass().print(true, "J_ToolBox: Cortex-ReadAllAddOn's");

                    getJProgressBarVerlauf().setValue(0);

                    getParentClass().strGetCortexUpdate = "";

                    // Like the add-on programming handlers, it sets bCortexActivateBootloader and
                    // bCortexSendRestart.
                    getParentClass().bCortexActivateBootloader = true;
                    getParentClass().bCortexSendRestart = true;

                    // bCortexUpdate is set false here, unlike Get ID Data. Load bin and Program
                    // therefore stay available during a read-out, and this click also releases
                    // them if an earlier run left the flag set.
                    getParentClass().bCortexUpdate = false;
                    getParentClass().bCortexGetIDData = false;
                    getParentClass().bCortexAddOnProgAll = false;
                    getParentClass().bCortexAddOnAppendProg = false;

                    // bCortexNumberOfAddOns and bCortexAddOnReadOut are the read-specific flags
                    // set to true, while bCortexAddOnReadOutRun starts false.
                    getParentClass().bCortexNumberOfAddOns = true;
                    getParentClass().bCortexAddOnReadOut = true;
                    getParentClass().bCortexAddOnReadOutRun = false;
                    getParentClass().bCortexAddOnReadOutCheckReceivedSize = false;

                    getParentClass().bCortexWaitForBooloaderVIDPID = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                    // The second started-message flag is reset here and in the add-on programming
                    // handlers, but not in Program or Get ID Data.
                    getParentClass().bCortexWaitForBootloaderStartedMessage2 = false;
                    getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;
                    getParentClass().bCortexWaitForClrEndMessageOK = false;

                    getParentClass().bCortexClearAllAddOns = false;
                    getParentClass().bCortexClearAllAddOnsOK = false;

                    getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                    getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;

                    getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;

                    getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                    getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;

                    getParentClass().bCortexSendFirstFirmwarePacketThesaurus = false;
                    getParentClass().bCortexSendNextFirmwarePacket = false;

                    getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;

                    getParentClass().bCortexWaitForEndProgramingWithNextBlockSizeZero = false;

                    getParentClass().bCortexWaitForProgEndMessage = false;
                    getParentClass().bCortexWaitForProgEndMessageOK = false;

                    // Sets the expected receive size to -1 before the read, as the add-on
                    // programming handlers do.
                    getParentClass().iCortexBooloaderWaitForNextRecvSize = -1;

                    // Resets the read-out state: the byte buffer is emptied, the add-on index and
                    // count go to 0, the header flag is set and the body size goes to 0.
                    getParentClass().byteGetCortexReadAddon.clear();
                    getParentClass().iReadOutAddOn = 0;
                    getParentClass().bAddOnHeader = true;
                    getParentClass().iAddOnBodySize = 0;
                    getParentClass().iCortexnumberOfAddOns = 0;

                    // The table is emptied before the timer starts, so rows from an earlier
                    // project or read do not mix with the data read now.
                    getParentClass().newTable();

                    // The parent's per-run variables are initialized before the timer starts, so
                    // its first tick finds them ready.
                    getParentClass().initTimerCortexReadOutAddOnsVariablenAtStart();
                    getParentClass().timerCortexReadOutAddOns.start();
                }
            });
        }
        return jButtonReadAllAddOns;
    }

    /**
     * This method initializes jButtonProgAllAddOns
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonProgAllAddOns() {
        if (jButtonProgAllAddOns == null) {
            jButtonProgAllAddOns = new JButton();
            jButtonProgAllAddOns.setText("Prog All");
            jButtonProgAllAddOns.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Both project fields must be non-empty, and each empty one gives the same
                    // prompt to save first. These tests come before the busy test and before
                    // anything is logged or saved.
                    if (jTextFieldLocation.getText().isEmpty()) {
                        JOptionPane.showMessageDialog(null,"Please save the Project before.", "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (jTextFieldName.getText().isEmpty()) {
                        JOptionPane.showMessageDialog(null,"Please save the Project before.", "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // The busy test looks only at the two add-on programming flags. A running
                    // firmware update, signalled by bCortexUpdate, does not stop this button.
                    if ( getParentClass().bCortexAddOnAppendProg || getParentClass().bCortexAddOnProgAll) {
                        JOptionPane.showMessageDialog(null,"AddOn update is allready running", "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                    } else {

                        getParentClass().printLineProgessEnd(true);
                        getParentClass().print(true, "J_ToolBox: Cortex: ProgAddOn's");

                        // Passes an empty string to save, unlike the Save button's "save as...",
                        // before any flag is set.
                        getParentClass().save("");

                        getJProgressBarVerlauf().setValue(0);

                        getParentClass().strGetCortexUpdate = "";

                        // The flag set matches the append Program handler, except that
                        // bCortexAddOnProgAll is true and bCortexAddOnAppendProg is false.
                        // bCortexUpdate and bCortexGetIDData are cleared.
                        getParentClass().bCortexActivateBootloader = true;
                        getParentClass().bCortexSendRestart = true;
                        getParentClass().bCortexAddOnProgAll = true;
                        getParentClass().bCortexAddOnAppendProg = false;

                        getParentClass().bCortexAddOnReadOut = false;
                        getParentClass().bCortexAddOnReadOutRun = false;
                        getParentClass().bCortexAddOnReadOutCheckReceivedSize = false;

                        getParentClass().bCortexGetIDData = false;
                        getParentClass().bCortexUpdate = false;
                        getParentClass().bCortexGetIDData = false;
                        getParentClass().bCortexWaitForBooloaderVIDPID = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessage2 = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;
                        getParentClass().bCortexWaitForClrEndMessageOK = false;
                        // bCortexClearAllAddOns is set true, and its OK flag false, before
                        // programming starts.
                        getParentClass().bCortexClearAllAddOns = true;
                        getParentClass().bCortexClearAllAddOnsOK = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;
                        getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;
                        getParentClass().bCortexSendFirstFirmwarePacketThesaurus = false;
                        getParentClass().bCortexSendNextFirmwarePacket = false;
                        getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        getParentClass().bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                        getParentClass().bCortexWaitForProgEndMessage = false;
                        getParentClass().bCortexWaitForProgEndMessageOK = false;
                        // The expected receive size starts at -1, as in Read All.
                        getParentClass().iCortexBooloaderWaitForNextRecvSize = -1;


                        // Progress counters start at 0 and then iProgAddOnCntMax is counted.
                        getParentClass().iProgAddOnCnt = 0;
                        getParentClass().iProgAddOnCntMax = 0;
                        // count the AddOns of all containers
                        for(int y=0; y<getParentClass().containerList.size(); y++) {
                            // The nested loop adds one per setting, so the result is the sum of
                            // all settingList sizes. For example, containers holding 3 and 1
                            // settings give 4, and an empty containerList gives 0.
                            for(int i=0; i<getParentClass().containerList.get(y).settingList.size(); i++) {
                                getParentClass().iProgAddOnCntMax++;
                            }
                        }

                        // The timer is started after the counters are set, so it sees the total
                        // from the first tick.
                        getParentClass().timerCortexProgAddOns.start();
                    }
                }
            });
        }
        return jButtonProgAllAddOns;
    }

    /**
     * This method initializes jPanelLogWindow
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelLogWindow() {
        if (jPanelLogWindow == null) {
            jPanelLogWindow = new JPanel();
            jPanelLogWindow.setBorder(BorderFactory.createTitledBorder(null, "Log-Window", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            GridBagLayout gbl_jPanelLogWindow = new GridBagLayout();
            // Column 0 has weight 1.0 and takes extra width. Row 0 holds the three options, rows 1
            // to 3 hold the log text, and row 4 holds the Clear button.
            gbl_jPanelLogWindow.columnWidths = new int[] {135, 0, 95, 0};
            gbl_jPanelLogWindow.rowHeights = new int[] {0, 15, 210, 20, 20, 0};
            gbl_jPanelLogWindow.columnWeights = new double[] {1.0, 0.0, 0.0, Double.MIN_VALUE};
            gbl_jPanelLogWindow.rowWeights = new double[] {0.0, 1.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
            jPanelLogWindow.setLayout(gbl_jPanelLogWindow);

            GridBagConstraints gbc_jCheckBoxTimeStampForLogWindow = new GridBagConstraints();
            gbc_jCheckBoxTimeStampForLogWindow.anchor = GridBagConstraints.NORTHWEST;
            gbc_jCheckBoxTimeStampForLogWindow.insets = new Insets(0, 0, 5, 5);
            gbc_jCheckBoxTimeStampForLogWindow.gridx = 0;
            gbc_jCheckBoxTimeStampForLogWindow.gridy = 0;
            jPanelLogWindow.add(getJCheckBoxTimeStampForLogWindow(), gbc_jCheckBoxTimeStampForLogWindow);

            GridBagConstraints gbc_checkBoxLogExpert = new GridBagConstraints();
            gbc_checkBoxLogExpert.insets = new Insets(0, 0, 5, 5);
            gbc_checkBoxLogExpert.gridx = 1;
            gbc_checkBoxLogExpert.gridy = 0;
            jPanelLogWindow.add(getCheckBoxLogExpert(), gbc_checkBoxLogExpert);

            GridBagConstraints gbc_chckbxBootloaderFormatASCII = new GridBagConstraints();
            gbc_chckbxBootloaderFormatASCII.insets = new Insets(0, 0, 5, 0);
            gbc_chckbxBootloaderFormatASCII.gridx = 2;
            gbc_chckbxBootloaderFormatASCII.gridy = 0;
            jPanelLogWindow.add(getChckbxBootloaderFormatASCII(), gbc_chckbxBootloaderFormatASCII);

            GridBagConstraints gbc_textScrollPaneLogWindow = new GridBagConstraints();
            // The log pane spans three rows and all three columns. Two of those rows carry weight,
            // so it takes most of the panel's height.
            gbc_textScrollPaneLogWindow.gridheight = 3;
            gbc_textScrollPaneLogWindow.fill = GridBagConstraints.BOTH;
            gbc_textScrollPaneLogWindow.insets = new Insets(0, 0, 5, 0);
            gbc_textScrollPaneLogWindow.gridwidth = 3;
            gbc_textScrollPaneLogWindow.gridx = 0;
            gbc_textScrollPaneLogWindow.gridy = 1;
            jPanelLogWindow.add(getTextScrollPaneLogWindow(), gbc_textScrollPaneLogWindow);

            GridBagConstraints gbc_jButtonClearFirmwareUpdateLog = new GridBagConstraints();
            gbc_jButtonClearFirmwareUpdateLog.fill = GridBagConstraints.BOTH;
            gbc_jButtonClearFirmwareUpdateLog.gridwidth = 3;
            gbc_jButtonClearFirmwareUpdateLog.gridx = 0;
            gbc_jButtonClearFirmwareUpdateLog.gridy = 4;
            jPanelLogWindow.add(getJButtonClearFirmwareUpdateLog(), gbc_jButtonClearFirmwareUpdateLog);

        }
        return jPanelLogWindow;
    }

    /**
     * This method initializes scrollPaneAddOns
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPaneAddOns() {
        if (scrollPaneAddOns == null) {
            scrollPaneAddOns = new JScrollPane();
            // The vertical scroll bar is always shown, so the table width does not shift when rows
            // are added or removed.
            scrollPaneAddOns.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPaneAddOns.setBorder(BorderFactory.createTitledBorder(null, "List of AddOns", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(0, 70, 213)));
            scrollPaneAddOns.setViewportView(getTableAddOns());
            scrollPaneAddOns.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        return scrollPaneAddOns;
    }

    /**
     * This method initializes tableAddOns
     *
     * @return javax.swing.JTable
     */
    private JTable getTableAddOns() {
        if (tableAddOns == null) {
            // Column identifiers must be set before the JTable is built. The table takes its
            // columns from the model, and getColumn(0) and getColumn(1) below would fail on a
            // model without columns.
            modelAddOns.setColumnIdentifiers(AddOnsColumnNames);

            tableAddOns = new JTable(modelAddOns);
            tableAddOns.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            tableAddOns.setGridColor(Color.darkGray);
            tableAddOns.setRowHeight(20);
            // The preferred widths of 50 and 300 give the file name column most of the space.
            tableAddOns.getColumnModel().getColumn(0).setPreferredWidth(50);
            tableAddOns.getColumnModel().getColumn(1).setPreferredWidth(300);

        }
        return tableAddOns;
    }

    /**
     * This method initializes jCheckBoxTimeStampForLogWindow
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBoxTimeStampForLogWindow() {
        if (jCheckBoxTimeStampForLogWindow == null) {
            // Created unselected, with only its text set.
            jCheckBoxTimeStampForLogWindow = new JCheckBox();
            jCheckBoxTimeStampForLogWindow.setText("TimeStamp");
        }
        return jCheckBoxTimeStampForLogWindow;
    }

    /**
     * This method initializes addonPanelAppend
     *
     * @return javax.swing.JPanel
     */
    private JPanel getAddonPanelAppend() {
        if (addonPanelAppend == null) {
            addonPanelAppend = new JPanel();
            addonPanelAppend.setBorder(BorderFactory.createTitledBorder(null, "AddOn: Append", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            GridBagLayout gbl_addonPanelAppend = new GridBagLayout();
            // Same four-column pattern as panel_5: label, stretching file field, then two fixed
            // buttons. Only column 1 has weight.
            gbl_addonPanelAppend.columnWidths = new int[] {56, 207, 100, 90, 0};
            gbl_addonPanelAppend.rowHeights = new int[] {20, 0};
            gbl_addonPanelAppend.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
            gbl_addonPanelAppend.rowWeights = new double[] {0.0, Double.MIN_VALUE};
            addonPanelAppend.setLayout(gbl_addonPanelAppend);
            // The label is created and placed inline because it has no getter of its own.
            jLabelAddOnAppendFileName = new JLabel();
            GridBagConstraints gbc_jLabelAddOnAppendFileName = new GridBagConstraints();
            gbc_jLabelAddOnAppendFileName.anchor = GridBagConstraints.NORTH;
            gbc_jLabelAddOnAppendFileName.fill = GridBagConstraints.HORIZONTAL;
            gbc_jLabelAddOnAppendFileName.insets = new Insets(0, 0, 0, 5);
            gbc_jLabelAddOnAppendFileName.gridx = 0;
            gbc_jLabelAddOnAppendFileName.gridy = 0;
            addonPanelAppend.add(jLabelAddOnAppendFileName, gbc_jLabelAddOnAppendFileName);
            jLabelAddOnAppendFileName.setText("FileName:");
            jLabelAddOnAppendFileName.setHorizontalAlignment(SwingConstants.RIGHT);

            GridBagConstraints gbc_jTextAddOnAppendFileName = new GridBagConstraints();
            gbc_jTextAddOnAppendFileName.anchor = GridBagConstraints.NORTH;
            gbc_jTextAddOnAppendFileName.fill = GridBagConstraints.HORIZONTAL;
            gbc_jTextAddOnAppendFileName.insets = new Insets(0, 0, 0, 5);
            gbc_jTextAddOnAppendFileName.gridx = 1;
            gbc_jTextAddOnAppendFileName.gridy = 0;
            addonPanelAppend.add(getJTextAddOnAppendFileName(), gbc_jTextAddOnAppendFileName);
            GridBagConstraints gbc_filenameAddOnAppend = new GridBagConstraints();
            gbc_filenameAddOnAppend.anchor = GridBagConstraints.NORTHWEST;
            gbc_filenameAddOnAppend.insets = new Insets(0, 0, 0, 5);
            gbc_filenameAddOnAppend.gridx = 2;
            gbc_filenameAddOnAppend.gridy = 0;
            addonPanelAppend.add(getFilenameAddOnAppend(), gbc_filenameAddOnAppend);

            GridBagConstraints gbc_filenameAddOnAppendProgram = new GridBagConstraints();
            gbc_filenameAddOnAppendProgram.anchor = GridBagConstraints.NORTH;
            gbc_filenameAddOnAppendProgram.fill = GridBagConstraints.HORIZONTAL;
            gbc_filenameAddOnAppendProgram.gridx = 3;
            gbc_filenameAddOnAppendProgram.gridy = 0;
            addonPanelAppend.add(getFilenameAddOnAppendProgram(), gbc_filenameAddOnAppendProgram);
        }
        return addonPanelAppend;
    }

    /**
     * This method initializes filenameAddOnAppend
     *
     * @return javax.swing.JButton
     */
    private JButton getFilenameAddOnAppend() {
        if (filenameAddOnAppend == null) {
            filenameAddOnAppend = new JButton();
            filenameAddOnAppend.setText("Load addon");
            filenameAddOnAppend.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // An empty result from getAddOnAppendFile() leaves the field and the stored
                    // folder unchanged.
                    String strFileTemp = getParentClass().getAddOnAppendFile();

                    if (!strFileTemp.isEmpty()) {
                        jTextAddOnAppendFileName.setText(strFileTemp);

                        // Keeps the folder part in the same way as Load bin. The path must contain
                        // Utilities.fileSep, or substring(0, -1) throws.
                        strPathAddOnAppend = strFileTemp.substring(0, strFileTemp.lastIndexOf(Utilities.fileSep));
                        getData().insertEntry(getParentClass().getId(), "PathAddOnAppend", strPathAddOnAppend);
                    }
                }
            });
        }
        return filenameAddOnAppend;
    }

    /**
     * This method initializes jTextAddOnAppendFileName
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextAddOnAppendFileName() {
        if (jTextAddOnAppendFileName == null) {
            jTextAddOnAppendFileName = new JTextField();
            jTextAddOnAppendFileName.setPreferredSize(new Dimension(550, 20));
        }
        return jTextAddOnAppendFileName;
    }

    /**
     * This method initializes filenameAddOnAppendProgram
     *
     * @return javax.swing.JButton
     */
    private JButton getFilenameAddOnAppendProgram() {
        if (filenameAddOnAppendProgram == null) {
            filenameAddOnAppendProgram = new JButton();
            filenameAddOnAppendProgram.setText("Program");
            filenameAddOnAppendProgram.setEnabled(true);
            filenameAddOnAppendProgram.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // The progress bar is reset before the busy test, so even a refused click sets
                    // a running bar back to 0.
                    getJProgressBarVerlauf().setValue(0);
                    // Shares its busy test with Prog All, so neither add-on programming mode can
                    // start while the other's flag is set.
                    if ( getParentClass().bCortexAddOnAppendProg || getParentClass().bCortexAddOnProgAll) {
                        JOptionPane.showMessageDialog(null,"AddOn update is allready running", "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                    } else {

                        getParentClass().printLineProgessEnd(true);
                        getParentClass().print(true, "J_ToolBox: Cortex: ProgAddOn");

                        // Uses the same flag set as Prog All, except that bCortexAddOnAppendProg
                        // is true and bCortexAddOnProgAll is false. There is no save and no name
                        // or location test, and this handler does not read
                        // jTextAddOnAppendFileName.
                        getParentClass().strGetCortexUpdate = "";

                        getParentClass().bCortexActivateBootloader = true;
                        getParentClass().bCortexSendRestart = true;
                        getParentClass().bCortexAddOnProgAll = false;
                        getParentClass().bCortexAddOnAppendProg = true;

                        getParentClass().bCortexAddOnReadOut = false;
                        getParentClass().bCortexAddOnReadOutRun = false;
                        getParentClass().bCortexAddOnReadOutCheckReceivedSize = false;

                        getParentClass().bCortexGetIDData = false;
                        getParentClass().bCortexUpdate = false;
                        getParentClass().bCortexGetIDData = false;
                        getParentClass().bCortexWaitForBooloaderVIDPID = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessage = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessage2 = false;
                        getParentClass().bCortexWaitForBootloaderStartedMessageOK = false;
                        getParentClass().bCortexWaitForClrEndMessageOK = false;
                        getParentClass().bCortexClearAllAddOns = true;
                        getParentClass().bCortexClearAllAddOnsOK = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;
                        getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessage = false;
                        getParentClass().bCortexWaitForBootloaderProgAddOnMessageOK = false;
                        getParentClass().bCortexSendFirstFirmwarePacketThesaurus = false;
                        getParentClass().bCortexSendNextFirmwarePacket = false;
                        getParentClass().bCortexWaitForSendAckWithNewNextRecvSizeOK = false;
                        getParentClass().bCortexWaitForEndProgramingWithNextBlockSizeZero = false;
                        getParentClass().bCortexWaitForProgEndMessage = false;
                        getParentClass().bCortexWaitForProgEndMessageOK = false;
                        getParentClass().iCortexBooloaderWaitForNextRecvSize = -1;


                        // iProgAddOnCntMax stays at 0 here, while Prog All counts the settings of
                        // every container.
                        getParentClass().iProgAddOnCnt = 0;
                        getParentClass().iProgAddOnCntMax = 0;

                        // Starts the same timerCortexProgAddOns as Prog All; only the two add-on
                        // flags tell the modes apart.
                        getParentClass().timerCortexProgAddOns.start();


                    }

                }
            });
        }
        return filenameAddOnAppendProgram;
    }

    /**
     * This method initializes panel_1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_1() {
        if (panel_1 == null) {
            panel_1 = new JPanel();
            GridBagLayout gbl_panel_1 = new GridBagLayout();
            gbl_panel_1.columnWidths = new int[] {503, 0};
            // Five rows: firmware, append, add-on project, progress and tools. Only the add-on
            // project row has weight 1.0, so it takes all extra height.
            gbl_panel_1.rowHeights = new int[] {84, 55, 378, 30, 80, 0};
            gbl_panel_1.columnWeights = new double[] {1.0, Double.MIN_VALUE};
            gbl_panel_1.rowWeights = new double[] {0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
            panel_1.setLayout(gbl_panel_1);

            GridBagConstraints gbc_filePanel = new GridBagConstraints();
            gbc_filePanel.fill = GridBagConstraints.BOTH;
            gbc_filePanel.insets = new Insets(0, 0, 5, 0);
            gbc_filePanel.gridx = 0;
            gbc_filePanel.gridy = 0;
            panel_1.add(getFilePanel(), gbc_filePanel);

            GridBagConstraints gbc_addonPanelAppend = new GridBagConstraints();
            gbc_addonPanelAppend.fill = GridBagConstraints.BOTH;
            gbc_addonPanelAppend.insets = new Insets(0, 0, 5, 0);
            gbc_addonPanelAppend.gridx = 0;
            gbc_addonPanelAppend.gridy = 1;
            panel_1.add(getAddonPanelAppend(), gbc_addonPanelAppend);

            GridBagConstraints gbc_jPanelAddOn = new GridBagConstraints();
            gbc_jPanelAddOn.fill = GridBagConstraints.BOTH;
            gbc_jPanelAddOn.insets = new Insets(0, 0, 5, 0);
            gbc_jPanelAddOn.gridx = 0;
            gbc_jPanelAddOn.gridy = 2;
            panel_1.add(getJPanelAddOn(), gbc_jPanelAddOn);

            GridBagConstraints gbc_panel_7 = new GridBagConstraints();
            gbc_panel_7.fill = GridBagConstraints.BOTH;
            gbc_panel_7.insets = new Insets(0, 0, 5, 0);
            gbc_panel_7.gridx = 0;
            gbc_panel_7.gridy = 3;
            panel_1.add(getPanel_7(), gbc_panel_7);

            GridBagConstraints gbc_toolPanel = new GridBagConstraints();
            gbc_toolPanel.fill = GridBagConstraints.BOTH;
            gbc_toolPanel.gridx = 0;
            gbc_toolPanel.gridy = 4;
            panel_1.add(getToolPanel(), gbc_toolPanel);
        }
        return panel_1;
    }

    /**
     * This method initializes panel_2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_2() {
        if (panel_2 == null) {
            panel_2 = new JPanel();
            GridBagLayout gbl_panel_2 = new GridBagLayout();
            // Two rows with equal weight 1.0, so extra height is split between identification data
            // and the log window.
            gbl_panel_2.columnWidths = new int[] {245, 0};
            gbl_panel_2.rowHeights = new int[] {265, 295, 0};
            gbl_panel_2.columnWeights = new double[] {1.0, Double.MIN_VALUE};
            gbl_panel_2.rowWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
            panel_2.setLayout(gbl_panel_2);

            GridBagConstraints gbc_panelIdentificationData = new GridBagConstraints();
            gbc_panelIdentificationData.fill = GridBagConstraints.BOTH;
            gbc_panelIdentificationData.insets = new Insets(0, 0, 5, 0);
            gbc_panelIdentificationData.gridx = 0;
            gbc_panelIdentificationData.gridy = 0;
            panel_2.add(getPanelIdentificationData(), gbc_panelIdentificationData);

            GridBagConstraints gbc_jPanelLogWindow = new GridBagConstraints();
            gbc_jPanelLogWindow.fill = GridBagConstraints.BOTH;
            gbc_jPanelLogWindow.gridx = 0;
            gbc_jPanelLogWindow.gridy = 1;
            panel_2.add(getJPanelLogWindow(), gbc_jPanelLogWindow);
        }
        return panel_2;
    }

    /**
     * This method initializes panel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            GridBagLayout gbl_panel = new GridBagLayout();
            gbl_panel.columnWidths = new int[] {81, 0};
            // Thirteen rows for labels and buttons. The Project, Controller and AddOn labels in
            // rows 0, 4 and 7 divide the buttons into groups, and the hidden test button uses row
            // 12.
            gbl_panel.rowHeights = new int[] {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 0, 0};
            gbl_panel.columnWeights = new double[] {0.0, Double.MIN_VALUE};
            gbl_panel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            panel.setLayout(gbl_panel);

            jLabelProject = new JLabel();
            GridBagConstraints gbc_jLabelProject = new GridBagConstraints();
            gbc_jLabelProject.anchor = GridBagConstraints.WEST;
            gbc_jLabelProject.fill = GridBagConstraints.VERTICAL;
            gbc_jLabelProject.insets = new Insets(0, 0, 5, 0);
            gbc_jLabelProject.gridx = 0;
            gbc_jLabelProject.gridy = 0;
            panel.add(jLabelProject, gbc_jLabelProject);
            jLabelProject.setText("Project:");

            GridBagConstraints gbc_jButtonNew = new GridBagConstraints();
            gbc_jButtonNew.fill = GridBagConstraints.BOTH;
            gbc_jButtonNew.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonNew.gridx = 0;
            gbc_jButtonNew.gridy = 1;
            panel.add(getJButtonNew(), gbc_jButtonNew);

            GridBagConstraints gbc_jButtonLoadFromFile = new GridBagConstraints();
            gbc_jButtonLoadFromFile.fill = GridBagConstraints.BOTH;
            gbc_jButtonLoadFromFile.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonLoadFromFile.gridx = 0;
            gbc_jButtonLoadFromFile.gridy = 2;
            panel.add(getJButtonLoadFromFile(), gbc_jButtonLoadFromFile);

            GridBagConstraints gbc_jButtonSaveToFile = new GridBagConstraints();
            gbc_jButtonSaveToFile.fill = GridBagConstraints.BOTH;
            gbc_jButtonSaveToFile.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonSaveToFile.gridx = 0;
            gbc_jButtonSaveToFile.gridy = 3;
            panel.add(getJButtonSaveToFile(), gbc_jButtonSaveToFile);

            jLabelController = new JLabel();
            GridBagConstraints gbc_jLabelController = new GridBagConstraints();
            gbc_jLabelController.fill = GridBagConstraints.BOTH;
            gbc_jLabelController.insets = new Insets(0, 0, 5, 0);
            gbc_jLabelController.gridx = 0;
            gbc_jLabelController.gridy = 4;
            panel.add(jLabelController, gbc_jLabelController);
            jLabelController.setText("Controller:");

            GridBagConstraints gbc_jButtonReadAllAddOns = new GridBagConstraints();
            gbc_jButtonReadAllAddOns.fill = GridBagConstraints.BOTH;
            gbc_jButtonReadAllAddOns.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonReadAllAddOns.gridx = 0;
            gbc_jButtonReadAllAddOns.gridy = 5;
            panel.add(getJButtonReadAllAddOns(), gbc_jButtonReadAllAddOns);

            GridBagConstraints gbc_jButtonProgAllAddOns = new GridBagConstraints();
            gbc_jButtonProgAllAddOns.fill = GridBagConstraints.BOTH;
            gbc_jButtonProgAllAddOns.insets = new Insets(0, 0, 5, 0);
            gbc_jButtonProgAllAddOns.gridx = 0;
            gbc_jButtonProgAllAddOns.gridy = 6;
            panel.add(getJButtonProgAllAddOns(), gbc_jButtonProgAllAddOns);

            jLabelAddOn = new JLabel();
            GridBagConstraints gbc_jLabelAddOn = new GridBagConstraints();
            gbc_jLabelAddOn.anchor = GridBagConstraints.WEST;
            gbc_jLabelAddOn.fill = GridBagConstraints.VERTICAL;
            gbc_jLabelAddOn.insets = new Insets(0, 0, 5, 0);
            gbc_jLabelAddOn.gridx = 0;
            gbc_jLabelAddOn.gridy = 7;
            panel.add(jLabelAddOn, gbc_jLabelAddOn);
            jLabelAddOn.setText("AddOn:");

            GridBagConstraints gbc_addButtonAddOnLogos = new GridBagConstraints();
            gbc_addButtonAddOnLogos.fill = GridBagConstraints.BOTH;
            gbc_addButtonAddOnLogos.insets = new Insets(0, 0, 5, 0);
            gbc_addButtonAddOnLogos.gridx = 0;
            gbc_addButtonAddOnLogos.gridy = 8;
            panel.add(getAddButtonAddOnLogos(), gbc_addButtonAddOnLogos);

            GridBagConstraints gbc_deleteButtonAddOnLogos = new GridBagConstraints();
            gbc_deleteButtonAddOnLogos.fill = GridBagConstraints.BOTH;
            gbc_deleteButtonAddOnLogos.insets = new Insets(0, 0, 5, 0);
            gbc_deleteButtonAddOnLogos.gridx = 0;
            gbc_deleteButtonAddOnLogos.gridy = 9;
            panel.add(getDeleteButtonAddOnLogos(), gbc_deleteButtonAddOnLogos);

            GridBagConstraints gbc_upButtonAddOnLogos = new GridBagConstraints();
            gbc_upButtonAddOnLogos.fill = GridBagConstraints.BOTH;
            gbc_upButtonAddOnLogos.insets = new Insets(0, 0, 5, 0);
            gbc_upButtonAddOnLogos.gridx = 0;
            gbc_upButtonAddOnLogos.gridy = 10;
            panel.add(getUpButtonAddOnLogos(), gbc_upButtonAddOnLogos);

            GridBagConstraints gbc_downButtonAddOnLogos = new GridBagConstraints();
            gbc_downButtonAddOnLogos.insets = new Insets(0, 0, 5, 0);
            gbc_downButtonAddOnLogos.fill = GridBagConstraints.BOTH;
            gbc_downButtonAddOnLogos.gridx = 0;
            gbc_downButtonAddOnLogos.gridy = 11;
            panel.add(getDownButtonAddOnLogos(), gbc_downButtonAddOnLogos);

            GridBagConstraints gbc_btnTestsaveaddon = new GridBagConstraints();
            gbc_btnTestsaveaddon.gridx = 0;
            gbc_btnTestsaveaddon.gridy = 12;
            panel.add(getBtnTestsaveaddon(), gbc_btnTestsaveaddon);
        }
        return panel;
    }

    /**
     * This method initializes panel_3
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_3() {
        if (panel_3 == null) {
            panel_3 = new JPanel();
            GridBagLayout gbl_panel_3 = new GridBagLayout();
            // Column 0 holds the labels and column 1 the fields. The table panel in row 2 spans
            // both columns and takes all extra height.
            gbl_panel_3.columnWidths = new int[] {30, 330};
            gbl_panel_3.rowHeights = new int[] {20, 20, 277, 0};
            gbl_panel_3.columnWeights = new double[] {0.0, 1.0};
            gbl_panel_3.rowWeights = new double[] {0.0, 0.0, 1.0};
            panel_3.setLayout(gbl_panel_3);

            jLabelName = new JLabel();
            GridBagConstraints gbc_jLabelName = new GridBagConstraints();
            gbc_jLabelName.anchor = GridBagConstraints.WEST;
            gbc_jLabelName.insets = new Insets(0, 0, 5, 5);
            gbc_jLabelName.gridx = 0;
            gbc_jLabelName.gridy = 0;
            panel_3.add(jLabelName, gbc_jLabelName);
            jLabelName.setText("Name:");

            GridBagConstraints gbc_jTextFieldName = new GridBagConstraints();
            gbc_jTextFieldName.anchor = GridBagConstraints.NORTH;
            gbc_jTextFieldName.fill = GridBagConstraints.HORIZONTAL;
            gbc_jTextFieldName.insets = new Insets(0, 0, 5, 0);
            gbc_jTextFieldName.gridx = 1;
            gbc_jTextFieldName.gridy = 0;
            panel_3.add(getJTextFieldName(), gbc_jTextFieldName);

            jLabelLocation = new JLabel();
            GridBagConstraints gbc_jLabelLocation = new GridBagConstraints();
            gbc_jLabelLocation.anchor = GridBagConstraints.NORTH;
            gbc_jLabelLocation.fill = GridBagConstraints.HORIZONTAL;
            gbc_jLabelLocation.insets = new Insets(0, 0, 5, 5);
            gbc_jLabelLocation.gridx = 0;
            gbc_jLabelLocation.gridy = 1;
            panel_3.add(jLabelLocation, gbc_jLabelLocation);
            jLabelLocation.setText("Location:");

            GridBagConstraints gbc_jTextFieldLocation = new GridBagConstraints();
            gbc_jTextFieldLocation.anchor = GridBagConstraints.NORTH;
            gbc_jTextFieldLocation.fill = GridBagConstraints.HORIZONTAL;
            gbc_jTextFieldLocation.insets = new Insets(0, 0, 5, 0);
            gbc_jTextFieldLocation.gridx = 1;
            gbc_jTextFieldLocation.gridy = 1;
            panel_3.add(getJTextFieldLocation(), gbc_jTextFieldLocation);

            GridBagConstraints gbc_panel_4 = new GridBagConstraints();
            // The table panel spans two rows from row 2. Only rows 0 to 2 have weights, and row 2
            // has weight 1.0.
            gbc_panel_4.gridheight = 2;
            gbc_panel_4.fill = GridBagConstraints.BOTH;
            gbc_panel_4.gridwidth = 2;
            gbc_panel_4.gridx = 0;
            gbc_panel_4.gridy = 2;
            panel_3.add(getPanel_4(), gbc_panel_4);
        }
        return panel_3;
    }

    /**
     * This method initializes panel_4
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_4() {
        if (panel_4 == null) {
            panel_4 = new JPanel();
            GridBagLayout gbl_panel_4 = new GridBagLayout();
            // One weighted cell, so the scroll pane fills panel_4 completely.
            gbl_panel_4.columnWidths = new int[] {371, 0};
            gbl_panel_4.rowHeights = new int[] {294, 0};
            gbl_panel_4.columnWeights = new double[] {1.0, Double.MIN_VALUE};
            gbl_panel_4.rowWeights = new double[] {1.0, Double.MIN_VALUE};
            panel_4.setLayout(gbl_panel_4);

            GridBagConstraints gbc_scrollPaneAddOns = new GridBagConstraints();
            gbc_scrollPaneAddOns.fill = GridBagConstraints.BOTH;
            gbc_scrollPaneAddOns.gridx = 0;
            gbc_scrollPaneAddOns.gridy = 0;
            panel_4.add(getScrollPaneAddOns(), gbc_scrollPaneAddOns);
        }
        return panel_4;
    }

    /**
     * This method initializes panel_5
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_5() {
        if (panel_5 == null) {
            panel_5 = new JPanel();
            GridBagLayout gbl_panel_5 = new GridBagLayout();
            // Only column 1, the file name field, has weight, so the label and both buttons keep
            // their widths.
            gbl_panel_5.columnWidths = new int[] {56, 202, 100, 100, 0};
            gbl_panel_5.rowHeights = new int[] {20, 0};
            gbl_panel_5.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
            gbl_panel_5.rowWeights = new double[] {0.0, Double.MIN_VALUE};
            panel_5.setLayout(gbl_panel_5);

            jLabelFirmware = new JLabel();
            GridBagConstraints gbc_jLabelFirmware = new GridBagConstraints();
            gbc_jLabelFirmware.anchor = GridBagConstraints.NORTHWEST;
            gbc_jLabelFirmware.insets = new Insets(0, 0, 0, 5);
            gbc_jLabelFirmware.gridx = 0;
            gbc_jLabelFirmware.gridy = 0;
            panel_5.add(jLabelFirmware, gbc_jLabelFirmware);
            jLabelFirmware.setText("FileName:");
            jLabelFirmware.setHorizontalAlignment(SwingConstants.RIGHT);

            GridBagConstraints gbc_jTextFirmware = new GridBagConstraints();
            gbc_jTextFirmware.fill = GridBagConstraints.HORIZONTAL;
            gbc_jTextFirmware.anchor = GridBagConstraints.NORTH;
            gbc_jTextFirmware.insets = new Insets(0, 0, 0, 5);
            gbc_jTextFirmware.gridx = 1;
            gbc_jTextFirmware.gridy = 0;
            panel_5.add(getJTextFirmware(), gbc_jTextFirmware);

            GridBagConstraints gbc_firmwareButtonLoad = new GridBagConstraints();
            gbc_firmwareButtonLoad.fill = GridBagConstraints.HORIZONTAL;
            gbc_firmwareButtonLoad.anchor = GridBagConstraints.NORTH;
            gbc_firmwareButtonLoad.insets = new Insets(0, 0, 0, 5);
            gbc_firmwareButtonLoad.gridx = 2;
            gbc_firmwareButtonLoad.gridy = 0;
            panel_5.add(getFirmwareButtonLoad(), gbc_firmwareButtonLoad);

            GridBagConstraints gbc_firmwareButtonProgram = new GridBagConstraints();
            gbc_firmwareButtonProgram.fill = GridBagConstraints.HORIZONTAL;
            gbc_firmwareButtonProgram.anchor = GridBagConstraints.NORTH;
            gbc_firmwareButtonProgram.gridx = 3;
            gbc_firmwareButtonProgram.gridy = 0;
            panel_5.add(getFirmwareButtonProgram(), gbc_firmwareButtonProgram);
        }
        return panel_5;
    }

    /**
     * This method initializes panel_6
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_6() {
        if (panel_6 == null) {
            panel_6 = new JPanel();
            // With a null layout, each child must be given bounds, which the key field getters and
            // the two labels here do. Without bounds they would have zero size and not show.
            panel_6.setLayout(null);
            panel_6.add(getJTextFieldEncryptKeyTeil4());
            panel_6.add(getJTextFieldEncryptKeyTeil3());
            panel_6.add(getJTextFieldEncryptKeyTeil2());
            panel_6.add(getJTextFieldEncryptKeyTeil1());
            jLabelEncryptKey = new JLabel();
            jLabelEncryptKey.setBounds(0, 2, 77, 16);
            panel_6.add(jLabelEncryptKey);
            jLabelEncryptKey.setText("Encrypt-Key:");
            jLabelEncryptKey.setEnabled(true);
            jLabelEncryptKey.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);

            // Placed at x 232, to the right of the last key field, which ends at x 187.
            lblFirmWareFileForHardWare = new JLabel("FW for HW: ...");
            lblFirmWareFileForHardWare.setBounds(232, 3, 276, 14);
            panel_6.add(lblFirmWareFileForHardWare);
        }
        return panel_6;
    }

    /**
     * This method initializes panel_7
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanel_7() {
        if (panel_7 == null) {
            panel_7 = new JPanel();
            GridBagLayout gbl_panel_7 = new GridBagLayout();
            // The progress bar column has weight 1.0 and stretches. The Cancel button column stays
            // 110 pixels wide.
            gbl_panel_7.columnWidths = new int[] {400, 110, 0};
            gbl_panel_7.rowHeights = new int[] {25, 0};
            gbl_panel_7.columnWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
            gbl_panel_7.rowWeights = new double[] {0.0, Double.MIN_VALUE};
            panel_7.setLayout(gbl_panel_7);

            GridBagConstraints gbc_jProgressBarVerlauf = new GridBagConstraints();
            gbc_jProgressBarVerlauf.fill = GridBagConstraints.BOTH;
            gbc_jProgressBarVerlauf.insets = new Insets(0, 5, 0, 5);
            gbc_jProgressBarVerlauf.gridx = 0;
            gbc_jProgressBarVerlauf.gridy = 0;
            panel_7.add(getJProgressBarVerlauf(), gbc_jProgressBarVerlauf);

            GridBagConstraints gbc_jButtonFirmwareUpdateAbbrechen = new GridBagConstraints();
            gbc_jButtonFirmwareUpdateAbbrechen.insets = new Insets(0, 0, 0, 10);
            gbc_jButtonFirmwareUpdateAbbrechen.fill = GridBagConstraints.HORIZONTAL;
            gbc_jButtonFirmwareUpdateAbbrechen.anchor = GridBagConstraints.NORTH;
            gbc_jButtonFirmwareUpdateAbbrechen.gridx = 1;
            gbc_jButtonFirmwareUpdateAbbrechen.gridy = 0;
            panel_7.add(getJButtonFirmwareUpdateAbbrechen(), gbc_jButtonFirmwareUpdateAbbrechen);
        }
        return panel_7;
    }

    /**
     * This method initializes btnTestsaveaddon
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnTestsaveaddon() {
        if (btnTestsaveaddon == null) {
            // Created hidden, so it cannot be clicked until something calls setVisible(true). A
            // click runs the parent's parseCortexProtokoll().
            btnTestsaveaddon = new JButton("Test-SaveAddOn");
            btnTestsaveaddon.setVisible(false);
            btnTestsaveaddon.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    getParentClass().parseCortexProtokoll();
                }
            });
        }
        return btnTestsaveaddon;
    }
    /**
     * Builds the ASCII option once, selected and disabled, so its state stays fixed for the user.
     */
    private JCheckBox getChckbxBootloaderFormatASCII() {
        if (chckbxBootloaderFormatASCII == null) {
            chckbxBootloaderFormatASCII = new JCheckBox("ASCII");
            chckbxBootloaderFormatASCII.setEnabled(false);
            chckbxBootloaderFormatASCII.setSelected(true);
        }
        return chckbxBootloaderFormatASCII;
    }
    /**
     * Builds the Expert option once, unselected. Its state is read at click time by the tool and
     * Cancel handlers.
     */
    private JCheckBox getCheckBoxLogExpert() {
        if (checkBoxLogExpert == null) {
            checkBoxLogExpert = new JCheckBox("Expert");
        }
        return checkBoxLogExpert;
    }
}
