/*
 * Tests the firmware and device jobs against the CortexPrinter that Harness puts on the port. It
 * covers plain and encrypted programming, the stop on an unreadable file, the hardware check on
 * Load bin, entering and leaving the bootloader on serial and USB ports, the erase and reset
 * tools, ID data, Cancel and the log window. It also feeds binary, split and corrupt frames
 * straight into the port-return parser. The program helper sets the firmware path on Swing's
 * thread and clicks the first Program button. With wait it then waits for the bootloader's end
 * line and for the printer to leave bootloader mode.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import gebe.GebeMessage;

/** The device jobs against the printer stand-in: firmware, bootloader, tools, ID data, log window. */
class FirmwareJobsTest extends PluginTest {

	/**
	 * The printer reports this hardware, so firmware built for it loads without a warning.
	 */
	static final String HARDWARE = "GCT4-HW3";

	private File file(String name, byte[] content) throws Exception {
		return Files.write(dir.resolve(name), content).toFile();
	}

	private void program(File firmware, boolean wait) throws Exception {
		h.onEdt(() -> h.panel.jTextFirmware.setText(firmware.getPath()));
		h.click("Program", 0);
		if (wait) {
			h.waitForLog("Cortex-Bootloader: finished!!!", 30000);
			Harness.waitFor("printer mode", 5000, () -> !h.printer.bootloader);
		}
	}

	@Test
	void programWritesAPlainFirmwareIntoTheApplication() throws Exception {
		h = new Harness(dir, "COM1");
		byte[] fw = Harness.firmware(3000, HARDWARE, null);

		program(file("plain.bin", fw), true);

		// A file without a key is written to the printer in full, and the first key field shows 0.
		assertArrayEquals(fw, h.printer.application);
		assertEquals("0", h.panel.getJTextFieldEncryptKeyTeil1().getText());
	}

	@Test
	void programSendsAnEncryptedFirmwareFromOffset14WithItsKey() throws Exception {
		h = new Harness(dir, "COM1");
		byte[] fw = Harness.firmware(3000, HARDWARE, "Ky7q");

		// Harness.firmware puts the key between two escape sequences at the start of the file. The
		// application then receives the file only from offset 14 on, the key goes to the printer
		// separately, and each key character appears in its own field.
		program(file("encrypted.bin", fw), true);

		assertArrayEquals(Arrays.copyOfRange(fw, 14, fw.length), h.printer.application);
		assertArrayEquals("Ky7q".getBytes(), h.printer.key);
		assertEquals("K", h.panel.getJTextFieldEncryptKeyTeil1().getText());
		assertEquals("y", h.panel.getJTextFieldEncryptKeyTeil2().getText());
		assertEquals("7", h.panel.getJTextFieldEncryptKeyTeil3().getText());
		assertEquals("q", h.panel.getJTextFieldEncryptKeyTeil4().getText());
	}

	@Test
	void programStopsWhenTheFirmwareFileCannotBeRead() throws Exception {
		h = new Harness(dir, "COM1");
		// Filled beforehand so the test can show the stop leaves the application untouched.
		h.printer.application = new byte[] {1, 2, 3, 4};

		// No wait here, because a dialog must be answered before the job can finish.
		program(dir.resolve("missing.bin").toFile(), false);
		Harness.answer("Yes"); // a file that cannot be read names no hardware
		h.waitForLog("Cortex-Bootloader: finished!!!", 30000);

		assertTrue(h.log().contains("Cortex-Bootloader: Firmware-File: !OK"), h.log());
		Harness.waitFor("printer mode", 5000, () -> !h.printer.bootloader);
		assertArrayEquals(new byte[] {1, 2, 3, 4}, h.printer.application);
	}

