/*
 * Builds one preference selector on a Page: a category caption, a value label and minus and plus
 * buttons that move a stored index through a fixed list of integers. The index lives in the
 * "hold_and_drag" preferences under key, so the choice persists, and change() both saves it and
 * refreshes the label and the buttons' enabled state. getResult() turns the stored index into the
 * chosen option value.
 */
package fr.telladex.hold_and_drag.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Page;
import fr.telladex.hold_and_drag.utils.Shape;
import fr.telladex.hold_and_drag.utils.Translate;

import java.util.List;

class Options {

    Label label;

    Button less;
    Shape lessShape;

    Button more;
    Shape moreShape;

    Preferences preferences;

    List<Integer> options;
    String key;

    public Options(Page page, float line, List<Integer> options, final String key) {
        // With an empty list nothing is added to the page and every field stays null.
        if (options.isEmpty()) return;

        this.preferences = Gdx.app.getPreferences("hold_and_drag");
        this.options = options;
        this.key = key;

        Label categoryHintBackground = new Label(Config.size(10), Color.WHITE);
        categoryHintBackground.setPretext("|---------------------------------|");
        categoryHintBackground.setText(Translate.get(key));
        categoryHintBackground.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + Config.size(20 + line));
        categoryHintBackground.setBackground(Config.secondary(), Config.secondary(), categoryHintBackground.getSize());
        page.addObject(categoryHintBackground);

        label = new Label(Config.size(16), Color.WHITE);
        label.setPretext("|------------------|");
        label.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + Config.size(line) + (label.getSize() / 4));
        label.setBackground(Config.primary(), Color.WHITE, label.getSize() * 1.5f);
        page.addObject(label);

        less = new Button(Gdx.graphics.getWidth() / 2 - Config.size(80), Gdx.graphics.getHeight() / 2 + Config.size(line), Config.size(55), Config.size(55));
        less.setColor(Config.primary(), Color.WHITE);
        less.setLabel("-", 0.75f);
        less.setAction(new Runnable() {
            @Override
            public void run() {
                change(-1);
            }
        });
        page.addObject(less);

        // Overlay shapes sit on each button; their alpha becomes 0.5 when that button is disabled
        // and 0 otherwise.
        lessShape = new Shape(Gdx.graphics.getWidth() / 2 - Config.size(80), Gdx.graphics.getHeight() / 2 + Config.size(line), less.rectangle.getWidth() / 1.5f, less.rectangle.getHeight() / 1.5f, Config.size(5), Config.primary());
        page.addObject(lessShape);

        more = new Button(Gdx.graphics.getWidth() / 2 + Config.size(80), Gdx.graphics.getHeight() / 2 + Config.size(line), Config.size(55), Config.size(55));
        more.setColor(Config.primary(), Color.WHITE);
        more.setLabel("+", 0.75f);
        more.setAction(new Runnable() {
            @Override
            public void run() {
                change(1);
            }
        });
        page.addObject(more);

        moreShape = new Shape(Gdx.graphics.getWidth() / 2 + Config.size(80), Gdx.graphics.getHeight() / 2 + Config.size(line), more.rectangle.getWidth() / 1.5f, more.rectangle.getHeight() / 1.5f, Config.size(5), Config.primary());
        page.addObject(moreShape);

        // A zero step saves the current index, resetting it to 0 if it is past the list's end, and
        // draws the initial text.
        change(0);
    }

    public void change(int step) {
        // An index beyond the last option resets to 0 whatever the step; otherwise step is added,
        // and the disabled buttons keep the result within 0 to size - 1. For example a stored 5
        // with three options becomes 0, and a stored 1 with step -1 becomes 0.
        preferences.putInteger(key, (getValue() > options.size() - 1) ? 0 : getValue() + step);
        preferences.flush();

        // Three keys get a unit word, plural when the value is above 1, such as 2 with the
        // "seconds" translation; any other key shows the bare number.
        if (key.equals("spawnInterval")) label.setText(getResult() + " " + Translate.get("second" + ((getResult() > 1) ? "s" : "")));
        else if (key.equals("ballsPerInterval")) label.setText(getResult() + " " + Translate.get("ball" + ((getResult() > 1) ? "s" : "")));
        else if (key.equals("maxPlayers")) label.setText(getResult() + " " + Translate.get("players"));
        else label.setText(options.get(getValue()).toString());

        // Minus is usable above index 0 and plus below the last index.
        less.isEnabled = getValue() > 0;
        lessShape.color.a = (getValue() > 0) ? 0 : 0.5f;

        more.isEnabled = getValue() < options.size() - 1;
        moreShape.color.a = (getValue() < options.size() - 1) ? 0 : 0.5f;
    }

    /**
     * Stored index, 0 when the key was never saved.
     */
    public int getValue() {
        return preferences.getInteger(key, 0);
    }

    public int getResult() {
        return options.get(getValue());
    }

}
