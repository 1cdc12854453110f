/*
 * Builds a single 72-pixel BitmapFont from troika.otf with FreeType and keeps it in a static
 * field. load must run before getFont returns anything but null. The generator is released right
 * after generating the font, while the font itself is disposed by Start.dispose.
 */
package fr.telladex.hold_and_drag.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class Assets {

    // resources
    private static BitmapFont troika;

    public static void load(){

        // create generator to create font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("troika.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // size of font
        parameter.size = 72;

        // generate font
        troika = generator.generateFont(parameter);

        // dispose generator
        generator.dispose();

    }

    public static BitmapFont getFont(){
        return troika;
    }

}
