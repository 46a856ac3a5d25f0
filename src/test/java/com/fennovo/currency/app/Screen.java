/*
 * Test helpers that read a view tree. find and findAll walk it depth-first, parent before
 * children, collecting views of a type. rows and texts turn laid-out list rows into the strings a
 * user would see.
 */
package com.fennovo.currency.app;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Reads what a screen shows: the views of a type under a root, and the texts (and hints) of a row.
 */
public final class Screen {

    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        // Returns the first match in that walk order, or null when nothing matches.
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /**
     * Each laid-out row's texts, in order, once pending bindings ran (a screen tall enough shows
     * every row).
     */
    public static List<List<String>> rows(RecyclerView list) {
        // Runs the main looper first so pending layout and binding are done. Only laid-out
        // children are read, so rows scrolled away are absent.
        shadowOf(Looper.getMainLooper()).idle();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * The texts of the shown TextViews under root; an empty one stands as its hint.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : findAll(root, TextView.class)) {
            if (view.isShown()) {
                // A TextView with no hint contributes the text null, as String.valueOf gives for a
                // null hint.
                texts.add(view.getText().length() > 0 ? view.getText().toString() : String.valueOf(view.getHint()));
            }
        }
        return texts;
    }
}
