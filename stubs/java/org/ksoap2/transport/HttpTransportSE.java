/*
 * Stand-in for the ksoap2 library (not served by the registry): posts the request object as a
 * SOAP 1.2 envelope to the url and parses the answer's Body into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	public static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * The soapAction argument is ignored, and the envelope is always written as SOAP 1.2 whatever
	 * envelope.version holds, unlike ksoap2, which sends the action with the request and writes
	 * the envelope for the version it is given.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(SOAP12_NS).append("\"><v:Body>")
				.append("<n0:").append(request.getName()).append(" xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(request.getProperty(i))))
					.append("</").append(name).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(xml.toString().getBytes("UTF-8"));
		out.close();
		int code = conn.getResponseCode();
		if (code >= 400)
			throw new IOException("HTTP request failed, HTTP status: " + code);
		envelope.bodyIn = parseBody(read(conn.getInputStream()));
	}

	private static SoapObject parseBody(byte[] response) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response));
			body = (Element) doc.getElementsByTagNameNS(SOAP12_NS, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("Invalid SOAP response", e);
		}
		if (body == null)
			throw new IOException("SOAP response has no Body");
		Element content = firstElement(body);
		if (content == null)
			return null;
		if ("Fault".equals(content.getLocalName()))
			throw new IOException("SOAP Fault: " + content.getTextContent().trim());
		SoapObject result = new SoapObject(content.getNamespaceURI(), content.getLocalName());
		// Each child's text is stored as a plain String, where ksoap2 gives a SoapPrimitive for a
		// simple value.
		for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				result.addProperty(n.getLocalName(), n.getTextContent());
		return result;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;)
			buffer.write(chunk, 0, n);
		in.close();
		return buffer.toByteArray();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
