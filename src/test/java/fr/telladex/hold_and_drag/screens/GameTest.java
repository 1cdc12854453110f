/*
 * Plays single-player rounds: a touch low on the screen starts a round with five balls, the dot
 * follows the finger, and lifting or a ball on the dot ends it. The best score is stored only when
 * beaten.
 */
package fr.telladex.hold_and_drag.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import fr.telladex.hold_and_drag.Host;
import fr.telladex.hold_and_drag.utils.Circle;
import fr.telladex.hold_and_drag.utils.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @SuppressWarnings("unchecked")
    private static List<Circle> circles(Host host) {
        return (List<Circle>) Host.field(host.start.getScreen(), "circles");
    }

    @Test
    public void roundFromTouchToLiftThenNewRecordAndTryAgain() {
        Host host = Host.menu();
        host.tap("Play");
        assertTrue(host.texts().contains("Hold & Drag to play !"));
        // A touch and lift at y 1500, high on the screen, creates no ball.
        host.touch(MotionEvent.ACTION_DOWN, 540, 1500);
        host.touch(MotionEvent.ACTION_UP, 540, 1500);
        assertEquals(0, circles(host).size());

        // At y 400 the touch starts the round and creates five balls at once.
        host.touch(MotionEvent.ACTION_DOWN, 540, 400);
        assertEquals(5, circles(host).size());
        assertFalse(host.texts().contains("<"));
        // the five first balls go, so that none reaches the dot while the finger holds
        circles(host).clear();
        host.touch(MotionEvent.ACTION_MOVE, 300, 480);
        Player player = (Player) Host.field(host.start.getScreen(), "player");
        // The dot is centred on the finger in x; the expected y adds 960 to the finger's y less
        // half the size.
        assertEquals(300 - player.size / 2, player.x, 0.01f);
        assertEquals(480 - player.size / 2 + 960, player.y, 0.01f);
        // The first balls were cleared, so 1.2 s brings new ones and a score of 1 or 2 without a
        // hit.
        host.run(1200);
        assertFalse(circles(host).isEmpty());
        assertTrue(host.texts().stream().anyMatch(text -> text.matches("Score : [12]")));

        // Lifting ends the round, and its score above zero becomes the stored best.
        host.touch(MotionEvent.ACTION_UP, 300, 480);
        int best = Host.preferences().getInt("bestScore", 0);
        assertTrue(best > 0);
        assertTrue(host.texts().containsAll(List.of("Game Over", "Score : " + best, "New record !", "Try again", "Menu")));

        host.tap("Try again");
        // An immediate lift scores 0, shows no New record and leaves the stored best as it was.
        host.touch(MotionEvent.ACTION_DOWN, 540, 400);
        host.touch(MotionEvent.ACTION_UP, 540, 400);
        assertTrue(host.texts().containsAll(List.of("Game Over", "Score : 0")));
        assertFalse(host.texts().contains("New record !"));
        assertEquals(best, Host.preferences().getInt("bestScore", 0));
        host.tap("Menu");
        assertTrue(host.start.getScreen() instanceof Menu);
    }

    @Test
    public void ballReachingTheDotEndsTheRound() {
        Host host = Host.menu();
        host.tap("Play");
        host.touch(MotionEvent.ACTION_DOWN, 540, 400);
        Player player = (Player) Host.field(host.start.getScreen(), "player");
        Circle circle = circles(host).get(0);
        // A ball moved onto the dot's centre makes the next frame a hit, and that ball is flagged
        // killer.
        Host.set(circle, "x", player.x + player.size / 2);
        Host.set(circle, "y", player.y + player.size / 2);
        host.frame();
        assertTrue(host.texts().contains("Game Over"));
        assertTrue((boolean) Host.field(circle, "killer"));
    }

    @Test
    public void backBeforeARound() {
        Host host = Host.menu();
        host.tap("Play");
        // Back works before any touch.
        host.tap("<");
        assertTrue(host.start.getScreen() instanceof Menu);
    }
}
