// Stand-in for GeBE's J_ToolBox host: file, text and XML helpers.
package gebe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Utilities {

	public static final String fileSep = File.separator;
	public static final String linefeed = System.lineSeparator();

	public static byte[] readData(String file) throws IOException {
		return Files.readAllBytes(Paths.get(file));
	}

	public static String spaces(int level) {
		return "  ".repeat(level);
	}

	public static void fileCopy(String src, String dest) throws IOException {
		Files.copy(Paths.get(src), Paths.get(dest), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The part after the last separator. */
	public static String splitFilename(String path) {
		return path.substring(path.lastIndexOf(fileSep) + 1);
	}

	/**
	 * A file chooser opened at the folder (or at the folder of the file) that path names,
	 * showing the files with that extension; returns the chosen path or "".
	 */
	public static String searchFile(String path, String extension) {
		JFileChooser chooser = new JFileChooser(path);
		chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile().getAbsolutePath();
		}
		return "";
	}

	/** Hands the file's folder, then its tags and texts to content. */
	public static void gebeXmlParser(String file, AbstractXmlContent content) throws IOException, SAXException {
		File f = new File(file).getAbsoluteFile();
		content.setPath(f.getParent() + fileSep);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(f, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					content.startTag(qName, attributes);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					content.endTag(qName);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					content.text(ch, start, length);
				}
			});
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
