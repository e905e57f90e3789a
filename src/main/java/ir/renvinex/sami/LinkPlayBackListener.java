/*
 * Click handler that sends a tap on the player's back control to the activity's own back handling,
 * including its interstitial check.
 */
package ir.renvinex.sami;

import android.view.View;

public class LinkPlayBackListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayBackListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
