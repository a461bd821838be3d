package com.sysator.piano.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    /**
     * Starts the given activity for a result with the given request code
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> activityClass, int requestCode) {
        // The intent has no extras, so the result returns under requestCode alone.
        activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
    }
}
