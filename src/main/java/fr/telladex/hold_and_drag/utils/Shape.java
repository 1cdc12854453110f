/*
 * Draws a filled rounded rectangle centered on x and y and sized by scale, with an optional border
 * one Config unit larger drawn underneath.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Shape {

    float x;
    float y;

    float width;
    float height;

    /**
     * Used as is, so scale does not shrink the corners.
     */
    float cornerRadius;

    public Color color;
    Color borderColor;

    float scale = 1;

    public Shape(float x, float y, float width, float height, float cornerRadius, Color color) {
        this.x = x;
        this.y = y;

        this.width = width;
        this.height = height;

        this.cornerRadius = cornerRadius;

        this.color = color;
    }

    public void setBorder(Color color) {
        borderColor = color;
    }

    public void setScale(float newScale) {
        scale = newScale;
    }

    /**
     * Must be called inside an active batch: the batch is ended so ShapeRenderer can draw with
     * alpha blending, then restarted.
     */
    public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer) {
        float _width = width * scale;
        float _height = height * scale;

        batch.end();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // The border rectangle is grown by one unit and drawn first, then the fill covers all but
        // a thin rim; e.g. width 100 at scale 0.5 gives a 51-unit border under a 50-unit fill.
        if(this.borderColor != null) {
            float border = Config.size(1f);
            _width += border;
            _height += border;

            shapeRenderer.setColor(borderColor);
            Config.roundedRect(shapeRenderer, x - _width / 2f, y - _height / 2f, _width, _height, cornerRadius);

            _width -= border;
            _height -= border;
        }

        shapeRenderer.setColor(color);
        Config.roundedRect(shapeRenderer, x - _width / 2f, y - _height / 2f, _width, _height, cornerRadius);

        shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();
    }
}
