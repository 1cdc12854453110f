// Stands in for the device under Robolectric: it launches AndroidLauncher as Android does, hands
// the game a GL that draws nothing, runs frames as the GL thread would, puts a finger and keys on
// the game's view, and reads back what the current screen shows.
package fr.telladex.hold_and_drag;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import fr.telladex.hold_and_drag.screens.Load;
import fr.telladex.hold_and_drag.screens.Menu;
import fr.telladex.hold_and_drag.start.Start;
import fr.telladex.hold_and_drag.utils.Broadcast;
import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Page;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class Host {

    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final Start start;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private int ids;
    private long lastFrame = System.currentTimeMillis();

    public Host() {
        this(new Intent(Intent.ACTION_MAIN));
    }

    public Host(Intent intent) {
        controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        Object glProxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{GL20.class, GL10.class}, this::gl);
        graphics.setGL20((GL20) glProxy);
        gl = (GL10) glProxy;
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        start = (Start) launcher.getApplicationListener();
    }

    /** Launches the game and runs it past the splash to the Menu. */
    public static Host menu() {
        Host host = new Host();
        if (!host.until(() -> host.start.getScreen() instanceof Menu)) throw new AssertionError("no Menu");
        return host;
    }

    /** The game's "hold_and_drag" preferences, as libGDX stores them on Android. */
    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hold_and_drag", Context.MODE_PRIVATE);
    }

    /** Non-zero ids, shaders that compile and link, and 0, false, "" or null for the rest. */
    private Object gl(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        if (method.getReturnType() == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++ids : 0;
        if (method.getReturnType() == boolean.class) return false;
        return method.getReturnType() == String.class ? "" : null;
    }

    /**
     * One frame as the GL thread runs it, then the UI thread's posts. Android's clock, which
     * Robolectric keeps, moves on with real time, as the game's own timers do.
     */
    public void frame() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastFrame));
        lastFrame = now;
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the dialog shown last, as a finger would. */
    public void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        frame();
    }

    /** Frames for the given real time: the game's timers and its server run on real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            frame();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Frames until the condition holds, for 10 s at most; says whether it held. */
    public boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(16);
        }
        return true;
    }

    /** Frames until the current screen shows this text; says whether it did. */
    public boolean shows(String text) {
        return until(() -> texts().contains(text));
    }

    /** A finger at (x, y) in the game's coordinates, y counted from the bottom. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0));
        frame();
    }

    /** A tap, then a frame before the next one, as no finger taps twice within one frame. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void tap(Button button) {
        tap(button.rectangle.x + button.rectangle.width / 2, button.rectangle.y + button.rectangle.height / 2);
    }

    /** Taps the button that shows this text on the current screen. */
    public void tap(String text) {
        tap(button(text));
    }

    public void key(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    /** Types letters and digits on the on-screen keyboard. */
    public void type(String text) {
        for (char c : text.toCharArray()) key(KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c)));
    }

    private View view() {
        return graphics.getView();
    }

    /** The texts the current screen draws, pages included. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Object object : visible()) {
            if (object instanceof Label) label((Label) object, texts);
            if (object instanceof Button && ((Button) object).label != null) label(((Button) object).label, texts);
        }
        return texts;
    }

    private static void label(Label label, List<String> texts) {
        if (label.getAlpha() > 0 && !label.getText().isEmpty()) texts.add(label.getText());
        for (Label child : label.labels) label(child, texts);
    }

    /** The first button showing this text on the current screen, or null. */
    public Button button(String text) {
        List<Button> buttons = buttons(text);
        return buttons.isEmpty() ? null : buttons.get(0);
    }

    /** The buttons showing this text on the current screen, in drawing order. */
    public List<Button> buttons(String text) {
        List<Button> buttons = new ArrayList<>();
        for (Object object : visible()) {
            if (object instanceof Button && ((Button) object).label != null && ((Button) object).label.getText().equals(text)) {
                buttons.add((Button) object);
            }
        }
        return buttons;
    }

    /** The text of the banner shown over every screen, or null. */
    public static String banner() {
        Label label = (Label) field(Broadcast.get(), "label");
        return label == null ? null : label.getText();
    }

    /** What the scene of the current screen draws, in drawing order, as Scene and Page draw it; the splash has none. */
    public List<Object> visible() {
        List<Object> objects = new ArrayList<>();
        if (!(start.getScreen() instanceof Load)) add(field(start.getScreen(), "scene"), objects);
        return objects;
    }

    @SuppressWarnings("unchecked")
    private static void add(Object holder, List<Object> objects) {
        boolean higher = false;
        List<Object> children = (List<Object>) field(holder, "objects");
        for (Object child : children) higher |= child instanceof Page && ((Page) child).isEnabled;
        for (Object child : new ArrayList<>(children)) {
            if (child instanceof Page) {
                if (((Page) child).isEnabled) add(child, objects);
            } else if (!(child instanceof Button && holder instanceof Page && higher)) {
                objects.add(child);
                if (child instanceof Button) objects.addAll(((Button) child).objects);
            }
        }
    }

    /** A field that the game keeps to itself, read as a player would see its effect. */
    public static Object field(Object object, String name) {
        try {
            return declared(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object object, String name, Object value) {
        try {
            declared(object, name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field declared(Object object, String name) {
        for (Class<?> type = object instanceof Class ? (Class<?>) object : object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }
}
