/*
 * Merges two CacheKeys into one. The digest takes sourceKey then signature, and equality and
 * hashing need both to match.
 */
package engine.cache;

import java.security.MessageDigest;

import key.CacheKey;

/** Combines a source key and a signature into a single cache key. */
public final class DataCacheKey implements CacheKey {
  public final CacheKey signature;
  public final CacheKey sourceKey;

  public DataCacheKey(CacheKey sourceKey, CacheKey signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Order matters: swapping sourceKey and signature gives a different digest.
    sourceKey.updateDigest(messageDigest);
    signature.updateDigest(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Mixes the two hashes with the usual factor 31, so the result depends on their order.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
