/*
 * Base for screens that proceed once permissions are granted; the default behaviour simply calls
 * the subclass's navigateNext.
 */
package live.videochat.girlsrandomvideocall.core.base.ui.activity;

public abstract class GatedActivityBase extends AppActivityBase {
    protected void onPermissionsGranted() {
        navigateNext();
    }

    protected abstract void navigateNext();
}
