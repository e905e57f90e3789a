package ir.renvinex.sami;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a "channel deleted" toast and then goes back. The button is hidden in onCreate.
 */
public class LinkPlayDeleteListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayDeleteListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toast comes first. The system queues it, so it still shows after onBackPressed
        // closes the screen.
        Toast.makeText(this.activity, "کانال با موفقیت حذف شد", Toast.LENGTH_SHORT).show();
        this.activity.onBackPressed();
    }
}
