/*
 * Checks the game's rules on a 1080 by 1920 screen: a ball's collision with the player, its bounce
 * off the edges of its area, the player's clamping to the upper half, and which text Broadcast
 * keeps shown. A Host is built first in each test so the objects under test can be made.
 */
package fr.telladex.hold_and_drag.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.telladex.hold_and_drag.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void circleCollidesWithinThePlayersReachAndBouncesOffItsArea() {
        Host host = new Host();
        host.frame();
        Player player = new Player(null);
        player.position(540, 480);
        Circle circle = new Circle(0, 960, 1080, 960);
        // The circle starts offset by half its size from the player's position and collides.
        circle.x = player.x + circle.size / 2;
        circle.y = player.y + circle.size / 2;
        assertTrue(circle.collide(player));
        circle.x += player.size * 0.9f;
        assertTrue(circle.collide(player));
        // After 0.9 then 1.1 player sizes to the right, collision holds at the first and stops at
        // the second, so the reach ends between them.
        circle.x += player.size * 0.2f;
        assertFalse(circle.collide(player));

        host.frame();
        // A circle at the left edge moving left and at y 1920 moving up flips both orientations.
        circle.x = circle.size / 2;
        circle.y = 1920;
        circle.orientationX = Orientation.LEFT;
        circle.orientationY = Orientation.UP;
        circle.update();
        assertEquals(Orientation.RIGHT, circle.orientationX);
        assertEquals(Orientation.DOWN, circle.orientationY);
        // At x 1080 and y 960 it flips back, so 960 is as much an edge of its area as 1920.
        circle.x = 1080;
        circle.y = 960;
        circle.update();
        assertEquals(Orientation.LEFT, circle.orientationX);
        assertEquals(Orientation.UP, circle.orientationY);
    }

    @Test
    public void playerIsCentredAndKeptInTheUpperHalf() {
        new Host();
        Player player = new Player(null);
        // Both coordinates are clamped: -50 gives x 0 and y 960, the bottom of the upper half.
        player.position(-50, -50);
        assertEquals(0, player.x, 0);
        assertEquals(960, player.y, 0);
        // 5000 gives the far corner less the player's size on each axis.
        player.position(5000, 5000);
        assertEquals(1080 - player.size, player.x, 0.01f);
        assertEquals(1920 - player.size, player.y, 0.01f);
    }

    @Test
    public void broadcastMessageKeepsTheShownOneUnlessOnlyOneAndNew() {
        new Host();
        Broadcast broadcast = Broadcast.get();
        broadcast.message("first", false);
        // With false, a new text does not replace the one shown.
        broadcast.message("second", false);
        assertEquals("first", broadcast.label.getText());
        // With true, the new text replaces it.
        broadcast.message("second", true);
        assertEquals("second", broadcast.label.getText());
        // Sending the shown text again with true leaves its time at 0, so the display is not
        // restarted.
        broadcast.time = 0;
        broadcast.message("second", true);
        assertEquals(0, broadcast.time);
        broadcast.destroy();
        // After destroy, even a message with false is shown.
        broadcast.message("third", false);
        assertEquals("third", broadcast.label.getText());
    }
}
