package com.zenbevio.rq;

import android.content.Context;
import android.os.Handler;

/**
 * Ends the process once exit has returned, on the main thread of the given context.
 */
public class ExitHelper {
  /**
   * Hands an ExitRunnable to the main thread of the given context.
   * @param context The current context.
   */
  public static void exit(Context context) {
    new Handler(context.getMainLooper()).post(new ExitRunnable());
  }
}
