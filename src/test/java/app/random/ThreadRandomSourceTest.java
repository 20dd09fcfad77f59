package app.random;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// kotlin-stdlib looks for Android's Build class, which only Robolectric's sandbox can load.
@RunWith(RobolectricTestRunner.class)
public class ThreadRandomSourceTest {

    @Test
    public void eachThreadGetsItsOwnGenerator() throws Exception {
        ThreadRandomSource source = new ThreadRandomSource();
        // On the test thread the source must hand back that thread's own ThreadLocalRandom.
        assertSame(ThreadLocalRandom.current(), source.getImpl());
        // ThreadLocalRandom keeps each thread's state apart; the source hands out the current thread's.
        AtomicReference<Boolean> ownInOtherThread = new AtomicReference<>();
        // The comparison runs inside the other thread, since ThreadLocalRandom.current() answers
        // for the calling thread.
        Thread thread = new Thread(() -> ownInOtherThread.set(source.getImpl() == ThreadLocalRandom.current()));
        thread.start();
        // join makes sure the result is set before it is read.
        thread.join();
        assertTrue(ownInOtherThread.get());
        // nextInt(10) must stay in 0 to 9 over many draws.
        for (int i = 0; i < 100; i++) {
            int value = source.nextInt(10);
            assertTrue(value >= 0 && value < 10);
        }
    }
}
