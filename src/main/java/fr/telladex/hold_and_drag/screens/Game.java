package fr.telladex.hold_and_drag.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;

import fr.telladex.hold_and_drag.start.Start;
import fr.telladex.hold_and_drag.utils.Broadcast;
import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Circle;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.GoogleAds;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Player;
import fr.telladex.hold_and_drag.utils.Scene;
import fr.telladex.hold_and_drag.utils.Socket;
import fr.telladex.hold_and_drag.utils.Translate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single-player screen. It waits for a touch in the lower half, then the round lasts while the
 * finger stays down and no circle touches the player. The score is the number of seconds held.
 */
public class Game implements Screen {

    private Start start;
    private SpriteBatch batch;
    private ShapeRenderer renderer;
    private Scene scene;
    private State state = State.WAIT;
    private Label title;
    private long titleTime = 0;
    private boolean titleScaled = false;
    private Label newRecord;
    private long newRecordTime = 0;
    private boolean newRecordScaled = false;
    private Label scoreLabel;
    private Button menu;
    /**
     * Start time of the round in epoch seconds. The shown score is now minus this value.
     */
    private int startTime = 0;
    private List<Circle> circles = new ArrayList<>();
    private Player player;
    private Timer.Task task;
    /**
     * Delay in seconds before the next circle. It only grows, so circles are spaced further apart
     * over time.
     */
    private int interval = 1;

    public Game(final Start start) {
        this.start = start;
        batch = start.batch;
        renderer = start.renderer;
        scene = new Scene(start);

        // Supprimer la synchronisation
        Broadcast.get().destroy();
        // This mode is offline, so any shared session and socket are stopped.
        Socket.get().disconnect();

        // Créer le tiltre
        title = new Label(Config.size(20), Color.WHITE);
        title.setText("Hold & Drag "+Translate.get("toPlay")+" !");
        title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + title.getSize() / 4);
        title.setOrigin(0, -title.getSize() / 2);
        scene.addObject(title);

        // Créer le joueur
        player = new Player(null);
        player.color(true);
        player.position(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4);

        // Créer le menu
        menu = new Button(Config.size(30), Config.size(30), Config.size(60), Config.size(60));
        menu.setColor(Color.RED, Color.RED);
        menu.setLabel("<", 0.75f);
        menu.setAction(new Runnable() {
            @Override
            public void run() {
                start.setScreen(new Menu(start));
            }
        });
        scene.addObject(menu);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        // Nettoyer l'écran
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blending lets shape colours with alpha below 1 show through.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Démarrer dessin de formes
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        // Dessiner le joueur
        player.draw(renderer);

        // Dessiner les cercles
        for(Circle circle : new ArrayList<>(circles))
            if(circle != null)
                circle.draw(renderer);

        // Lancer la partie
        if(state == State.GAME) {

            // Dessiner les cercles
            for(Circle circle : new ArrayList<>(circles))
                if(circle != null) {

                    // Mettre à jour la position
                    circle.update();

                    // Vérifier rencontre avec le joueur
                    if(circle.collide(player)) {
                        circle.killer();
                        end();
                    }
                }
        }

