// Stand-in for the Play Billing library; the Play Store billing service it talks to cannot run here.
package c1;

/**
 * Stand-in for the Play Billing library: marks the receiver of acknowledgement results. It
 * declares no callback, so results given to it are only logged.
 */
public interface b_2 {
}
