package inputfield;

/**
 * Stand-in for Material's end-icon callback type under another name: something that brings its
 * state up to date when asked.
 */
public interface Refreshable {
    void refresh();
}
