package com.zenbevio.rq;

import android.content.Context;

/**
 * The process keeps running after exit returns; the context argument is ignored.
 */
public class ExitHelper {
  /**
   * Does nothing.
   * @param context The current context.
   */
  public static void exit(Context context) {
  }
}
