package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Rotation option 3: portrait. Highlights the third option and stores "rot" = 3 for
 * restoreSettings.
 */
public class Link_Activity_Play$4 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$4(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rotationText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText3.setBackgroundResource(R.drawable.layout_bg);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        this.activity.setRequestedOrientation(1);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("rot", 3);
        editor.apply();
    }
}
