package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Resize option 2: fill. Highlights the second size option and stores "fit" = 2 for
 * restoreSettings.
 */
public class Link_Activity_Play$6 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$6(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sizeText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText2.setBackgroundResource(R.drawable.layout_bg);
        this.activity.sizeText3.setBackgroundResource(R.drawable.layout_bgc);
        // 3 is AspectRatioFrameLayout.RESIZE_MODE_FILL.
        this.activity.playerView.setResizeMode(3);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("fit", 2);
        editor.apply();
    }
}
