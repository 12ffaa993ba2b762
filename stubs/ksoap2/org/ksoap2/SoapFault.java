// Working replacement for the SOAP client org.ksoap2 (not served by Maven Central): only the
// members the banner classes call, doing a real SOAP 1.1 exchange.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault in the reply; its message is the fault's faultstring. */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
