/*
 * Wraps an AlertDialog so that subclasses can supply their own view. The constructor styles the
 * window, setContentView only stores the view, and show() installs it once the dialog is shown.
 * setDismissOnBack decides whether the back key closes the dialog, and a later call replaces an
 * earlier one.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.privalix.shapi.R;

public abstract class BaseDialog {
    public View contentView;
    public AlertDialog dialog;

    public BaseDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        dialog = new AlertDialog.Builder(context, themeResId).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);// 默认为 true
        setDismissOnBack(true);// 默认为 true

    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setContentView(View view) {
        contentView=view;
    }

    public void setDismissOnBack(boolean dismissOnBack) {
        // Each call installs a new key listener that replaces the previous one. Every back
        // key-down is consumed, it dismisses only when dismissOnBack is true, and other keys pass
        // through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dismissOnBack) dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void show() {
        dialog.show();
        // The content is set after show() because AlertDialog sets up its own layout when first
        // shown, which would replace a view set earlier. Clearing FLAG_ALT_FOCUSABLE_IM lets an
        // EditText in the content bring up the soft keyboard.
        dialog.setContentView(contentView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public Context getContext() {
        return dialog.getContext();
    }
}
