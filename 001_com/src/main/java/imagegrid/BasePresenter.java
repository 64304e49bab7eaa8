package imagegrid;

/**
 * A picker screen's presenter: start() loads what the screen shows.
 */
public interface BasePresenter {
    void start();
}
