package ir.renvinex.sami;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import ir.renvinex.itvnew.R;

public class LinkPlayFitListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayFitListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // layout_bg marks the selected label and layout_bgc the other two, the same pairs
        // restoreSettings sets for this mode.
        this.activity.sizeText1.setBackgroundResource(R.drawable.layout_bg);
        this.activity.sizeText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText3.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("fit", 1);
        editor.apply();
    }
}
