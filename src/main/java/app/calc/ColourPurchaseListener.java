package app.calc;

/**
 * Passed to every acknowledgement call in ColourPickerFragment and declares no members.
 */
public final class ColourPurchaseListener implements c1.b_2 {
  // Acknowledgement results need no handling
}
