/*
 * Wraps a Resource so that recycling waits until it is unlocked. obtain takes a wrapper from a
 * pool of up to 20 and sets it locked. recycle while locked only records the request, and unlock
 * then runs it, recycling the inner resource and returning the wrapper to the pool.
 */
package engine.cache;

import objectpool.Pool;
import pool.FactoryPools;
import pool.StateVerifier;
import util.Preconditions;

/** Wraps a resource and postpones its recycling while it is locked. */
public final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  public static final Pool<LockedResource<?>> POOL =
      FactoryPools.newPool(
          20,
          new FactoryPools.FactoryInitializer<LockedResource<?>>() {
            @Override
            public LockedResource<?> create() {
              return new LockedResource<>();
            }
          });

  public final StateVerifier stateVerifier = StateVerifier.newInstance();
  public Resource<Z> resource;
  public boolean isRecycled;
  public boolean locked;

  @SuppressWarnings("unchecked")
  public static <Z> LockedResource<Z> obtain (Resource<Z> resource) {
    // The pool's result is checked for null so that the cast is never applied to null.
    LockedResource<Z> result = (LockedResource<Z>) Preconditions.checkNotNull(POOL.acquire());
    result.setResource(resource);
    return result;
  }

  public final void setResource(Resource<Z> toWrap) {
    isRecycled = false;
    // Every obtained wrapper starts locked, so its owner must call unlock exactly once.
    locked = true;
    this.resource = toWrap;
  }

  @Override
  public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  @Override
  public Z get() {
    return resource.get();
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }

  @Override
  public StateVerifier getStateVerifier() {
    return stateVerifier;
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.verify();
    isRecycled = true;
    // While locked, only the request is kept, and unlock will act on it.
    if (locked) {
      return;
    }

    resource.recycle();
    releaseToPool();
  }

  public final void releaseToPool() {
    // The reference is cleared first so that a pooled wrapper doesn't keep the old resource.
    resource = null;
    POOL.release(this);
  }

  public synchronized void unlock() {
    stateVerifier.verify();
    if (!locked) {
      // A second unlock throws instead of recycling twice.
      throw new IllegalStateException("Already unlocked");
    }
    locked = false;
    if (isRecycled) {
      // Both methods lock the same monitor, so this nested call can take the lock again without
      // blocking.
      recycle();
    }
  }
}
