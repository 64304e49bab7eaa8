/*
 * Shared, stateless factory that the declaration in LibraryVersionComponent uses to build its
 * component. Each create call passes the container to LibraryVersionComponent.create.
 */
package library.version;

import components.ComponentContainer;
import components.ComponentFactory;

public final class LibraryVersionFactory implements ComponentFactory {
  public static final LibraryVersionFactory INSTANCE = new LibraryVersionFactory();
  
  public static ComponentFactory getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object create(ComponentContainer container) {
    return LibraryVersionComponent.create(container);
  }
}
