package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Resize option 1: fit. Highlights the first size option and stores "fit" = 1 for restoreSettings.
 */
public class Link_Activity_Play$5 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$5(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sizeText1.setBackgroundResource(R.drawable.layout_bg);
        this.activity.sizeText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText3.setBackgroundResource(R.drawable.layout_bgc);
        // 0 is AspectRatioFrameLayout.RESIZE_MODE_FIT.
        this.activity.playerView.setResizeMode(0);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("fit", 1);
        editor.apply();
    }
}
