/*
 * Stand-in for the app's article server (app.jokes.example:9080), which cannot be had here.
 * Run alone: java stubs/ArticleServer.java [data file] [port]  (defaults: stubs/articles.txt, 9080).
 * Answers /AnimalApp2/apptom/ToArticle with {"columnlist1":[...]} built from the data file, one article
 * a line: id|name|content|like count|collect count|date|picture path ... (the paths space-separated),
 * and serves each picture path under /AnimalApp from the data file's folder.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ArticleServer {

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/articles.txt").toAbsolutePath();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AnimalApp2/apptom/ToArticle", ex -> send(ex, articles(data).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/AnimalApp/", ex -> {
            Path file = data.getParent().resolve(ex.getRequestURI().getPath().substring("/AnimalApp/".length()));
            if (Files.isRegularFile(file)) {
                send(ex, Files.readAllBytes(file));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        System.out.println("article server on 127.0.0.1:" + port + " serving " + data);
    }

    static String articles(Path data) throws IOException {
        StringBuilder json = new StringBuilder("{\"columnlist1\":[");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            String[] pictures = f[6].isBlank() ? new String[0] : f[6].trim().split(" +");
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"article_id\":").append(Integer.parseInt(f[0].trim()))
                    .append(",\"article_name\":").append(quote(f[1]))
                    .append(",\"content\":").append(quote(f[2]))
                    .append(",\"imageNum\":").append(pictures.length)
                    .append(",\"countlike\":").append(Integer.parseInt(f[3].trim()))
                    .append(",\"countcollect\":").append(Integer.parseInt(f[4].trim()))
                    .append(",\"is_like\":0,\"is_collect\":0")
                    .append(",\"create_date\":").append(quote(f[5]))
                    .append(",\"contentPictures\":[");
            for (int i = 0; i < pictures.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"url\":").append(quote(pictures[i])).append('}');
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
