package com.lorridor.finance.a0000.view;

import android.view.View;

/**
 * Typed findViewById: the result is cast to whatever the caller assigns it to.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findView(View parent, int id) {
        return find(parent, id);
    }

    public static <T extends View> T get(View parent, int id) {
        return find(parent, id);
    }
}
