package app.calc;

/**
 * Runnable that calls updateTickImages on the given ColourPickerFragment, for posting to a handler.
 */
public final class DeferredCallback implements Runnable {

    public final ColourPickerFragment target;

    public DeferredCallback(ColourPickerFragment colourPickerFragment) {
        target = colourPickerFragment;
    }

    @Override
    public void run() {
        target.updateTickImages();
    }
}
