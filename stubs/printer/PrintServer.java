// Stand-in for the feeding printer, a host these machines lack: on port 22283 it prints the text of
// each /print?text=... request as one line on its output and answers with JSON of what it printed.
// Start it with: java stubs/printer/PrintServer.java
package printer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PrintServer {

    public static void main(String[] args) throws IOException {
        start(22283, System.out);
    }

    public static HttpServer start(int port, PrintStream out) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/print", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String text = query != null && query.startsWith("text=")
                    ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
            out.println(text);
            out.flush();
            byte[] answer = ("{\"printed\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        return server;
    }
}
