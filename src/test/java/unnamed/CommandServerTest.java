/*
 * Starts a CommandServer whose handler writes a status built from "0source" and returns false when
 * a "fail" key is present. The test talks to it over a loopback socket one line per request,
 * decodes each reply line into a map and reads the status and the "ok" flag, including for a
 * malformed line.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommandServerTest {

    @Test
    void aCommandSentOnLoopbackIsHandledAndAnswered() throws Exception {
        CommandServer server = new CommandServer((params, answer) -> {
            answer.put("0status", "loaded " + params.get("0source"));
            return !params.containsKey("fail");
        });
        // Port 0 lets the system pick a free port; getPort gives the bound one to the client
        // socket.
        server.start(0);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            assertTrue(server.isRunning());

            out.println("action=load&0source=" + "http%3A%2F%2Flocalhost%2Fa+b.zip");
            Map<String, String> reply = CommandServer.decode(in.readLine());
            assertEquals("loaded http://localhost/a b.zip", reply.get("0status"));
            assertEquals("true", reply.get("ok"));

            out.println("fail");
            assertEquals("false", CommandServer.decode(in.readLine()).get("ok"));

            // "%zz" is not a valid percent escape, yet the test reads a reply line for it and
            // expects ok=false.
            out.println("x=%zz");
            assertEquals("false", CommandServer.decode(in.readLine()).get("ok"), "a malformed line is answered");
        } finally {
            server.stop();
        }
        // Once stop has returned, isRunning is expected to report false.
        assertFalse(server.isRunning());
    }
}
