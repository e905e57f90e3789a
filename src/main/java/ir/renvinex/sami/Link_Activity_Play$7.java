package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Resize option 3: zoom. Highlights the third size option and stores "fit" = 3 for
 * restoreSettings.
 */
public class Link_Activity_Play$7 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$7(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sizeText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText3.setBackgroundResource(R.drawable.layout_bg);
        // 4 is AspectRatioFrameLayout.RESIZE_MODE_ZOOM.
        this.activity.playerView.setResizeMode(4);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("fit", 3);
        editor.apply();
    }
}
