/*
 * Collects disposables so they can be released together: add keeps each item in a list created on
 * first use, and once dispose has run, any new item is disposed at once instead of stored. The
 * disposed flag is read without the lock as a fast path and checked again under the lock, because
 * another thread may dispose in between. dispose detaches the list under the lock but calls
 * disposeAll on it outside the lock.
 */
package app.disposable;

import bh.Disposable;

import app.util.Preconditions;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

	public volatile boolean disposed;
	public List<Disposable> disposables;

	/**
	 * Disposes d only when this call removed it, so an item not held here, or one already removed,
	 * is left untouched.
	 */
	@Override
	public boolean removeAndDispose(Disposable d) {
		if (remove(d)) {
			d.dispose();
			return true;
		}
		return false;
	}

	@Override
	public boolean add(Disposable d) {
		Preconditions.checkNotNull(d, "d is null");
		if (!disposed) {
			synchronized (this) {
				if (!disposed) {
					List<Disposable> set = disposables;
					if (set == null) {
						set = new LinkedList<Disposable>();
						disposables = set;
					}
					set.add(d);
					return true;
				}
			}
		}
		// Reached only once the container is disposed: the item is released right away, and false
		// tells the caller it was not kept.
		d.dispose();
		return false;
	}

	@Override
	public boolean remove(Disposable d) {
		Preconditions.checkNotNull(d, "Disposable item is null");
		if (disposed) {
			return false;
		}
		synchronized (this) {
			if (disposed) {
				return false;
			}

			List<Disposable> set = disposables;
			if (set == null || !set.remove(d)) {
				return false;
			}
		}

		return true;
	}

	public void disposeAll(List<Disposable> disposables) {
		if (disposables == null) {
			return;
		}
		List<Throwable> errors = null;
		for (Disposable o : disposables) {
			try {
				o.dispose();
			} catch (Throwable ex) {
				Exceptions.b(ex);
				if (errors == null) {
					errors = new ArrayList<Throwable>();
				}
				errors.add(ex);

			}
		}
		// Every item has had dispose called before this point; one failure is rethrown alone,
		// while two or more are thrown together in a CompositeException.
		if (errors != null) {
			if (errors.size() == 1) {
				throw ExceptionHelper.c(errors.get(0));
			}
			throw new CompositeException(errors);
		}
	}

	@Override
	public void dispose() {
		if (disposed) {
			return;
		}
		List<Disposable> set;
		synchronized (this) {
			if (disposed) {
				return;
			}
			disposed = true;
			set = disposables;
			disposables = null;
		}

		// we are done outside of the lock
		disposeAll(set);
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}

}
