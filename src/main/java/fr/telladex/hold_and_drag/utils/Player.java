/*
 * Holds and draws one player's square marker, identified by a uuid string, with its color read
 * from the saved "you" preference. position turns a point into a clamped placement in the upper
 * half of the screen, and draw fills that square.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Random;

public class Player {

    public float size = Config.size(5f);

    public float x = 0;
    public float y = 0;

    public String uuid;

    Color color;

    boolean isColor = false;
    boolean isTellaDex = false;

    public Player(String uuid) {
        this.uuid = uuid;

        colorize();
    }

    public void color(boolean enabled) {
        isColor = enabled;
    }

    public void tellaDex(boolean enabled) {
        isTellaDex = enabled;
    }

    public void draw(ShapeRenderer shapeRenderer) {
        // With the tellaDex flag set, a new random opaque color is picked on every draw; otherwise
        // the saved color if enabled, else cyan.
        shapeRenderer.setColor((isTellaDex ? (new Color(new Random().nextInt(256) / 255f, new Random().nextInt(256) / 255f, new Random().nextInt(256) / 255f, 1f)) : (isColor ? color : Color.CYAN)));
        shapeRenderer.rect(x, y, size, size);
    }

    // Centers the player on the point and keeps it inside the upper half of the screen.
    public void position(float x, float y) {
        this.x = x - size / 2;
        this.y = y - size / 2;

        if(this.x < 0) {
            this.x = 0;
        }
        if(this.y < 0) {
            this.y = 0;
        }

        if(this.x + size / 2 > Gdx.graphics.getWidth() - size / 2) {
            this.x = Gdx.graphics.getWidth() - size;
        }
        if(this.y + size / 2 > Gdx.graphics.getHeight() / 2 - size / 2) {
            this.y = (Gdx.graphics.getHeight() / 2 - size);
        }

        // e.g. height 800 and size 10: a point at y 390 gives 385, passes the clamp, and ends at
        // 785.
        this.y = this.y + (Gdx.graphics.getHeight() / 2);
    }

    public void colorize() {
        Preferences preferences = Gdx.app.getPreferences("hold_and_drag");
        color = Config.getColor(preferences.getString("you"));
    }
}
