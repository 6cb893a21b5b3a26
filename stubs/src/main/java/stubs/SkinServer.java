// Stand-in for the skin server: serves the PNG files of a folder as /MinecraftSkins/NAME.png over
// HTTP on a port of this machine. Usage: SkinServer FOLDER PORT
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SkinServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/MinecraftSkins/", exchange -> {
            File file = new File(args[0], new File(exchange.getRequestURI().getPath()).getName());
            byte[] png = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
            if (png != null)
                exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }
}
