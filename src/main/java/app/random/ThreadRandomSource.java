package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class ThreadRandomSource extends AbstractPlatformRandom {
  @Override
  public final Random getImpl() {
    // Each thread gets its own generator, so callers never share one Random instance across
    // threads.
    ThreadLocalRandom random = ThreadLocalRandom.current();
    Intrinsics.checkNotNullExpressionValue(random, "ThreadLocalRandom.current()");
    return random;
  }
}
