/*
 * Shares sleepTimerActive, sleepTimerMillis and mainHandler with PlayerServiceOnline. This
 * runnable only reads the flag; each run either posts itself again or removes itself, so there is
 * at most one tick per second.
 */
package unnamed;

import com.draronix.tube.player.PlayerServiceOnline;

/**
 * Sleep-timer tick. While the timer is active, each run subtracts 1000 ms, saves the remainder and
 * reschedules itself one second later. Otherwise it unschedules itself and saves the current
 * value.
 */
public class SleepTimerTicker implements Runnable {

  public final PlayerServiceOnline service;

  public SleepTimerTicker(PlayerServiceOnline playerServiceOnline)

  {

    this.service = playerServiceOnline;
  }

  @Override

  public void run()

  {

    if (service.sleepTimerActive) {

      service.sleepTimerMillis = service.sleepTimerMillis - 1000;

      service.saveSleepTimer(service.sleepTimerMillis);

      service.mainHandler.postDelayed(this, 1000);

    } else {

      // Removes any queued copy of this runnable, so once the timer is inactive the ticking stops.
      service.mainHandler.removeCallbacks(this);

      service.saveSleepTimer(service.sleepTimerMillis);

    }

  }

}
