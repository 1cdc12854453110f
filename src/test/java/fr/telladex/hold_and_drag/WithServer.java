// Starts the game-server stand-in on this machine before each test, and stops it and the game's
// connection after.
package fr.telladex.hold_and_drag;

import fr.telladex.hold_and_drag.utils.Socket;

import org.junit.After;
import org.junit.Before;

import server.GameServer;

import java.io.IOException;

public abstract class WithServer {

    protected GameServer server;

    @Before
    public void startServer() throws IOException {
        server = new GameServer(1720, 1);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (Socket.get() != null) Socket.get().disconnect();
    }
}
