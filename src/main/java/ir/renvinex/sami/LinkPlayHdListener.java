package ir.renvinex.sami;

import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * HD choice: sets qualityIndex to 1 so startPlayback picks hdVideoUrl.
 */
public class LinkPlayHdListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayHdListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hdText1 marks HD and hdText2 marks SD. The SD listener sets the opposite pair.
        this.activity.hdText1.setBackgroundResource(R.drawable.layout_bg);
        this.activity.hdText2.setBackgroundResource(R.drawable.layout_bgc);
        // startPlayback reads this value to choose the URL, so it must be set first.
        this.activity.qualityIndex = 1;
        // The current player is handled before startPlayback builds its replacement.
        this.activity.player.release();
        this.activity.startPlayback();
    }
}
