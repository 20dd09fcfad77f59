// Stand-in for the Play review library's error for a review request the Play Store cannot serve.
package n2;

public final class a_2 extends Exception {
    public a_2() {
        super("Play Store app is either not installed or not the official version");
    }
}
