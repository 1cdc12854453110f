/*
 * Moves and draws one enemy dot that bounces inside a play area whose lower-left corner is (sX,
 * sY). The constructor picks a random diagonal direction and spawns the dot just outside the edge
 * it will move in from. update moves it 50 size units per second on each axis and turns it back at
 * the borders. draw paints it in the "ennemy" preference colour, pulsing once killer has been
 * called. collide tests overlap against a Player.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.Date;
import java.util.Random;

public class Circle {

    Color color;
    float sX;
    float sY;
    float width;
    float height;
    float size;
    float x;
    float y;
    float scale;
    long time;
    boolean scaled;
    boolean killer;
    Orientation orientationX;
    Orientation orientationY;

    public Circle(float sX, float sY, float width, float height){

        // move size in game
        this.sX = sX;
        this.sY = sY;
        this.width = width;
        this.height = height;

        // create size
        size = Config.size(5);

        // set scale and time
        scale = 1;
        time = 0;

        // set scaled
        scaled = false;

        // set orientation
        orientationX =  new Random().nextBoolean() ? Orientation.LEFT : Orientation.RIGHT;
        orientationY =  new Random().nextBoolean() ? Orientation.UP : Orientation.DOWN;

        // x for
        if(new Random().nextBoolean()){
            // Moving left means spawning just past the right edge, and moving right means just
            // before the left edge, at a random height; nextInt throws unless the int height is
            // positive.
            x = sX + (orientationX == Orientation.LEFT ? width + (size/2) : -size/2);
            y = sY + new Random().nextInt((int)height);
        }

        // y for
        else{
            x = sX + new Random().nextInt((int)width);
            // Moving down means spawning just above the top edge, and moving up means just below
            // the bottom edge, at a random x inside the width.
            y = sY + (orientationY == Orientation.DOWN ? height + (size/2) : -size/2);
        }

        // not a killer yet
        killer = false;

        // create color
        colorize();

    }

    public void draw(ShapeRenderer renderer) {

        // is killer ?
        if(killer){

            // add time
            if(time == 0){
                // The pulse clock starts on the first draw after killer(), not when killer() is
                // called.
                time = new Date().getTime();
            }

            // shrink
            if(scaled){

                // elapsed time
                float ellapsed = new Date().getTime() - time;

                // in / out
                scale = 2 - (1.5f * ellapsed / 300f);

                // change scaled
                if(ellapsed >= 300){
                    // In the shrink phase, scale goes from 2 to 0.5 over 300 ms (1.25 at 150 ms),
                    // then the phase flips; the last frame can overshoot slightly below 0.5.
                    time = new Date().getTime();
                    scaled = false;
                }

            }

            // grow
            else{

                // elapsed time
                float ellapsed = new Date().getTime() - time;

                // in /out
                scale = 0.5f + (1.5f * ellapsed / 300f);

                // change scaled
                if(ellapsed >= 300){
                    // The grow phase mirrors shrink, from 0.5 to 2, so a full pulse lasts about
                    // 600 ms.
                    time = new Date().getTime();
                    scaled = true;
                }

            }

        }

        // choose color
        renderer.setColor(color);

        // draw
        Config.roundedRect(
                renderer,
                x - ((size * scale)/2),
                y - ((size * scale)/2),
                (size * scale),
                (size * scale),
                (size * scale)/2
        );

    }

    public void update() {

        // deltatime
        float deltaTime = Gdx.graphics.getDeltaTime();
        if(deltaTime >= 0.1){
            // Frames of 0.1 s or longer are skipped, so a stall can't carry the dot far past a
            // border in one step.
            return;
        }

        // move x
        x += deltaTime * (orientationX == Orientation.RIGHT ? Config.size(50) : Config.size(-50));

        // move y
        y += deltaTime * (orientationY == Orientation.UP ? Config.size(50) : Config.size(-50));

        // border sX
        if(x <= sX + (size/2)){
            // Each axis turns back independently when the centre comes within half a dot of a
            // border; at a screen width of 640 the speed is 100 pixels per second per axis.
            orientationX = Orientation.RIGHT;
        }

        // border sY
        if(y <= sY + (size/2)){
            orientationY = Orientation.UP;
        }

        // border width
        if(x >= sX + width - (size/2)){
            orientationX = Orientation.LEFT;
        }

        // border height
        if(y >= sY + height - (size/2)) {
            orientationY = Orientation.DOWN;
        }

    }

    public void killer() {

        // change killer
        killer = true;

    }

    public boolean collide(Player player){

        // Square overlap test: player.x and player.y are its lower-left corner, x and y this
        // circle's centre, and both squares have the same size.
        if(player.x > x - (size/2) - player.size && player.x < x - (size/2) + player.size){

            // The comparisons are strict, so squares that only touch at an edge don't count as a
            // collision.
            if (player.y > y - (size / 2) - player.size && player.y < y - (size / 2) + player.size) {
                return(true);
            }

        }

        return(false);

    }

    public void randomize(){
        // Picks a random point anywhere on the screen, not just inside the play area.
        x = new Random().nextInt(Gdx.graphics.getWidth());
        y = new Random().nextInt(Gdx.graphics.getHeight());
    }

    public void colorize(){
        // The preference is read on each call, so calling colorize again picks up a changed enemy
        // colour.
        color = Config.getColor(Gdx.app.getPreferences("hold_and_drag").getString("ennemy"));
    }

}
