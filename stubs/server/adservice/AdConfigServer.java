// Stand-in for the ad-config service that the splash screen calls, which can't be had here.
// HTTPS on 127.0.0.1:443 with the JVM's key store (javax.net.ssl.keyStore). POST
// /adservice/get_pixel_media_app.php looks "packagename" up in a JSON config file, read again on
// each request, that maps package names to their entries: a known package gets
// {"success":1,"data":[...]}, any other {"success":0}; a config that can't be read or parsed an
// HTTP 500 with a plain-text body.
package adservice;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AdConfigServer {

    public static HttpsServer start(Path config) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/adservice/get_pixel_media_app.php", exchange -> {
            String packagename = null;
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("packagename")) {
                    packagename = URLDecoder.decode(keyValue[1], UTF_8);
                }
            }
            int status = 200;
            String type = "application/json";
            String body;
            try {
                JSONObject packages = new JSONObject(new String(Files.readAllBytes(config), UTF_8));
                JSONArray data = packagename == null ? null : packages.optJSONArray(packagename);
                body = data == null ? "{\"success\":0}"
                        : new JSONObject().put("success", 1).put("data", data).toString();
            } catch (IOException | JSONException e) {
                status = 500;
                type = "text/plain";
                body = "ad config unreadable: " + e.getMessage();
            }
            byte[] bytes = body.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
