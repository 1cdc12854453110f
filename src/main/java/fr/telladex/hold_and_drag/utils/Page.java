/*
 * Draws a modal panel: a dimmed full-screen backdrop, a bordered rounded panel, a close button and
 * a title, then any added buttons, labels, shapes or nested pages in insertion order. Each draw
 * call also handles input: a touch that starts outside the panel and ends outside it disables the
 * page, as does the close button. An enabled nested page counts as higher, which hides this page's
 * buttons and stops it from starting that outside-touch selection. The hit rectangle is fixed at
 * construction and does not follow x, y or scale.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Page {

    private List<Object> objects = new ArrayList<>();

    public Label title;
    public Button close;

    float width = Config.size(220f);
    float height = Config.size(360f);

    float scale = 1;
    /**
     * Set when a touch starts outside the panel, and read when the touch ends to decide whether to
     * close.
     */
    boolean isSelected = false;
    public boolean isEnabled = true;
    boolean canInteract = true;

    float x;
    float y;

    UUID uuid;

    Rectangle rectangle;

    public Page(String title) {
        x = (Gdx.graphics.getWidth() / 2);
        y = (Gdx.graphics.getHeight() / 2);

        uuid = UUID.randomUUID();

        // Used only for hit-testing and placing the close button and title; the panel itself is
        // drawn centered on x and y.
        rectangle = new Rectangle((Gdx.graphics.getWidth() / 2) - width / 2, (Gdx.graphics.getHeight() / 2) - height / 2, width, height);

        close = new Button(rectangle.getX() + rectangle.getWidth(), rectangle.getY() + rectangle.getHeight(), Config.size(50f), Config.size(50f));
        close.setColor(Color.RED, Color.WHITE);
        close.setLabel("X", 1f);
        close.setAction(new Runnable() {
            @Override
            public void run() {
                isSelected = true;
                isEnabled = false;
            }
        });
        addObject(close);

        this.title = new Label(Config.size(20f), Color.WHITE);
        this.title.setText(title);
        this.title.setPosition(Gdx.graphics.getWidth() / 2, rectangle.getY() + rectangle.getHeight() + (this.title.getSize() / 4f));
        this.title.setBackground(Config.secondary(), Color.WHITE, Config.size(30f));
        addObject(this.title);
    }

    public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer) {
        if(!isEnabled) {
            return;
        }

        // ShapeRenderer cannot draw while a SpriteBatch is active, so the batch is ended here and
        // restarted after the shapes.
        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        shapeRenderer.setColor(0, 0, 0, 0.25f);
        shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.setColor(Color.WHITE);
        // The white rectangle is one unit larger than the dark one drawn over it, which leaves a
        // thin white rim; both are scaled about x and y.
        Config.roundedRect(shapeRenderer, x - ((rectangle.getWidth() + Config.size(1f)) * scale) / 2f, y - ((rectangle.getHeight() + Config.size(1f)) * scale) / 2f, (rectangle.getWidth() + Config.size(1f)) * scale, (rectangle.getHeight() + Config.size(1f)) * scale, Config.size(5f) * scale);
        shapeRenderer.setColor(52f / 255f, 52f / 255f, 52f / 255f, 1);
        Config.roundedRect(shapeRenderer, x - (rectangle.getWidth() * scale) / 2f, y - (rectangle.getHeight() * scale) / 2f, rectangle.getWidth() * scale, rectangle.getHeight() * scale, Config.size(5f) * scale);

        shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();

        // Iterates a copy so an action fired while drawing can add or remove objects without
        // disturbing the loop.
        for(Object object : new ArrayList<>(objects)) {
            if(object instanceof Button && !hasHigher()) {
                Button button = (Button) object;
                button.draw(batch, shapeRenderer);
            } else if(object instanceof Label) {
                Label label = (Label) object;
                label.draw(batch, shapeRenderer);
            } else if (object instanceof Page) {
                Page page = (Page) object;
                page.draw(batch, shapeRenderer);
            } else if (object instanceof Shape) {
                Shape shape = (Shape) object;
                shape.draw(batch, shapeRenderer);
            }
        }

        // While interaction is off, a pending selection is dropped unless a nested page is
        // enabled.
        if (!canInteract) {
            if (!hasHigher()) {
                isSelected = false;
            }
        }

        if(Gdx.input.justTouched() && !touch() && !close.touch() && !close.isSelected && isEnabled && canInteract && !hasHigher()) {
            isSelected = true;
        }
        else if(!Gdx.input.isTouched() && isSelected) {
            isSelected = false;

            if(!touch()) {
                isEnabled = false;
            }
        }
    }

    public void addObject(Object object) {
        objects.add(object);
    }

    public void removeObject(Object object) {
        objects.remove(object);
    }

    private boolean touch() {
        // Input y grows downward, so it is flipped; e.g. with a screen height of 800, a touch at y
        // 100 is tested at 700.
        return this.rectangle.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
    }

    private boolean hasHigher() {
        for(Object object : objects) {
            if(object instanceof Page && ((Page) object).isEnabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only direct Button children are switched; nested pages keep their buttons as they are.
     */
    public void canInteract(boolean enabled) {
        canInteract = enabled;

        for (Object object : new ArrayList<>(objects)) {
            if(object instanceof Button) {
                Button button = (Button) object;
                button.isEnabled = enabled;
            }
        }
    }
}
