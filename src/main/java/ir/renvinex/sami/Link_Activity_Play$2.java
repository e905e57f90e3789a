package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Rotation option 1: full sensor. Highlights the first option and stores "rot" = 1 for
 * restoreSettings.
 */
public class Link_Activity_Play$2 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$2(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rotationText1.setBackgroundResource(R.drawable.layout_bg);
        this.activity.rotationText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText3.setBackgroundResource(R.drawable.layout_bgc);
        // 10 is ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR.
        this.activity.setRequestedOrientation(10);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("rot", 1);
        editor.apply();
    }
}
