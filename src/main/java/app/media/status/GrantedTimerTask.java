/*
 * Works like the denied case: ticks go through grantedHandler, and the third tick that still finds
 * grantedTimer set opens the main screen and finishes the Splash.
 */
package app.media.status;

import android.content.Intent;

import com.callarex.statusdownloader.MainActivity;
import com.callarex.statusdownloader.Splash;

import java.util.TimerTask;

/**
 * Splash timer with the storage permission held: from the third tick on it opens MainActivity,
 * unless the ad callback already did and cancelled the timer.
 */
public class GrantedTimerTask extends TimerTask {

    public final Splash splash;

    public GrantedTimerTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.grantedHandler.post(new Runnable() {
            @Override
            public void run() {
                splash.grantedTicks++;
                // Nulling grantedTimer below makes any tick already posted return here, so
                // MainActivity is started only once.
                if (splash.grantedTimer == null || splash.grantedTicks < 3) {
                    return;
                }
                splash.grantedTimer.cancel();
                splash.grantedTimer = null;
                splash.startActivity(new Intent(splash, MainActivity.class));
                // Finishing the Splash keeps Back on the main screen from returning to it.
                splash.finish();
            }
        });
    }
}
