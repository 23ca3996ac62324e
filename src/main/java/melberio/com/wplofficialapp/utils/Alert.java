/*
 * Fluent builder for an AlertDialog. Every setter returns this, so calls can be chained before
 * show. show copies only the pieces that are present into an AlertDialog.Builder. It then creates
 * the dialog, recolours its buttons once the dialog is on screen, and displays it. The shown
 * dialog is returned so the caller can dismiss it. Nothing is shown until show is called.
 */
package melberio.com.wplofficialapp.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import melberio.com.wplofficialapp.R;

public class Alert {

    private String title = "";
    private String message = "";
    private String positiveButtonText = "";
    private DialogInterface.OnClickListener positiveButtonListener = null;
    private String negativeButtonText = "";
    private DialogInterface.OnClickListener negativeButtonListener = null;
    /**
     * False by default, so a dialog cannot be dismissed by back press or an outside tap unless
     * setCancelable(true) is called.
     */
    private boolean isCancellable = false;

    public Alert() {
        this.title = "";
        this.message = "";
    }

    public Alert(String message) {
        this.title = "";
        this.message = message;
    }

    public Alert(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public Alert setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alert setMessage(String message) {
        this.message = message;
        return this;
    }

    public Alert setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveButtonText = text;
        this.positiveButtonListener = listener;
        return this;
    }

    public Alert setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeButtonText = text;
        this.negativeButtonListener = listener;
        return this;
    }

    public Alert setCancelable(boolean isCancellable) {
        this.isCancellable = isCancellable;
        return this;
    }

    public AlertDialog show(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // An empty title or message is left off the dialog instead of being shown as a blank line.
        if (title.length() > 0) {
            builder.setTitle(title);
        }
        if (message.length() > 0) {
            builder.setMessage(message);
        }

        // A button is added only when it has both non-empty text and a listener. A label with a
        // null listener shows no button.
        if (positiveButtonText.length() > 0 && positiveButtonListener != null) {
            builder.setPositiveButton(positiveButtonText, positiveButtonListener);
        }

        if (negativeButtonText.length() > 0 && negativeButtonListener != null) {
            builder.setNegativeButton(negativeButtonText, negativeButtonListener);
        }

        final AlertDialog dialog = builder.setCancelable(isCancellable).create();

        // Buttons exist only once the dialog is shown, so their colours are set in the show
        // callback rather than straight after create.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                // getButton returns null for a button that was never added, hence the checks.
                if (positive != null) {
                    positive.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                if (negative != null) {
                    negative.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
