package ir.renvinex.sami;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;

import ir.renvinex.itvnew.R;

public class LinkPlayPortraitListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayPortraitListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rotationText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.rotationText3.setBackgroundResource(R.drawable.layout_bg);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // 3 is the value restoreSettings maps back to SCREEN_ORIENTATION_PORTRAIT and the
        // rotationText3 highlight.
        editor.putInt("rot", 3);
        editor.apply();
    }
}
