// The start: launches the game as Android does, under Robolectric, against the game-server
// stand-in on this machine, and prints what each screen shows until the Menu has the players
// online. Run with the README's start command.
package fr.telladex.hold_and_drag;

import static org.junit.Assert.assertTrue;

import fr.telladex.hold_and_drag.screens.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        GameServer server = new GameServer(1720, 1);
        Host host = new Host();
        host.frame();
        System.out.println("Screen: " + host.start.getScreen().getClass().getSimpleName());
        assertTrue(host.until(() -> host.start.getScreen() instanceof Menu));
        host.until(() -> host.texts().stream().anyMatch(text -> text.contains("in game")));
        System.out.println("Screen: " + host.start.getScreen().getClass().getSimpleName() + " " + host.texts());
        server.stop();
    }
}
