/*
 * Counts Splash timer ticks through the Splash's deniedHandler. The deniedTicks and deniedTimer
 * fields live on the Splash and are shared with whatever else cancels that timer.
 */
package app.media.status;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.callarex.statusdownloader.Splash;

import java.util.TimerTask;

/**
 * Splash timer without the storage permission: from the third tick on it asks for it with code 99,
 * unless the ad callback already did and cancelled the timer.
 */
public class DeniedTimerTask extends TimerTask {

    public final Splash splash;

    public DeniedTimerTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        // Timer runs its tasks on its own thread, so the count and the timer field are changed
        // only inside this posted Runnable.
        splash.deniedHandler.post(new Runnable() {
            @Override
            public void run() {
                splash.deniedTicks++;
                // A tick posted before cancel can still arrive. The null check makes it do
                // nothing, so each timer makes the request at most once.
                if (splash.deniedTimer == null || splash.deniedTicks < 3) {
                    return;
                }
                splash.deniedTimer.cancel();
                splash.deniedTimer = null;
                ActivityCompat.requestPermissions(splash, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 99);
            }
        });
    }
}
