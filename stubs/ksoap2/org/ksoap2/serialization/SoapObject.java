// Working replacement for the SOAP client org.ksoap2 (not served by Maven Central): only the
// members the banner classes call, doing a real SOAP 1.1 exchange.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element: its child elements in order, each a SoapObject or, for a leaf, its text. */
public class SoapObject {

    final String namespace, name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo property) {
        properties.add(property);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }
}
