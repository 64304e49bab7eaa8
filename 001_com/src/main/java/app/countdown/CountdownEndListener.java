package app.countdown;

/**
 * Told when a CountdownPanel's timer reaches zero.
 */
public interface CountdownEndListener {
    void onCountdownEnd();
}
