/*
 * Finds one hand in a file of XML HAND elements and returns that element's markup. The class comes
 * in at load time through its static block, which registers the single instance with
 * SelnolinApplication. getTextOfHand reads the file with FileReader, which uses the platform
 * default charset. It joins each HAND element's lines into a wrapped document, parses that with
 * XMLHelper and reads the id attribute through XPath. The id is then compared with handNum.
 */
package com.selnolin.x3.server.session.everestfr;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.everestfr.common.EverestFrVariables;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MacOSEverestFrImportService implements SessionImportService, EverestFrVariables {

	static {

		final MacOSEverestFrImportService service = new MacOSEverestFrImportService();
		
		SelnolinApplication.setEverestFrImportService(service);

	}

	public MacOSEverestFrImportService() {
		
		SelnolinUtils.info(this.getClass().getName() + " created");
		
	}
	
	public void init() {

	}

	public String getTextOfHand( final File file, final long handNum, final long tid, final String sessionName) {

		String text = "";

		Reader reader = null;
		BufferedReader buffer = null;

		try {

			reader = new FileReader(file);

			buffer = new BufferedReader(reader);

			String line = buffer.readLine();

			long currentHandNum;

			// Each pass handles one HAND element; line keeps whatever followed the previous
			// closing tag, so a new element starting on that same line is still found.
			for (;;) {

				if (line == null)
					break;

				// The wrapper gives the parser a single root element around the HAND cut out of
				// the larger file.
				String handXml = "<xml>";

				// recherche le premier element <hand>
				while (line != null && !line.contains("<HAND ")) {
					line = buffer.readLine();
				}

				if (line == null)
					break;

				handXml += line
						.substring(line.indexOf("<HAND "));

				// Lines are joined with no separator. If the file ends before the closing tag,
				// line becomes null, "null" is appended and the substring below throws, which the
				// catch turns into an empty result.
				while (line != null && ! line.contains("</HAND>")) {

					line = buffer.readLine();

					handXml += line;

				}

				line = line.substring(line.indexOf("</HAND>") + 7);

				// Cuts at the first closing tag, 7 being the length of "</HAND>"; the text after
				// it survives only in line for the next pass.
				handXml = handXml.substring(0, handXml.indexOf("</HAND>")
						+ 7)
						+ "</xml>";

				final Document docHand = XMLHelper.getDocumentFromString(handXml);

				final Node handNode = XPathAPI.selectSingleNode(docHand,
						"//HAND");

				final NamedNodeMap attributshand = handNode.getAttributes();

				final String idHand = attributshand.getNamedItem(
						"id")
						.getNodeValue();

				// An id that is not a decimal long throws NumberFormatException and ends the
				// search with an empty result.
				currentHandNum = Long.parseLong(idHand);

				if (currentHandNum == handNum) {

					text = handXml;
					
					// Tabs in the returned markup become newlines.
					text = text.replace("\t", "\n");
					
					break;

				}

			}

		} catch (final Exception e) {

			SelnolinUtils.error(e.getMessage(), e);

		} finally {

			// reader stays null if FileReader threw, and the resulting exception is swallowed
			// here.
			try	{
				reader.close();
			}

			catch (final Exception e) {
				
			}

			try {
				
				buffer.close();
				
			}

			catch (final Exception e) {
				
			}

		}

		return text;

	}

	public void checkFolders(final Room site) {

	}

}
