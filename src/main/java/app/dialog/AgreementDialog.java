/*
 * Shows the consent dialog, whose agreement text has two fixed character ranges that open web
 * pages, and records consent when the user accepts. The constructor inflates the layout and hands
 * it to BaseDialog, which displays it on show(). initViews wires the text and the buttons. Tapping
 * a link starts AgreementWebActivity with the page address and a title as extras. Both buttons
 * close the dialog and report the choice to an optional AgreementListener; the confirm path first
 * saves the agreement through MyApplication.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privalix.shapi.R;
import com.privalix.shapi.activity.AgreementWebActivity;
import com.privalix.shapi.application.MyApplication;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    public Context context;
    public View view;

    public TextView cancelButton;
    public TextView agreeButton;
    public TextView agreementText;
    public AgreementListener listener;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent; BaseDialog only attaches the view when show() runs.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null, false);
        setContentView(view);
        initViews();
    }

    public final void initViews() {
        // Back presses are consumed but do not close the dialog, so the user has to pick one of
        // the two buttons.
        setDismissOnBack(false);
        agreementText = view.findViewById(R.id.agreement_text);
        cancelButton = view.findViewById(R.id.cancel_button);
        agreeButton = view.findViewById(R.id.confirm_button);

        SpannableString stringSpan = new SpannableString(context.getString(R.string.agree_content));

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("INTENT_H5_AGREEMENT", "https://docs.example/agreement/user_agreement.txt");
                intent.putExtra("intent_title_agreement", context.getString(R.string.user_agreement_title));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link text in blue without an underline.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // The offsets are fixed character positions in agree_content: characters 39 to 44 become
        // the user agreement link and 45 to 50 the privacy link. The string must be at least 51
        // characters long or setSpan throws IndexOutOfBoundsException, and any change to the
        // wording must keep the two link words at these positions.
        stringSpan.setSpan(userAgreementSpan, 39, 45,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("INTENT_H5_AGREEMENT", "https://docs.example/agreement/privacy_policy.txt");
                intent.putExtra("intent_title_agreement", context.getString(R.string.privacy_policy_title));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        stringSpan.setSpan(privacyPolicySpan, 45, 51,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView ignores taps on a ClickableSpan, so neither link
        // would open.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(stringSpan);

        cancelButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the dialog first and then calls onDismiss; nothing is saved.
            case R.id.cancel_button:
                dismiss();
                if (listener != null)
                    listener.onDismiss();
                break;
            case R.id.confirm_button:
                // The agreement is saved before the dialog closes and before onAgree runs, so a
                // listener reacting to onAgree finds it already stored.
                MyApplication.saveAgreement();
                dismiss();
                if (listener != null)
                    listener.onAgree();
                break;
        }
    }

    /**
     * One of these callbacks fires for each button tap, and only when a listener has been set.
     */
    public interface AgreementListener {
        void onAgree();
        void onDismiss();
    }
}
