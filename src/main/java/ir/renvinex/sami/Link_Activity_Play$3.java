package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Rotation option 2: landscape. Highlights the second option and stores "rot" = 2 for
 * restoreSettings.
 */
public class Link_Activity_Play$3 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$3(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rotationText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText2.setBackgroundResource(R.drawable.layout_bg);
        this.activity.rotationText3.setBackgroundResource(R.drawable.layout_bgc);
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        this.activity.setRequestedOrientation(0);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("rot", 2);
        editor.apply();
    }
}
