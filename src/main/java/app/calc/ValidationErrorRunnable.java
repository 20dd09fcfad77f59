/*
 * Shows one validation failure when run. It sets an error mark with the message on the input field
 * and writes the summary text into a result view, and also into a second view when one was given.
 * DistanceFragment posts it on its handler so the display can be delayed.
 */
package app.calc;

import android.widget.EditText;
import android.widget.TextView;

public final class ValidationErrorRunnable implements Runnable {

    public EditText errorField;
    public TextView summaryView;
    public String errorMessage;
    public String summaryText;

    public TextView secondarySummaryView;

    public ValidationErrorRunnable(EditText errorField, TextView summaryView, String errorMessage, String summaryText) {
        this.errorField = errorField;
        this.summaryView = summaryView;
        this.errorMessage = errorMessage;
        this.summaryText = summaryText;
    }

    public ValidationErrorRunnable(EditText errorField, TextView summaryView, String errorMessage, String summaryText, TextView secondarySummaryView) {
        this.errorField = errorField;
        this.summaryView = summaryView;
        this.errorMessage = errorMessage;
        this.summaryText = summaryText;
        this.secondarySummaryView = secondarySummaryView;
    }


    @Override
    public final void run() {
        errorField.setError(errorMessage);
        summaryView.setText(summaryText);
        // The four-argument constructor leaves this null, so the second view is optional.
        if (secondarySummaryView != null) {
            secondarySummaryView.setText(summaryText);
        }

    }
}
