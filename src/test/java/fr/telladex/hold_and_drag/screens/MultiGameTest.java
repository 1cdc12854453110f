/*
 * Drives the online screens against the local game server that WithServer starts for each test,
 * with Peer as a second player. The screen is read through its private players, circles and gameId
 * fields, and the last test feeds snapshots into MultiGame directly. The server and the game's
 * timers run on real time, so waits go through until, shows and run.
 */
package fr.telladex.hold_and_drag.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Color;

import fr.telladex.hold_and_drag.CountingAd;
import fr.telladex.hold_and_drag.Host;
import fr.telladex.hold_and_drag.Peer;
import fr.telladex.hold_and_drag.WithServer;
import fr.telladex.hold_and_drag.utils.CircleMulti;
import fr.telladex.hold_and_drag.utils.GoogleAds;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiGameTest extends WithServer {

    /** Creates a game from the Menu with the first value of each stepper, and returns its id. */
    private static String create(Host host) {
        // The first Create opens the settings, the second confirms them.
        host.tap("Online");
        host.tap("Create");
        host.tap("Create");
        // The id appears only once the server answers; the extra frame lets the label take it.
        assertTrue(host.shows("Share ID"));
        host.frame();
        // The label shows the id after a leading "#", as the snapshot test below expects.
        return ((Label) Host.field(host.start.getScreen(), "gameId")).getText().substring(1);
    }

    @SuppressWarnings("unchecked")
    private static List<Player> players(Host host) {
        return (List<Player>) Host.field(host.start.getScreen(), "players");
    }

    @SuppressWarnings("unchecked")
    private static List<CircleMulti> circles(Host host) {
        return (List<CircleMulti>) Host.field(host.start.getScreen(), "circles");
    }

    private static Label label(Host host, String text) {
        // Only what visible() returns is searched; null when nothing matches.
        for (Object object : host.visible()) {
            if (object instanceof Label && ((Label) object).getText().equals(text)) return (Label) object;
        }
        return null;
    }

    @Test
    public void lobbyThenHostSharesTheIdAndStarts() {
        Host host = Host.menu();
        String id = create(host);
        assertEquals(6, id.length());
        // The lobby shows the host alone of two places, the rules and a ping in milliseconds.
        assertTrue(host.texts().containsAll(List.of("Waiting for the host", "1/2", "Information", "- +1 ball every second",
                "- Touching a ball will eliminate you", "- Last survivor > Victory", "Start")));
        assertTrue(host.texts().stream().anyMatch(text -> text.matches("\\d+ ms")));

        host.tap("Share ID");
        // Share ID starts a chooser around a text intent whose message ends with the id.
        Intent chooser = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join my game in Hold & Drag https://game-share.example/share/?lang=en&id=" + id, share.getStringExtra(Intent.EXTRA_TEXT));

        host.tap("Start");
        assertTrue(host.shows("In progress"));
        assertFalse(host.texts().contains("Start"));
        assertFalse(host.texts().contains("Share ID"));
    }

    @Test
    public void positionsSentPlayersDrawnThenHitEndsWithTheRank() throws IOException {
        Host host = Host.menu();
        // The counting ad takes the interstitial's place before the game, so the show at game over
        // is counted.
        CountingAd ad = new CountingAd(host.launcher);
        Host.set(GoogleAds.get(), "interstitial", ad);
        String id = create(host);
        try (Peer peer = new Peer()) {
            peer.ask("join,1," + id, "gameFound");
            assertTrue(host.until(() -> players(host).size() == 2));
            // The own player comes first and in colour, the peer without.
            Player own = players(host).get(0);
            assertEquals(Host.field(host.start.getScreen(), "uuid"), own.uuid);
            assertEquals(true, Host.field(own, "isColor"));
            assertEquals(false, Host.field(players(host).get(1), "isColor"));

            host.tap("Start");
            host.touch(MotionEvent.ACTION_DOWN, 540, 400);
            host.run(100);
            // Within 100 ms the player list, field 6 of the peer's snapshot with entries split by
            // semicolons, holds the position the game sent.
            assertTrue(Arrays.asList(peer.snapshot()[6].split(";")).stream().anyMatch(player -> player.contains(":160:114:")));
            assertTrue(host.until(() -> own.x == 540 - own.size / 2));

            // Holding still, the dot is hit and the round ends on rank 2.
            assertTrue(host.shows("#2 You died"));
            assertTrue(host.texts().contains("Game Over"));
            assertFalse(circles(host).isEmpty());
            assertTrue(host.until(() -> ad.shown == 1));
            host.touch(MotionEvent.ACTION_UP, 540, 400);
            host.tap("Menu");
            assertTrue(host.start.getScreen() instanceof Menu);
        }
    }

    @Test
    public void lastOneLeftWinsInGold() throws IOException {
        Host host = Host.menu();
        try (Peer peer = new Peer()) {
            // The peer hosts a game for two; the game joins by typing the id.
            String id = peer.create(1, 1, 2);
            host.tap("Online");
            host.tap("Join");
            host.type(id);
            assertTrue(host.shows("2/2"));
            // The peer sends a position and starts the game itself.
            peer.send("position,100,300");
            peer.send("start");
            assertTrue(host.shows("#1 You won"));
            assertEquals(Color.GOLD, label(host, "#1 You won").getColor());
        }
    }

    @Test
    public void leaveFromTheLobbyDropsThePlayer() throws IOException {
        Host host = Host.menu();
        String id = create(host);
        try (Peer peer = new Peer()) {
            peer.ask("join,1," + id, "gameFound");
            assertTrue(host.shows("2/2"));
            // Back goes to the Menu; frames keep running for up to 3 s while the server still
            // lists several players.
            host.tap("<");
            assertTrue(host.start.getScreen() instanceof Menu);
            long end = System.currentTimeMillis() + 3000;
            while (peer.snapshot()[6].contains(";") && System.currentTimeMillis() < end) host.run(100);
            assertEquals(1, peer.snapshot()[6].split(";").length);
        }
    }

    @Test
    public void connectionLostOnceAfterThreeSecondsWithoutSnapshot() throws Exception {
        Host host = Host.menu();
        create(host);
        // With the server gone no snapshot arrives, and Connection lost follows.
        server.stop();
        assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Connection lost", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        host.run(500);
        // Half a second later it has still been shown only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // the button, on the UI thread, leaves the switch to the Menu to the next frame
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The click has run, yet the screen stays MultiGame until the next frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.start.getScreen() instanceof MultiGame);
        host.frame();
        assertTrue(host.start.getScreen() instanceof Menu);
    }

    @Test
    public void snapshotsKeepOrDropPlayersAndBalls() {
        Host host = new Host();
        MultiGame game = new MultiGame(host.start);
        host.start.setScreen(game);
        game.setUUID("me");
        // "null" players and balls give an empty lobby: the id after "#", 0/3 and the settings
        // line.
        game.game("ABCDEF", "null", 2, 3, 3, "null", "null");
        assertTrue(host.texts().containsAll(List.of("#ABCDEF", "0/3", "- +3 balls every 2 seconds")));
        assertTrue(players(host).isEmpty());

        // Entries split by semicolons, fields by colons, make three players and one circle.
        game.game("ABCDEF", "Waiting", 2, 3, 3, "me:10:20:false:false:false;two:30:40:false:false:false;three:50:60:false:false:false", "1:5:5");
        assertEquals(3, players(host).size());
        assertEquals(1, circles(host).size());
        assertEquals(3, Host.field(game, "playersInGame"));
        assertFalse(host.texts().contains("Information"));

        // The next snapshot keeps only me and three, in that order, and only the ball with uuid 2.
        game.game("ABCDEF", "Playing", 2, 3, 3, "me:10:20:false:false:false;two:30:40:2:false:false;three:50:60:1:false:false", "2:6:6");
        assertEquals(Arrays.asList("me", "three"), Arrays.asList(players(host).get(0).uuid, players(host).get(1).uuid));
        assertEquals("2", circles(host).get(0).uuid);
        assertEquals(3, Host.field(game, "playersInGame"));

        // Over with the own entry carrying 3 clears the balls and shows rank 3.
        game.game("ABCDEF", "Over", 2, 3, 3, "me:10:20:3:false:false", "null");
        assertTrue(circles(host).isEmpty());
        assertTrue(host.texts().containsAll(List.of("Game Over", "#3 You died")));
    }
}
