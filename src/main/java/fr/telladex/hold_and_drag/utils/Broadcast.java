/*
 * Shows a single message at a time on a red strip that slides down from the top edge of the
 * screen, stays, then slides back. message starts a banner and records its start time. draw,
 * called every frame, animates and paints it. destroy hides it at once. The strip's rectangle
 * starts just above the visible area, and vectorY is how far it has been pulled down.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.Date;

public class Broadcast {

    // broadcast
    private static Broadcast broadcast;

    // size to move
    Rectangle rectangle = new Rectangle(
            0,
            Gdx.graphics.getHeight(),
            Gdx.graphics.getWidth(),
            Config.size(20f)
    );

    // message
    float vectorY;
    /**
     * Start of the current message, in milliseconds since the epoch.
     */
    long time;
    Label label;

    public static void create() {
        broadcast = new Broadcast();
    }

    public static Broadcast get() {
        return broadcast;
    }

    public void draw(SpriteBatch batch, ShapeRenderer renderer) {

        // exist
        if(label != null){

            // enable blending
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            // draw background
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(Color.RED);
            renderer.rect(
                    rectangle.getX(),
                    rectangle.getY() - vectorY,
                    rectangle.getWidth(),
                    rectangle.getHeight()
            );
            renderer.end();

            // disable blending
            Gdx.gl.glDisable(GL20.GL_BLEND);

            // draw label
            batch.begin();
            // Centres the text horizontally and vertically on the strip, shifted by the same
            // vectorY as the background.
            label.setPosition(Gdx.graphics.getWidth() / 2, rectangle.getY() + (rectangle.getHeight()/2) + label.getSize() / 3 - vectorY);
            label.draw(batch, renderer);
            batch.end();

            // remove if time ellapsed
            long ellapsed = new Date().getTime() - time;

            // move
            if(ellapsed < 500){
                // Over the first 500 ms the strip slides in linearly; with a strip height of 60,
                // vectorY is 30 at 250 ms.
                vectorY = ellapsed * rectangle.getHeight() / 500;
            }

            // normal
            else if (ellapsed < 6000){
                vectorY = rectangle.getHeight();
            }

            // minimize
            else if (ellapsed < 6500){
                // Between 6000 and 6500 ms the strip slides back out; at 6250 ms it is halfway
                // back up.
                vectorY = rectangle.getHeight() - ((ellapsed - 6000) * rectangle.getHeight() / 500);
            }

            // destroy
            else {
                // Clearing the label stops drawing, and it lets the next message through.
                label = null;
            }

        }

    }

    /**
     * With onlyOne false, any visible banner blocks new messages. With onlyOne true, only the same
     * text is blocked, and a different text replaces it and restarts the timing.
     */
    public void message(String message, boolean onlyOne) {

        // already exist
        if(label != null && (!onlyOne || label.getText().equals(message))) return;

        // initialize time
        time = new Date().getTime();

        // initialize size
        vectorY = 0;

        // create label
        label = new Label(Config.size(20f), Color.WHITE);
        label.setText(message);
        label.setPosition(0, 0);

    }

    public void destroy() {
        label = null;
    }
}
