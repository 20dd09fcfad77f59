// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: the result of a billing request, made of a response code
 * and a debug message.
 */
public final class f_2 {
    /** Response code as Play Billing documents it, for example 0 for OK. */
    public int a;
    /** Debug message for developers, empty when there is none. */
    public String b = "";

    public f_2() {
    }

    public f_2(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }
}
