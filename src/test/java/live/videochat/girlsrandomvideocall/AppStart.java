/*
 * Launches the app the way a user would and reports what ends up on screen. It starts the backend
 * on the fixed port and points remoteconfig.file at the base config. It then opens the launcher
 * activity and keeps opening each activity the app asks for until none is pending. Finally it
 * prints the visible texts of that screen and of its latest dialog, and saves a picture of the
 * screen.
 */
package live.videochat.girlsrandomvideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.BackendServer;

/** The start (README): runs the app from its launcher on Robolectric against the backend stand-in on port 8085. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        server = BackendServer.start(8085);
        System.setProperty("remoteconfig.file", "stubs/remoteconfig.properties");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs while an activity is waiting to start or the current one is finishing. A finishing
        // screen may start its successor only after queued main-looper work runs, so the looper is
        // idled and the check repeated.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null || activity.isFinishing(); ) {
            if (next == null) { shadowOf(Looper.getMainLooper()).idle(); continue; }
            System.out.println("Opens " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        System.out.println("Dialog:");
        print(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode lets Robolectric
        // really draw into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children, so only what a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
