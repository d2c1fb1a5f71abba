/*
 * Drives the Splash's no-network timer through noNetworkHandler, checking the write permission on
 * every tick from the third on.
 */
package app.media.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callarex.statusdownloader.MainActivity;
import com.callarex.statusdownloader.Splash;

import java.util.TimerTask;

/**
 * Splash timer without a network: from the third tick on it opens MainActivity once the storage
 * permission is held. Without it, it asks once with code 98 and keeps ticking, until a grant lets
 * the next tick through or a denial finishes the Splash.
 */
public class NoNetworkTimerTask extends TimerTask {

    public final Splash splash;
    /**
     * Kept per task instance, so each timer makes the request with code 98 once. Later ticks then
     * wait for the answer.
     */
    public boolean permissionAsked;

    public NoNetworkTimerTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.noNetworkHandler.post(new Runnable() {
            @Override
            public void run() {
                splash.noNetworkTicks++;
                // The first two ticks only count. A tick posted after the timer was nulled also
                // returns here.
                if (splash.noNetworkTimer == null || splash.noNetworkTicks < 3) {
                    return;
                }
                // Example: tick 3 without the permission asks for it, ticks 4 and 5 do nothing
                // while the dialog is open, and the first tick after a grant starts MainActivity.
                if (ContextCompat.checkSelfPermission(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    splash.noNetworkTimer.cancel();
                    splash.noNetworkTimer = null;
                    splash.startActivity(new Intent(splash, MainActivity.class));
                    splash.finish();
                } else if (splash.isFinishing()) {
                    // Reached when the permission is missing and the Splash is finishing, as after
                    // a denial. Stopping the timer ends the ticks.
                    splash.noNetworkTimer.cancel();
                    splash.noNetworkTimer = null;
                } else if (!permissionAsked) {
                    permissionAsked = true;
                    ActivityCompat.requestPermissions(splash, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 98);
                }
            }
        });
    }
}
