// Stand-in for CameraX (androidx.camera.core.ImageProxy, not served): one camera frame.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        int getRowStride();

        ByteBuffer getBuffer();
    }
}
