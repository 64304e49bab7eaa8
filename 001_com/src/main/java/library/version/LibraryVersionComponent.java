/*
 * Builds a LibraryComponent whose version string lists libraries as "name/version" entries.
 * getComponent declares a dependency on the set of all LibraryVersion entries and uses
 * LibraryVersionFactory, which calls create with the container. create takes that set and the
 * shared LibraryVersionRegistry. The injected set is formatted once, while registry entries are
 * formatted again on each getVersionString call and appended after it.
 */
package library.version;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionComponent implements LibraryComponent {
  public final String infoString;
  
  public final LibraryVersionRegistry registry;
  
  public LibraryVersionComponent(Set<LibraryVersion> libraries, LibraryVersionRegistry registry) {
    // Formatted once here, so the injected set is not read again after construction.
    this.infoString = buildInfoString(libraries);
    this.registry = registry;
  }
  
  public static Component<LibraryComponent> getComponent() {
    return Component.builder(LibraryComponent.class).add(Dependency.setOf(LibraryVersion.class)).factory(LibraryVersionFactory.getInstance()).build();
  }
  
  public static LibraryComponent create(ComponentContainer container) {
    return new LibraryVersionComponent(container.getSet(LibraryVersion.class), LibraryVersionRegistry.getInstance());
  }
  
  /** Joins the versions as "name/version" entries separated by spaces. */
  public static String buildInfoString(Set<LibraryVersion> libraries) {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<LibraryVersion> iterator = libraries.iterator();
    while (iterator.hasNext()) {
      LibraryVersion libraryVersion = iterator.next();
      stringBuilder.append(libraryVersion.getLibraryName());
      stringBuilder.append('/');
      stringBuilder.append(libraryVersion.getVersion());
      // Appends the separator only between entries, so {a/1, b/2} gives "a/1 b/2" with no trailing
      // space; an empty set gives "". Entry order follows the set's iteration order.
      if (iterator.hasNext())
        stringBuilder.append(' '); 
    } 
    return stringBuilder.toString();
  }
  
  @Override
  public String getVersionString() {
    // With no registry entries the cached string is returned as is, so no trailing space is added.
    if (this.registry.getLibraries().isEmpty())
      return this.infoString; 
    // Formatted on every call, so registry entries present at call time are included.
    String str2 = buildInfoString(this.registry.getLibraries());
    String str1 = this.infoString;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(str1);
    stringBuilder.append(" ");
    stringBuilder.append(str2);
    return stringBuilder.toString();
  }
}
