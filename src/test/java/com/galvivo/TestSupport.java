/*
 * Shared helpers for the Robolectric tests: waitFor steps the main looper until a condition holds,
 * setStatic and field reach private fields by reflection, resetSingletons clears app singletons
 * between tests, and visibleTexts gathers what the screen shows.
 */
package com.galvivo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers for the Robolectric tests: waiting on the app's own threads, and the singletons' reset. */
public final class TestSupport {

    /** Runs the main looper until the condition holds (the app answers from its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 10 s, after which the wait fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the main looper's clock by 100 ms, running every posted task due within
            // that time, delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The condition is checked only after a pass, so at least one pass always runs;
            // waitFor(() -> true) is therefore a single 100 ms step.
            if (condition.getAsBoolean()) return;
            // Thrown as AssertionError, so a timeout fails the test.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // A short real sleep gives the app's background threads time to post their
                // results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Each test gets a new app: singletons that hold the last one's context or user are dropped. */
    public static void resetSingletons() {
        // The helper is read and closed before its field is cleared, so its open database is not
        // left behind for the next test.
        Object db = field(com.galvivo.db.service.VideoRecordService.class, "helper");
        if (db != null) ((android.database.sqlite.SQLiteOpenHelper) db).close();
        setStatic("com.galvivo.user.UserProvider", "instance", null);
        setStatic("com.galvivo.db.service.VideoRecordService", "helper", null);
        setStatic("com.galvivo.global.GlobalConfig", "instance", null);
    }

    public static void setStatic(String className, String field, Object value) {
        try {
            // The class is found by name and the field is set with a null receiver, so only static
            // fields can be set; reflection errors come back unchecked.
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A private field of owner, or of the class owner when it is a Class. */
    public static Object field(Object owner, String name) {
        try {
            // A Class owner means a static field is read with a null receiver; otherwise the field
            // is an instance field of owner.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            // getDeclaredField searches only that exact class, not its superclasses.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews under view, in tree order. */
    public static void visibleTexts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
