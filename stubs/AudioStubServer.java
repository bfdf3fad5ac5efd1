/*
 * Stand-in (stub) for the remote audio / Shoutcast server that the app's shipped remote tracks point at
 * (http://localhost:8765/). It synthesizes everything it serves: WAV files, an M3U list, a live stream and
 * the Shoutcast 1 status page /7.html computed from its own state.
 * Run as `java stubs/AudioStubServer.java [port]`; the test harness starts it in-process with start(port).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP server serving synthesized audio files, an M3U list, a live stream and its status page.
 */
public final class AudioStubServer {
    /** Bytes per second of the synthesized audio: 8000 Hz, 8-bit, mono. */
    private static final int RATE = 8000;
    /** Length of each synthesized file in seconds. */
    private static final int SECONDS = 2;
    /** Most /stream listeners served at once; one more gets 503. */
    private static final int MAX_LISTENERS = 32;
    /** Song files the live stream rotates through. */
    private static final String[] SONGS = {"morning.wav", "afternoon.wav", "evening.wav"};

    private final HttpServer server;
    private final ExecutorService executor;
    private int currentListeners;
    private int peakListeners;
    /** Addresses of the listeners connected now, one entry per connection. */
    private final List<String> listenerAddresses = new ArrayList<>();
    private volatile String songTitle = SONGS[0];

    private AudioStubServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on localhost:port and returns it running. */
    public static AudioStubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "audio-stub");
            t.setDaemon(true);
            return t;
        });
        AudioStubServer stub = new AudioStubServer(http, executor);
        http.createContext("/", stub::handle);
        http.setExecutor(executor);
        http.start();
        return stub;
    }

    /** Stops the server and ends open streams. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Port the server listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        AudioStubServer stub = start(port);
        System.out.println("AudioStubServer listening on http://localhost:" + stub.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", "Method not allowed\n".getBytes(StandardCharsets.US_ASCII));
            } else if (path.startsWith("/files/") && path.endsWith(".wav") && path.length() > "/files/.wav".length()) {
                send(ex, 200, "audio/wav", wav(path.substring("/files/".length())));
            } else if (path.equals("/list.m3u")) {
                String base = "http://localhost:" + getPort() + "/files/";
                String m3u = "#EXTM3U\n#EXTINF:-1,List track one\n" + base + "list-one.wav\n"
                        + "#EXTINF:-1,List track two\n" + base + "list-two.wav\n";
                send(ex, 200, "audio/x-mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stream")) {
                stream(ex);
            } else if (path.equals("/7.html")) {
                send(ex, 200, "text/html", ("<html><body>" + status() + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/page.html")) {
                String page = "<html><head><title>Not audio</title></head><body><p>This is a web page.</p></body></html>\n";
                send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.US_ASCII));
            }
        } finally {
            ex.close();
        }
    }

    /** Sends a whole body with Content-Length; a HEAD request gets the headers only. */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends the rotating songs at the real byte rate until the client goes away. */
    private void stream(HttpExchange ex) throws IOException {
        String address = ex.getRemoteAddress().getAddress().getHostAddress();
        if (ex.getRequestMethod().equals("GET") && !join(address)) {
            send(ex, 503, "text/plain", "Server full\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("icy-name", "Audio stub radio");
        ex.getResponseHeaders().set("icy-br", Integer.toString(bitrate()));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        try {
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            int chunk = RATE / 10;
            for (int i = 0; ; i = (i + 1) % SONGS.length) {
                byte[] song = wav(SONGS[i]);
                for (int off = 0; off < song.length; off += chunk) {
                    out.write(song, off, Math.min(chunk, song.length - off));
                    out.flush();
                    if (off == 0) {
                        // the song counts as started once its first bytes went out
                        songTitle = SONGS[i];
                    }
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException e) {
            // client closed the connection or the server stopped
        } finally {
            leave(address);
        }
    }

    /** Counts a new listener; false when the listener limit is reached. */
    private synchronized boolean join(String address) {
        if (currentListeners >= MAX_LISTENERS) {
            return false;
        }
        currentListeners++;
        peakListeners = Math.max(peakListeners, currentListeners);
        listenerAddresses.add(address);
        return true;
    }

    private synchronized void leave(String address) {
        currentListeners--;
        listenerAddresses.remove(address);
    }

    /** CURRENTLISTENERS,STATUS,PEAKLISTENERS,MAXLISTENERS,UNIQUELISTENERS,BITRATE,SONGTITLE */
    private synchronized String status() {
        return currentListeners + ",1," + peakListeners + "," + MAX_LISTENERS + "," + new HashSet<>(listenerAddresses).size()
                + "," + bitrate() + "," + songTitle;
    }

    private static int bitrate() {
        return RATE * 8 / 1000;
    }

    /** A WAV file (PCM 8000 Hz, 8-bit, mono) with a sine tone whose pitch depends on the name. */
    static byte[] wav(String name) {
        int samples = RATE * SECONDS;
        double hz = 220 + Math.floorMod(name.hashCode(), 660);
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE);
        b.putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + Math.round(100 * Math.sin(2 * Math.PI * hz * i / RATE))));
        }
        return b.array();
    }
}
