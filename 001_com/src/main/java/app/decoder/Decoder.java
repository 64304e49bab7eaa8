package app.decoder;

/** A media decoder. */
public interface Decoder<I, O, E extends Exception> {

  /**
   * Dequeues the next input buffer to be filled. Returns {@code null} if a input buffer is not
   * available.
   *
   * @return The input buffer or {@code null}.
   * @throws E Thrown when an unexpected decoder exception occurs.
   */
  I dequeueInputBuffer() throws E;

  /**
   * Queues an input buffer to the decoder.
   *
   * @param inputBuffer The input buffer to queue.
   * @throws E Thrown when an unexpected decoder exception occurs.
   */
  void queueInputBuffer(I inputBuffer) throws E;

  /**
   * Dequeues the next decoded output buffer. Returns {@code null} if an output buffer is not
   * available.
   *
   * @return The output buffer or {@code null}.
   * @throws E Thrown when an unexpected decoder exception occurs.
   */
  O dequeueOutputBuffer() throws E;

  /**
   * Flushes all input buffers queued by {@link #queueInputBuffer(Object)} that haven't been
   * consumed, as well as decoded buffers that have not yet been dequeued.
   */
  void flush();

  /** Releases the decoder. */
  void release();
}
