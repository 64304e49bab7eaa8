/*
 * Process-wide holder of library versions, created lazily with double-checked locking on the
 * class. The volatile field makes the instance visible to other threads once it is published.
 * getLibraries returns a read-only view of the set.
 */
package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {
  public static volatile LibraryVersionRegistry instance;
  
  public final Set<LibraryVersion> libraries = new HashSet<LibraryVersion>();
  
  public static LibraryVersionRegistry getInstance() {
    LibraryVersionRegistry result = instance;
    if (result == null)
      synchronized (LibraryVersionRegistry.class) {
        result = instance;
        if (result == null) {
          result = new LibraryVersionRegistry();
          instance = result;
        } 
      }  
    return result;
  }
  
  public Set<LibraryVersion> getLibraries() {
    synchronized (this.libraries) {
      // unmodifiableSet returns a view rather than a copy, so later changes to the underlying set
      // show through it.
      return Collections.unmodifiableSet(this.libraries);
    } 
  }
}
