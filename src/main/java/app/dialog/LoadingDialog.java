/*
 * Shows a plain Dialog that holds only a LoopBackgroundView. Its rotation is started after the
 * dialog appears and stopped before the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.privalix.shapi.R;
import com.privalix.shapi.widget.LoopBackgroundView;

public class LoadingDialog {

    public Dialog dialog;
    public LoopBackgroundView loopView;
    public Context context;

    public LoadingDialog(Context context) {
        this.context = context;
        createDialog();
    }

    public void dismiss() {
        loopView.stopRotation();
        dialog.dismiss();
    }

    public final void createDialog() {
        loopView = new LoopBackgroundView(context);
        // LayoutParams take pixels, so the 80 by 80 size does not scale with screen density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(80, 80);

        dialog = new Dialog(context, R.style.LoadingDialogStyle);
        dialog.setContentView(loopView, layoutParams);

    }

    public void show() {
        dialog.show();
        loopView.startRotation();
    }
}
