/*
 * Lists four help topics. Tapping one opens a text-input dialog, and confirming it sends the typed
 * text to the feedback presenter, tagged with that topic's string. A single InputDialog is created
 * lazily and reused for every topic, and each tap replaces its listener. The presenter's showAd
 * callback closes the dialog.
 */
package com.privalix.shapi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseMvpActivity;

import app.contract.AdView;
import app.dialog.InputDialog;
import app.ui.presenter.FeedbackPresenter;

public class HelpActivity extends BaseMvpActivity<FeedbackPresenter> implements AdView, View.OnClickListener {
    public RelativeLayout titleBar;
    public LinearLayout backButton;
    public LinearLayout feedbackItem;
    public LinearLayout authQuestionItem;
    public LinearLayout suggestionItem;
    public LinearLayout otherIssueItem;
    /**
     * Created on the first topic tap and reused afterwards; it is null until then.
     */
    public InputDialog helpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        makeStatusBarTransparent();
        initViews();
    }

    @Override
    public void initData() {
        // Creates the presenter and attaches this activity so the presenter's AdView callback
        // reaches showAd.
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
    }

    public final void initViews() {
        titleBar = findViewById(R.id.title_bar);
        TextView titleText = findViewById(R.id.text_title);
        backButton = findViewById(R.id.button_back);
        LinearLayout contentLayout = findViewById(R.id.layout_help_content);
        feedbackItem = findViewById(R.id.item_feedback);
        authQuestionItem = findViewById(R.id.item_help_2);
        suggestionItem = findViewById(R.id.item_help_3);
        otherIssueItem = findViewById(R.id.item_help_4);

        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(), titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        // One click handler serves the back button and all four items; onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        authQuestionItem.setOnClickListener(this);
        suggestionItem.setOnClickListener(this);
        otherIssueItem.setOnClickListener(this);
    }

    @Override
    public void showAd() {
        // Closes the shared input dialog when the presenter reports back.
        helpDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each item maps to a different string resource, and that string becomes the feedback
        // type.
        final int id = v.getId();
        if (id == R.id.button_back) {
            finish();
        } else if (id == R.id.item_feedback) {
            showHelpDialog(getResources().getString(R.string.feedback_use_question));
        } else if (id == R.id.item_help_2) {
            showHelpDialog(getResources().getString(R.string.feedback_auth_question));
        } else if (id == R.id.item_help_3) {
            showHelpDialog(getResources().getString(R.string.feedback_use_suggestions));
        } else if (id == R.id.item_help_4) {
            showHelpDialog(getResources().getString(R.string.feedback_other_issues));
        }
    }

    /**
     * type is the topic string from onClick, and the confirm listener captures it.
     */
    public final void showHelpDialog(final String type) {
        if (helpDialog == null) {
            helpDialog = new InputDialog(this);
        } else {
            // A reused dialog is dismissed first and then shown again below.
            helpDialog.dismiss();
        }
        // The listener is replaced on every call, so confirming always submits under the most
        // recently tapped topic.
        helpDialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm(String content) {
                // Sends the topic string and the entered text together.
                presenter.submitFeedback(type, content);
            }
        });
        helpDialog.show();
    }
}
