/*
 * Builds and runs the main menu screen of a libGDX game on Android. The constructor assembles a
 * Scene of buttons, labels and nested Pages, and each button carries a Runnable that opens a
 * sub-page, starts a local Game, or starts an online request. Each frame, render clears the
 * screen, pulses the title, bounces the searching label, moves and draws a wandering player ball
 * and fifty circles, and then draws the scene on top. request() and render share the searching
 * label and searchingTime: request sets them and render animates them. Android dialogs are always
 * built inside runOnUiThread, because the libGDX render loop does not run on the Android UI
 * thread.
 */
package fr.telladex.hold_and_drag.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;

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
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Page;
import fr.telladex.hold_and_drag.utils.Player;
import fr.telladex.hold_and_drag.utils.Scene;
import fr.telladex.hold_and_drag.utils.Shape;
import fr.telladex.hold_and_drag.utils.Socket;
import fr.telladex.hold_and_drag.utils.Translate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Screen shown at launch and after leaving a game; it owns its Scene, the background balls and the
 * online-request overlay.
 */
public class Menu implements Screen {
    private Start start;
    private SpriteBatch batch;
    /**
     * Shared ShapeRenderer from Start, used only between begin and end in render to fill the
     * player and circles.
     */
    private ShapeRenderer renderer;

    private Scene scene;
    private Menu menu;

    private Label title;
    /**
     * Millisecond timestamp marking the start of the current half of the title pulse; 0 means the
     * pulse has not started yet, and render fills it in on the first frame.
     */
    private long titleTime = 0;
    /**
     * False while the title grows from 0.9 to 1.1, true while it shrinks back; render flips it
     * every 1000 ms.
     */
    private boolean titleScaled = false;
    /**
     * Created afresh by each request() call, so it stays null until the first request; render only
     * touches it while searchingTime is above 0.
     */
    private Label searching;
    /**
     * Start time of the searching label's 300 ms bounce; render resets it to 0 when the bounce
     * ends, which stops further scaling.
     */
    private long searchingTime = 0;
    /**
     * Kept hidden with alpha 0 until online() gives it a count to show.
     */
    private Label playersInGame;

    public Player player;
    /**
     * Public and read by render through a copy, so entries may be added or removed between frames
     * without breaking iteration.
     */
    public List<Circle> circles = new ArrayList<>();

    public Menu(final Start start) {
        this.start = start;
        batch = start.batch;
        renderer = start.renderer;
        scene = new Scene(start);

        // The Broadcast singleton is destroyed before any menu object is built; the message
        // methods further down reach it again through Broadcast.get().
        Broadcast.get().destroy();
        // Anonymous Runnables below cannot use "this" for the screen, so the menu field is used
        // instead. request() compares it with the current screen.
        menu = this;

        // title
        title = new Label(Config.size(50), Color.WHITE);
        title.setText("Hold & Drag");
        // Centred horizontally, about one sixth of the screen height below the top, then lifted by
        // a quarter of the font size; on a 1920-high screen that is 1600 plus size/4.
        title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 6 + title.getSize() / 4);
        title.setOrigin(0, -title.getSize() / 2);
        title.setShadow(true);
        scene.addObject(title);

