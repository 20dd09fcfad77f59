/*
 * Supplies Kotlin's platform-random base with ThreadLocalRandom.current(), so each call draws from
 * the calling thread's own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadRandomSource extends AbstractPlatformRandom {
  @Override
  public final Random getImpl() {
    return ThreadLocalRandom.current();
  }
}
