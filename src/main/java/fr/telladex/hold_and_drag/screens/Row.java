/*
 * Builds one color-picker panel on a Page: a bordered frame, a title and a grid of swatch buttons,
 * four per row, for the preference named by key. The button of the currently stored color gets a
 * white second color. Picking a swatch, allowed only with the "premium" preference, stores the
 * color string, recolors the menu's player and circles and creates a new Draw for the page;
 * destroy() removes everything the constructor added.
 */
package fr.telladex.hold_and_drag.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Circle;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Page;
import fr.telladex.hold_and_drag.utils.Shape;
import fr.telladex.hold_and_drag.utils.Translate;

import java.util.ArrayList;
import java.util.List;

class Row {

    public static List<Row> rows = new ArrayList<>();

    Page page;

    float width = Config.size(200);
    float height = Config.size(120);

    Shape shape;
    Label title;

    List<Button> buttons = new ArrayList<>();

    public Row(final Preferences preferences, final Menu menu, final Page page, final String key, List<String> colors, float line) {
        this.page = page;

        shape = new Shape(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + line, width, height, Config.size(5), Config.primary());
        shape.setBorder(Color.WHITE);
        page.addObject(shape);

        title = new Label(Config.size(12), Color.WHITE);
        title.setText(Translate.get(key));
        title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + line + (height / 2) + (title.getSize() / 3));
        title.setBackground(Config.secondary(), Color.WHITE, Config.size(16));
        page.addObject(title);

        for (final String color : colors) {
            // Grid cell comes from list position: column index % 4, row index / 4, so the sixth
            // color lands in column 1 of row 1. Because indexOf returns the first match, a
            // repeated color string reuses that cell.
            int row = colors.indexOf(color) / 4;

            // x steps 50 units per column, starting 25 units past the frame's left side, half the
            // 200-unit width left of centre; each further row drops 50 units.
            Button button = new Button(Gdx.graphics.getWidth() / 2 + (colors.indexOf(color) % 4) * Config.size(50) + Config.size(25) - width / 2, Gdx.graphics.getHeight() / 2 + line + Config.size(20) - Config.size(row * 50), Config.size(50), Config.size(50));
            button.setColor(Config.primary(), (preferences.getString(key).equals(color)) ? Color.WHITE : Color.CLEAR);
            button.setAction(new Runnable() {
                @Override
                public void run() {
                    if (preferences.getBoolean("premium", false)) {
                        preferences.putString(key, color);
                        preferences.flush();

                        menu.player.colorize();
                        for (Circle circle : new ArrayList<>(menu.circles)) circle.colorize();

                        new Draw(menu, page);
                    }
                }
            });
            // Premium state is read once here; the action checks it again when pressed.
            button.canInteract = preferences.getBoolean("premium", false);
            page.addObject(button);

            // The swatch is centred on its button and added to it; for the "ennemy" key its fifth
            // argument is half its size, otherwise 0.
            Shape circle = new Shape(button.rectangle.getX() + button.rectangle.getWidth() / 2,
                    button.rectangle.getY() + button.rectangle.getHeight() / 2,
                    Config.size(30), Config.size(30), (key.equals("ennemy")) ? Config.size(30) / 2 : 0, Config.getColor(color)
            );
            button.addObject(circle);

            buttons.add(button);
        }
    }

    public void destroy() {
        page.removeObject(shape);
        page.removeObject(title);

        for (Button button : buttons) {
            page.removeObject(button);
        }
    }

}
