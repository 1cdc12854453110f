/*
 * Holds one networked enemy dot, keyed by uuid, and draws it as a filled circle 5 size units wide
 * in the "ennemy" preference colour. position sets where it appears, and draw paints it there.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class CircleMulti {

    Color color;
    float size;
    float x;
    float y;
    public String uuid;

    public CircleMulti(String uuid){

        // set uuid
        this.uuid = uuid;

        // create size
        size = Config.size(5);

        // set position
        x = 0;
        y = 0;

        // create color
        color = Config.getColor(Gdx.app.getPreferences("hold_and_drag").getString("ennemy"));

    }

    public void draw(ShapeRenderer renderer) {

        // choose color
        renderer.setColor(color);

        // draw
        Config.roundedRect(
                renderer,
                x - size/2,
                y - size/2,
                size,
                size,
                size/2
        );

    }

    public void position(float x, float y, boolean ellapsed) {
        // Incoming y is shifted up by half the screen height; on a 1920-high screen, 100 becomes
        // 1060.
        y = y + (Gdx.graphics.getHeight() / 2);
        this.x = x;
        this.y = y;
    }

}
