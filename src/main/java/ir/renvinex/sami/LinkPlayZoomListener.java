package ir.renvinex.sami;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import ir.renvinex.itvnew.R;

public class LinkPlayZoomListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayZoomListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sizeText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText2.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.sizeText3.setBackgroundResource(R.drawable.layout_bg);
        this.activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        SharedPreferences shared = this.activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // 3 is the value restoreSettings maps back to RESIZE_MODE_ZOOM and the sizeText3
        // highlight.
        editor.putInt("fit", 3);
        editor.apply();
    }
}
