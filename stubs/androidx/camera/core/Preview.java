// Stand-in for CameraX (androidx.camera.core.Preview, not served): the preview use case; there is
// no camera image, so the surface provider is only kept.
package androidx.camera.core;

import android.util.Size;

public class Preview extends UseCase {
    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public interface SurfaceProvider {
    }

    public static class Builder {
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
