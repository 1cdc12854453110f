/*
 * Robolectric tests that drive the app through a Host helper against the server held by
 * WithServer, with Peer objects creating, joining and starting games as other players. They cover
 * the menu's player count, the search for a game and the error banner once the server is stopped,
 * the Create dialog's three steppers and the preferences they store, joining by a typed ID and the
 * refusals, joining from a shared link at launch and while running, server lines shown as dialogs
 * and banner, and the socket's wire format and its closing on a reset. Peers are opened in
 * try-with-resources, so each is closed at the end of its block.
 */
package fr.telladex.hold_and_drag.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.Screen;

import fr.telladex.hold_and_drag.Host;
import fr.telladex.hold_and_drag.Peer;
import fr.telladex.hold_and_drag.WithServer;
import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends WithServer {

    /**
     * Reads Robolectric's shadow of the launcher's input method manager, so it tells whether the
     * app asked for the soft keyboard without any real keyboard appearing.
     */
    private static boolean keyboardShown(Host host) {
        return shadowOf((InputMethodManager) host.launcher.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    /**
     * Builds a VIEW intent whose URI carries the game ID in its id query parameter; it is passed
     * to the Host constructor to test launch and to newIntent to test a running app.
     */
    private static Intent link(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://game-share.example/share/?lang=en&id=" + id));
    }

    @Test
    public void menuShowsThePlayersInGames() throws IOException {
        Host host = Host.menu();
        // With no game open the count is zero, written with the singular "Player".
        assertTrue(host.shows("0 Player in game"));
        try (Peer one = new Peer(); Peer two = new Peer()) {
            one.create(1, 1, 2);
            assertTrue(host.shows("1 Player in game"));
            // In GameServer a request whose three settings are all zero puts the player in a
            // waiting game with room, so the second peer lands in the only open game and the count
            // reaches two, now plural.
            two.ask("request,1,0,0,0", "gameFound");
            assertTrue(host.shows("2 Players in game"));
        }
    }

    @Test
    public void playOnlineFindsAGameOrShowsConnectionError() throws Exception {
        Host host = Host.menu();
        host.tap("Online");
        host.tap("Play Online");
        assertTrue(host.texts().contains("Searching for a game"));
        // the game found is switched to in a frame, never by the socket's thread between frames
        for (int i = 0; i < 50 && !(host.start.getScreen() instanceof MultiGame); i++) {
            // Each pass keeps the shown screen, sleeps 200 ms without drawing a frame and checks
            // the screen is unchanged, so a switch made off the render thread fails the test; 50
            // passes allow about ten seconds.
            Screen shown = host.start.getScreen();
            Thread.sleep(200);
            assertSame(shown, host.start.getScreen());
            host.frame();
        }
        // Fails here if 50 frames went by without reaching the game.
        assertTrue(host.start.getScreen() instanceof MultiGame);

        // The game is left before the server stops, so the second search starts from the menu.
        host.tap("<");
        server.stop();
        host.tap("Online");
        host.tap("Play Online");
        // With the server stopped the search cannot connect, and the test waits for the error
        // banner, then checks the searching text is gone and the menu is back.
        assertTrue(host.until(() -> "Connection error".equals(Host.banner())));
        assertFalse(host.texts().contains("Searching for a game"));
        assertTrue(host.start.getScreen() instanceof Menu);
        // the connection that could not open drops a line without a fault
        Socket.get().send("leave");
    }

    @Test
    public void createWithTheThreeSteppersAsItsHost() {
        // a stored index past the end of its list starts again at the first value
        Host.preferences().edit().putInt("spawnInterval", 20).commit();
        // Opening Create has reset the stored index 20 to 0, so the first value of each stepper is
        // shown and stored.
        Host host = Host.menu();
        host.tap("Online");
        host.tap("Create");
        assertTrue(host.texts().containsAll(List.of("Spawn interval", "1 Second", "Balls per interval", "1 Ball", "Max players", "2 Players")));
        assertEquals(0, Host.preferences().getInt("spawnInterval", -1));
        // Buttons come back in screen order: index 0 is spawn interval, 1 balls per interval, 2
        // max players.
        List<Button> less = host.buttons("-");
        List<Button> more = host.buttons("+");
        // The minus of a stepper at its first value is disabled.
        assertFalse(less.get(0).isEnabled);
        host.tap(more.get(0));
        host.tap(more.get(1));
        assertTrue(less.get(0).isEnabled);
        // Four taps take max players from index 0 to 4, its last value, which disables the plus;
        // the fifth tap lands on a disabled button and changes nothing, as the stored 4 shows.
        for (int i = 0; i < 5; i++) host.tap(more.get(2));
        assertFalse(more.get(2).isEnabled);
        assertEquals(4, Host.preferences().getInt("maxPlayers", -1));

        // Closing and reopening shows the stored choices: one step up on the first two steppers,
        // and 10 Players as the fifth value of max players.
        host.tap("X");
        host.tap("Create");
        assertTrue(host.texts().containsAll(List.of("2 Seconds", "2 Balls", "10 Players")));
        // The second Create sends the request; "Creating the game" stays until the answer, then
        // the game screen shows the settings line, one of ten players, the share button and Start
        // for the player who made the game.
        host.tap("Create");
        assertTrue(host.texts().contains("Creating the game"));
        assertTrue(host.until(() -> host.texts().containsAll(List.of("- +2 balls every 2 seconds", "1/10", "Share ID", "Start"))));
    }

    @Test
    public void joinByIdTypedOnTheKeyboard() throws IOException {
        try (Peer one = new Peer(); Peer two = new Peer(); Peer three = new Peer(); Peer four = new Peer()) {
            // The second peer takes the last place in a game made for two, so a later join must be
            // refused as full.
            String full = one.create(1, 1, 2);
            two.ask("join,1," + full, "gameFound");
            // Starting the third game makes it refuse joins as started, while the fourth stays
            // open for the successful join at the end.
            String started = three.create(1, 1, 5);
            three.send("start");
            String open = four.create(1, 1, 5);

            Host host = Host.menu();
            host.tap("Online");
            host.tap("Join");
            // Six underscores mark the six characters of an ID still to be typed.
            assertTrue(host.texts().containsAll(List.of("#______", "Game ID")));
            assertTrue(keyboardShown(host));
            // A is taken as lowercase, the minus is refused and the 1 is removed by DEL, leaving
            // "#a_____"; had the minus been taken, DEL would leave "#a-____".
            host.key(KeyEvent.KEYCODE_A);
            host.key(KeyEvent.KEYCODE_MINUS);
            host.key(KeyEvent.KEYCODE_1);
            host.key(KeyEvent.KEYCODE_DEL);
            assertTrue(host.texts().contains("#a_____"));
            // Cancelling clears the typed characters and hides the keyboard.
            host.tap("X");
            assertFalse(host.texts().contains("#a_____"));
            assertFalse(keyboardShown(host));

            // Each pair is an ID to type and the banner it must bring: an ID of no game, the full
            // game and the started game.
            String[][] attempts = {{"zzzzzz", "Invalid Game ID"}, {full, "Game full"}, {started, "Game started"}};
            for (String[] attempt : attempts) {
                host.tap("Join");
                host.type(attempt[0]);
                assertTrue(host.until(() -> attempt[1].equals(Host.banner())));
                // A tap at 540, 100 closes the Join prompt, as the next assertion checks, so each
                // attempt starts from the menu.
                host.tap(540, 100);
                assertFalse(host.texts().contains("Game ID"));
            }
            host.tap("Join");
            host.type(open);
            // A game with room is joined and its screen shows the ID after the hash.
            assertTrue(host.shows("#" + open));
        }
    }

    @Test
    public void joinFromASharedLinkAtLaunchAndWhileRunning() throws IOException {
        try (Peer one = new Peer(); Peer two = new Peer()) {
            String first = one.create(1, 1, 5);
            Host host = new Host(link(first));
            // The link given at launch opens the game it names.
            assertTrue(host.shows("#" + first));
            host.tap("<");
            String second = two.create(1, 1, 5);
            // A link arriving while the app runs joins the second game after the first was left.
            host.controller.newIntent(link(second));
            assertTrue(host.shows("#" + second));
        }
    }

    @Test
    public void serverMessagesShowAsDialogsAndBanner() {
        Host host = Host.menu();
        assertTrue(host.shows("0 Player in game"));
        // An alert line carries a title then a message, shown as an AlertDialog.
        server.broadcast("alert,Hello,Welcome aboard");
        assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Welcome aboard", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A msg line is shown in the banner instead of a dialog.
        server.broadcast("msg,Tonight at nine");
        assertTrue(host.until(() -> "Tonight at nine".equals(Host.banner())));

        // With "null" as the reason the dialog falls back to "Server under maintenance".
        server.broadcast("requestRejected,null");
        assertTrue(host.until(() -> "Request rejected".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        assertEquals("Server under maintenance", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        server.broadcast("updateRequired");
        assertTrue(host.until(() -> "Update Required".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        // The negative button dismisses the update dialog and opens nothing, so a second
        // updateRequired must show it again.
        host.click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(host.launcher).getNextStartedActivity());
        server.broadcast("updateRequired");
        assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The positive button opens the store listing for the app's package.
        host.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=fr.telladex.hold_and_drag", shadowOf(host.launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void socketWritesOneCommaSeparatedLinePerEventAndClosesWhenTheNetworkDrops() throws Exception {
        // The shared server is stopped to free port 1720, where this test listens itself; address
        // reuse lets it bind the port at once.
        server.stop();
        try (ServerSocket listener = new ServerSocket()) {
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(1720));
            // The Host's socket connects to this listener, so accept returns its connection.
            Host host = new Host();
            java.net.Socket connection = listener.accept();
            // A read that gets no line fails after five seconds instead of blocking the test.
            connection.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Waits until the socket's writer exists, since sends made before the connection opens
            // are dropped.
            host.until(() -> Host.field(Socket.get(), "writer") != null);
            // Fields are joined by commas and the float 1f is written as Java prints it, "1.0".
            Socket.get().send("join", 1f, "abc123");
            Socket.get().send("start");
            assertEquals("join,1.0,abc123", in.readLine());
            assertEquals("start", in.readLine());

            java.net.Socket own = (java.net.Socket) Host.field(Socket.get(), "socket");
            // A linger of zero makes close reset the connection instead of closing it in order,
            // imitating a dropped network; the app's own socket must then close.
            connection.setSoLinger(true, 0);
            connection.close();
            assertTrue(host.until(own::isClosed));
        }
    }
}
