package app.decoder;

import java.nio.ByteBuffer;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/**
 * Holds one input sample: its data, crypto info, supplemental data and timestamp.
 */
public class DecoderInputBuffer extends DecoderBuffer {

  public static final int BUFFER_REPLACEMENT_MODE_DISALLOWED = 0;

  public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;

  public static final int BUFFER_REPLACEMENT_MODE_DIRECT = 2;

  public final CryptoConfig cryptoInfo;

  public ByteBuffer data;

  public ByteBuffer supplementalData;

  public long timeUs;

  /**
   * Fixed at construction. It decides whether createBuffer allocates heap or direct memory, or
   * throws.
   */
  public final int bufferReplacementMode;

  /**
   * data stays null, and any ensureSpaceForWrite call throws.
   */
  public static DecoderInputBuffer createNoDataInstance() {
    return new DecoderInputBuffer(BUFFER_REPLACEMENT_MODE_DISALLOWED);
  }

  public DecoderInputBuffer(int bufferReplacementMode) {
    cryptoInfo = new CryptoConfig();
    this.bufferReplacementMode = bufferReplacementMode;
  }

  /**
   * Ensures {@link #data} is sufficiently large to accommodate a write of the given length at its
   * current position.
   * <p>
   * If the capacity of {@link #data} is sufficient this method does nothing. If the capacity is
   * too small, then {@link #data} is replaced with a new buffer that meets the requirement, and
   * data up to the buffer's position is copied to the new buffer.
   *
   * @param length The length of the write that must be accommodated, in bytes.
   * @throws IllegalStateException If there is insufficient capacity to accommodate the write and
   *                               the buffer replacement mode of the holder is
   *                               {@link #BUFFER_REPLACEMENT_MODE_DISALLOWED}.
   */
  @EnsuresNonNull("data")
  public void ensureSpaceForWrite(int length) {
    // The first allocation is exactly length bytes. In DISALLOWED mode it throws instead.
    if (data == null) {
      data = createBuffer(length);
      return;
    }

    // Check whether the current buffer is sufficient.
    int capacity = data.capacity();
    int position = data.position();
    // Example: with position 100, length 50 and capacity 120, a 150-byte buffer is created and the
    // first 100 bytes are copied in.
    int requiredCapacity = position + length;
    if (capacity >= requiredCapacity) {
      return;
    }

    // Instantiate a new buffer if possible.
    ByteBuffer newData = createBuffer(requiredCapacity);

    // Copy the data we want to retain.
    if (position > 0) {
      // flip limits the copy to the bytes already written. After put, newData's position equals
      // the old position, so writing continues at the same offset.
      data.flip();
      newData.put(data);
    }

    // Replace the current buffer.
    data = newData;
  }

  /** Initializes {@link #supplementalData} to a buffer with capacity of at least {@code length}. */
  @EnsuresNonNull("supplementalData")
  public void ensureSupplementalDataCapacity(int length) {
    // Reallocates only when the buffer is too small, and always on the heap whatever the mode.
    // clear() only resets position and limit; old bytes remain.
    if (supplementalData == null || supplementalData.capacity() < length) {
      supplementalData = ByteBuffer.allocate(length);
    } else {
      supplementalData.clear();
    }
  }

  /** Returns whether {@link #data} variable is an unallocated buffer. */
  public final boolean isWithoutBuffer() {
    // True only for no-data instances that have not been given a buffer.
    return data == null && bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISALLOWED;
  }

  @Override
  public void clear() {
    super.clear();
    if (data != null) {
      data.clear();
    }
    if (supplementalData != null) {
      supplementalData.clear();
    }
  }

  /**
   * Call after writing to switch to reading. data must be non-null here.
   */
  public final void flipBuffers() {
    data.flip();
    if (supplementalData != null) {
      supplementalData.flip();
    }
  }

  public final boolean hasSupplementalData() {
    // 1073741824 is 1 << 30.
    return getFlag(1073741824);
  }

  public final ByteBuffer createBuffer(int capacity) {
    switch (bufferReplacementMode) {
      case BUFFER_REPLACEMENT_MODE_NORMAL:
        return ByteBuffer.allocate(capacity);
      case BUFFER_REPLACEMENT_MODE_DIRECT:
        return ByteBuffer.allocateDirect(capacity);
      default:
        // Reports capacity 0 when data is null.
        int currentCapacity = data == null ? 0 : data.capacity();
        throw new IllegalStateException(
            "Buffer too small (" + currentCapacity + " < " + capacity + ")");
    }
  }
}
