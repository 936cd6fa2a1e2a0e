/*
 * Rings the device through a foreground service and stops the ringing on request. A start with no
 * action pushes media volume to maximum, starts WarningSoungService if it isn't running, posts an
 * ongoing notification and polls to hold the volume at maximum while that service runs. A start
 * whose action holds "ProtectionPlus" or equals the close-ring action stops WarningSoungService,
 * clears the ringing flag in MyApplication and ends this service. The notification's tap and
 * cancel button both send that close-ring action back here. The receiver registered in onCreate
 * and onTaskRemoved read the shared ringing flag to choose between starting the service and only
 * resetting the volume.
 */
package com.galdedex.essentialsplus.services.protectionplus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.antitheft.PocketTheftService;
import com.galdedex.essentialsplus.services.antitheft.WarningSoungService;
import com.galdedex.essentialsplus.services.firebaseServices.GaldeDexFirbaseMessagingService;

public class RingerService extends Service {

    public static final String TAG = "RingerService";
    /**
     * Created from the ring_tone raw resource on each ring request and set to loop on the music
     * stream.
     */
    private MediaPlayer audioPlayer;
    /**
     * Assigned only in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private PowerManager pm;

    /**
     * Registered in onCreate for RINGER_STOP_FILTER and removed in onDestroy; as not exported,
     * only this app's broadcasts reach it.
     */
    private BroadcastReceiver mActivityStopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive ringer: ");

            // Calls stopService again and again until isMyServiceRunning reports false, blocking
            // this thread for as long as that takes.
            while (PocketTheftService.isMyServiceRunning(WarningSoungService.class,context)){
                context.stopService(new Intent(context,WarningSoungService.class));
            }
            // The cast requires the app's Application class to be MyApplication.
            MyApplication application = (MyApplication) getApplication();
            application.setRinging(false);
            stopForeground(true);
            stopSelf();

            Intent serviceIntent = new Intent(context,RingerService.class);

