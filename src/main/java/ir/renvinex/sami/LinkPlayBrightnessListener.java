package ir.renvinex.sami;

import android.view.WindowManager;
import android.widget.SeekBar;

public class LinkPlayBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public int progress;
    public final Link_Activity_Play activity;

    public LinkPlayBrightnessListener(Link_Activity_Play activity) {
        this.activity = activity;
        this.progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        this.progress = i;
        // Progress is divided by 255, so a progress of 50 gives about 0.196 and 255 gives full
        // brightness 1.0.
        float per = this.progress / 255.0f;
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.screenBrightness = per;
        this.activity.getWindow().setAttributes(params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
