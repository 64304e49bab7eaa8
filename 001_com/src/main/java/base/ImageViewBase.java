package base;

/**
 * A picker screen's view, given the presenter (or listener) that drives it.
 */
public interface ImageViewBase<T> {
    void setPresenter(T presenter);
}
