/*
 * Keeps one shared progress dialog behind a lazily created singleton, so any caller can show,
 * relabel or dismiss the same dialog. onShow and onShowEx set it up and show it unless the shared
 * isShown flag is already set, which turns repeated show calls into no-ops. setMessage acts only
 * while the dialog is shown, and onPause and onDestory dismiss it, clear the flag and drop the
 * dialog so the next show builds a fresh one.
 */
package org.velreren.android.corejar.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

public class LoadMarkor {
    private static LoadMarkor instance;
    protected boolean isShown;
    protected final String TAG = getClass().getSimpleName();
    protected String mMessage;
    protected ProgressDialog mDialog;

    public static synchronized LoadMarkor getInstance() {
        if (instance == null) {
            instance = new LoadMarkor();
        }
        return instance;
    }

    private LoadMarkor() {
    }

    /**
     * Uses the first extra argument as the message only when it is a String; a missing, non-String
     * or empty one falls back to the default text. Returns false on both paths, so callers should
     * query isShown() instead.
     */
    public boolean onShow(Context context, Object... objArr) {
        if (this.isShown) {
            return false;
        }
        this.mMessage = null;
        if (!(StringUtils.isEmptyArray(objArr) || !(objArr[0] instanceof String))) {
            this.mMessage = (String) objArr[0];
        }
        if (StringUtils.isEmpty(this.mMessage)) {
            this.mMessage = "正在载入...";
        }
        // A kept dialog still holds the Context it was built with, so a new context is used only
        // after onPause has cleared the dialog.
        if (this.mDialog == null) {
            this.mDialog = new ProgressDialog(context);
        }
        this.mDialog.getWindow().setGravity(17);
        this.mDialog.setProgressStyle(16842873);
        this.mDialog.setMessage(this.mMessage);
        this.mDialog.setIndeterminate(false);
        this.mDialog.setCancelable(false);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setOnKeyListener(new ShowKeyListener(this));
        if (!this.isShown) {
            this.mDialog.show();
            this.isShown = true;
        }
        return false;
    }

    public boolean onShowEx(Context context, String message, OnCancelListener onCancelListener) {
        if (this.isShown) {
            return false;
        }
        this.mMessage = null;
        if (!(StringUtils.isEmpty(message) || !(message instanceof String))) {
            this.mMessage = message;
        }
        if (StringUtils.isEmpty(this.mMessage)) {
            this.mMessage = "正在载入...";
        }
        if (this.mDialog == null) {
            this.mDialog = new ProgressDialog(context);
        }
        this.mDialog.getWindow().setGravity(17);
        this.mDialog.setProgressStyle(16842873);
        this.mDialog.setMessage(this.mMessage);
        this.mDialog.setIndeterminate(false);
        this.mDialog.setCanceledOnTouchOutside(false);
        // Back-key cancel is allowed only when a cancel listener is supplied to receive it.
        if (onCancelListener != null) {
            this.mDialog.setCancelable(true);
            this.mDialog.setOnCancelListener(onCancelListener);
        } else {
            this.mDialog.setCancelable(false);
        }
        this.mDialog.setOnKeyListener(new ShowExKeyListener(this));
        if (!this.isShown) {
            this.mDialog.show();
            this.isShown = true;
        }
        return false;
    }

    public boolean isShown() {
        return this.isShown;
    }

    public boolean onPause() {
        if (this.isShown) {
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
            }
            this.isShown = false;
        }
        // Cleared even when nothing was shown, releasing the dialog and its Context; the result is
        // false on every path because the flag is either reset or already false.
        this.mDialog = null;
        return this.isShown;
    }

    public boolean onDestory() {
        onPause();
        this.mDialog = null;
        return false;
    }

    /**
     * Ignored while hidden, and the next onShow overwrites the text anyway.
     */
    public void setMessage(String str) {
        if (this.isShown && this.mDialog != null) {
            this.mDialog.setMessage(str);
        }
    }
}
