/* Stand-in for the StartApp SDK: there is no ad network here, it serves no ad. */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/** An empty view: it holds no ad. */
public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
