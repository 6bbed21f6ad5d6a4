package com.tortetec.safelyaway2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedules a task that prints "Time's up!" after the given number of seconds.
 */
public class Reminder {
  Timer timer;

  public Reminder(int seconds) {
    timer = new Timer();
    timer.schedule(new TimeUpTask(this), seconds*1000);
    System.out.println("Finished");
  }

  public static void main(String args[]) {
    new Reminder(60); // 60 sec

    System.out.println("Task scheduled.%n");
  }

  static class TimeUpTask extends TimerTask {
    private final Reminder reminder;
	TimeUpTask(Reminder reminder) {
    	this.reminder = reminder;
    }
      public void run() {
      System.out.println("Time's up!%n");
      reminder.timer.cancel(); //Terminate the timer thread
    }
  }
}
