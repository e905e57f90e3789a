package ir.renvinex.sami;

import android.view.View;

import androidx.cardview.widget.CardView;

public class LinkPlaySettingsListener implements View.OnClickListener {
    public final Link_Activity_Play activity;
    public final CardView settingsCard;

    public LinkPlaySettingsListener(Link_Activity_Play activity, CardView card) {
        this.activity = activity;
        this.settingsCard = card;
    }

    @Override
    public void onClick(View v) {
        // onCreate starts the card gone with the flag false, so the first tap shows the card.
        if(this.activity.controlsVisible) {
            this.settingsCard.setVisibility(View.GONE);
            this.activity.controlsVisible = false;
        }
        else {
            this.settingsCard.setVisibility(View.VISIBLE);
            this.activity.controlsVisible = true;
        }
    }
}
