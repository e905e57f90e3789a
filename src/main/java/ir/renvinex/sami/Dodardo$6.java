package ir.renvinex.sami;

import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Toggles mute for player 1 by switching the volume between 0 and 1, and keeps the icon and the
 * muted1 flag in step.
 */
public class Dodardo$6 implements View.OnClickListener {
    public final Dodardo activity;

    public Dodardo$6(Dodardo dodardo) {
        this.activity = dodardo;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.muted1) {
            this.activity.mute1Button.setImageResource(R.drawable.ic_volume_up);
            this.activity.player1.setVolume(1.0f);
            this.activity.muted1 = false;
            return;
        }
        this.activity.mute1Button.setImageResource(R.drawable.ic_mute);
        this.activity.player1.setVolume(0.0f);
        this.activity.muted1 = true;
    }
}
