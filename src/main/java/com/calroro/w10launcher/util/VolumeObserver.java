/*
 * Redraws the volume image on each change notification by passing the stored context and ImageView
 * to SystemHelper.setSoundLevel. The Handler given to the constructor decides which thread
 * onChange runs on.
 */
package com.calroro.w10launcher.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.ImageView;

/******************************************
 * contentobserver for observing volume changes
 * keeps the volume icon in taskbar up to date
 *****************************************/
public class VolumeObserver extends ContentObserver {

    private Context context;
    private ImageView iv_volume;
    private int previousVolume;

    public VolumeObserver(Context c, Handler handler, ImageView iv) {
        super(handler);
        context = c;
        iv_volume = iv;
        // getSystemService runs in the constructor, so the context must already be usable when the
        // observer is created.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Ignores selfChange and refreshes the icon on every notification.
        SystemHelper.setSoundLevel(context, iv_volume);
    }

}
