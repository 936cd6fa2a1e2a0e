package com.galdedex.essentialsplus.services.antitheft;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentialsplus.R;

/**
 * Foreground alarm of the anti-theft features: loops the warning sound at full volume until the
 * service is stopped. Its notification has id 321, which the anti-theft screen cancels.
 */
public class WarningSoungService extends Service {

    private static final String TAG = WarningSoungService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 321;
    private static final String CHANNEL_ID = "AntiTheftAlarm";

    private MediaPlayer mMediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        startForeground(NOTIFICATION_ID, getNotification(this, getString(R.string.warning)));

        if (mMediaPlayer == null) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            mMediaPlayer = MediaPlayer.create(this, R.raw.ring_tone);
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setVolume(1f, 1f);
                mMediaPlayer.start();
            }
        }
        return START_STICKY;
    }

    /**
     * Notification shown by the anti-theft foreground services, on their own channel.
     */
    public static Notification getNotification(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.anti_theft), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_galdedex_shield)
                .setContentTitle(context.getString(R.string.anti_theft))
                .setContentText(text)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
