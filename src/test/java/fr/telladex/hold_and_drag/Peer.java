// The test's own client of the game-server stand-in: another player, speaking the game's line
// protocol as utils/Socket does.
package fr.telladex.hold_and_drag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class Peer implements AutoCloseable {

    private final Socket socket;
    private final BufferedReader in;
    private final PrintWriter out;

    public Peer() throws IOException {
        socket = new Socket("play.example", 1720);
        socket.setSoTimeout(5000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        out = new PrintWriter(socket.getOutputStream(), true);
    }

    public void send(String line) {
        out.println(line);
    }

    /** The next line that starts with this prefix. */
    public String await(String prefix) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith(prefix)) return line;
        }
        throw new IOException("closed");
    }

    /** Sends the line and returns the answer that starts with the prefix. */
    public String ask(String line, String prefix) throws IOException {
        send(line);
        return await(prefix);
    }

    /** Creates a game with these settings, as its host, and returns its id. */
    public String create(int spawnInterval, int ballsPerInterval, int maxPlayers) throws IOException {
        ask("request,1," + spawnInterval + "," + ballsPerInterval + "," + maxPlayers, "gameFound");
        return snapshot()[1];
    }

    /** The fields of the game's current snapshot. */
    public String[] snapshot() throws IOException {
        return ask("refresh", "game,").split(",");
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
