package app.decoder;

import java.util.ArrayDeque;

import util.Assertions;

/**
 * A base class for {@link Decoder} implementations.
 */
public abstract class SimpleDecoder<
    I extends DecoderInputBuffer, O extends DecoderOutputBuffer, E extends Exception>
    implements Decoder<I, O, E> {

  /**
   * Guards every mutable field shared between the caller thread and decodeThread.
   */
  public final Object lock;
  public final ArrayDeque<I> queuedInputBuffers;
  public final ArrayDeque<O> queuedOutputBuffers;
  /**
   * Used as a stack: availableInputBufferCount marks the top, recycle pushes and dequeue pops.
   */
  public final I[] availableInputBuffers;
  public final O[] availableOutputBuffers;
  public final Thread decodeThread;

  public int availableInputBufferCount;
  public int availableOutputBufferCount;
  public I dequeuedInputBuffer;
  public E exception;

  public boolean flushed;
  public boolean released;
  public int skippedOutputBufferCount;

  /**
   * @param inputBuffers An array of nulls that will be used to store references to input buffers.
   * @param outputBuffers An array of nulls that will be used to store references to output buffers.
   */
  public SimpleDecoder(I[] inputBuffers, O[] outputBuffers) {
    lock = new Object();
    queuedInputBuffers = new ArrayDeque<>();
    queuedOutputBuffers = new ArrayDeque<>();
    availableInputBuffers = inputBuffers;
    availableInputBufferCount = inputBuffers.length;
    for (int i = 0; i < availableInputBufferCount; i++) {
      availableInputBuffers[i] = createInputBuffer();
    }
    availableOutputBuffers = outputBuffers;
    availableOutputBufferCount = outputBuffers.length;
    for (int i = 0; i < availableOutputBufferCount; i++) {
      availableOutputBuffers[i] = createOutputBuffer();
    }

    decodeThread =
        new Thread() {
          @Override
          public void run() {
            SimpleDecoder.this.run();
          }
        };
    decodeThread.start();
  }

  @Override
  public final I dequeueInputBuffer() throws E {
    synchronized (lock) {
      maybeThrowException();
      // Only one input buffer may be out at a time. Dequeuing twice without queuing fails.
      Assertions.checkState(dequeuedInputBuffer == null);
      I inputBuffer = availableInputBufferCount == 0 ? null
          : availableInputBuffers[--availableInputBufferCount];
      dequeuedInputBuffer = inputBuffer;
      return inputBuffer;
    }
  }

  @Override
  public final void queueInputBuffer(I inputBuffer) throws E {
    synchronized (lock) {
      maybeThrowException();
      // Only the buffer last dequeued may be queued.
      Assertions.checkArgument(inputBuffer == dequeuedInputBuffer);
      queuedInputBuffers.addLast(inputBuffer);
      // Notifies while holding the lock. The decode thread proceeds once the lock is released.
      maybeNotifyDecodeLoop();
      dequeuedInputBuffer = null;
    }
  }

  @Override
  public final O dequeueOutputBuffer() throws E {
    synchronized (lock) {
      maybeThrowException();
      // Returns null when nothing is ready. Returned buffers go back through releaseOutputBuffer.
      if (queuedOutputBuffers.isEmpty()) {
        return null;
      }
      return queuedOutputBuffers.removeFirst();
    }
  }

  /**
   * Releases the given {@code outputBuffer}.
   *
   * @param outputBuffer The output buffer being released.
   */
  public void releaseOutputBuffer(O outputBuffer) {
    synchronized (lock) {
      recycleOutputBuffer(outputBuffer);
      maybeNotifyDecodeLoop();
    }
  }

  @Override
  public final void flush() {
    synchronized (lock) {
      // Tells decodeOneBuffer to drop any in-flight output and to pass reset=true on its next
      // decode.
      flushed = true;
      skippedOutputBufferCount = 0;
      if (dequeuedInputBuffer != null) {
        recycleInputBuffer(dequeuedInputBuffer);
        dequeuedInputBuffer = null;
      }
      while (!queuedInputBuffers.isEmpty()) {
        recycleInputBuffer(queuedInputBuffers.removeFirst());
      }
      while (!queuedOutputBuffers.isEmpty()) {
        queuedOutputBuffers.removeFirst().release();
      }
    }
  }

  /**
   * Exits only when decodeOneBuffer returns false, after release or a decode error.
   */
  @SuppressWarnings("InfiniteLoopStatement")
  public final void run() {
    try {
      while (true) {
        if (!decodeOneBuffer()) {
          return;
        }
      }
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  public final boolean decodeOneBuffer() throws InterruptedException {
    I inputBuffer;
    O outputBuffer;
    boolean resetDecoder;
    synchronized (lock) {
      // Waits in a loop so spurious wakeups re-check the condition.
      while (!released && !canDecodeBuffer()) {
        lock.wait();
      }
      if (released) {
        return false;
      }
      inputBuffer = queuedInputBuffers.removeFirst();
      outputBuffer = availableOutputBuffers[--availableOutputBufferCount];
      // Read and cleared under the lock, so a flush causes exactly one reset.
      resetDecoder = flushed;
      flushed = false;
    }

    // Decoding runs outside the lock, so caller methods are not blocked meanwhile.
    if (inputBuffer.isEndOfStream()) {
      // End of stream flag.
      outputBuffer.addFlag(4);
    } else {
      if (inputBuffer.isDecodeOnly()) {
        // Decode-only flag.
        outputBuffer.addFlag(Integer.MIN_VALUE);
      }
      try {
        exception = decode(inputBuffer, outputBuffer, resetDecoder);
      } catch (RuntimeException e) {
        // Unexpected decode error. We will re-throw later.
        exception = createUnexpectedDecodeException(e);
      } catch (OutOfMemoryError e) {
        // Out of memory while decoding. We will re-throw later.
        exception = createUnexpectedDecodeException(e);
      }

      if (exception != null) {
        // Memory barrier to ensure that the decoder exception is visible from other threads.
        synchronized (lock) {
        }
        // The thread stops here without recycling either buffer. Later caller calls throw the
        // stored exception.
        return false;
      }
    }

    synchronized (lock) {
      // A flush arrived while decoding outside the lock.
      if (flushed) {
        // The decoder has been flushed. Drop this buffer.
        outputBuffer.release();
      } else if (outputBuffer.isDecodeOnly()) {
        // Dropped decode-only outputs are counted and reported on the next queued output.
        skippedOutputBufferCount++;
        outputBuffer.release();
      } else {
        outputBuffer.skippedOutputBufferCount = skippedOutputBufferCount;
        skippedOutputBufferCount = 0;
        queuedOutputBuffers.addLast(outputBuffer);
      }
      // The input buffer goes back to the pool on every non-error path.
      recycleInputBuffer(inputBuffer);
    }

    return true;
  }

  public final boolean canDecodeBuffer() {
    return !queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0;
  }

  public final void maybeNotifyDecodeLoop() {
    if (canDecodeBuffer()) {
      // notify() is enough because only the decode thread waits on lock.
      lock.notify();
    }
  }

  public final void maybeThrowException() throws E {
    if (exception != null) {
      throw exception;
    }
  }

  /**
   * Sets released, then joins. If the join is interrupted, the interrupt flag is restored and the
   * thread may still be running.
   */
  @Override
  public void release() {
    synchronized (lock) {
      released = true;
      lock.notify();
    }
    try {
      decodeThread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Sets the initial size of each input buffer.
   *
   * @param size The initial size in bytes.
   */
  public final void setInitialInputBufferSize(int size) {
    // Allowed only while every input buffer is in the pool.
    Assertions.checkState(availableInputBufferCount == availableInputBuffers.length);
    for (I inputBuffer : availableInputBuffers) {
      inputBuffer.ensureSpaceForWrite(size);
    }
  }

  /**
   * Callers hold lock. The count cannot exceed the array length because buffers only come from
   * this pool.
   */
  public final void recycleInputBuffer(I inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers[availableInputBufferCount++] = inputBuffer;
  }

  public final void recycleOutputBuffer(O outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers[availableOutputBufferCount++] = outputBuffer;
  }

  /** Creates a new {@link DecoderInputBuffer} for use with {@link #decode}. */
  public abstract I createInputBuffer();

  /** Creates a new {@link DecoderOutputBuffer} for use with {@link #decode}. */
  public abstract O createOutputBuffer();

  /** Creates the exception for an unexpected error during {@link #decode}. */
  public abstract E createUnexpectedDecodeException(Throwable error);

  /**
   * Decodes the {@code inputBuffer} and stores any decoded output in {@code outputBuffer}.
   *
   * @param inputBuffer The buffer to decode.
   * @param outputBuffer The output buffer to store decoded data. The decode-only flag will have
   *     been propagated from the {@code inputBuffer} prior to calling this method.
   * @param reset Whether the decoder must be reset before decoding.
   * @return A decoder exception if an error occurred, or null if decoding was successful.
   */
  public abstract E decode(I inputBuffer, O outputBuffer, boolean reset);
}
