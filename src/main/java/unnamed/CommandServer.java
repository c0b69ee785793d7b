package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The local command server: a program on this machine connects on the loopback address and sends commands, one a
 * line, as {@code key=value} pairs joined by {@code &} (URL-encoded). Each command goes to the handler; its answer,
 * the values the handler put and its result under {@code ok}, goes back as one line of the same form. The server
 * sends lines of its own too: the state it publishes, and requests, which the program answers with a line naming the
 * request's {@code id} under {@code reply}.
 */
public class CommandServer {

    /** Takes a command; puts what the caller gets back into {@code answer}; false where the command failed. */
    public interface Handler {
        boolean handle(Map<String, String> params, PropertyMap answer);
    }

    private final Handler handler;
    private final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
    private final Map<String, Consumer<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private final AtomicInteger lastRequest = new AtomicInteger();
    private volatile ServerSocket socket;

    public CommandServer(Handler handler) {
        this.handler = handler;
    }

    public boolean isRunning() {
        ServerSocket current = socket;
        return current != null && !current.isClosed();
    }

    /** Listens on {@code port} of the loopback address (0: a free port); connections are taken on a thread of their own. */
    public synchronized void start(int port) throws IOException {
        if (isRunning()) {
            return;
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        socket = server;
        Log.info("Command server listening on {}", server.getLocalSocketAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket connection = server.accept();
                    daemon(() -> serve(connection), "command client");
                } catch (IOException e) {
                    if (!server.isClosed()) {
                        Log.error(Log.stackTrace(e));
                    }
                }
            }
        }, "command server");
    }

    /** The port the server listens on, or -1 while it is stopped. */
    public int getPort() {
        ServerSocket current = socket;
        return current == null || current.isClosed() ? -1 : current.getLocalPort();
    }

    /** Stops listening and closes the connections. */
    public synchronized void stop() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.warn(Log.stackTrace(e));
        }
        socket = null;
        clients.forEach(PrintWriter::close);
        clients.clear();
    }

    /** Sends {@code values} to every connected program. */
    public void publish(Map<String, String> values) {
        String line = encode(values);
        clients.forEach(client -> client.println(line));
    }

    /** Asks the connected programs for what {@code params} names; the first answer goes to {@code consumer}. */
    public void request(Map<String, String> params, Consumer<Map<String, String>> consumer) {
        String id = String.valueOf(lastRequest.incrementAndGet());
        requests.put(id, consumer);
        Map<String, String> message = new LinkedHashMap<>(params);
        message.put("id", id);
        publish(message);
    }

    private void serve(Socket connection) {
        PrintWriter client = null;
        try (connection;
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(connection.getOutputStream(), true, StandardCharsets.UTF_8)) {
            clients.add(out);
            client = out;
            String line;
            while ((line = in.readLine()) != null) {
                PropertyMap answer = new PropertyMap();
                boolean ok;
                try {
                    Map<String, String> params = decode(line);
                    Consumer<Map<String, String>> waiting = params.containsKey("reply")
                            ? requests.remove(params.get("reply")) : null;
                    if (waiting != null) {
                        waiting.accept(params);
                        continue;
                    }
                    ok = handler.handle(params, answer);
                } catch (RuntimeException e) {
                    Log.error(Log.stackTrace(e));
                    ok = false;
                }
                Map<String, String> reply = answer.toMap();
                reply.put("ok", String.valueOf(ok));
                out.println(encode(reply));
            }
        } catch (IOException e) {
            Log.debug("Command connection closed: {}", e.getMessage());
        } finally {
            clients.remove(client);
            clients.removeIf(PrintWriter::checkError);
        }
    }

    /** The pairs of a line. */
    static Map<String, String> decode(String line) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : line.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The pairs as one line. */
    static String encode(Map<String, String> values) {
        StringJoiner line = new StringJoiner("&");
        values.forEach((key, value) -> line.add(URLEncoder.encode(key, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8)));
        return line.toString();
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
