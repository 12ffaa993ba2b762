/*
 * Sends a SOAP 1.1 request for a description list, passing ConstantsBanner.PACKAGE_NAME as
 * apppackagename. It returns the response's child properties as strings, in order. Unlike the
 * other three task classes it sets no StrictMode policy, so it runs under whatever policy the
 * calling thread already has. Any exception yields null.
 */
package com.velreTor.mobilelegends.banner;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class get_app_packagename_desc_listbanner extends AsyncTask<Void, Void, String[]> {
    static final String SOAP_ACTION = "ns_applistby_apppackagename/get_app_desc_listbanner";
    static final String METHOD = "get_app_desc_listbanner";
    static final String NAMESPACE = "ns_applistby_apppackagename";
    static final String URL = "http://www.banner-apps.example/applist/ws_applist.asmx?WSDL";

    @Override
    protected String[] doInBackground(Void... params) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo packagename = new PropertyInfo();
        packagename.setName("apppackagename");
        // Read when the request is built, so PACKAGE_NAME must already be assigned.
        packagename.setValue(ConstantsBanner.PACKAGE_NAME);
        request.addProperty(packagename);
        envelope.setOutputSoapObject(request);
        // Selects .NET-style encoding for the .asmx service.
        envelope.dotNet = true;

        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            httpTransport.call(SOAP_ACTION, envelope);
            // A non-SoapObject response throws ClassCastException, which the catch-all converts to
            // null.
            SoapObject result = (SoapObject) envelope.getResponse();
            // An empty response gives a zero-length array rather than null.
            String[] appdesclistbenner = new String[result.getPropertyCount()];
            for (int i = 0; i < result.getPropertyCount(); i++) {
                appdesclistbenner[i] = result.getProperty(i).toString();
            }
            return appdesclistbenner;
        } catch (SocketTimeoutException e) {
        } catch (SoapFault e) {
        } catch (IOException | XmlPullParserException e) {
        } catch (Exception e) {
        }
        // Reached only after a caught exception of any kind.
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
