// Stand-in for the wallpaper server that assets/th.json names (there is no real one here): a
// loopback-only HTTP server (the JDK's com.sun.net.httpserver) on the port th.json's urls name,
// serving each url th.json lists with a small file generated at start (a noisy 48x80 PNG of about
// 12 KB, or a 4 KB MP4 placeholder that holds only an "ftyp" and a "free" box), with its
// Content-Length. Any other path answers 404. The start runner and the tests start and stop it.
package standin;

import android.content.Context;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class WallpaperServerStandIn {
    private static HttpServer server;

    /** Starts serving th.json's files (of the app's assets); does nothing if already started. */
    public static synchronized void start(Context context) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        JSONArray list;
        try (InputStream in = context.getAssets().open("th.json")) {
            list = new JSONArray(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
        }
        Map<String, byte[]> files = new HashMap<>();
        int port = 0;
        for (int i = 0; i < list.length(); i++) {
            URL url = new URL(list.getJSONObject(i).getString("url"));
            port = url.getPort();
            files.put(url.getPath(), url.getPath().endsWith(".png") ? png(i) : mp4());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** An RGB PNG: noise in red (so it barely compresses), gradients in green and blue. */
    private static byte[] png(int seed) throws IOException {
        int width = 48, height = 80;
        Random random = new Random(seed);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    deflate.write(random.nextInt(256));
                    deflate.write(y * 255 / height);
                    deflate.write(x * 255 / width);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter set, no interlace
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static byte[] mp4() throws IOException {
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(mp4);
        out.writeInt(24);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isommp41");
        out.writeInt(4096 - 24);
        out.writeBytes("free");
        out.write(new byte[4096 - 24 - 8]);
        return mp4.toByteArray();
    }
}
