/*
 * Immutable LibraryVersion with a non-null name and version and with value equality, so equal
 * pairs collapse into one entry in a hash set.
 */
package library.version;

import javax.annotation.Nonnull;

public final class LibraryVersionImpl extends LibraryVersion {
  public final String libraryName;
  
  public final String version;
  
  public LibraryVersionImpl(String libraryName, String version) {
    // The name is checked first, so when both arguments are null the exception names libraryName.
    if (libraryName != null) {
      this.libraryName = libraryName;
      if (version != null) {
        this.version = version;
        return;
      } 
      throw new NullPointerException("Null version");
    } 
    throw new NullPointerException("Null libraryName");
  }
  
  @Override
  @Nonnull
  public String getLibraryName() {
    return this.libraryName;
  }
  
  @Override
  @Nonnull
  public String getVersion() {
    return this.version;
  }
  
  @Override
  public boolean equals(Object object) {
    if (object == this)
      return true; 
    // Accepts any LibraryVersion and compares through its getters, so equality does not depend on
    // the concrete class.
    if (object instanceof LibraryVersion) {
      LibraryVersion other = (LibraryVersion) object;
      return this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion());
    } 
    return false;
  }
  
  @Override
  public int hashCode() {
    // XORs the name hash with a constant, multiplies by 1000003 and XORs in the version hash.
    // Overflow wraps as in normal int arithmetic. Equal name and version pairs always give equal
    // hashes.
    return (this.libraryName.hashCode() ^ 0xF4243) * 1000003 ^ this.version.hashCode();
  }
  
  @Override
  public String toString() {
    String libraryName = this.libraryName;
    String version = this.version;
    // Produces, for example, "LibraryVersion{libraryName=a, version=1}".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("LibraryVersion{libraryName=");
    stringBuilder.append(libraryName);
    stringBuilder.append(", version=");
    stringBuilder.append(version);
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
