/*
 * Reads the display density in dpi and the screen size class of the given context, both captured
 * once in the constructor. SdkConnector sends them as the screen_density and screen_layout_size
 * parameters.
 */
package com.ixvarex;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenInfo {

    private Context context;

    private DisplayMetrics metrics;

    private Configuration configuration;

    public ScreenInfo(final Context context) {

        this.context = context;

        this.metrics = new DisplayMetrics();

        WindowManager wManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        // The metrics are a snapshot taken at construction; later display changes are not
        // reflected.
        wManager.getDefaultDisplay().getMetrics(this.metrics);

        this.configuration = this.context.getResources().getConfiguration();
    }

    public int getDensityDpi() {
        return this.metrics.densityDpi;
    }

    /**
     * Example: a screenLayout of 0x12 masked with SCREENLAYOUT_SIZE_MASK (0x0F) gives 0x02, the
     * normal size class.
     */
    public int getScreenLayoutSize() {

        // Keep only the screen size bits of the layout
        return this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

    }

}
