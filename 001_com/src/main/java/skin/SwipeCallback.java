package skin;

/** A view that applies its skinned resources again (onReset) after the skin has changed. */
public interface SwipeCallback {
    void onReset();
}
