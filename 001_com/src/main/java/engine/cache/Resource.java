package engine.cache;

/**
 * A resource interface that wraps a particular type.
 *
 * @param <Z> The type of data returned by this resource.
 */
public interface Resource<Z> {
  /** Returns the {@link Class} of the wrapped resource. */
  Class<Z> getResourceClass();

  /** Returns the wrapped resource. */
  Z get();

  /** Returns the size of the wrapped resource. */
  int getSize();

  /** Cleans up and recycles internal resources. */
  void recycle();
}
