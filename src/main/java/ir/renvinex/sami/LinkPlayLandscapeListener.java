package ir.renvinex.sami;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;

import ir.renvinex.itvnew.R;

public class LinkPlayLandscapeListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayLandscapeListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rotationText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText2.setBackgroundResource(R.drawable.layout_bg);
        this.activity.rotationText3.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // 2 is the value restoreSettings maps back to SCREEN_ORIENTATION_LANDSCAPE and the
        // rotationText2 highlight.
        editor.putInt("rot", 2);
        editor.apply();
    }
}
