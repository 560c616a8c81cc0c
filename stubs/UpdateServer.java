/*
 * Stand-in for the game's update server, for runs and tests on this machine.
 * A single-file program: java stubs/UpdateServer.java <port> [data file]
 * It listens on 127.0.0.1:<port> (0 picks a free port; the address is printed on the first line)
 * and answers GET /update/newVersion.php, whatever the query, with the <newVersion> document that
 * net.WelmeRo.update.UpdateFetcher parses. The document is built on each request from the data
 * file (default: newVersion.properties beside this file), which says what the newest version is:
 * number, text, url and one message.<two-letter language> per language.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.TreeSet;

public class UpdateServer {
  public static void main(String[] args) throws IOException {
    Path data = args.length > 1 ? Path.of(args[1]) : Path.of("stubs", "newVersion.properties");
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/update/newVersion.php", exchange -> answer(exchange, data));
    server.start();
    System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    System.out.flush();
  }

  private static void answer(HttpExchange exchange, Path data) throws IOException {
    byte[] body;
    int status = 200;
    if (!"GET".equals(exchange.getRequestMethod())) {
      status = 405;
      body = new byte[0];
    } else {
      body = document(data).getBytes(StandardCharsets.US_ASCII);
      exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=US-ASCII");
    }
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The <newVersion> document: number, text, message (one child per language) and url. */
  static String document(Path data) throws IOException {
    Properties p = new Properties();
    try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
      p.load(in);
    }
    StringBuilder messages = new StringBuilder();
    for (String key : new TreeSet<>(p.stringPropertyNames())) {
      String lang = key.substring(key.indexOf('.') + 1);
      if (key.startsWith("message.") && lang.length() == 2) {
        messages.append("<").append(lang).append(">").append(escape(p.getProperty(key)))
            .append("</").append(lang).append(">");
      }
    }
    return "<?xml version=\"1.0\"?>\n<newVersion>\n"
        + " <number>" + escape(p.getProperty("number", "")) + "</number>\n"
        + " <text>" + escape(p.getProperty("text", "")) + "</text>\n"
        + " <message>" + messages + "</message>\n"
        + " <url>" + escape(p.getProperty("url", "")) + "</url>\n"
        + "</newVersion>\n";
  }

  /** Escapes the markup characters, and every non-ASCII one as a numeric reference. */
  private static String escape(String s) {
    StringBuilder b = new StringBuilder();
    s.codePoints().forEach(c -> {
      switch (c) {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '"': b.append("&quot;"); break;
        default: if (c < 128) b.append((char) c); else b.append("&#").append(c).append(';');
      }
    });
    return b.toString();
  }
}
