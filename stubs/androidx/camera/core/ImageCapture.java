// Stand-in for CameraX (androidx.camera.core.ImageCapture, not served). The camera is a device:
// takePicture copies the picture file that the run names (system property "camera.picture") to
// the requested output file and reports it saved, or reports an error when none is named.
package androidx.camera.core;

import android.util.Size;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            String picture = System.getProperty("camera.picture", "");
            try {
                if (picture.isEmpty()) {
                    throw new IOException("no camera picture");
                }
                Files.copy(new File(picture).toPath(), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("capture failed", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileResults {
    }

    public static class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class Builder {
        /**
         * The size is ignored here, unlike CameraX, which uses the target resolution to pick the
         * capture size.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        /**
         * The mode is dropped here too; CameraX uses it to trade latency against quality.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
