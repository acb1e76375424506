/*
 * Prompts the user to accept the terms by showing a short toast, moving focus to the given
 * checkbox and shaking that checkbox sideways.
 */
package live.videochat.girlsrandomvideocall.util;

import android.app.Activity;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import net.igenius.customcheckbox.CustomCheckBox;

public class TermsReminder {
    public static void show(Activity activity, CustomCheckBox checkBox) {
        Toast.makeText(activity, "Please accept the terms and conditions to continue", Toast.LENGTH_SHORT).show();
        checkBox.requestFocus();
        // Moves along x only, from 0 to 20 px; CycleInterpolator(3) runs three sine cycles in the
        // 500 ms, so the box swings to either side and ends where it began.
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        checkBox.startAnimation(shake);
    }
}
