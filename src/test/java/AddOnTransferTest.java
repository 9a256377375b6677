/*
 * Tests the transfers between the project and the CortexPrinter that Harness puts on the port:
 * Read All, Prog All and the appended add-on. readAll waits first for the read-out timer to start
 * and then for it to stop. The two CortexPrinter subclasses change what read() returns. One splits
 * a read-out across two frames, and the other spoils a CRC digit once. These check that the
 * plug-in joins split frames and that it asks again after a CRC mismatch.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import gebe.CortexPrinter;

/** Read All, Prog All and AddOn Append between the project and the printer stand-in. */
class AddOnTransferTest extends PluginTest {

	private static byte[] bytes(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	private void readAll() throws Exception {
		h.click("Read All");
		// The click runs later on Swing's thread, so waiting only for the timer to stop could
		// succeed before the read-out had even begun.
		Harness.waitFor("the read-out to start", 5000, h.plugin.timerCortexReadOutAddOns::isRunning);
		Harness.waitFor("the read-out to end", 20000, () -> !h.plugin.timerCortexReadOutAddOns.isRunning());
	}

	@Test
	void readAllWritesThePrintersAddOnsIntoTheDataFolderAndTheTable() throws Exception {
		// The data folder is a subfolder, so the read-out files can be found under data/.
		h = new Harness(dir.resolve("data"), "COM1");
		File font = Harness.addOn(dir, "Font1.AddOn", 1, 400);
		File logo = Harness.addOn(dir, "Logo1.AddOn", 2, 1200);
		// Add-ons placed in h.printer.addOns are what the printer reports as stored, in that
		// order.
		h.printer.addOns.add(bytes(font));
		h.printer.addOns.add(bytes(logo));

		readAll();

		assertArrayEquals(bytes(font), Files.readAllBytes(dir.resolve("data/Font1.AddOn")));
		assertArrayEquals(bytes(logo), Files.readAllBytes(dir.resolve("data/Logo1.AddOn")));
		assertEquals(2, h.panel.modelAddOns.getRowCount());
		assertEquals("Font1.AddOn", h.panel.modelAddOns.getValueAt(0, 1));
		assertEquals("Logo1.AddOn", h.panel.modelAddOns.getValueAt(1, 1));

		// With no add-ons stored, a second read-out empties the table and logs a count of 0, with
		// no timeout and no dialog.
		h.printer.addOns.clear();
		readAll();
		assertEquals(0, h.panel.modelAddOns.getRowCount());
		assertTrue(h.log().contains("Anzahl der AddOns: 0"), h.log());
		assertFalse(h.log().contains("bTimeout") || Harness.dialogOpen(), h.log());
	}

	@Test
	void progAllNeedsASavedProjectThenProgramsItsAddOnsInTableOrder() throws Exception {
		h = new Harness(dir, "COM1");
		// This stored add-on stays while programming is refused and is gone after Prog All, which
		// leaves only the project's two add-ons.
		h.printer.addOns.add(new byte[] {1, 2, 3, 4});
		File logo = Harness.addOn(dir, "Logo1.AddOn", 2, 1200);
		File font = Harness.addOn(dir, "Font1.AddOn", 1, 400);
		h.add(logo);
		h.add(font);

		h.click("Prog All");
		// Prog All refuses an unsaved project with a message and sends nothing to the printer.
		assertEquals("Please save the Project before.", Harness.answer("OK"));
		assertEquals(1, h.printer.addOns.size());

		File project = dir.resolve("Shop").toFile();
		h.click("Save ...");
		// The chooser opens in dir, and Shop becomes the project folder.
		Harness.choose(dir.toFile(), project);
		Harness.waitFor("the saved project", 5000, () -> "Shop.xml".equals(h.panel.jTextFieldName.getText()));
		h.click("Prog All");
		Harness.waitFor("the flashed message", 30000, Harness::dialogOpen);
		assertEquals("AddOns: flashed: OK", Harness.answer("OK"));

		// The printer receives the add-ons in table order, logo then font, as they were added, not
		// ordered by type.
		assertEquals(2, h.printer.addOns.size());
		assertArrayEquals(bytes(logo), h.printer.addOns.get(0));
		assertArrayEquals(bytes(font), h.printer.addOns.get(1));
	}

	@Test
	void appendProgramsTheLoadedAddOnAfterTheStoredOnes() throws Exception {
		h = new Harness(dir, "COM1");
		byte[] stored = bytes(Harness.addOn(dir, "Font1.AddOn", 1, 400));
		h.printer.addOns.add(stored);
		File batch = Harness.addOn(dir, "Batch1.AddOn", 3, 100);

		h.click("Load addon");
		Harness.choose(batch);
		Harness.waitFor("the file name", 5000, () -> h.panel.jTextAddOnAppendFileName.getText().equals(batch.getPath()));
		// Index 1 picks the second button labelled Program, which programs the appended add-on;
		// the already stored font stays first.
		h.click("Program", 1);
		Harness.waitFor("the flashed message", 30000, Harness::dialogOpen);
		assertEquals("AddOns: flashed: OK", Harness.answer("OK"));

		assertEquals(2, h.printer.addOns.size());
		assertArrayEquals(stored, h.printer.addOns.get(0));
		assertArrayEquals(bytes(batch), h.printer.addOns.get(1));
	}

	/** Sends an add-on's read-out in two frames, its first 64 bytes and then the rest. */
	static class TwoFramePrinter extends CortexPrinter {
		/**
		 * The read-out frame is found by its marker, which sits 28 characters after the frame's
		 * opening bracket: 16 for the frame opening and 12 for the time field. If the marker is
		 * missing, the result is negative and the bytes pass through unchanged. The message is
		 * read by offsets from that bracket. The eight hex digits after "[BR:0x" give the
		 * user-part length. The values start 40 characters in and end at 16 plus that length.
		 */
		@Override
		public synchronized byte[] read() {
			String s = new String(super.read(), StandardCharsets.ISO_8859_1);
			int start = s.indexOf("0x00060001: ") - 28;
			if (start < 0) {
				return s.getBytes(StandardCharsets.ISO_8859_1);
			}
			int length = Integer.parseInt(s.substring(start + 6, start + 14), 16);
			String values = s.substring(start + 40, start + 16 + length);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(s.substring(0, start).getBytes(StandardCharsets.ISO_8859_1));
			// The first frame carries the first 204 value characters; the second repeats the first
			// 12 and then carries everything after character 204.
			out.writeBytes(Harness.asciiFrame("BR", 6, 1, values.substring(0, 12 * 17)));
			out.writeBytes(Harness.asciiFrame("BR", 6, 1, values.substring(0, 12) + values.substring(12 * 17)));
			// The original frame takes 16 characters of opening, the user part padded to a
			// multiple of 4, and a 16-character trailer. With a length of 250 the padding gives
			// 252, so the copy resumes 284 characters after the bracket.
			out.writeBytes(s.substring(start + 32 + (length + 3) / 4 * 4).getBytes(StandardCharsets.ISO_8859_1));
			return out.toByteArray();
		}
	}

	@Test
	void readAllJoinsAnAddOnThatComesInTwoFrames() throws Exception {
		h = new Harness(dir.resolve("data"), "COM1", new TwoFramePrinter());
		File logo = Harness.addOn(dir, "Logo1.AddOn", 2, 1200);
		h.printer.addOns.add(bytes(logo));

		readAll();

		assertArrayEquals(bytes(logo), Files.readAllBytes(dir.resolve("data/Logo1.AddOn")));
		assertEquals(1, h.panel.modelAddOns.getRowCount());
	}

	/** A line that flips a CRC digit of the first add-on read-out it carries. */
	static class NoisyPrinter extends CortexPrinter {
		/**
		 * Set after the first change, so a repeated request gets an unspoiled read-out.
		 */
		boolean flipped = false;

		@Override
		public synchronized byte[] read() {
			byte[] b = super.read();
			String s = new String(b, StandardCharsets.ISO_8859_1);
			int readOut = s.indexOf("0x00060001: ");
			if (!flipped && readOut >= 0) {
				// Four characters after "]#0x" is the first CRC hex digit; the XOR with 1 changes
				// it, for example from '0' to '1'.
				b[s.indexOf("]#0x", readOut) + 4] ^= 1;
				flipped = true;
			}
			return b;
		}
	}

	@Test
	void aReadOutWithAWrongCrcIsRequestedAgain() throws Exception {
		h = new Harness(dir.resolve("data"), "COM1", new NoisyPrinter());
		File logo = Harness.addOn(dir, "Logo1.AddOn", 2, 200);
		h.printer.addOns.add(bytes(logo));

		h.click("Read All");
		// Answering yes requests the add-on again; the error counter shows one failure and the
		// saved file still matches the stored add-on.
		assertEquals("CRC: !OK: Request AddOn again?", Harness.answer("yes"));
		Harness.waitFor("the read-out to end", 20000, () -> !h.plugin.timerCortexReadOutAddOns.isRunning());

		assertTrue(h.log().contains("AddOnReadOutCRCErrorCnt: 1"), h.log());
		assertArrayEquals(bytes(logo), Files.readAllBytes(dir.resolve("data/Logo1.AddOn")));
	}
}
