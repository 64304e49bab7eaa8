/*
 * Copies each byte that arrives from an async data emitter into the given OutputStream; write
 * failures are printed, not passed on.
 */
package app.stream;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import callback.DataCallback;
import callback.ErrorCallback;

public class StreamDataSink implements DataCallback, ErrorCallback {

    public OutputStream outputStream;

    public StreamDataSink(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
        try {
            // Writes buffer by buffer, taking each buffer's remaining bytes straight from its
            // backing array, so only array-backed buffers can be written.
            while (bb.C() > 0) {
                ByteBuffer b = bb.B();
                outputStream.write(b.array(), b.arrayOffset() + b.position(), b.remaining());
                ByteBufferList.y(b);
            }
        } catch (Exception ex) {
            onError(ex);
        } finally {
            bb.z();
        }
    }
}
