/*
 * Sets up the game and runs the per-frame loop around the current screen. create builds the shared
 * batch, shape renderer and pixel-aligned camera, fills in missing preference defaults, and then
 * starts Assets, Broadcast, GoogleAds and Socket before showing the Load screen. render draws the
 * active screen, then draws the broadcast banner on top. It also checks the launching intent for a
 * VIEW link that carries an "id" query parameter and joins that game. The remaining methods open
 * the store page or the website through the Android launcher.
 */
package fr.telladex.hold_and_drag.start;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;

import fr.telladex.hold_and_drag.AndroidLauncher;
import fr.telladex.hold_and_drag.screens.Load;
import fr.telladex.hold_and_drag.utils.Assets;
import fr.telladex.hold_and_drag.utils.Broadcast;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.GoogleAds;
import fr.telladex.hold_and_drag.utils.Socket;

import java.util.UUID;

public class Start extends Game {

    public SpriteBatch batch;
    public ShapeRenderer renderer;
    public OrthographicCamera camera;
    public AndroidLauncher androidLauncher;

    public Start(AndroidLauncher androidLauncher){
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void create() {

        // create renderer
        batch = new SpriteBatch();
        renderer = new ShapeRenderer();
        // The shape renderer takes the batch's default projection once, so shapes and sprites
        // share coordinates.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());

        // create camera
        camera = new OrthographicCamera(Gdx.graphics.getWidth() , Gdx.graphics.getHeight());
        // Centring the camera on half the screen makes world units equal pixels, with the origin
        // at the bottom-left corner.
        camera.position.set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
        camera.update();

        // load preferences
        Preferences preferences = Gdx.app.getPreferences("hold_and_drag");

        // uuid
        if(!preferences.contains("uuid")){
            // Each preference is only written when absent, so the uuid stays the same across
            // launches once it has been flushed.
            preferences.putString("uuid", UUID.randomUUID().toString());
            preferences.flush();
        }

        // you
        if(!preferences.contains("you")){
            preferences.putString("you", "white");
            preferences.flush();
        }

        // ennemy
        if(!preferences.contains("ennemy")){
            preferences.putString("ennemy", "red");
            preferences.flush();
        }

        // loading class
        Assets.load();
        // Broadcast must exist before the first render, because render calls Broadcast.get() every
        // frame.
        Broadcast.create();
        GoogleAds.create(this);
        Socket.create(this);

        // loading screen
        setScreen(new Load(this));

    }

    @Override
    public void render() {

        // render
        super.render();

        // render broadcast
        batch.setProjectionMatrix(camera.combined);
        camera.update();
        Broadcast.get().draw(batch, renderer);

        // if link join
        Intent intent = androidLauncher.getIntent();
        // This check runs every frame, so clearing the action below makes a link get handled only
        // once.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {

            // find id
            final String id = intent.getData().getQueryParameter("id");
            if(id != null){

                // if loading
                if(getScreen() instanceof Load) {
                    // While the Load screen is still showing, joining waits 3 seconds; joinGame
                    // adds 1 more, so the join is sent about 4 seconds after the link is seen.
                    new Timer().scheduleTask(new Timer.Task(){
                        public void run() {
                            joinGame(id);
                        }

                    }, 3);
                }

                // launch game
                else{
                    joinGame(id);
                }

            }

            // remove action
            intent.setAction(null);

        }
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        renderer.dispose();
        // Assets has no dispose method, so the generated font is released here.
        Assets.getFont().dispose();
    }

    public void joinGame(final String id){
        new Timer().scheduleTask(new Timer.Task(){
            public void run() {
                // Sends "join" with the client version (1f from Config) and the game id, one
                // second after the call.
                Socket.get().send("join", Config.getVersion(), id);
            }
        }, 1);

    }

    public void openAppInGooglePlayStore() {
        try {
            // The market: scheme opens the store app; if no activity handles it, the web page is
            // opened instead.
            androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fr.telladex.hold_and_drag")));
        } catch (ActivityNotFoundException anfe) {
            androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=fr.telladex.hold_and_drag")));
        }
    }

    public void openTellaDexWebSite() {
        androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/")));
    }
}
