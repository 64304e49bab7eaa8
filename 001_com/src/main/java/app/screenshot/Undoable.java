package app.screenshot;

/**
 * Takes back the last drawn item; a text shape's delete handle calls it through onHandleClicked.
 */
public interface Undoable {
    void undo();

    default void onHandleClicked() {
        undo();
    }
}
