package ir.renvinex.sami;

import android.widget.SeekBar;

public class LinkPlayVolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final Link_Activity_Play activity;

    public LinkPlayVolumeListener(Link_Activity_Play activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int level, boolean b) {
        // The level is passed unscaled, and flags 0 asks for no system volume panel or sound.
        this.activity.audioManager.setStreamVolume(this.activity.player.getAudioStreamType(), level, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