	@Test
	void loadBinShowsTheFilesHardwareAndWarnsOnOtherHardware() throws Exception {
		h = new Harness(dir, "COM1");
		File matching = file("matching.bin", Harness.firmware(1000, HARDWARE, null));
		File other = file("other.bin", Harness.firmware(1000, "OTHER-HW", null));

		h.click("Load bin");
		Thread.sleep(400); // the printer's answer to <RS>xi<21> arrives while the chooser is open
		Harness.choose(matching);
		// With matching hardware the label shows it and no warning dialog opens within the next
		// 300 ms.
		Harness.waitFor("the label", 5000, () -> h.panel.lblFirmWareFileForHardWare.getText().equals("FW for HW: " + HARDWARE));
		Thread.sleep(300);
		assertFalse(Harness.dialogOpen());
		assertEquals(matching.getPath(), h.panel.jTextFirmware.getText());

		h.click("Load bin");
		Thread.sleep(400);
		Harness.choose(other);
		// With other hardware a warning names both the file's hardware and the printer's, and the
		// label still shows the file's hardware.
		String warning = Harness.answer("OK");
		assertTrue(warning.contains("Firmware: OTHER-HW") && warning.contains("Hardware: " + HARDWARE), warning);
		assertEquals("FW for HW: OTHER-HW", h.panel.lblFirmWareFileForHardWare.getText());
	}

	@ParameterizedTest
	@ValueSource(strings = {"COM1", "USB1"})
	void activateAndExitBootloader(String port) throws Exception {
		h = new Harness(dir, port);
		h.clickAndWait("Expert");

		h.click("Activate Bootloader");
		h.waitForLog("Cortex-Bootloader: finished!!!", 20000);
		assertTrue(h.printer.bootloader);

		h.click("Exit Bootloader");
		Harness.waitFor("printer mode", 5000, () -> !h.printer.bootloader);
		// On a USB port the host must also recognise printer mode again after the bootloader
		// exits.
		if (port.startsWith("USB")) {
			h.waitForLog("J_ToolBox: Cortex-Printer-Mode erkannt", 15000);
		}
	}

	@Test
	void toolsResetAndEraseThePrinter() throws Exception {
		h = new Harness(dir, "COM1");
		h.click("Activate Bootloader");
		h.waitForLog("Cortex-Bootloader: finished!!!", 20000);
		// Seeding both regions shows that each erase clears only its own part: Appl. Erase keeps
		// the add-ons, AddOn Erase keeps the application, and Erase All clears both.
		h.printer.application = new byte[] {1, 2, 3, 4};
		h.printer.addOns.add(new byte[] {5, 6, 7, 8});

		h.click("Appl. Erase");
		Harness.waitFor("the application erased", 5000, () -> h.printer.application.length == 0);
		assertEquals(1, h.printer.addOns.size());

		h.printer.application = new byte[] {1, 2, 3, 4};
		h.click("AddOn Erase");
		Harness.waitFor("the add-ons erased", 5000, () -> h.printer.addOns.isEmpty());
		assertEquals(4, h.printer.application.length);

		h.printer.addOns.add(new byte[] {5, 6, 7, 8});
		h.click("Erase All");
		Harness.waitFor("all erased", 5000, () -> h.printer.addOns.isEmpty() && h.printer.application.length == 0);

		// Taken before the click, so exactly one more reset is expected.
		int resets = h.printer.resets;
		h.click("SoftReset");
		Harness.waitFor("the reset", 5000, () -> h.printer.resets == resets + 1);
	}

	@Test
	void getIdDataListsThePrintersValues() throws Exception {
		h = new Harness(dir, "COM1");

		h.click("Get ID Data");
		h.waitForLog("GetIDData: finished!!!", 30000);

		String shown = h.panel.jTextAreaIdentificationData.getText();
		for (String key : new String[] {"serial", "applVersion", "bootVersion", "bootDeviceName", "applDeviceName",
				"bootReposRev", "applReposRev", "applHardwareSpec", "itemNumber", "itemDescription", "hardwareDescription"}) {
			// Each ID value is followed by a newline, while the packet size and the add-on count
			// appear as hex words after a CRLF.
			assertTrue(shown.contains(h.printer.id.getProperty(key) + "\n"), key + " in " + shown);
		}
		assertTrue(shown.contains("PACKETSIZE:\r\n0x00000400 Bytes"), shown);
		assertTrue(shown.contains("Anzahl der AddOns:\r\n0x00000000"), shown);
		assertFalse(h.log().contains("bTimeout"), h.log());
	}

