package ir.renvinex.sami;

import android.view.View;

import ir.renvinex.itvnew.R;

/**
 * Toggles mute for player 2 by switching the volume between 0 and 1, and keeps the icon and the
 * muted2 flag in step.
 */
public class Dodardo$7 implements View.OnClickListener {
    public final Dodardo activity;

    public Dodardo$7(Dodardo dodardo) {
        this.activity = dodardo;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.muted2) {
            this.activity.mute2Button.setImageResource(R.drawable.ic_volume_up);
            this.activity.player2.setVolume(1.0f);
            this.activity.muted2 = false;
            return;
        }
        this.activity.mute2Button.setImageResource(R.drawable.ic_mute);
        this.activity.player2.setVolume(0.0f);
        this.activity.muted2 = true;
    }
}
