// Stand-in for CameraX (androidx.camera.core.UseCase, not served): what a camera is bound to.
package androidx.camera.core;

public abstract class UseCase {
}
