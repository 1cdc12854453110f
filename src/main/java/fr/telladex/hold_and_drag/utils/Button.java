/*
 * Defines a rounded-rectangle touch button that draws itself, scales on press and runs an action
 * on release. draw must be called every frame between batch.begin and batch.end. It ends the batch
 * to draw shapes, then restarts it for the label and any added Label or Shape objects. Touch
 * handling is a small state machine: a fresh touch inside the button sets isSelected. A later
 * frame with no touch clears it and runs the action if the pointer is still inside. canInteract
 * and isEnabled gate the press.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Button {

    // position
    public Rectangle rectangle;

    // add object
    public List<Object> objects = new ArrayList<Object>();

    // effects
    public Label label;
    public Color fillColor;
    public Color strokeColor;

    // clic event
    Runnable runnable;

    // scale
    float originX = 0;
    float originY = 0;
    float scale = 1;
    long scaledTime = 0;

    // states
    public boolean isSelected = false;
    public boolean isEnabled = true;
    public boolean canInteract = true;

    /**
     * x and y are the button centre; for example (160, 100, 80, 40) gives a rectangle from (120,
     * 80).
     */
    public Button(float x, float y, float width, float height){
        rectangle = new Rectangle(
            x - width/2,
            y - height/2,
            width,
            height
        );
    }

    /**
     * The font size is half the button height divided by divide, so a 40-high button with divide 2
     * gets size 10.
     */
    public void setLabel(String text, float divide) {

        // create label
        label = new Label(rectangle.getHeight()/2/divide, Color.WHITE);
        label.setText(text);

        // set position
        label.setPosition(
            rectangle.getX() + rectangle.getWidth()/2,
            rectangle.getY() + rectangle.getHeight()/2 + label.getSize() / 3
        );

        // set origin
        label.setOrigin(
            rectangle.getX() + rectangle.getWidth()/2 - label.getX(),
            rectangle.getY() + rectangle.getHeight()/2 - label.getY()
        );

    }

    public void setColor(Color fillColor, Color strokeColor){
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public void setAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setOrigin(float x, float y){

        // create origin
        originX = x;
        originY = y;

        // set label
        if(label != null) {
            label.setOrigin(x, y);
        }

    }

    /**
     * Only the main label and added Labels get the new scale here; draw reapplies its own scale to
     * labels and shapes every frame anyway.
     */
    public void setScale(float scale){

        // create scale
        this.scale = scale;

        // set label
        if(label != null) {
            label.setScale(scale);
        }

        // set objects
        for(Object object : objects){
            if (object instanceof Label){
                Label label = (Label) object;
                label.setScale(scale);
            }
        }

    }

    public float getScale(){
        return scale;
    }

    public void draw(SpriteBatch batch, ShapeRenderer renderer){

        // default scale
        float scale = this.scale;

        // if clicked
        if(touch() && isSelected) {

            // ellapsed
            long ellapsed = new Date().getTime() - scaledTime;

            // max
            if(ellapsed > 100){
                // While pressed, the scale eases from 1 to 0.95 over 100 ms (0.975 at 50 ms); only
                // the local copy changes, not the field.
                scale = 0.95f;
            }

            else {
                scale = 1 - (ellapsed * 0.05f / 100);
            }

        }

        // end batch
        batch.end();

        // enable blending
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // size
        float sX = ((rectangle.getWidth() / 1.5f) * scale);
        // The drawn shape is two thirds of the hit rectangle; a width of 90 at scale 1 gives 60.
        float sY = ((rectangle.getHeight() / 1.5f) * scale);
        float size = Config.size(1);

        // draw rect
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // This is an identity check, so the outline is skipped only for the Color.CLEAR instance
        // itself. The outline is one size unit larger than the fill, which leaves a thin border.
        if(strokeColor != Color.CLEAR) {
            renderer.setColor(strokeColor);
            Config.roundedRect(
                    renderer,
                    rectangle.getX() + rectangle.getWidth()/2 - (sX + size)/2,
                    rectangle.getY() + rectangle.getHeight()/2 - (sY + size)/2,
                    sX + size,
                    sY + size + ((1 - scale) * originY),
                    Config.size(5)
            );
        }
        renderer.setColor(fillColor);
        // (sX + size) - size is just sX, so the fill sits exactly inside the outline.
        Config.roundedRect(
                renderer,
                rectangle.getX() + rectangle.getWidth()/2 - ((sX + size)-size)/2,
                rectangle.getY() + rectangle.getHeight()/2 - ((sY + size)-size)/2,
                (sX + size)-size,
                (sY + size)-size + ((1 - scale) * originY),
                Config.size(5)
        );
        renderer.end();

        // disable blending
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // continue batch
        batch.begin();

        // draw label
        if(label != null){
            // Labels take the press scale every frame, which overrides any earlier setScale.
            label.setScale(scale);
            label.draw(batch, renderer);
        }

        // draw always label
        for(Object object : objects){

            if (object instanceof Label){
                Label label = (Label) object;
                label.setScale(scale);
                label.draw(batch, renderer);
            }

            else if (object instanceof Shape){
                Shape shape = (Shape) object;
                shape.setScale(scale);
                shape.draw(batch, renderer);
            }

        }

        // unselect when can't interact
        if(!canInteract && isSelected) isSelected = false;

        // if is touch
        if (Gdx.input.justTouched() && touch() && isEnabled && canInteract) {

            // active button
            isSelected = true;

            // create ellapsed
            scaledTime = new Date().getTime();

        }

        // if is relased
        else if(!Gdx.input.isTouched() && isSelected){

            // unselect
            isSelected = false;

            // if is on button
            if(touch()) {
                // Release is seen on the first frame with no touch; the action runs only if the
                // last pointer position is still inside. setAction must have been called by then.
                runnable.run();
            }

        }

    }

    public void addObject(Object object) {

        // if is label
        if (object instanceof Label){
            // An added Label's current position is taken as an offset from the button centre; a
            // label at (0, 10) on a button centred at (160, 100) moves to (160, 110).
            Label label = (Label) object;
            label.setPosition(
                    rectangle.getX() + rectangle.getWidth() / 2 + label.getX(),
                    rectangle.getY() + rectangle.getHeight() / 2 + label.getY()
            );
            label.setOrigin(
                    rectangle.getX() + rectangle.getWidth() / 2 - label.getX(),
                    rectangle.getY() + rectangle.getHeight() / 2 - label.getY()
            );
        }

        // add object
        objects.add(object);

    }

    public boolean touch() {
        // Input y counts from the top, so it is flipped to match the bottom-up rectangle.
        return rectangle.contains(
                Gdx.input.getX(),
                Gdx.graphics.getHeight() - Gdx.input.getY()
        );
    }

}
