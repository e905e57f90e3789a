package ir.renvinex.sami;

import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * SD choice: sets qualityIndex to 0 so startPlayback picks videoUrl.
 */
public class LinkPlaySdListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlaySdListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This mirrors the HD listener: hdText2 gets the highlight.
        this.activity.hdText1.setBackgroundResource(R.drawable.layout_bgc);
        this.activity.hdText2.setBackgroundResource(R.drawable.layout_bg);
        // 0 selects videoUrl and must be set before startPlayback reads it.
        this.activity.qualityIndex = 0;
        // The current player is handled before startPlayback builds its replacement.
        this.activity.player.release();
        this.activity.startPlayback();
    }
}
