/*
 * Parses XML from strings, streams and files with no single root into DOM documents, writes a
 * document back out as a string, and escapes or restores line breaks in node values. Every parse
 * goes through getDocumentFromInputStream, which always closes its input. escapeNode and
 * unescapeNode share one recursive walk, and the two differ only in the replacement each applies.
 */
package com.selnolin.x3.server.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHelper {

	// Line breaks inside values would be lost once a document is stored on a single line.
	private static final String ESCAPED_LF = "&#10;";
	private static final String ESCAPED_CR = "&#13;";

	/**
	 * A new builder is made for each parse, so no builder instance is shared between calls.
	 */
	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
		return factory.newDocumentBuilder();
	}

	public static Document getDocumentFromString(String xml) throws Exception {
		return getDocumentFromInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	public static Document getDocumentFromInputStream(InputStream input) throws Exception {
		try {
			return newBuilder().parse(input);
		} finally {
			// The stream is closed whether the parse succeeds or throws.
			IOUtils.closeQuietly(input);
		}
	}

	/**
	 * Reads a file made of XML elements with no single root (a declaration, if any, is dropped)
	 * and parses it inside an added "xml" root element.
	 */
	public static Document getDocumentFromFileAndAddXml(String path) throws Exception {
		String content = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		// Without this, a leading byte order mark would become text inside the added root.
		if (content.startsWith("\uFEFF"))
			content = content.substring(1);
		// Every declaration is removed, not only a leading one, because a declaration inside the
		// added root would be a parse error; "<?xml version="1.0"?><a/>" becomes "<a/>".
		content = content.replaceAll("<\\?xml[^>]*\\?>", "");
		return getDocumentFromString("<xml>" + content + "</xml>");
	}

	/**
	 * Uses the JDK's own transformer: the Xalan one found on the class path needs its separate
	 * serializer jar.
	 */
	public static String getDocumentString(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
		// The writer holds characters, so this setting only decides the encoding named in the
		// output's declaration.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Replaces the line breaks in the attribute and text values of the node and all its
	 * descendants; unescapeNode restores them.
	 */
	public static void escapeNode(Node node, String reason) {
		transformValues(node, true);
	}

	public static void unescapeNode(Node node) {
		transformValues(node, false);
	}

	private static void transformValues(Node node, boolean escape) {
		if (node == null)
			return;
		// If an attribute also has text children, they are visited after its value is set. By then
		// they hold no line break after escape, or no escape sequence after unescape, so the
		// second pass changes nothing.
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE
				|| node.getNodeType() == Node.ATTRIBUTE_NODE) {
			String value = node.getNodeValue();
			if (value != null)
				node.setNodeValue(escape ? escape(value) : unescape(value));
		}
		// Attributes are not child nodes, so the attributes of elements are walked separately; for
		// other node types getAttributes returns null.
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++)
				transformValues(attributes.item(i), escape);
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
			transformValues(children.item(i), escape);
	}

	private static String escape(String value) {
		// Carriage returns are replaced first; for example "a\r\nb" becomes "a&#13;&#10;b".
		return value.replace("\r", ESCAPED_CR).replace("\n", ESCAPED_LF);
	}

	private static String unescape(String value) {
		return value.replace(ESCAPED_CR, "\r").replace(ESCAPED_LF, "\n");
	}
}
