/*
 * Declares adding, removing and remove-then-dispose operations over held disposables.
 */
package app.disposable;

import bh.Disposable;

public interface DisposableContainer {

	boolean removeAndDispose(Disposable d);

	boolean add(Disposable d);

	boolean remove(Disposable d);
}
