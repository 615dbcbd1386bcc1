package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx viewbinding's ViewBindings, which no registry serves under this name:
 * finds the first view with the given id among the root's children, each child's subtree
 * searched in turn.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = group.getChildAt(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
