/*
 * Keeps one shared connection to the game server, running on its own thread: create builds it and
 * starts that thread, and get returns it. run connects, wraps the socket's streams in a buffered
 * reader and writer, and schedules a "refresh" send every second on the libGDX Timer. It then
 * hands each received line to receive until the stream ends or fails, and finishes with
 * disconnect. receive records message timing for getPing and dispatches on the first
 * comma-separated field. Alerts go to the Android UI thread, gameFound goes to the render thread,
 * and the other screen calls run directly on this socket thread.
 */
package fr.telladex.hold_and_drag.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import fr.telladex.hold_and_drag.screens.Game;
import fr.telladex.hold_and_drag.screens.Menu;
import fr.telladex.hold_and_drag.screens.MultiGame;
import fr.telladex.hold_and_drag.start.Start;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class Socket extends Thread {

    /**
     * The shared connection. It is null until create runs, and each create or reconnect replaces
     * it with a new one.
     */
    private static Socket instance;

    public static void create(Start start) {
        instance = new Socket(start);
    }

    public static Socket get() {
        return instance;
    }

    Start start;
    java.net.Socket socket;
    InputStreamReader in;
    OutputStreamWriter out;
    BufferedReader reader;
    BufferedWriter writer;
    Timer.Task task;

    /**
     * start() launches run on a new thread, so the connection is made after the constructor
     * returns. Until run opens it, writer stays null and send does nothing.
     */
    public Socket(Start start) {
        this.start = start;
        start();
    }

    public void run() {
        try {
            // The blocking connect happens here, on the socket thread, never on the caller's
            // thread.
            socket = new java.net.Socket("play.example", 1720);

            in = new InputStreamReader(socket.getInputStream());
            out = new OutputStreamWriter(socket.getOutputStream());
            reader = new BufferedReader(in);
            writer = new BufferedWriter(out);

            // First run after one second, then every second until disconnect cancels the task.
            task = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    send("refresh");
                }
            }, 1f, 1f);

            while(!socket.isClosed()) {
                String line = reader.readLine();
                if(line==null) {
                    // the server closed the connection
                    break;
                }
                receive(line);
            }
        } catch (IOException e) {
            // a connection that could not open or that the network dropped is closed all the same
        }
        // Reached both after a normal end of stream and after an IOException, so the task and
        // streams are released in either case.
        disconnect();
    }

    /**
     * The task is cancelled first, so the timer stops sending before the streams go. Closing the
     * socket makes a readLine blocked in run fail, so that loop ends and run calls disconnect a
     * second time. The null checks and repeated close calls let that second pass through.
     */
    public void disconnect() {
        if(task!=null) {
            task.cancel();
        }
        try {
            if(socket!=null) {
                socket.close();
            }
            if(in!=null) {
                in.close();
            }
            if(out!=null) {
                out.close();
            }
            if(reader!=null) {
                reader.close();
            }
            if(writer!=null) {
                writer.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The old thread stops once its socket is closed. create then stores a new instance, so code
     * must call get again instead of keeping the old reference.
     */
    public void reconnect() {
        disconnect();
        create(start);
    }

    /**
     * Writes the event name, then each argument prefixed by a comma, ending with a newline. For
     * example, send("join", "abc", 3) writes "join,abc,3". Without a connection, as before run()
     * has connected or when it could not, nothing is written.
     */
    public void send(String event, Object... args) {
        if(writer==null) {
            return;
        }
        // Each argument is turned into text by string concatenation, so a null argument is sent as
        // "null".
        String data = "";
        for(Object arg:args) {
            data += ","+arg;
        }
        try {
            writer.write(event+(data.isEmpty()?"":data));
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {}
    }

    /**
     * Times are in milliseconds. lastTime is when the previous message arrived, lastCalcul is when
     * ping was last updated, and ping is the gap that was measured then.
     */
    long lastTime;
    long lastCalcul;
    long ping;

    private void receive(String data) {

        long now = new Date().getTime();
        // ping is the gap between two consecutive messages, updated at most once a second. For
        // example, with lastCalcul 3900, a message at 5040 after one at 5000 gives 5040-3900=1140,
        // so ping becomes 40 and lastCalcul becomes 5040. A message at 5100 gives only 60, so ping
        // stays 40. The first message is skipped because lastTime is still 0.
        if(lastTime!=0 && (now-lastCalcul)>=1000) {
            ping = now-lastTime;
            lastCalcul = now;
        }
        lastTime = now;

        // Fields cannot contain commas. split drops trailing empty fields, so "alert,Title," has
        // length 2. An unknown event name matches no case and is ignored.
        String[] event = data.split(",");
        switch(event[0]) {
            case "alert":
                // The dialog must be built on the Android UI thread. event[1] is the title and an
                // optional event[2] is the message.
                start.androidLauncher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(start.androidLauncher).create();
                        dialog.setTitle(event[1]);
                        if (event.length > 2) {
                            dialog.setMessage(event[2]);
                        }
                        // The dialog closes only through its OK button.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case "game":
                // Needs at least eight fields, with fields 3, 4 and 5 parsed as integers. It is
                // ignored unless a MultiGame is showing.
                if(start.getScreen() instanceof MultiGame) {
                    ((MultiGame)start.getScreen()).game(event[1], event[2], Integer.valueOf(event[3]), Integer.valueOf(event[4]), Integer.valueOf(event[5]), event[6], event[7]);
                }
                break;
            case "gameFull":
                if(start.getScreen() instanceof Menu) {
                    ((Menu)start.getScreen()).gameFull();
                }
                break;
            // Unlike the other events, this switches screen whatever screen is showing. The screen
            // is built and set on the render thread, not on this socket thread.
            case "gameFound":
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // event[1] becomes the new game's UUID before the screen is set.
                        MultiGame game = new MultiGame(start);
                        game.setUUID(event[1]);
                        start.setScreen(game);
                    }
                });
                break;
            case "gameNotFound":
                if(start.getScreen() instanceof Menu) {
                    ((Menu)start.getScreen()).gameNotFound();
                }
                break;
            case "gameStarted":
                if(start.getScreen() instanceof Menu) {
                    ((Menu)start.getScreen()).gameStarted();
                }
                break;
            case "msg":
                // The message is passed to Broadcast on every screen except a Game.
                if(!(start.getScreen() instanceof Game)) {
                    Broadcast.get().message(event[1], true);
                }
                break;
            case "online":
                // event[1] must be an integer.
                if (start.getScreen() instanceof Menu) {
                    ((Menu) start.getScreen()).online(Integer.valueOf(event[1]));
                }
                break;
            case "requestRejected":
                if(start.getScreen() instanceof Menu) {
                    ((Menu)start.getScreen()).requestRejected(event[1]);
                }
                break;
            case "updateRequired":
                if(start.getScreen() instanceof Menu) {
                    ((Menu)start.getScreen()).updateRequired();
                }
                break;
        }
    }

    /**
     * Stays 0 until a second message has arrived.
     */
    public long getPing() {
        return ping;
    }
}
