/*
 * Runs the client side of an online round: the constructor builds the header labels, a pulsing
 * title and a leave button, and each game() call applies one server snapshot of players and
 * circles given as ';'-separated entries with ':'-separated fields. render() draws the players and
 * circles, sends the touch position over Socket every frame the screen is held, and shows the
 * ping. The time of the last snapshot is shared with render(), which calls timeout() once if three
 * seconds pass with none. setUUID must receive the local player's id before snapshots arrive,
 * because host controls and end detection compare against it.
 */
package fr.telladex.hold_and_drag.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import fr.telladex.hold_and_drag.start.Start;
import fr.telladex.hold_and_drag.utils.Broadcast;
import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.CircleMulti;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.GoogleAds;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Player;
import fr.telladex.hold_and_drag.utils.Scene;
import fr.telladex.hold_and_drag.utils.Socket;
import fr.telladex.hold_and_drag.utils.Translate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MultiGame implements Screen {

    private Start start;
    private SpriteBatch batch;
    private ShapeRenderer renderer;
    private Scene scene;

    /**
     * Set by timeout() so the connection-lost dialog is raised at most once.
     */
    private boolean hasTimeout = false;
    /**
     * Time in milliseconds of construction or of the last game() call; render() compares it with
     * the clock for the three-second timeout.
     */
    private long timeoutInterval;

    private Label gameId;
    private Label gameInfo;
    private Label gamePlayers;

    private Label title;

    /**
     * Start of the current half-cycle of the title pulse, 0 until the first render.
     */
    private long titleTime = 0;
    /**
     * True while the title shrinks from 1.1 to 0.9, false while it grows from 0.9 to 1.1.
     */
    private boolean titleScaled = false;

    private Label ping;

    private Button leave;

    /**
     * Set once by end(); it also stops the timeout check in render().
     */
    private boolean ended = false;
    /**
     * Player count taken from the first snapshot that contains circles; while it is 0 the lobby UI
     * is still shown, and end() uses it to decide whether to show a rank.
     */
    private int playersInGame = 0;

    private Button share;
    private Button startButton;

    private Label info;

    private Intent intent;

    /**
     * Id of the local player, matched against the first field of each player entry; empty until
     * setUUID is called.
     */
    private String uuid = "";

    /**
     * Drawn each frame and changed only by game(), which matches entries to objects by their uuid.
     */
    private List<Player> players = new ArrayList<>();
    private List<CircleMulti> circles = new ArrayList<>();

    public MultiGame(final Start start) {
        this.start = start;

        this.batch = start.batch;
        this.renderer = start.renderer;
        this.scene = new Scene(start);

        this.timeoutInterval = new Date().getTime();

        Broadcast.get().destroy();

        gameId = new Label(Config.size(16), Color.WHITE);
        gameId.setPosition(-Config.size(2), Gdx.graphics.getHeight() - Config.size(2));
        gameId.setAlign(Align.topLeft);
        scene.addObject(gameId);

        gameInfo = new Label(Config.size(16), Color.WHITE);
        gameInfo.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() - Config.size(2));
        gameInfo.setAlign(Align.top);
        scene.addObject(gameInfo);

        gamePlayers = new Label(Config.size(16), Color.WHITE);
        gamePlayers.setPosition(Gdx.graphics.getWidth() - Config.size(2), Gdx.graphics.getHeight() - Config.size(2));
        gamePlayers.setAlign(Align.topRight);
        scene.addObject(gamePlayers);

        title = new Label(Config.size(20), Color.WHITE);
        title.setText("Hold & Drag " + Translate.get("toPlay") + " !");
        title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 3 + (title.getSize() / 4));
        title.setOrigin(0, -(title.getSize() / 2));
        scene.addObject(title);

        ping = new Label(Config.size(16), Color.WHITE);
        ping.setPosition(Gdx.graphics.getWidth() - Config.size(15), Config.size(15));
        ping.setAlign(Align.bottomRight);
        scene.addObject(ping);

        leave = new Button(Config.size(30), Config.size(30), Config.size(60), Config.size(60));
        leave.setColor(Color.RED, Color.RED);
        leave.setLabel("<", 0.75f);
        leave.setAction(new Runnable() {
            @Override
            public void run() {
                // The server is told the player is leaving before the screen switches; this button
                // is taken off the scene once the round starts.
                Socket.get().send("leave");
                start.setScreen(new Menu(start));
            }
        });
        scene.addObject(leave);
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Blending is on for the shape pass so alpha in player and circle colors takes effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        renderer.begin(ShapeRenderer.ShapeType.Filled);

        // Copies are iterated so the loop is not disturbed if game() adds or removes entries while
        // a frame is drawn.
        for (Player player : new ArrayList<>(players)) {
            if (player != null) player.draw(renderer);
        }

        for (CircleMulti circle : new ArrayList<>(circles)) {
            if (circle != null) circle.draw(renderer);
        }

        // Drawn after players and circles, this grey rectangle covers the lower half of the screen
        // on top of anything there.
        renderer.setColor(0.20392157f, 0.20392157f, 0.20392157f, 1);
        renderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);

        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // While the screen is held, except on the leave button, the touch point is sent every
        // frame in unscaled units; y is flipped because input y grows downward while drawing y
        // grows upward.
        if (Gdx.input.isTouched() && !leave.touch() && !leave.isSelected) {
            Socket.get().send("position", (int) Config.unsizeWidth(Gdx.input.getX()), (int) Config.unsizeHeight(Gdx.graphics.getHeight() - Gdx.input.getY()));
        }

        // Each snapshot resets timeoutInterval, so this fires only after 3000 ms with none, and
        // never after the round has ended or a first timeout was raised.
        if (!ended && !hasTimeout && timeoutInterval + 3000 <= new Date().getTime()) {
            timeout();
        }

        // Each half-cycle lasts 1000 ms and moves the scale linearly between 0.9 and 1.1; for
        // example 500 ms into the growing half gives 0.9 + 0.2 × 0.5 = 1.0. When a half-cycle ends
        // its start time resets and the direction flips.
        if (title != null) {
            if (titleTime == 0) titleTime = new Date().getTime();
            float time;

            if (titleScaled) {
                time = new Date().getTime() - titleTime;
                title.setScale(1.1f - (0.2f * time / 1000));
                if (time >= 1000) {
                    titleTime = new Date().getTime();
                    titleScaled = false;
                }
            } else {
                time = new Date().getTime() - titleTime;
                title.setScale(0.9f + (0.2f * time / 1000));
                if (time >= 1000) {
                    titleTime = new Date().getTime();
                    titleScaled = true;
                }
            }
        }

        if (ping != null) ping.setText(Socket.get().getPing() + " ms");

        // The scene is drawn last so labels and buttons appear over the shapes.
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
     * Host controls, end detection and the local player's color all depend on this id.
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Applies one server snapshot: playersString holds entries "id:x:y:end:host:tellaDex",
     * circlesString entries "id:x:y", and the literal "null" means an empty list. Players and
     * circles are matched by id, so listed ones are moved or created and missing ones removed,
     * while the lobby UI is reshaped as the round moves from waiting to playing.
     */
    @SuppressWarnings("ConstantConditions")
    public void game(final String id, final String information, final int spawnInterval, final int ballsPerInterval, final int maxPlayers, String playersString, String circlesString) {
        // Each snapshot postpones the three-second connection timeout.
        timeoutInterval = new Date().getTime();

        List<String> playersList = playersString.equals("null") ? new ArrayList<String>() : Arrays.asList(playersString.split(";"));
        List<String> circlesList = circlesString.equals("null") ? new ArrayList<String>() : Arrays.asList(circlesString.split(";"));

        gameId.setText("#" + id);
        gameInfo.setText(information.equals("null") ? "" : information);
        // Shows the listed count over the maximum, for example 3 entries with maxPlayers 4 gives
        // "3/4".
        gamePlayers.setText(playersList.size() + "/" + maxPlayers);

        // Runs on the first snapshot only, so the spawn interval and balls per interval of later
        // snapshots are never shown.
        if (info == null) {
            info = new Label(Config.size(16), Color.WHITE);
            info.setText(Translate.get("information"));
            info.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + (info.getSize() / 4));
            scene.addObject(info);

            // Line reads the info field, so these rows must be built after info is set; only the
            // first row receives the interval values.
            new Line(1, spawnInterval, ballsPerInterval);
            new Line(2, 0, 0);
            new Line(3, 0, 0);
        }

        // Once the information text is present and no longer contains "waiting" in any case, the
        // host buttons leave the scene and title and info return to their default heights. The
        // fields stay set, so this repeats on later snapshots and the buttons are never rebuilt.
        if (share != null && startButton != null && !information.equals("null") && !information.toLowerCase().contains("waiting")) {
            scene.removeObject(share);
            scene.removeObject(startButton);

            title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 3 + (title.getSize() / 4));
            info.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + (info.getSize() / 4));
        }

        // The first snapshot carrying circles hides the lobby UI, including the leave button, and
        // records how many players started; once a non-zero count is stored this block does not
        // run again.
        if (!circlesList.isEmpty() && playersInGame == 0) {
            scene.removeObject(title);
            if (info != null) scene.removeObject(info);
            if (share != null) scene.removeObject(share);

            scene.removeObject(leave);
            playersInGame = playersList.size();
        }

        for (String player : playersList) {
            String[] playerFields = player.split(":");
            // Entries with fewer than six fields are skipped entirely in this pass.
            if (playerFields.length < 6) continue;

            String playerId = playerFields[0];
            int x = Integer.valueOf(playerFields[1]);
            int y = Integer.valueOf(playerFields[2]);
            // Either "false" while the player is still in play, or the player's finishing rank as
            // a number.
            String end = playerFields[3];

            boolean host = Boolean.valueOf(playerFields[4]);
            boolean tellaDex = Boolean.valueOf(playerFields[5]);

            // Only when the local player is the host are the share and start buttons built, and
            // only once; title and info move up to make room for them.
            if (host && uuid.equals(playerId) && share == null && startButton == null) {
                title.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2.5f + (title.getSize() / 4));
                info.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 3 + (info.getSize() / 4));

                share = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 - Config.size(40), Config.size(200), Config.size(40));
                share.setColor(Config.primary(), Color.WHITE);
                share.setLabel(Translate.get("shareID"), 1);
                share.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a plain-text send intent holding the join message and this game's
                        // id, then opens the system chooser.
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, Translate.get("joinMyGame") + " https://game-share.example/share/?lang=" + Translate.getLanguage() + "&id=" + id);
                        start.androidLauncher.startActivity(Intent.createChooser(intent, Translate.get("shareID")));
                    }
                });
                scene.addObject(share);

                startButton = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 - Config.size(80), Config.size(200), Config.size(40));
                startButton.setColor(Config.secondary(), Color.WHITE);
                startButton.setLabel(Translate.get("start"), 1);
                startButton.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the share button and asks the server to start; the start button
                        // itself stays until the information text leaves the waiting state.
                        scene.removeObject(share);
                        Socket.get().send("start");
                    }
                });
                scene.addObject(startButton);
            }

            // When the local player's entry carries a rank, the end screen is shown with it and
            // the entry is neither moved nor created; end() ignores repeat calls.
            if (uuid.equals(playerId) && !end.equals("false")) {
                end(Integer.valueOf(end));
                continue;
            }

            boolean exist = false;

            for (Player generatedPlayer : players) {
                if (generatedPlayer.uuid.equals(playerId)) {
                    // x is scaled like other layout sizes while y is mapped from a 568-unit height
                    // to the screen height, so y 284 on a 1136-pixel screen becomes 568.
                    generatedPlayer.position(Config.size(x), (Gdx.graphics.getHeight() * y) / 568);

                    exist = true;
                    break;
                }
            }

            if (!exist) {
                // A new player gets its color, from whether it is the local player, and its
                // tellaDex flag, but no position until a later snapshot lists it again.
                Player generatedPlayer = new Player(playerId);
                generatedPlayer.color(uuid.equals(playerId));
                generatedPlayer.tellaDex(tellaDex);

                players.add(generatedPlayer);
            }
        }

        // Second pass, over a copy so removal is allowed: a drawn player stays only if some entry
        // with its id has end "false" or "1", so anyone missing or finished with another rank
        // disappears.
        for (Player generatedPlayer : new ArrayList<>(players)) {
            boolean exist = false;

            for (String player : playersList) {
                String[] playerFields = player.split(":");
                // Only four fields are needed here, so an entry too short to create a player above
                // can still keep an existing one.
                if (playerFields.length < 4) continue;

                String playerId = playerFields[0];
                String end = playerFields[3];

                if (generatedPlayer.uuid.equals(playerId) && (end.equals("false") || end.equals("1"))) {
                    exist = true;
                }
            }

            if (!exist) {
                players.remove(generatedPlayer);
            }
        }

        // Circles follow the same match-or-create rule; entries with fewer than three fields are
        // ignored, and new circles wait for a later snapshot for their position.
        for (String circle : circlesList) {
            String[] circleFields = circle.split(":");
            if (circleFields.length < 3) continue;

            String circleId = circleFields[0];
            int x = Integer.valueOf(circleFields[1]);
            int y = Integer.valueOf(circleFields[2]);

            boolean exist = false;

            for (CircleMulti generatedCircle : circles) {
                if (generatedCircle.uuid.equals(circleId)) {
                    generatedCircle.position(Config.size(x), (Gdx.graphics.getHeight() * y) / 568, true);

                    exist = true;
                    break;
                }
            }

            if (!exist) {
                CircleMulti generatedCircle = new CircleMulti(circleId);
                circles.add(generatedCircle);
            }
        }

        // Circles whose id is absent from this snapshot are removed.
        for (CircleMulti generatedCircle : new ArrayList<>(circles)) {
            boolean exist = false;

            for (String circle : circlesList) {
                String[] circleFields = circle.split(":");
                if (circleFields.length < 1) continue;

                String circleId = circleFields[0];

                if (generatedCircle.uuid.equals(circleId)) {
                    exist = true;
                }
            }

            if (!exist) {
                circles.remove(generatedCircle);
            }
        }
    }

    /**
     * Shows the end screen once; result is the local player's rank, 1 meaning a win.
     */
    public void end(int result) {
        if (ended) return;

        ended = true;

        GoogleAds.get().loadAd();

        Label over = new Label(Config.size(40), Color.WHITE);
        over.setText("Game Over");
        // The "Game Over" label sits 80 units above the quarter-height line when a rank line
        // follows in a multi-player round, otherwise 60.
        over.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + (over.getSize() / 4) + Config.size((playersInGame > 1) ? 80 : 60));
        over.setShadow(true);
        scene.addObject(over);

        if (playersInGame > 1) {
            // The rank line appears only when more than one player started; its font shrinks with
            // text length, for example a 14-character line gets size 50 - 14 = 36 before scaling,
            // and a win is drawn in gold.
            String simpleResult = "#" + result + " " + Translate.get((result == 1) ? "youWon" : "youDied");

            Label youWon = new Label(Config.size(50 - simpleResult.length()), (result == 1) ? Color.GOLD : Color.WHITE);
            youWon.setText(simpleResult);
            youWon.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 + (youWon.getSize() / 4) + Config.size(40));
            youWon.setShadow(true);
            scene.addObject(youWon);
        }

        Button menu = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 4 - Config.size(80), Config.size(200), Config.size(40));
        menu.setColor(Config.primary(), Color.WHITE);
        menu.setLabel(Translate.get("menu"), 1);
        menu.setAction(new Runnable() {
            @Override
            public void run() {
                start.setScreen(new Menu(start));
            }
        });
        scene.addObject(menu);
    }

    /**
     * hasTimeout is set first so render() does not call this again on the following frames.
     */
    public void timeout() {
        hasTimeout = true;

        // Android dialogs must be created on the activity's UI thread, not on the render thread
        // this is called from.
        start.androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(start.androidLauncher).create();
                alertDialog.setTitle(Translate.get("connectionLost"));
                // The dialog can only be closed with its button, which goes back to the menu on
                // the render thread.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, Translate.get("noooo"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                start.setScreen(new Menu(start));
                            }
                        });
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * One text row nested inside the info label; it must be created after info exists.
     */
    class Line {

        public Line(int line, int spawnInterval, int ballsPerInterval) {
            Label label = new Label(Config.size(12), Color.WHITE);
            // Row 1 formats the spawn interval and balls per interval; other rows use the
            // translation key "line" followed by the number.
            label.setText("- " + ((line == 1) ? Translate.line1(spawnInterval, ballsPerInterval) : Translate.get("line" + line)));
            // Rows step down from info by one info height each plus half of one, so row 1 sits 1.5
            // info heights below it and row 3 sits 3.5.
            label.setPosition(-Config.size(90), -info.getSize() / 2 - (info.getSize() * line) + (label.getSize() / 4));
            label.setAlign(Align.bottomLeft);
            info.addLabel(label);
        }

    }

}
