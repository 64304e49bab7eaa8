package app.screenshot;

/**
 * Told when a touch on the drawing view lands outside or inside the picture, or drags outside it.
 */
public interface OutAreaClickListener {
    void onOutAreaClick();

    void onInAreaClick();

    default void onOutAreaDrag() {
    }
}
