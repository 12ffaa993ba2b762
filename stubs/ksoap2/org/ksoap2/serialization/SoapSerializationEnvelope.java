// Working replacement for the SOAP client org.ksoap2 (not served by Maven Central): only the
// members the banner classes call, doing a real SOAP 1.1 exchange.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET services read the request's children in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The first child of the reply's element, as .NET wraps its result in one. */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public void write(Writer out) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body><" + request.name + " xmlns=\"" + request.namespace + "\">");
        for (PropertyInfo property : request.properties) {
            String value = property.value == null ? "" : property.value.toString();
            out.write("<" + property.name + (dotNet ? ">" : " xmlns=\"\">")
                    + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + property.name + ">");
        }
        out.write("</" + request.name + "></soap:Body></soap:Envelope>");
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        Object body = read(parser);
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            String faultstring = null;
            for (PropertyInfo property : ((SoapObject) body).properties) {
                if ("faultstring".equals(property.name)) {
                    faultstring = property.value.toString();
                }
            }
            // A Fault throws here, while parsing; in ksoap2 the parse stores the SoapFault in
            // bodyIn instead, and getResponse() throws it.
            throw new SoapFault(faultstring);
        }
        bodyIn = body;
    }

    /** Reads the element at the parser up to its end tag. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo child = new PropertyInfo();
                child.setName(parser.getName());
                child.setValue(read(parser));
                element.addProperty(child);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A text-only element comes back as a plain String here, where ksoap2 gives a
        // SoapPrimitive.
        return element.getPropertyCount() == 0 ? text.toString() : element;
    }
}
