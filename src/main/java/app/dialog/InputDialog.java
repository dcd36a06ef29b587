/*
 * Asks the user for a line of text in a dialog and passes it to an InputListener. Cancel closes
 * the dialog and reports onDismiss. Confirm rejects empty text with a toast. Otherwise it hands
 * the text over without closing the dialog, so the listener has to dismiss it.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privalix.shapi.R;

public class InputDialog extends BaseDialog implements View.OnClickListener {

    public Context context;
    public View view;

    public TextView cancelButton;
    public TextView confirmButton;
    public EditText inputField;
    public InputListener listener;

    public InputDialog(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false);
        setContentView(view);
        initViews();
        // This runs after BaseDialog's constructor has set its own key listener, so this later
        // call wins and back presses no longer close the dialog.
        setDismissOnBack(false);
    }

    public final void initViews() {
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        inputField = view.findViewById(R.id.input_field);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(InputListener listener) {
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
                String input = inputField.getText().toString();
                // Only an empty string is refused; whitespace such as "  " has length 2 and is
                // passed on. The early return keeps the dialog open.
                if (input.length() == 0) {
                    Toast.makeText(context, "没有输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null)
                    listener.onConfirm(input);
                break;
        }
    }

    public interface InputListener {
        void onConfirm(String inputValue);
        void onDismiss();
    }
}
