/*
 * Draws a line of text with the shared font, optionally over a rounded background box and above a
 * faint shadow, then draws any child labels on top. Labels passed to addLabel are placed relative
 * to this one and then follow it: setPosition moves each child by the same offset, and setScale
 * passes the scale down, while alpha, color and text stay per label. draw measures the text on
 * every call and stores the result in width and height, so the getters return zero until the first
 * draw.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public class Label {

    public List<Label> labels = new ArrayList<>();

    private float x;
    private float y;

    private float width;
    private float height;

    private String text = "";
    /**
     * When non-empty, pretext is measured instead of text, so the box size and alignment offsets
     * come from it while text is what gets drawn.
     */
    private String pretext = "";

    /**
     * Used in draw as (1 - scale) times the origin, so at scale 1 they shift nothing; e.g. scale
     * 0.5 with originX 200 moves the text 100 to the right.
     */
    private float originX = 0;
    private float originY = 0;

    private float size;
    private Color color;

    private float scale = 1;
    private float alpha = 1;

    private Color fillColor;
    private Color strokeColor;
    /**
     * When above zero, the text is measured at this size instead of size, which changes the box
     * without changing the drawn glyphs.
     */
    private float backgroundSize = 0;
    private boolean shadow = false;

    private int align = Align.center;

    private BitmapFont font;
    private GlyphLayout layout;

    public Label(float size, Color color) {
        this.size = size;
        this.color = color;
    }

    public void setText(String newText) {
        this.text = newText;
    }

    public void setPretext(String newText) {
        this.pretext = newText;
    }

    /**
     * Works out the move as old minus new and subtracts it from each child; e.g. moving from (10,
     * 10) to (30, 5) gives (-20, 5), so a child at (15, 20) goes to (35, 15).
     */
    public void setPosition(float newX, float newY) {
        float _x = x - newX;
        float _y = y - newY;

        x = newX;
        y = newY;

        for(Label label : labels) {
            label.setPosition(label.getX() - _x, label.getY() - _y);
        }
    }

    public void setOrigin(float newX, float newY) {
        originX = newX;
        originY = newY;
    }

    public void setSize(float newSize) {
        size = newSize;
    }

    public void setScale(float newScale) {
        scale = newScale;

        for(Label label : labels) {
            label.setScale(newScale);
        }
    }

    public void setAlpha(float newAlpha) {
        alpha = newAlpha;
    }

    public void setBackground(Color newFillColor, Color newStrokeColor, float newSize) {
        fillColor = newFillColor;
        strokeColor = newStrokeColor;
        backgroundSize = newSize;
    }

    public void setShadow(boolean enabled) {
        shadow = enabled;
    }

    public void setAlign(int newAlign) {
        align = newAlign;
    }

    public float getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public float getScale() {
        return scale;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Must be called between batch.begin and batch.end, since the background pass ends and
     * restarts the batch.
     */
    public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer) {
        if(font == null) {
            font = Assets.getFont();
        }

        if(layout == null) {
            layout = new GlyphLayout();
        }

        // A zero scale skips this label and all of its children.
        if(scale == 0) {
            return;
        }

        // The font's scale is shared state, so it is set here for measuring and set again before
        // drawing; e.g. scale 1 and size 36 give a font scale of 0.5.
        font.getData().setScale(((scale) * ((backgroundSize > 0f) ? backgroundSize : size)) / 72f);
        layout.setText(font, !pretext.isEmpty() ? pretext : text);

        width = layout.width;
        height = layout.height;

        if(!text.isEmpty()) {
            if (strokeColor != null) {
                batch.end();

                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

                // The box is 15% wider and 50% taller than the measured text, times scale, plus
                // one Config unit; the fill is then one unit smaller, leaving a thin outline.
                float backX = width * 1.15f * scale;
                float backY = height * 1.5f * scale;

                backX = backX + Config.size(1f);
                backY = backY + Config.size(1f);

                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

                // Comparing by reference with Color.CLEAR skips the outline and keeps only the
                // fill.
                if (strokeColor != Color.CLEAR) {
                    shapeRenderer.setColor(strokeColor);
                    shapeRenderer.getColor().a = alpha;
                    Config.roundedRect(shapeRenderer, x + (1f - scale) * originX - backX / 2f, y + (1f - scale) * originY - (size) / 3.5f - backY / 2f, backX, backY, 5f);
                }

                backX -= Config.size(1f);
                backY -= Config.size(1f);

                shapeRenderer.setColor(fillColor);
                shapeRenderer.getColor().a = alpha;
                Config.roundedRect(shapeRenderer, x + (1f - scale) * originX - backX / 2f, y + (1f - scale) * originY - (size) / 3.5f - backY / 2f, backX, backY, 5f);

                shapeRenderer.end();

                Gdx.gl.glDisable(GL20.GL_BLEND);

                batch.begin();
            }
        }

        font.getData().setScale((scale * size) / 72f);
        font.setColor(color);

        // The shadow is drawn first, at 25% opacity and size / 10 lower, so the main text covers
        // it.
        if(shadow) {
            font.getColor().a = 0.25f;
            font.draw(batch, text, x + (1f - scale) * originX + ((align == Align.top || align == Align.bottom) ? width / 2f : 0), y - size / 10f + (1f - scale) * originY + ((align == Align.bottom || align == Align.bottomLeft || align == Align.bottomRight) ? height : 0), 0, align, false);
        }

        font.getColor().a = alpha;
        // Top and bottom alignments add half the measured width to x, and the bottom alignments
        // add the measured height to y; the target width is 0, so alignment is about the point
        // itself.
        font.draw(batch, text, x + (1f - scale) * originX + ((align == Align.top || align == Align.bottom) ? width / 2f : 0), y + (1f - scale) * originY + ((align == Align.bottom || align == Align.bottomLeft || align == Align.bottomRight) ? height : 0), 0, align, false);

        for(Label label : labels) {
            label.draw(batch, shapeRenderer);
        }
    }

    /**
     * The child's current position is read as an offset; e.g. parent at (100, 50) and child at (0,
     * -20) puts the child at (100, 30).
     */
    public void addLabel(Label newLabel) {
        newLabel.setPosition(x + newLabel.getX(), y + newLabel.getY());
        labels.add(newLabel);
    }
}
