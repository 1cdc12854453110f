/*
 * Gathers shared static helpers. They map colour names to libGDX colours, convert between 320-wide
 * design units and pixels, draw filled rounded rectangles and report the client version.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Config {

    public static Color getColor(String value){

        // switch
        switch(value){
            case "red": return Color.RED;
            case "white": return Color.WHITE;
            case "blue": return Color.BLUE;
            case "yellow": return Color.YELLOW;
            case "green": return Color.GREEN;
            case "orange": return Color.ORANGE;
            case "purple": return Color.PURPLE;
            case "gray": return Color.GRAY;

        }

        // nothing
        return Color.BLACK;

    }

    public static Color primary(){
        return new Color(0.3529412f, 0.3529412f, 0.3529412f, 1);
    }

    public static Color secondary(){
        return Color.RED;
    }

    public static float size(float size){
        // Design units assume a 320-wide screen; on a 1080-wide screen, size(5) is 16.875 pixels.
        return (Gdx.graphics.getWidth() * size) / 320;
    }

    public static float unsizeWidth(float size){
        return (320 * size) / Gdx.graphics.getWidth();
    }

    public static float unsizeHeight(float size){
        // The height is unscaled against a 548-high reference, and the width against 320.
        return (548 * size) / Gdx.graphics.getHeight();
    }

    /**
     * Needs the renderer to be in Filled mode. It draws a centre rectangle, four edge strips and
     * four quarter arcs. With width and height equal to 2 * radius, as Circle uses, the rectangles
     * have no area and the arcs form a full circle.
     */
    public static void roundedRect(ShapeRenderer renderer, float x, float y, float width, float height, float radius) {

        // x / y
        float x1 = x + radius;
        float y1 = y + radius;
        float x2 = x + width - radius;
        float y2 = y + height - radius;

        // center
        renderer.rect(x1, y1, width  - 2 * radius, height - 2 * radius);

        // bottom / right / top / left
        renderer.rect(x1, y, width  - 2 * radius, radius);
        renderer.rect(x2, y1, radius, height - 2 * radius);
        renderer.rect(x1, y2, width  - 2 * radius, radius);
        renderer.rect(x, y1, radius, height - 2 * radius);

        // 4 corners
        renderer.arc(x1, y1, radius, 180, 90); // left - bottom
        renderer.arc(x2, y1, radius, 270, 90); // right - bottom
        renderer.arc(x2, y2, radius, 0, 90); // right - top
        renderer.arc(x1, y2, radius, 90, 90); // left - top

    }

    public static float getVersion() {
        // Sent with every join request so the other side can compare versions.
        return 1f;
    }

}
