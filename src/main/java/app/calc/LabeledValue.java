/*
 * Pairs a display label with a double value; both fields are public and can be changed.
 */
package app.calc;

public final class LabeledValue {

    public String label;
    public double value;

    public LabeledValue(String label, double value) {
        this.label = label;
        this.value = value;
    }
}
