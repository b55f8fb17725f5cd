/*
 * Stand-in for the ksoap2 library (not served by the registry): the members the app calls, with
 * HttpTransportSE doing a real SOAP 1.2 call over HTTP.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER12 = 120;

	public Object bodyIn;
	public Object bodyOut;
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
