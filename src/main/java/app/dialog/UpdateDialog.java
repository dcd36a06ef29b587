/*
 * Presents an update offer from an UpdateBean, with its release notes, and shows download progress
 * on the confirm button. The cancel button is made visible only for updates that are not forced.
 * Confirm only reports onUpdate; the caller then drives the button through updateProgress and
 * showDownloadError. Every dismiss also stops DownloadService.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.util.DownloadService;
import com.privalix.shapi.widget.DownloadTextView;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    public Context context;
    public View view;
    public UpdateBean updateInfo;

    public TextView cancelButton;
    public DownloadTextView downloadButton;
    public TextView journalText;
    public UpdateListener listener;

    public UpdateDialog(Context context, UpdateBean updateInfo) {
        super(context);

        this.context = context;

        this.updateInfo = updateInfo;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
        setContentView(view);
        initViews();
    }

    @Override
    public void dismiss() {

        // Runs on every close through dismiss(), including cancel, so a running DownloadService is
        // stopped along with the dialog.
        Intent intent=new Intent(context, DownloadService.class);
        context.stopService(intent);
        super.dismiss();
    }

    /**
     * Re-enables the button so that the next tap calls onUpdate again.
     */
    public void showDownloadError(){

        downloadButton.setClickable(true);
        downloadButton.setDownloadNoText("下载失败，请重试");
    }

    public final void initViews() {

        cancelButton = view.findViewById(R.id.cancel_button);
        downloadButton = view.findViewById(R.id.confirm_button);
        TextView versionText = view.findViewById(R.id.version_text);
        journalText = view.findViewById(R.id.journal_text);
        journalText.setText(updateInfo.getJournal());

        // For a forced update the cancel button keeps whatever visibility the layout gives it.
        if (!updateInfo.isForceUp()) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // The back key is consumed without closing the dialog, and touches outside no longer
        // cancel it.
        setDismissOnBack(false);
        dialog.setCancelable(false);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                if (listener != null)
                    listener.onDismiss();

                break;
            case R.id.confirm_button:
                if (listener != null)
                    listener.onUpdate(updateInfo);
                break;
        }
    }

    /**
     * Any value of 100 or more turns the button into an enabled install button. Below that the
     * button shows progress and is disabled, so taps do not call onUpdate again until a result
     * arrives.
     */
    public void updateProgress(int progress) {
        if (progress >= 100) {
            downloadButton.setClickable(true);
            downloadButton.setDownloadSuccessText("安装");
        } else {
            downloadButton.setClickable(false);
            downloadButton.setProgressPosition(progress);
        }
    }

    public interface UpdateListener {
        void onUpdate(UpdateBean updateInfo);
        void onDismiss();
    }
}