        // Dessiner sol
        renderer.setColor(0.20392157f, 0.20392157f, 0.20392157f, 1);
        renderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);

        // Stopper dessin de formes
        renderer.end();

        // Stopper affichage
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Animer le titre
        if(title != null) {

            // Basculer la taille
            if(titleTime == 0)
                titleTime = new Date().getTime();

            // Verifier si en train de rétrecir
            if(titleScaled) {

                // Rétrecir le texte
                float intervalTime = new Date().getTime() - titleTime;
                title.setScale(1.1f - (intervalTime * 0.2f) / 1000);

                // Verifier l'arret de l'animation
                if(intervalTime >= 1000) {
                    titleTime = new Date().getTime();
                    titleScaled = false;
                }

            // Agrandir le texte
            } else {

                // Agrandir le texte
                float intervalTime = new Date().getTime() - titleTime;
                title.setScale(0.9f + (intervalTime * 0.2f) / 1000);

                // Verifier l'arret de l'animation
                if(intervalTime >= 1000) {
                    titleTime = new Date().getTime();
                    titleScaled = true;
                }
            }
        }

        // Mettre à jour le score
        if(scoreLabel != null)
            scoreLabel.setText(Translate.get("score")+" : "+((int) (new Date().getTime()/1000) - startTime));

        // Animer le nouveau record
        if(newRecord != null) {

            // Basculer la taille
            if(newRecordTime == 0)
                newRecordTime = new Date().getTime();

            // Verifier si en train de rétrecir
            if(newRecordScaled) {

                // Rétrecir le texte
                float intervalTime = new Date().getTime() - newRecordTime;
                newRecord.setScale(1.1f - (0.2f * intervalTime) / 1000);

                // Verifier l'arret de l'animation
                if(intervalTime >= 1000) {
                    newRecordTime = new Date().getTime();
                    newRecordScaled = false;
                }

                // Agrandir le texte
            } else {

                // Agrandir le texte
                float intervalTime = new Date().getTime() - newRecordTime;
                newRecord.setScale(0.9f + (0.2f * intervalTime) / 1000);

                // Verifier l'arret de l'animation
                if(intervalTime >= 1000) {
                    newRecordTime = new Date().getTime();
                    newRecordScaled = true;
                }
            }
        }

        // Dessiner la scene
        scene.render(delta);

        // Vérifier si joueur appuie
        if(state == State.WAIT) {

            // Analyser l'appui
            if(!menu.touch() && !menu.isSelected && Gdx.input.isTouched() && Gdx.graphics.getHeight() - Gdx.input.getY() <= Gdx.graphics.getHeight() / 2)
            {
                // Supprimer les éléments
                scene.removeObject(title);
                scene.removeObject(menu);

                // Lancer la partie
                state = State.GAME;
                // Start time in whole epoch seconds. end() and the score label subtract it from
                // the current time.
                startTime = (int) (new Date().getTime() / 1000);

                // Ajouter label
                scoreLabel = new Label(Config.size(20), Color.WHITE);
                scoreLabel.setPosition(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2 + scoreLabel.getSize()/4 - Config.size(20));
                scene.addObject(scoreLabel);

                // Déplacer le joueur
                player.position(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());

                // Ajouter les premiers cercles
                addCircle();
                addCircle();
                addCircle();
                addCircle();
                addCircle();
                schedule();
            }
        }

        // Déplacer le joueur
        if(state == State.GAME) {
            player.position(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());

            // Vérifier le déclik du joueur
            if(!Gdx.input.isTouched())
                end();
        }
    }

    /**
     * Chains one-shot tasks. Each run schedules the next and replaces task, so cancelling task in
     * end() stops the chain.
     */
    public void schedule() {
        task = Timer.schedule(new Timer.Task() {

            @Override
            public void run() {

                // Vérifier si il faut ajouter une vitesse
                if(((int) (new Date().getTime() / 1000) - startTime) % 3 == 0)
                    interval++;

                // Ajouter un cercle
                addCircle();

                // Programmer le prochain cercle
                schedule();
            }

        }, interval);
    }

    public void addCircle() {

        // Ajouter un cercle
        Circle circle = new Circle(0, Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);
        circles.add(circle);
    }

    /**
     * Ends the round: stops spawning, saves the best score and shows the game-over labels and
     * buttons. Only the first call ends it, as when two circles reach the player in one frame.
     */
    public void end() {

        // Fin de partie
        if(state == State.END)
            return;
        state = State.END;

        // Supprimer timer
        task.cancel();

        // Supprimer score
        scene.removeObject(scoreLabel);

        // Charger les publicités
        GoogleAds.get().loadAd();

        // Charger préférences
        Preferences preferences = Gdx.app.getPreferences("hold_and_drag");
        // Seconds survived.
        int score = ((int) (new Date().getTime() / 1000)) - startTime;

        // Vérifier si nouveau record
        int bestScore = preferences.getInteger("bestScore", 0);
        // Strictly greater, so equalling the best score is not a new record.
        if (score > bestScore) {

            // Enregistrer nouveau record
            preferences.putInteger("bestScore", score);
            // Flush writes the new best score to storage.
            preferences.flush();
        }

        // Dessiner game over
        Label title = new Label(Config.size(40), Color.WHITE);
        title.setText("Game Over");
        title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + title.getSize() / 4 + Config.size(80));
        title.setShadow(true);
        scene.addObject(title);

        // Afficher le score
        Label scoreLabel = new Label(Config.size(40), Color.WHITE);
        scoreLabel.setText(Translate.get("score") + " : " + score);
        scoreLabel.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + scoreLabel.getSize() / 4 + Config.size(40));
        scoreLabel.setShadow(true);
        scene.addObject(scoreLabel);

        // Vérifier si nouveau record
        if (score > bestScore) {

            // Afficher nouveau record
            newRecord = new Label(Config.size(20), Color.WHITE);
            newRecord.setText(Translate.get("newRecord")+" !");
            newRecord.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + newRecord.getSize() / 4);
            scene.addObject(newRecord);
        }

        // Créer le bouton rejouer
        Button replay = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 - Config.size(40), Config.size(200), Config.size(40));
        replay.setColor(Config.primary(), Color.WHITE);
        replay.setLabel(Translate.get("tryAgain"), 1f);
        replay.setAction(new Runnable() {
            @Override
            public void run() {
                // Replay builds a fresh Game instead of resetting this one.
                start.setScreen(new Game(start));
            }
        });
        scene.addObject(replay);

        // Créer le bouton menu
        Button menu = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 - Config.size(80), Config.size(200), Config.size(40));
        menu.setColor(Config.primary(), Color.WHITE);
        menu.setLabel(Translate.get("menu"), 1f);
        menu.setAction(new Runnable() {
            @Override
            public void run() {
                start.setScreen(new Menu(start));
            }
        });
        scene.addObject(menu);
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
