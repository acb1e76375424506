package live.videochat.girlsrandomvideocall.core.base.ui.activity;

/**
 * A screen that moves on once the permissions it asked for are granted.
 */
public abstract class GatedActivityBase extends AppActivityBase {
    protected void onPermissionsGranted() {
        navigateNext();
    }

    protected abstract void navigateNext();
}
