/*
 * Wraps a name and version as a ready LibraryVersion instance registered under the LibraryVersion
 * type.
 */
package library.version;

import components.Component;

public class LibraryVersionComponentFactory {
  public static Component<?> component(String libraryName, String version) {
    return Component.ofInstance(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }
}
