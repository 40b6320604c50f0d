/*
 * Stand-in for the UI-spec library's dialog helpers, on android.app.AlertDialog.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public final class FamilyDialogUtils {

    private FamilyDialogUtils() {
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /** A message with a single confirm button. */
    public static AlertDialog a(Context context, String title, String message, final ConfirmListener listener) {
        return show(builder(context, title, message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirmClick();
                    }
                }));
    }

    /** Confirm and cancel with the platform's button texts. */
    public static AlertDialog a(Context context, String title, String message, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message,
                context.getString(android.R.string.ok), context.getString(android.R.string.cancel), listener);
    }

    /** Confirm with the given text, cancel with the platform's. */
    public static AlertDialog a(Context context, String title, String message, String confirmText,
                                ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirmText,
                context.getString(android.R.string.cancel), listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirmText, String cancelText,
                                                         final ConfirmAndCancelListener listener) {
        return show(builder(context, title, message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirmClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancelClick();
                    }
                }));
    }

    /** A dialog around contentView; a button closes it when its listener method returns true. */
    public static AlertDialog showCustomViewDialog(Context context, String title, String message, View contentView,
                                                   String confirmText, String cancelText,
                                                   final BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = show(builder(context, title, message)
                .setView(contentView)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, null));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onConfirm(dialog)) dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onCancel(dialog)) dialog.dismiss();
            }
        });
        return dialog;
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        return builder;
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
