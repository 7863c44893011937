/*
 * Drives the app as a phone would: open builds each screen from its intent, and run idles the main
 * looper, following any screen the current one starts, so chains such as launcher to game are
 * walked through. Each script line is then parsed, dispatched by reflection through call and
 * convert, and its result printed before the looper runs again. A failing line is printed as an
 * error and does not stop the script.
 */
package com.nf.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of the start (README, "Start"): starts the app from its launcher intent the way
 * a phone does, prints each screen that opens, then plays the game script named by -Dscript
 * (one JSON array a line: ["class", "method", arg...]; "activity" is the current screen).
 * -Duri gives the launch intent a URI. ["background", seconds] sends the app to the background for
 * that long, as the phone's home button does. UnitySendMessage lines are printed by the Unity
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    /**
     * Controller of the newest screen; the background command pauses and restarts this one.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Instance of that screen, used as the target of "activity" calls.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        // Built from the manifest's launcher entry; a given -Duri only sets its data.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (System.getProperty("uri") != null) {
            launch.setData(Uri.parse(System.getProperty("uri")));
        }
        open(launch);
        String script = System.getProperty("script");
        if (script == null) {
            return;
        }
        // Blank lines and lines starting with '#' are skipped.
        for (String line : Files.readAllLines(Paths.get(script))) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            Object result;
            try {
                result = call(JSON.parseArray(line));
            } catch (Throwable e) {
                // getCause unwraps the invocation exception to what the called method threw; the
                // script goes on with the next line.
                result = "error " + (e.getCause() != null ? e.getCause() : e);
            }
            // Result is null for void methods and for background.
            System.out.println("call " + line + " -> " + result);
            run();
        }
    }

    private void open(Intent intent) throws Exception {
        // Needs an explicit component; the class it names must be an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(screen, intent).setup();
        current = controller.get();
        System.out.println("screen: " + screen.getName());
        run();
    }

    /** Runs the main looper for a while, following each screen that the current one starts. */
    private void run() throws Exception {
        // At most 20 one-second steps. It stops at the first started screen that has a component
        // and opens it, and that open runs its own loop. Started intents without a component are
        // not followed.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
        }
    }

    private Object call(JSONArray line) throws Exception {
        String owner = line.getString(0);
        if ("background".equals(owner)) {
            controller.pause().stop();
            ShadowLooper.idleMainLooper(line.getLongValue(1), TimeUnit.SECONDS);
            // The looper clock and real time both move on by the given seconds, so code timing
            // with either sees the app away that long.
            Thread.sleep(TimeUnit.SECONDS.toMillis(line.getLongValue(1)));
            controller.restart().resume();
            return null;
        }
        // "activity" calls the current screen; any other name is a class, and only its static
        // methods qualify.
        Object target = "activity".equals(owner) ? current : null;
        Class<?> type = target != null ? target.getClass() : Class.forName(owner);
        // Everything after the class and method name is an argument.
        List<Object> args = line.subList(2, line.size());
        // The first public method with the right name and argument count is used, in getMethods
        // order, so overloads with the same count are not told apart.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(line.getString(1)) || method.getParameterCount() != args.size()
                    || (target == null && !Modifier.isStatic(method.getModifiers()))) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                values[i] = convert(args.get(i), params[i]);
            }
            return method.invoke(target, values);
        }
        // Reached when no method has that name and argument count.
        throw new NoSuchMethodException(owner + "." + line.getString(1) + " with " + args.size() + " arguments");
    }

    private static Object convert(Object value, Class<?> type) {
        // JSON numbers take the parameter's numeric type: 2.7 for an int becomes 2, and 3 for a
        // String becomes "3".
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == String.class) return n.toString();
        }
        // Any other non-string value passed to a String parameter becomes JSON text: the array
        // [1,2] becomes "[1,2]"; booleans for boolean parameters pass unchanged.
        if (value != null && type == String.class && !(value instanceof String)) {
            return JSON.toJSONString(value);
        }
        return value;
    }
}
