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

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /** A message with a single confirm button. */
    public static void a(Context context, String title, String message, final ConfirmListener listener) {
        builder(context, title, message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirmClick();
            }
        }).show();
    }

    public static void a(Context context, String title, String message, ConfirmAndCancelListener listener) {
        a(context, title, message, context.getString(android.R.string.ok), listener);
    }

    public static void a(Context context, String title, String message, String confirmText, ConfirmAndCancelListener listener) {
        showConfirmAndCancelDialog(context, title, message, confirmText, context.getString(android.R.string.cancel), listener);
    }

    public static void showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                  String cancelText, final ConfirmAndCancelListener listener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) listener.onConfirmClick();
                else listener.onCancelClick();
            }
        };
        builder(context, title, message).setPositiveButton(confirmText, click).setNegativeButton(cancelText, click).show();
    }

    /** A dialog around contentView; a button closes it when its listener method returns true. */
    public static void showCustomViewDialog(Context context, String title, String message, View contentView,
                                            String confirmText, String cancelText,
                                            final BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = builder(context, title, message).setView(contentView)
                .setPositiveButton(confirmText, null).setNegativeButton(cancelText, null).show();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean confirm = v == dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (confirm ? listener.onConfirm(dialog) : listener.onCancel(dialog)) dialog.dismiss();
            }
        };
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(click);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(click);
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        return builder;
    }
}
