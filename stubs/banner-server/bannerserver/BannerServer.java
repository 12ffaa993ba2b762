// Plain stand-in for the promoted-apps SOAP service (an ad service) that the banner classes call at
// fixed hosts. It listens on 127.0.0.1 and answers the four list methods from a data file of apps
// (package|name|description a line), leaving out the asking apppackagename.
// Start: java stubs/banner-server/bannerserver/BannerServer.java <port> [apps file]
package bannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BannerServer {

    /** The column of the data file each method lists. */
    static final Map<String, Integer> COLUMNS = Map.of("get_app_package_listcorner", 0,
            "get_app_package_listicon", 0, "get_app_name_listbanner", 1, "get_app_desc_listbanner", 2);
    static final Pattern METHOD = Pattern.compile("Body>\\s*<(?:\\w+:)?(\\w+)");
    static final Pattern ASKING = Pattern.compile("<(?:\\w+:)?apppackagename[^>]*>([^<]*)<");

    public static HttpServer start(int port, Path apps) throws IOException {
        List<String> lines = Files.readAllLines(apps);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, lines));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, List<String> lines) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher method = METHOD.matcher(request);
        Matcher asking = ASKING.matcher(request);
        String name = method.find() ? method.group(1) : "";
        String asker = asking.find() ? asking.group(1) : "";
        Integer column = COLUMNS.get(name);
        StringBuilder body = new StringBuilder();
        if (column == null) {
            body.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method ")
                    .append(escape(name)).append("</faultstring></soap:Fault>");
        } else {
            body.append('<').append(name).append("Response xmlns=\"ns_applistby_apppackagename\"><")
                    .append(name).append("Result>");
            for (String line : lines) {
                String[] app = line.split("\\|");
                if (app.length == 3 && !app[0].equals(asker)) {
                    body.append("<string>").append(escape(app[column])).append("</string>");
                }
            }
            body.append("</").append(name).append("Result></").append(name).append("Response>");
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(column == null ? 500 : 200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    public static void main(String[] args) throws IOException {
        Path apps = Path.of(args.length > 1 ? args[1] : "stubs/banner-server/apps.txt");
        start(Integer.parseInt(args[0]), apps);
        System.out.println("banner stand-in on 127.0.0.1:" + args[0]);
    }
}
