package ir.renvinex.sami;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a "channel deleted" toast and then goes back. The button is hidden in onCreate.
 */
public class Link_Activity_Play$11 implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public Link_Activity_Play$11(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.activity, "کانال با موفقیت حذف شد", 0).show();
        this.activity.onBackPressed();
    }
}
