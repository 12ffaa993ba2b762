// Working replacement for the SOAP client org.ksoap2 (not served by Maven Central): only the
// members the banner classes call, doing a real SOAP 1.1 exchange.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request to send and the element the reply's Body holds. */
    public Object bodyOut, bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
