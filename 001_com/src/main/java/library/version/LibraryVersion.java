/*
 * Abstract value naming one library and its version; create returns the concrete implementation,
 * which rejects a null name or version.
 */
package library.version;

import javax.annotation.Nonnull;

public abstract class LibraryVersion {
  public static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersionImpl(libraryName, version);
  }
  
  @Nonnull
  public abstract String getLibraryName();
  
  @Nonnull
  public abstract String getVersion();
}
