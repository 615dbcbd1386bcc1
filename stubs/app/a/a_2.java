package a;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import views.ViewFinder;

/**
 * Stand-in for a merged library class that the bindings and Constants call under this short name:
 * T looks a child view up by id, o0 makes a list of an array.
 */
public final class a_2 {
    private a_2() {
    }

    public static <T extends View> T T(View rootView, int id) {
        return ViewFinder.findChildViewById(rootView, id);
    }

    @SafeVarargs
    public static <T> List<T> o0(T... elements) {
        return Arrays.asList(elements);
    }
}
