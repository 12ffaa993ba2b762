// Working replacement for the SOAP client org.ksoap2 (not served by Maven Central): only the
// members the banner classes call, doing a real SOAP 1.1 exchange.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
