/*
 * Tests the add-on project side of the plug-in. Each test starts the host window through Harness
 * in PluginTest's temporary folder. The tests check four things: settings stored under
 * ID_C32_FWADDON come back into the panel, the table buttons keep three lists in step, Save…
 * writes an XML project and Load… reads it back, and PackBaseConfig fills PackBase items through
 * Utilities.gebeXmlParser. The three lists are the table model, plugin.AddOns and the first
 * container's setting list. assertRows is the shared check for those lists, and it is used after
 * every table change.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import gebe.GebeData;
import gebe.Utilities;

/** The add-on project jobs: the table's buttons, Save… and Load…. */
class AddOnProjectTest extends PluginTest {

	@Test
	void loadsAndRestoresItsStoredPathsAndTimeout() throws Exception {
		// Set before the first GebeData is made, so the three stored entries land in the test
		// folder, where the Harness's own GebeData then finds them.
		System.setProperty("gebe.datadir", dir.toString());
		GebeData stored = new GebeData("COM1");
		stored.insertEntry("ID_C32_FWADDON", "PathBin", "/firmware");
		stored.insertEntry("ID_C32_FWADDON", "PathAddOnAppend", "/append");
		stored.insertEntry("ID_C32_FWADDON", "programingtimeout", "5000");

		h = new Harness(dir, "COM1");

		JTabbedPane tabs = Harness.find(h.toolBox.getContentPane(), JTabbedPane.class, null, 0);
		assertEquals("Firmware-/AddOn-Manager", tabs.getTitleAt(0));
		assertEquals("/firmware", h.panel.strPathBin);
		assertEquals("/append", h.panel.strPathAddOnAppend);
		// No add-on path was stored, so the panel falls back to the working folder.
		assertEquals(System.getProperty("user.dir"), h.panel.strPathAddOn);
		// The stored timeout in milliseconds becomes a count of timer ticks by integer division; a
		// tick of 100 ms would turn 5000 into 50 steps.
		assertEquals(5000 / h.plugin.iTimerTick, h.plugin.iStepTimeOut);
	}

	@Test
	void tableButtonsKeepTableAddOnsAndSettingsInStep() throws Exception {
		h = new Harness(dir, "COM1");
		// The add-on type byte decides the setting name: 1 gives addonfont, 2 gives addonlogo and
		// 3 gives addonbatch, as the asserts below show.
		File font = Harness.addOn(dir, "Font1.AddOn", 1, 40);
		File logo = Harness.addOn(dir, "Logo1.AddOn", 2, 40);
		File batch = Harness.addOn(dir, "Batch1.AddOn", 3, 40);
		// New first, so the project starts empty and the settings list has only these three
		// add-ons.
		h.clickAndWait("New");
		h.add(font);
		h.add(logo);
		h.add(batch);
		assertRows("Font1.AddOn", "Logo1.AddOn", "Batch1.AddOn");
		assertEquals("addonfont", h.plugin.AddOns.get(0).name);
		assertEquals("addonlogo", h.plugin.AddOns.get(1).name);
		assertEquals("addonbatch", h.plugin.AddOns.get(2).name);

		// Click without waiting because the handler opens a modal file chooser, which choose then
		// answers; type 4 is refused with a message and no row is added.
		h.click("Add");
		Harness.choose(Harness.addOn(dir, "Bad.AddOn", 4, 40));
		assertTrue(Harness.answer("OK").contains("not a valid AddOn-Type(1,2 or 3) = 4"));
		assertRows("Font1.AddOn", "Logo1.AddOn", "Batch1.AddOn");

		// With Batch1 in row 2 selected, ^ swaps it with row 1, and the selection moves with it to
		// row 1; v then swaps it back.
		select(2);
		h.clickAndWait("^");
		assertRows("Font1.AddOn", "Batch1.AddOn", "Logo1.AddOn");
		assertEquals(1, h.panel.tableAddOns.getSelectedRow());
		h.clickAndWait("v");
		assertRows("Font1.AddOn", "Logo1.AddOn", "Batch1.AddOn");
		select(0);
		// Delete removes the selected first row from the table, AddOns and the settings alike.
		h.clickAndWait("Delete");
		assertRows("Logo1.AddOn", "Batch1.AddOn");

		h.clickAndWait("New");
		assertRows();
		// After New the project still owns one container, so assertRows can still read
		// containerList.get(0).
		assertEquals(1, h.plugin.containerList.size());
	}

