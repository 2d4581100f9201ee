/*
 * Bound service that creates a single SuperpoweredMusicPlayer in onCreate and hands it to clients
 * through its local binder, so bound components share one player.
 */
package de.veltelio.carusmusic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.veltelio.carusmusic.player.MultiMusicPlayer;
import de.veltelio.carusmusic.player.SuperpoweredMusicPlayer;

public class MusicPlayerService extends Service {

    private final IBinder binder = new LocalBinder();

    private MultiMusicPlayer player;

    public MultiMusicPlayer getPlayer() {
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.player = new SuperpoweredMusicPlayer(getApplicationContext());
    }

    public class LocalBinder extends Binder {
        /**
         * Gives in-process clients a direct reference to the service, from which they can reach
         * getPlayer.
         */
        public MusicPlayerService getService() {
            // Return this instance so clients can call public methods
            return MusicPlayerService.this;
        }
    }
}
