/*
 * Sends the given XML string to the SOAP operation named by Init.methodName and returns the text
 * of the first response property, or an empty string when the response is null or the call throws.
 * The thread's run() is called directly rather than started, so the call completes on the caller's
 * thread before the shared static xml is returned. The method is synchronized, so concurrent
 * callers cannot overwrite xml between its write and the return.
 */
package com.quateza.utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetFromServer {

	static String xml="";

	public static synchronized String getXML(String method) {
		new Thread() {
			public void run() {
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER12);
				SoapObject request = new SoapObject(Init.SERVICE_NS,
						Init.methodName);
				request.addProperty("xmlString", method);
				envelope.bodyOut = request;
				try {
					ht.call(null, envelope);
					if (envelope.getResponse() != null) {
						SoapObject result = (SoapObject) envelope.bodyIn;
						String responseString = result.getProperty(0)
								.toString();
						System.out.println("111" + responseString);
						xml = responseString;
					} else {
						xml = "";
					}
				} catch (Exception e) {
					xml = "";
					e.printStackTrace();
				}
			}
		}.run();
		return xml;
	}
}
