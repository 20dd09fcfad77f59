package app.random;

import a3.b_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadRandomSource extends b3.a_2 {
  @Override
  public final Random b() {
    // Each thread gets its own generator, so callers never share one Random instance across
    // threads.
    ThreadLocalRandom random = ThreadLocalRandom.current();
    b_2.c(random, "ThreadLocalRandom.current()");
    return random;
  }
}
