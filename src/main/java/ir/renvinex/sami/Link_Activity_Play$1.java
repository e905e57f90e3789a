package ir.renvinex.sami;

import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * Settings button: toggles the settings card and keeps controlsVisible in step with it.
 */
public class Link_Activity_Play$1 implements View.OnClickListener {
    public final Link_Activity_Play activity;
    public final CardView settingsCard;

    public Link_Activity_Play$1(Link_Activity_Play activity, CardView card) {
        this.activity = activity;
        this.settingsCard = card;
    }

    @Override
    public void onClick(View v) {
        if(this.activity.controlsVisible) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.settingsCard.setVisibility(8);
            this.activity.controlsVisible = false;
        }
        else {
            this.settingsCard.setVisibility(0);
            this.activity.controlsVisible = true;
        }
    }
}
