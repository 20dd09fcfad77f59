package app.calc;

/**
 * Runnable that calls refreshDisplay on the given SpeedFragment, for posting to a handler.
 */
public final class DeferredCallback implements Runnable {

    public final SpeedFragment target;

    public DeferredCallback(SpeedFragment speedFragment) {
        target = speedFragment;
    }

    @Override
    public void run() {
        target.refreshDisplay();
    }
}
