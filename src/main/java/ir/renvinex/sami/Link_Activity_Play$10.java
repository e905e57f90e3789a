package ir.renvinex.sami;

import android.view.View;

/**
 * In-player back button; it behaves exactly like the system back key.
 */
public class Link_Activity_Play$10 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$10(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