        // play
        Button play = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + Config.size(40), Config.size(300), Config.size(80));
        play.setColor(Config.primary(), Color.WHITE);
        play.setLabel(Translate.get("play"), 1);
        play.setAction(new Runnable() {
            @Override
            public void run() {
                // Leaving the menu replaces the screen with a new Game; dispose here is empty, so
                // nothing of the menu is released by this call.
                start.setScreen(new Game(start));
            }
        });
        scene.addObject(play);

        // - best score
        Label bestScore = new Label(Config.size(14), Color.WHITE);
        // The best score is read once, when the menu is constructed, from the "hold_and_drag"
        // preferences with a default of 0, so a fresh install shows 0.
        bestScore.setText(Translate.get("bestScore") + " : " + Gdx.app.getPreferences("hold_and_drag").getInteger("bestScore", 0));
        // This label is added to the play button rather than to the scene, with x 0 and y a
        // fraction of the button height; for an 80-high button that is about 22.9 units below.
        bestScore.setPosition(0, -play.rectangle.getHeight() / 3.5f);
        bestScore.setBackground(Config.secondary(), Color.WHITE, bestScore.getSize());
        play.addObject(bestScore);

        // online
        Button online = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 - Config.size(40), Config.size(300), Config.size(80));
        online.setColor(Config.primary(), Color.WHITE);
        online.setLabel(Translate.get("online"), 1);
        online.setAction(new Runnable() {
            @Override
            public void run() {
                // Each press builds a new Page with new buttons, so nothing on it persists between
                // openings of the online menu.
                final Page page = new Page(Translate.get("online"));
                scene.addObject(page);

                // - start online game
                Button playOnline = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + Config.size(60), Config.size(260), Config.size(60));
                playOnline.setColor(Config.primary(), Color.WHITE);
                playOnline.setLabel(Translate.get("playOnline"), 1.5f);
                playOnline.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // All-zero settings mark a plain search; request() uses that to choose the
                        // "searching" text instead of "creating".
                        request(page, 0, 0, 0);
                    }
                });
                page.addObject(playOnline);

                // - create game
                Button create = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Config.size(260), Config.size(60));
                create.setColor(Config.primary(), Color.WHITE);
                create.setLabel(Translate.get("create"), 1.5f);
                create.setAction(new Runnable() {
                    @Override
                    public void run() {
                        final Page createPage = new Page(Translate.get("create"));
                        page.addObject(createPage);

                        // - confirm
                        Button confirm = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 - Config.size(120), Config.size(160), Config.size(50));
                        confirm.setColor(Config.primary(), Color.WHITE);
                        confirm.setLabel(Translate.get("create"), 1);

                        // - options
                        final Options spawnInterval = new Options(createPage, 80, Arrays.asList(1, 2, 3, 4, 5, 10, 20, 30), "spawnInterval");
                        final Options ballsPerInterval = new Options(createPage, 20, Arrays.asList(1, 2, 3, 4, 5, 10), "ballsPerInterval");
                        final Options maxPlayers = new Options(createPage, -40, Arrays.asList(2, 3, 4, 5, 10), "maxPlayers");

                        confirm.setAction(new Runnable() {
                            @Override
                            public void run() {
                                // The results are read only when confirm is pressed, so whatever
                                // is selected at that moment is sent to the server.
                                request(createPage, spawnInterval.getResult(), ballsPerInterval.getResult(), maxPlayers.getResult());
                            }
                        });
                        createPage.addObject(confirm);
                    }
                });
                page.addObject(create);

                // - join game
                Button join = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 - Config.size(60), Config.size(260), Config.size(60));
                join.setColor(Config.primary(), Color.WHITE);
                join.setLabel(Translate.get("join"), 1.5f);
                join.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // - block the page behind
                        page.canInteract(false);

                        // - button
                        final Button requestID = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + Config.size(100), Config.size(400), Config.size(120));
                        requestID.setColor(Config.primary(), Color.WHITE);
                        // Six underscores act as the empty game-ID placeholder; the button is not
                        // clickable itself and is handed to the Keyboard so that it can show the
                        // typed ID.
                        requestID.setLabel("#______", 1.5f);
                        requestID.canInteract = false;

                        // - start keyboard
                        final Keyboard keyboard = new Keyboard(start, menu, requestID);

                        // - infos
                        Label infos = new Label(Config.size(20), Color.WHITE);
                        infos.setText(Translate.get("gameID"));
                        infos.setPosition(0, requestID.rectangle.getHeight() / 2.65f);
                        infos.setBackground(Config.secondary(), Color.WHITE, infos.getSize());
                        requestID.addObject(infos);

                        // - shadow
                        final Button shadow = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth() * 2, Gdx.graphics.getHeight() * 2);

                        // - close
                        final Button close = new Button(requestID.rectangle.getX() + requestID.rectangle.getWidth() / 2 + requestID.rectangle.getWidth() / 1.5f * requestID.getScale() / 2,
                                requestID.rectangle.getY() + requestID.rectangle.getHeight() / 2 + requestID.rectangle.getHeight() / 1.5f * requestID.getScale() / 2,
                                Config.size(50), Config.size(50));
                        close.setColor(Color.RED, Color.RED);
                        close.setLabel("X", 1);
                        close.setAction(new Runnable() {
                            @Override
                            public void run() {
                                // The keyboard is ended before the overlay objects are removed,
                                // and the page only becomes interactive again after all three
                                // objects are gone.
                                keyboard.end();
                                page.removeObject(shadow);
                                page.removeObject(requestID);
                                page.removeObject(close);
                                page.canInteract(true);
                            }
                        });

                        // - background (sert aussi au clic en dehors du bouton)
                        Color black = new Color(Color.BLACK);
                        // A copy of Color.BLACK is made first, because setting alpha on the shared
                        // constant would change black everywhere it is used.
                        black.a = 0.5f;
                        shadow.setColor(black, black);
                        shadow.setAction(new Runnable() {
                            @Override
                            public void run() {
                                // The shadow catches every tap, so taps on the ID button or on the
                                // close button, including a press still held on close, are ignored
                                // here and only a tap elsewhere dismisses the overlay.
                                if (!requestID.touch() && !close.touch() && !close.isSelected) {
                                    keyboard.end();
                                    page.removeObject(shadow);
                                    page.removeObject(requestID);
                                    page.removeObject(close);
                                    page.canInteract(true);
                                }
                            }
                        });

                        // - add
                        page.addObject(shadow);
                        page.addObject(requestID);
                        page.addObject(close);
                    }
                });
                page.addObject(join);
            }
        });
        scene.addObject(online);

        // - players in game
        playersInGame = new Label(Config.size(14), Color.WHITE);
        playersInGame.setPosition(0, -online.rectangle.getHeight() / 3.5f);
        playersInGame.setBackground(Config.secondary(), Color.WHITE, playersInGame.getSize());
        playersInGame.setAlpha(0);
        online.addObject(playersInGame);

        // colors
        boolean premium = Gdx.app.getPreferences("hold_and_drag").getBoolean("premium", false);
        Button colors = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 - Config.size(120), Config.size(200), Config.size(60));
        colors.setColor(premium ? Config.primary() : Color.RED, Color.WHITE);
        colors.setLabel(Translate.get(premium ? "colors" : "premium"), 1.5f);
        colors.setAction(new Runnable() {
            @Override
            public void run() {
                Page page = new Page(Translate.get("colors"));
                scene.addObject(page);
                new Draw(menu, page);
            }
        });
        scene.addObject(colors);

        // - credits
        Button credits = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 - Config.size(180), Config.size(200), Config.size(60));
        credits.setColor(Config.primary(), Color.WHITE);
        credits.setLabel(Translate.get("credits"), 1.5f);
        credits.setAction(new Runnable() {
            @Override
            public void run() {
                final Page credits = new Page(Translate.get("credits"));
                scene.addObject(credits);

                // - developer
                Button tellaDex = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Config.size(300), Config.size(80));
                tellaDex.setColor(Config.primary(), Color.WHITE);
                tellaDex.setLabel("Northwind Studio", 2);
                tellaDex.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // AlertDialog must be created and shown on the Android UI thread, so the
                        // work is posted to the launcher activity from this render-thread
                        // callback.
                        start.androidLauncher.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(start.androidLauncher).create();
                                alertDialog.setTitle(Translate.get("website"));
                                alertDialog.setMessage("www.studio.example");
                                // Touches outside the dialog do not dismiss it, so the user must
                                // choose Go or Cancel.
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Translate.get("go"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        start.openTellaDexWebSite();
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Translate.get("cancel"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        });
                    }
                });
                credits.addObject(tellaDex);

                // - description
                Label description = new Label(Config.size(12), Color.WHITE);
                description.setText(Translate.get("owner&developer"));
                description.setPosition(0, tellaDex.rectangle.getHeight() / 2.75f);
                description.setBackground(Config.secondary(), Color.WHITE, description.getSize());
                tellaDex.addObject(description);
            }
        });
        scene.addObject(credits);

        // menu balls
        player = new Player(null);
        // The menu player ball gets its colour and a random position inside the screen; it is
        // never controlled by touch, only moved randomly in render.
        player.color(true);
        player.position(new Random().nextInt(Gdx.graphics.getWidth()), new Random().nextInt(Gdx.graphics.getHeight()));
        // Fifty circles bounded by the screen rectangle, each with randomized starting state;
        // render updates and draws them every frame.
        for (int i = 0; i < 50; i++) {
            Circle circle = new Circle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            circle.randomize();
            circles.add(circle);
        }

        // rate
        final Preferences preferences = Gdx.app.getPreferences("hold_and_drag");
        // A countdown kept across launches, starting from a default of 5: each construction of the
        // menu with a positive value lowers it by one, so readings run 5, 4, 3, 2, 1 and the sixth
        // menu reads 0 and shows the prompt.
        int rate = preferences.getInteger("rate", 5);
        if (rate > 0) {
            preferences.putInteger("rate", rate - 1);
            preferences.flush();
        } else if (rate == 0) {
            preferences.putInteger("rate", 5);
            preferences.flush();
            start.androidLauncher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alertDialog = new AlertDialog.Builder(start.androidLauncher).create();
                    alertDialog.setTitle(Translate.get("rateMessage"));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Translate.get("rateNow"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // -1 matches neither branch above, so after "rate now" or "never" the
                            // prompt never returns.
                            preferences.putInteger("rate", -1);
                            preferences.flush();
                            start.openAppInGooglePlayStore();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Translate.get("rateNever"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            preferences.putInteger("rate", -1);
                            preferences.flush();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, Translate.get("rateLater"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // clear
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // title
        if (titleTime == 0) titleTime = new Date().getTime();
        if (!titleScaled) {
            float dif = new Date().getTime() - titleTime;
            // Linear growth from 0.9 to 1.1 over one second; at dif 500 the scale is 1.0. A frame
            // that lands past 1000 ms overshoots slightly before the phase flips.
            title.setScale(0.9f + 0.2f * dif / 1000);
            if (dif >= 1000) {
                titleTime = new Date().getTime();
                titleScaled = true;
            }
        } else {
            float dif = new Date().getTime() - titleTime;
            title.setScale(1.1f - 0.2f * dif / 1000);
            if (dif >= 1000) {
                titleTime = new Date().getTime();
                titleScaled = false;
            }
        }

        // searching
        if (searchingTime > 0) {
            // Bounce in three 100 ms steps: 1 to 1.05, then down to 0.975, then back to 1.0. At
            // dif 150 the scale is 1.05 minus 0.0375, giving 1.0125.
            float dif = new Date().getTime() - searchingTime;
            float s = 1;
            if (dif < 100) {
                s = 1 + 0.05f * dif / 100;
            } else if (dif < 200) {
                s = 1.05f - 0.075f * (dif - 100) / 100;
            } else if (dif < 300) {
                s = 0.975f + 0.025f * (dif - 200) / 100;
            } else {
                // s keeps its value of 1 here, so the label is set back to normal size on the same
                // frame that the bounce stops.
                searchingTime = 0;
            }
            searching.setScale(s);
        }

        // transparency
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // balls
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        // - player
        if (delta < 0.1) {
            // Each axis moves by Config.size(25 times 0 to 4) in a random direction, scaled by
            // delta; with 4 and a delta of 0.016, the move is 1.6 of Config.size(100).
            player.x += Config.size(25 * new Random().nextInt(5)) * (new Random().nextBoolean() ? 1 : -1) * delta;
            player.y += Config.size(25 * new Random().nextInt(5)) * (new Random().nextBoolean() ? 1 : -1) * delta;
            // The four clamps keep the whole ball on screen by holding its centre at least half
            // its size away from each edge.
            if (player.x - player.size / 2 < 0) player.x = player.size / 2;
            if (player.x + player.size / 2 > Gdx.graphics.getWidth()) player.x = Gdx.graphics.getWidth() - player.size / 2;
            if (player.y - player.size / 2 < 0) player.y = player.size / 2;
            if (player.y + player.size / 2 > Gdx.graphics.getHeight()) player.y = Gdx.graphics.getHeight() - player.size / 2;
            player.draw(renderer);
        }

        // - circles
        for (Circle circle : new ArrayList<>(circles)) {
            if (circle != null) {
                circle.update();
                circle.draw(renderer);
            }
        }

        // The shape batch is closed before the scene renders, so the menu widgets are drawn over
        // the balls.
        renderer.end();

        // transparency
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // scene
        scene.render(delta);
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

    /**
     * Starts an online request: it locks the page, shows a dimmed overlay with the bounce-animated
     * searching label, reconnects the socket, sends the request after one second, and after three
     * seconds restores the page and reports an error if the screen is still this menu. All-zero
     * settings search for a game; any other values create one.
     */
    public void request(final Page page, final int spawnInterval, final int ballsPerInterval, final int maxPlayers) {
        page.canInteract(false);

        // A screen-sized shape at 50% black dims the page while the request is pending; it is
        // removed again only by the three-second task.
        final Shape shadow = new Shape(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, new Color(0, 0, 0, 0.5f));
        page.addObject(shadow);

        searching = new Label(Config.size(25), Color.WHITE);
        searching.setPretext("|----------------|");
        // The label reads "searching" only when all three settings are 0, as the online page's
        // play button passes; the create page passes its option results.
        searching.setText(Translate.get(spawnInterval == 0 && ballsPerInterval == 0 && maxPlayers == 0 ? "searching" : "creating"));
        searching.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        searching.setBackground(Config.primary(), Color.WHITE, Config.size(50));
        page.addObject(searching);
        // Setting the timestamp starts the 300 ms bounce in render.
        searchingTime = new Date().getTime();

        // Reconnect first. The send is delayed by one second on libGDX's shared Timer (delay in
        // seconds).
        Socket.get().reconnect();

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The message carries the app version and the three settings; searches send zeros
                // for all three.
                Socket.get().send("request", Config.getVersion(), spawnInterval, ballsPerInterval, maxPlayers);
            }
        }, 1);

        // show an error if still on the menu after the delay
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // A successful request leaves the menu, which makes this check return early; if
                // the screen is still this menu, the error is shown whatever reply came back in
                // the meantime.
                if (start.getScreen() != menu) return;
                page.canInteract(true);
                page.removeObject(shadow);
                page.removeObject(searching);
                Broadcast.get().message(Translate.get("connectionError"), false);
            }
        }, 3);
    }

    public void gameFull() {
        // These three notices pass true to Broadcast.message, unlike the connection error in
        // request(), which passes false.
        Broadcast.get().message(Translate.get("gameFull"), true);
    }

    public void gameNotFound() {
        Broadcast.get().message(Translate.get("gameNotFound"), true);
    }

    public void gameStarted() {
        Broadcast.get().message(Translate.get("gameStarted"), true);
    }

    public void online(int online) {
        // The translation key becomes "playersInGame" only for counts above 1, so both 0 and 1 use
        // "playerInGame"; the label is then made visible.
        playersInGame.setText(online + " " + Translate.get("player" + (online > 1 ? "s" : "") + "InGame"));
        playersInGame.setAlpha(1);
    }

    /**
     * Shows the server's rejection text in a dialog on the UI thread with only a close button.
     */
    public void requestRejected(final String msg) {
        start.androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(start.androidLauncher).create();
                alertDialog.setTitle(Translate.get("requestRejected"));
                // The literal string "null" is replaced by the maintenance message; any other text
                // is shown as received.
                alertDialog.setMessage(msg.equals("null") ? Translate.get("serverUnderMaintenance") : msg);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, Translate.get("close"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Offers to open the store page or to postpone; neither choice changes any stored state, so
     * the dialog can appear again.
     */
    public void updateRequired() {
        start.androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(start.androidLauncher).create();
                alertDialog.setTitle(Translate.get("updateRequired"));
                alertDialog.setMessage(Translate.get("updateInfo"));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Translate.get("update"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        start.openAppInGooglePlayStore();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Translate.get("later"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }
}
