/*
 * Stand-in for the ad server, which is not to be had here. It serves the ads of a folder (each a
 * PNG image and a .txt file of the same name holding its link), one after the other, on
 * http://localhost:PORT/ad, and logs the parameters of every request. The image is scaled to the
 * requested width and height when both are above 0. The link goes in the Ad-Link header.
 *
 * Run: java stubs/AdServer.java [port, 8089] [folder, stubs/ads]
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "stubs/ads");
        File[] ads = folder.listFiles((dir, name) -> name.endsWith(".png"));
        Arrays.sort(ads);
        AtomicInteger next = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ad", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            File ad = ads[next.getAndIncrement() % ads.length];
            System.out.println("ad request " + params + " -> " + ad.getName());
            BufferedImage image = ImageIO.read(ad);
            int width = Integer.parseInt(params.getOrDefault("width", "0"));
            int height = Integer.parseInt(params.getOrDefault("height", "0"));
            if (width > 0 && height > 0) {
                BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                scaled.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
                image = scaled;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            String link = new String(Files.readAllBytes(new File(folder, ad.getName().replace(".png", ".txt")).toPath())).trim();
            exchange.getResponseHeaders().add("Ad-Link", link);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        server.start();
        System.out.println("ad server on http://localhost:" + port + "/ad serving " + ads.length + " ads from " + folder);
    }
}
