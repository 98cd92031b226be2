/*
 * Ends the process with exit status zero when run; ExitHelper posts it to the main looper.
 */
package com.zenbevio.rq;

final class ExitRunnable implements Runnable {
  @Override
  public void run() {
    // Status zero signals normal termination, and this call does not return.
    System.exit(0);
  }
}
