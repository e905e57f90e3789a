package ir.renvinex.sami;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

public class LinkPlayPipListener implements View.OnClickListener {
    public final Link_Activity_Play activity;

    public LinkPlayPipListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onCreate shows this button from API 24, so on API 24 and 25 a tap reaches the toast
        // branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.activity.enterPictureInPictureMode();
        }
        else {
            Toast.makeText(this.activity.getApplicationContext(), "این قابلیت مخصوص اندروید هشت به بالاست", Toast.LENGTH_SHORT).show();
        }
    }
}
