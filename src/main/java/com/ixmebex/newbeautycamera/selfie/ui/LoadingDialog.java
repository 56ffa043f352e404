/*
 * Shares one dialog and its indicator between all callers through static fields. show builds the
 * dialog, puts a new BallTrianglePathIndicator in its progress image, shows it and starts the
 * animation; dismiss stops the animation before closing the dialog.
 */
package com.ixmebex.newbeautycamera.selfie.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.widget.BallTrianglePathIndicator;
import com.ixmebex.newbeautycamera.selfie.widget.Indicator;

/**
 * The one progress dialog of the app: a running BallTrianglePathIndicator. A new show replaces the
 * one still open.
 */
public class LoadingDialog {

    private static Dialog sDialog;
    private static Indicator sIndicator;

    public static void show(Activity activity) {
        // Closes any dialog still open first, so its indicator stops before the static fields are
        // overwritten.
        dismiss();
        sDialog = new Dialog(activity);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(R.layout.fragment_progress_dialog);
        // Back can't close it, so only dismiss ends it.
        sDialog.setCancelable(false);
        sIndicator = new BallTrianglePathIndicator();
        ((ImageView) sDialog.findViewById(R.id.progress)).setImageDrawable(sIndicator);
        sDialog.show();
        sIndicator.start();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sIndicator.stop();
            sDialog.dismiss();
            // Null marks the dialog as closed, so a second dismiss does nothing.
            sDialog = null;
        }
    }
}
