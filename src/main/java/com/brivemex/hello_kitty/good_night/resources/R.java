package com.brivemex.hello_kitty.good_night.resources;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int push_1 = 0x7f0800c5;
  }
}
