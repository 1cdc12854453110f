/*
 * Splash screen shown for three seconds before the menu. The constructor records the creation time
 * and schedules a one-shot timer that swaps the screen to a new Menu. Each frame clears to black
 * and, after a 250 ms pause, fades a small white square in at the screen center.
 */
package fr.telladex.hold_and_drag.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;

import fr.telladex.hold_and_drag.start.Start;
import fr.telladex.hold_and_drag.utils.Config;

import java.util.Date;

public class Load implements Screen {

    private ShapeRenderer renderer;
    private long alphaInterval;

    public Load(final Start start) {
        renderer = start.renderer;

        // Commencer l'agrandissement du carré
        alphaInterval = new Date().getTime();

        // Après 3s
        new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {

                // Lancer le menu
                start.setScreen(new Menu(start));
            }
        }, 3);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        long currentTime = new Date().getTime();
        // Préparer le nettoyage de l'écran
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // 250 ms are subtracted so nothing is drawn at first; for example, at 375 ms interval is
        // 125 and alpha is 0.5, and past 500 ms alpha stays 1.
        long interval = (currentTime - alphaInterval)-250;
        if(interval >= 0) {

            // Démarrer la boucle de dessin
            renderer.begin(ShapeRenderer.ShapeType.Filled);

            // Choisir couleur
            renderer.setColor(1, 1, 1, (interval > 250 ? 1 : interval/250f));

            // Dessiner forme
            renderer.rect(Gdx.graphics.getWidth() / 2 - Config.size(25) / 2, Gdx.graphics.getHeight() / 2 - Config.size(25) / 2, Config.size(25), Config.size(25));

            // Stopper la boucle de dessin
            renderer.end();
        }

        // Stopper le nettoyage de l'écran
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
