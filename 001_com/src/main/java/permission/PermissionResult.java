package permission;

/**
 * The answer to one runtime permission request, covering all the permissions asked together.
 */
public class PermissionResult {
    /**
     * Every asked permission is granted.
     */
    public final boolean granted;
    /**
     * Some permission was denied but may be asked again; false after a denial with "don't ask
     * again", when only the app settings can grant it.
     */
    public final boolean shouldShowRationale;

    public PermissionResult(boolean granted, boolean shouldShowRationale) {
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
