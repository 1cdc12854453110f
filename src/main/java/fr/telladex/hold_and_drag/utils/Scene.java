/*
 * Keeps an ordered list of buttons, labels and pages and draws them each frame inside one batch
 * begin and end, with later entries on top; other object types are skipped.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import fr.telladex.hold_and_drag.start.Start;

import java.util.ArrayList;
import java.util.List;

public class Scene {

    private List<Object> objects = new ArrayList<>();

    private SpriteBatch batch;
    private ShapeRenderer renderer;

    public Scene(Start start) {
        batch = start.batch;
        renderer = start.renderer;
    }

    public void render(float delta) {
        batch.begin();
        // Iterates a copy so objects can be added or removed by actions triggered while drawing.
        for (Object object : new ArrayList<>(objects)) {
            if (object instanceof Button) {
                Button button = (Button) object;
                button.draw(batch, renderer);
                // Set after the button is drawn, so a page opened this frame disables buttons from
                // the next frame; any enabled page blocks every button in the scene.
                button.isEnabled = !hasPage();
            } else if (object instanceof Label) {
                Label label = (Label) object;
                label.draw(batch, renderer);
            } else if (object instanceof Page) {
                Page page = (Page) object;
                page.draw(batch, renderer);
            }
        }
        batch.end();
    }

    public void addObject(Object object) {
        objects.add(object);
    }

    public void removeObject(Object object) {
        objects.remove(object);
    }

    private boolean hasPage() {
        for (Object object : objects) {
            if (object instanceof Page && ((Page) object).isEnabled) {
                return true;
            }
        }

        return false;
    }
}