	@Test
	void saveWritesTheProjectAndLoadReadsItBack() throws Exception {
		h = new Harness(dir, "COM1");
		// The add-ons live in a separate source folder, so copies written into the project folder
		// can be told apart from the originals.
		Path source = Files.createDirectories(dir.resolve("source"));
		File font = Harness.addOn(source, "Font1.AddOn", 1, 40);
		File logo = Harness.addOn(source, "Logo1.AddOn", 2, 80);
		// The ampersand checks that Save escapes it in the XML as &amp; and that Load turns it
		// back into the plain name.
		File batch = Harness.addOn(source, "Batch&1.AddOn", 3, 40);
		h.clickAndWait("New");
		h.add(font);
		h.add(logo);
		h.add(batch);

		// Shop does not exist yet; Save makes it a folder holding Shop.xml and copies of the
		// add-on files.
		File project = Files.createDirectories(dir.resolve("projects")).resolve("Shop").toFile();
		h.click("Save ...");
		Harness.choose(project.getParentFile(), project);
		File xml = new File(project, "Shop.xml");
		// Save finishes after the click returns, so the test polls for the file and then for the
		// name field.
		Harness.waitFor("the project file", 5000, xml::exists);
		Harness.waitFor("the project name", 5000, () -> "Shop.xml".equals(h.panel.jTextFieldName.getText()));
		// The location field holds the project folder with a trailing separator.
		assertEquals(project + Utilities.fileSep, h.panel.jTextFieldLocation.getText());
		String text = Files.readString(xml.toPath());
		assertTrue(text.contains("<setting name=\"addonfont\">Font1.AddOn</setting>"), text);
		assertTrue(text.contains("<setting name=\"addonlogo\">Logo1.AddOn</setting>"), text);
		assertTrue(text.contains("<setting name=\"addonbatch\">Batch&amp;1.AddOn</setting>"), text);
		assertArrayEquals(Files.readAllBytes(font.toPath()), Files.readAllBytes(project.toPath().resolve("Font1.AddOn")));
		assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(project.toPath().resolve("Logo1.AddOn")));

		// New before Load, so the three rows can only come from the saved file.
		h.clickAndWait("New");
		h.click("Load ...");
		Harness.choose(xml);
		Harness.waitFor("the loaded table", 5000, () -> h.panel.modelAddOns.getRowCount() == 3);
		assertRows("Font1.AddOn", "Logo1.AddOn", "Batch&1.AddOn");
		assertEquals("Shop.xml", h.panel.jTextFieldName.getText());
	}

	@Test
	void packBaseConfigParsesBaseSettingsThroughTheHostsParser() throws Exception {
		Path file = dir.resolve("base.xml");
		Files.writeString(file, "<GeBE><base name=\"Speed\" type=\"list\" number=\"3\">"
				+ "<option name=\"slow\" value=\"1\"/><option name=\"fast\" value=\"2\"/>"
				+ "<comment>print speed</comment><default>fast</default><basevalue>2</basevalue></base>"
				+ "<base name=\"Darkness\" type=\"int\" number=\"4\"></base></GeBE>");
		// PackBaseConfig receives the parser's startTag, text and endTag calls and appends one
		// PackBase to the given list for each base element.
		PackBaseConfig config = new PackBaseConfig(new GebeData("COM1"));
		List<PackBase> items = new ArrayList<>();
		config.setList(items);

		Utilities.gebeXmlParser(file.toString(), config);

		// Options are kept in document order as parallel name and value lists, and the second
		// base, which has no comment child, keeps a null comment.
		assertEquals(2, items.size());
		PackBase speed = items.get(0);
		assertEquals("Speed", speed.name);
		assertEquals("list", speed.type);
		assertEquals(3, speed.number);
		assertEquals(List.of("slow", "fast"), speed.option);
		assertEquals(List.of(1, 2), speed.value);
		assertEquals("print speed", speed.comment);
		assertEquals("fast", speed.defaultValue);
		assertEquals("2", speed.base);
		assertEquals("Darkness", items.get(1).name);
		assertEquals(null, items.get(1).comment);
	}

	/**
	 * The word 0x12345678 is given as little-endian bytes, low byte first.
	 */
	@Test
	void crc32OfAKnownWordIsTheStm32Crc() {
		// the STM32 CRC unit gives 0xDF8A8A2B for the word 0x12345678
		assertEquals(0xDF8A8A2BL, new GEBE_FirmwareAddonManager().crc32_CM3(new byte[] {0x78, 0x56, 0x34, 0x12}));
	}

	/**
	 * Table selection is changed on Swing's event thread and waits until it is applied.
	 */
	private void select(int row) throws Exception {
		h.onEdt(() -> h.panel.tableAddOns.setRowSelectionInterval(row, row));
	}

	/** The table, AddOns and the project's settings list the same add-ons in the same order. */
	private void assertRows(String... names) {
		// Column 1 of the table model holds the file name of each row.
		List<String> table = new ArrayList<>();
		List<String> settings = new ArrayList<>();
		List<String> addOns = new ArrayList<>();
		for (int i = 0; i < h.panel.modelAddOns.getRowCount(); i++) {
			table.add((String) h.panel.modelAddOns.getValueAt(i, 1));
		}
		// Only the first container's settings are compared; their newValue holds the add-on file
		// name.
		for (PackSetting s : h.plugin.containerList.get(0).settingList) {
			settings.add(s.newValue);
		}
		for (FTPDataPack dp : h.plugin.AddOns) {
			addOns.add(new File(dp.filename).getName());
		}
		List<String> expected = List.of(names);
		assertEquals(expected, table);
		assertEquals(expected, settings);
		// AddOns keeps its file names in lower case, so Font1.AddOn is expected there as
		// font1.addon.
		assertEquals(expected.stream().map(String::toLowerCase).toList(), addOns);
	}
}