	@Test
	void cancelStopsARunningUpdate() throws Exception {
		h = new Harness(dir, "COM1");
		h.clickAndWait("Expert");
		byte[] fw = Harness.firmware(40000, HARDWARE, null);
		program(file("big.bin", fw), false);
		// A 40000-byte firmware is still being sent when this offset is logged, so the cancel
		// lands mid-transfer.
		h.waitForLog("Offset: 2112", 20000);

		h.clickAndWait("Cancel");

		assertTrue(h.log().contains("Cortex-Bootloader: User-Cancel!!!"));
		assertFalse(h.plugin.bCortexUpdate);
		assertFalse(h.plugin.timerCortexFirmwareUpdate.isRunning());
		String atCancel = h.log();
		Thread.sleep(3000);
		// The log is unchanged three seconds later and the application is incomplete, so nothing
		// kept sending after the cancel.
		assertEquals(atCancel, h.log());
		assertNotEquals(fw.length, h.printer.application.length);
	}

	@Test
	void logWindowClearTimeStampExpertAndHostErrors() throws Exception {
		h = new Harness(dir, "COM1");
		GebeMessage error = new GebeMessage(GebeMessage.GebeMessageType.ID_ERROR, "PORT", "COM1");

		h.data.setMessage(error);
		// Before Expert and TimeStamp are clicked, a host error writes nothing to the log.
		assertEquals("", h.log());

		h.clickAndWait("Expert");
		h.clickAndWait("TimeStamp");
		h.data.setMessage(error);
		// With the time stamp on, the line starts with hours, minutes, seconds and milliseconds.
		assertTrue(h.log().matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}:Error\n"), h.log());

		h.clickAndWait("Clear Log-Window");
		assertEquals("", h.log());
	}

	@Test
	void parserReadsBinarySplitFramesAndCountsCrcErrors() throws Exception {
		h = new Harness(dir, "COM1");
		// Set as during an update, before the port returns are handed in directly.
		h.plugin.bCortexUpdate = true;

		// A binary answer switches the format to binary, takes its value as the next receive size
		// and sets the acknowledge flag; the four status bytes that follow parse without a CRC
		// error.
		h.portReturn(Harness.binaryFrame(2, 0x0E, 0x200));
		assertEquals("binary", h.plugin.strMessageCodeBootProtokolFormat);
		assertEquals(0x200, h.plugin.iCortexBooloaderWaitForNextRecvSize);
		assertTrue(h.plugin.bCortexWaitForSendAckWithNewNextRecvSizeOK);
		h.portReturn(Harness.binaryFrame(2, 0x0E, 0x200, new byte[] {0x5A, 0x01, 0x00, 0x00}));
		assertEquals(0, h.data.iCRCError);

		byte[] handshake = Harness.asciiFrame("BR", 2, 0x0E, "0x00000040");
		// The first 30 bytes are only part of a frame, so the receive size keeps its old value
		// until the rest arrives.
		h.portReturn(Arrays.copyOfRange(handshake, 0, 30));
		assertEquals(0x200, h.plugin.iCortexBooloaderWaitForNextRecvSize);
		h.portReturn(Arrays.copyOfRange(handshake, 30, handshake.length));
		assertEquals("ascii", h.plugin.strMessageCodeBootProtokolFormat);
		assertEquals(0x40, h.plugin.iCortexBooloaderWaitForNextRecvSize);
		// Once the whole frame has arrived, the buffer is empty again, and the received type is
		// the second letter of the frame kind, R for "BR" and E for "AE".
		assertTrue(h.plugin.byteGetCortexUpdate.isEmpty());
		assertEquals("R", h.plugin.strMessageCodeBootReceivedType);
		h.portReturn(Harness.asciiFrame("AE", 6, 0x03, "no serial"));
		assertEquals("E", h.plugin.strMessageCodeBootReceivedType);

		// The trailer is 16 characters long, so the sixth byte from the end is its seventh CRC hex
		// digit.
		byte[] corrupt = Harness.asciiFrame("BR", 2, 0x0A, "PROGEND");
		corrupt[corrupt.length - 6] ^= 1; // a CRC digit
		h.portReturn(corrupt);
		assertEquals(1, h.data.iCRCError);
	}
}
