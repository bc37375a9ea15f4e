// Stand-in for the ad server of the SpaceAds library (rennetec.ads.rennetec.AdCom): a plain local
// HTTP server, no ad service. It answers from the data files in its folder:
//   adorder.json   the ad order (engines' priority, duration, next engine, remove-after-success),
//                  the same for every publisher
//   campaigns.txt  one campaign a line: image file, paid or free, target address
// Start from the project's folder:  java stubs/adserver/AdServer.java [port [ad order file]]
// It listens on 127.0.0.1, port 47615 unless given (the app's string resource rennetec_ads_server).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class AdServer {

  public static void main(String[] args) throws IOException {
    Path folder = Path.of(System.getProperty("jdk.launcher.sourcefile")).toAbsolutePath().getParent();
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 47615;
    Path adOrder = args.length > 1 ? Path.of(args[1]) : folder.resolve("adorder.json");
    List<String[]> campaigns = new ArrayList<>();
    for (String line : Files.readAllLines(folder.resolve("campaigns.txt"))) {
      if (!line.isBlank() && !line.startsWith("#")) {
        campaigns.add(line.trim().split("\\s+", 3));
      }
    }

    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    // GET /adorder?publisher=P
    server.createContext("/adorder", exchange -> send(exchange, 200, "application/json", Files.readAllBytes(adOrder)));
    // GET /ad?publisher=P&paidonly=true|false: the first campaign that fits, 404 when none does
    server.createContext("/ad", exchange -> {
      boolean paidOnly = String.valueOf(exchange.getRequestURI().getQuery()).contains("paidonly=true");
      for (int i = 0; i < campaigns.size(); i++) {
        if (!paidOnly || campaigns.get(i)[1].equals("paid")) {
          String ad = "{\"image\": \"/adimage?campaign=" + i + "\", \"target\": \"" + campaigns.get(i)[2] + "\"}";
          send(exchange, 200, "application/json", ad.getBytes(StandardCharsets.UTF_8));
          return;
        }
      }
      send(exchange, 404, "text/plain", "No campaign".getBytes(StandardCharsets.UTF_8));
    });
    // GET /adimage?campaign=N
    server.createContext("/adimage", exchange -> {
      int i = Integer.parseInt(exchange.getRequestURI().getQuery().replace("campaign=", ""));
      send(exchange, 200, "image/png", Files.readAllBytes(folder.resolve(campaigns.get(i)[0])));
    });
    server.start();
    System.out.println("Ad server stand-in on http://127.0.0.1:" + port);
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
