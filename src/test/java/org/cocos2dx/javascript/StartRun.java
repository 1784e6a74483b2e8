package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start run: launches AppActivity on Robolectric, then makes the calls the game's script would
 * make, read from the file named by -Dcalls, one a line: "<class> <static method> <JSON array of
 * arguments>", or "wait <seconds>" to let the main looper run that long. Script lines reaching the
 * engine are printed by its bridge; each non-void return value is printed here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(parts[1]) * 1000)));
                continue;
            }
            JSONArray args = new JSONArray(parts.length > 2 ? parts[2] : "[]");
            Method method = find(Class.forName(parts[0]), parts[1], args.length());
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(args.get(i), types[i]);
            }
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println(parts[0] + "." + parts[1] + " -> " + result);
            }
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Method find(Class<?> cls, String name, int count) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new IllegalArgumentException("no static method " + cls.getName() + "." + name + " with " + count + " arguments");
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return value == null || value == org.json.JSONObject.NULL ? null : value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value.toString());
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        return number.doubleValue();
    }
}