            if (!application.isRinging()){
                Log.d(TAG, "ringPhone: reached");
                // From Android O a service started this way must call startForeground soon after;
                // the no-action path of onStartCommand does so through showNotification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Log.d(TAG, "ringPhone: ");
                    startForegroundService(serviceIntent);
                    application.setRinging(true);
                }
                else {
                    startService(serviceIntent);
                    application.setRinging(true);
                }
            }
            else {
                // Forces normal ringer mode and sets media to its maximum;
                // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the feedback tone of the volume change.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter volumeChangedFilter = new IntentFilter();
        volumeChangedFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Registers only the stop action, so this receiver runs just for that broadcast.
        ContextCompat.registerReceiver(this, mActivityStopReceiver,
                new IntentFilter(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs when the app's task is removed from recents and makes the same start-or-reset-volume
     * choice as the receiver, based on the ringing flag.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Intent serviceIntent = new Intent(this,RingerService.class);

        MyApplication application = (MyApplication) getApplication();

        if (!application.isRinging()){
            Log.d(TAG, "ringPhone: reached");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                Log.d(TAG, "ringPhone: ");
                startForegroundService(serviceIntent);
                application.setRinging(true);
            }
            else {
                startService(serviceIntent);
                application.setRinging(true);
            }
        }
        else {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, after the service ends.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My Tag");
        // Nothing releases it after the service is gone, so it times out on its own.
        mWakeLock.acquire(60 * 1000L);

        // Pairs with the registration in onCreate.
        unregisterReceiver(mActivityStopReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"onStartCommand: ");

        if (intent.getAction() !=null ){
            // Substring match, so any action containing "ProtectionPlus" counts as a stop request;
            // the close-ring action below doesn't contain it, so at most one of these two blocks
            // runs.
            if (intent.getAction().contains("ProtectionPlus"))
            {
                Log.d(TAG, "onStartCommand: stopping");
                while (PocketTheftService.isMyServiceRunning(WarningSoungService.class,this)){
                    stopService(new Intent(this,WarningSoungService.class));
                }
                stopSelf();
                ((MyApplication)getApplication()).setRinging(false);
                // Removing the notification with stopForeground(true) ends the foreground state
                // set up in showNotification.
                stopForeground(true);
            }


            // Sent by the notification's tap and cancel button built in showNotification.
            if (intent.getAction().equals("com.galdedex.droidsec.cloud.closering")) {
                while (PocketTheftService.isMyServiceRunning(WarningSoungService.class,this)){
                    stopService(new Intent(this,WarningSoungService.class));
                }
                Log.d(TAG, "onStartCommand: xzcxc");

                stopSelf();
                ((MyApplication)getApplication()).setRinging(false);
                stopForeground(true);
            }
        }
        else {
            // With no action the intent is a ring request; for example a music stream whose
            // maximum is 15 is set to 15 whatever its current level.
            Log.d(TAG, "Ring device service: "+intent.getAction());
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

            audioPlayer = MediaPlayer.create(this, R.raw.ring_tone);
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // WarningSoungService is started only when isMyServiceRunning reports it isn't already
            // running.
            if (!PocketTheftService.isMyServiceRunning(WarningSoungService.class,this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d(TAG, "run: service sound start WDARec");
                    startForegroundService(new Intent(this, WarningSoungService.class));
                } else startService(new Intent(this, WarningSoungService.class));
            }


            audioManager.setSpeakerphoneOn(true);
            audioPlayer.setLooping(true);

            Log.d(TAG, "onStartCommand: ");
            // On Android O and above this supplies the startForeground call a foreground-started
            // service needs.
            showNotification();
            // The Handler binds to this thread's looper, the main thread for onStartCommand, so
            // the volume checks run there.
            final Handler handler = new Handler();
            // Keep the media volume at maximum while the warning sound plays
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PocketTheftService.isMyServiceRunning(WarningSoungService.class,RingerService.this)){
                        increaseMediaVolume();
                    handler.postDelayed(this, 200);
                    }
                }
            }, 100);
        }
        return START_NOT_STICKY;
    }

    /**
     * Writes the volume only when it differs from the stream maximum, so polls at full volume
     * change nothing.
     */
    private void increaseMediaVolume() {
        Log.d(TAG, "increaseMediaVolume: ");
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume != maxVolume) {
            audio.setRingerMode(3);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            Log.d(TAG, "increaseMediaVolume:== ");
        }
    }

    /**
     * Used by both branches of showNotification; startForeground needs a non-zero id.
     */
    private int ONGOING_NOTIFICATION_ID = 989;
    private void showNotification() {
        // From Android O a notification must name a channel; creating a channel that already
        // exists with this id updates it instead of adding a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "RingDevice";
            NotificationChannel channel = new NotificationChannel(channelId, "RingDevice", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("RingDevice");
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(channel);

            // Pointing the PendingIntent back at this service with the close-ring action means a
            // tap or cancel lands in onStartCommand's stop branch.
            Intent stopActivityIntent = new Intent(this, RingerService.class);
            stopActivityIntent.setAction("com.galdedex.droidsec.cloud.closering");
            PendingIntent pendingPrevServiceIntent =
                    PendingIntent.getService(this, 0,
                            stopActivityIntent, 0);

            Notification builder = new Notification.Builder(getApplicationContext())
                        .setContentTitle(getString(R.string.ringer_cloud_title))
                        .setContentText(getString(R.string.content_ring_device))
                        .setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setTicker(getString(R.string.pt_galdedex))
                        .setContentIntent(pendingPrevServiceIntent)
                        .setChannelId(channelId)
                        .addAction(R.mipmap.app_icon,
                                getString(R.string.cancel),
                                pendingPrevServiceIntent).build();
            // Promotes the service to the foreground, showing the notification until
            // stopForeground is called.
            startForeground(ONGOING_NOTIFICATION_ID,
                    builder);

        }

        else {
            // Before Android O there are no channels, so the compat builder runs without one but
            // otherwise matches the branch above.
            Intent stopActivityIntent = new Intent(this, RingerService.class);
            stopActivityIntent.setAction("com.galdedex.droidsec.cloud.closering");
            PendingIntent pendingPrevServiceIntent =
                    PendingIntent.getService(this, 0,
                            stopActivityIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(getString(R.string.ringer_cloud_title))
                        .setContentText(getString(R.string.content_ring_device))
                        .setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setTicker(getString(R.string.pt_galdedex))
                        .setContentIntent(pendingPrevServiceIntent)
                        .addAction(R.mipmap.app_icon,
                                getString(R.string.cancel),
                                pendingPrevServiceIntent);
            // Uses the same notification id, so the notification looks alike on every Android
            // version.
            startForeground(ONGOING_NOTIFICATION_ID,
                    builder.build());

        }

    }


}
