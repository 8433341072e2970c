/*
 * Idle timer that disconnects its player once a per-second countdown reaches zero. Nothing runs
 * until resetCount, which cancels any running timer, reloads second from countSecond and starts a
 * new one; stopCount only cancels.
 */
package avatar.play;

import java.util.Timer;
import java.util.TimerTask;

public class CountDown {

   private final Player player;
    public int second;
    private int countSecond;
    private Timer timer;

    public CountDown(Player player, int count) {
        this.player = player;
        this.second = 0;
        this.countSecond = count;
        this.timer = null;
    }

    public final void setCountSecond(byte count) {
        countSecond = count;
    }

    public final void resetCount() {
        stopCount();
        second = countSecond;
        start();
    }
    
    public final void stopCount(){
        if (timer != null)
            timer.cancel();
    }

    private void start() {
        timer = new Timer();
        // The first tick runs at once, so a count of 300 becomes 299 immediately and disconnect
        // fires about 299 seconds later; a count of 0 or 1 disconnects on the first tick.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                second--;
                if (second <= 0) {
                    timer.cancel();
                    player.disconnect();
                }
            }
        }, 0, 1000);
    }
}
