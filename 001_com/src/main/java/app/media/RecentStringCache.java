/*
 * Keeps a bounded, insertion-ordered list of distinct strings, shared through a lazily created
 * singleton with capacity 100; adding a new string when the list is full drops the oldest one.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public class RecentStringCache {

  public static RecentStringCache instance;

  public int capacity;

  public List<String> items;

  public static synchronized RecentStringCache getInstance() {
    if (instance == null) {
      instance = new RecentStringCache();
    }

    return instance;
  }

  public RecentStringCache() {
    this(100);
  }

  public RecentStringCache(int cacheCapacity) {
    this.capacity = cacheCapacity;
    this.items = new ArrayList<>();
  }

  public void clear() {
    items.clear();
  }

  /**
   * Returns false for a duplicate and leaves the order unchanged; with capacity 3 holding [a,b,c],
   * adding d gives [b,c,d].
   */
  public boolean addUnique(String newObj) {
    if (items.contains(newObj)) {
      return false;
    }

    if (items.size() == capacity) {
      items.remove(0);
    }

    items.add(newObj);

    return true;
  }
}
