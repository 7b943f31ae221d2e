/*
 * Dialog that lets the user pick a mail provider: tapping one of five option labels reports that
 * label's text to the listener, the extra button reports an empty string, and either choice then
 * dismisses the dialog. It extends Dialog directly, since it loads no image.
 */
package com.zenrenex.widgets.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrenex.widgets.R;

public class DialogMainSelector extends Dialog {

    private TextView tvHotmail;
    private TextView tvGmail;
    private TextView tvYahoo;
    private TextView tvOutlook;
    private TextView tvMail;
    private Button btnOtro;

    private MailSelectorListener mailSelectorListener;

    public DialogMainSelector(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_mail_selector);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvHotmail = (TextView) findViewById(R.id.tvHotmail);
        tvGmail = (TextView) findViewById(R.id.tvGmail);
        tvYahoo = (TextView) findViewById(R.id.tvYahoo);
        tvOutlook = (TextView) findViewById(R.id.tvOutlook);
        tvMail = (TextView) findViewById(R.id.tvMail);
        btnOtro = (Button) findViewById(R.id.btnOtro);

        // reports the text of the tapped option
        View.OnClickListener clicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // The listener is called before the dialog is dismissed; with no listener set, a
                // tap only closes the dialog.
                if(mailSelectorListener != null){
                    mailSelectorListener.onMainSelected(textView.getText().toString());
                }

                dismiss();
            }
        };

        tvHotmail.setOnClickListener(clicklistener);
        tvGmail.setOnClickListener(clicklistener);
        tvYahoo.setOnClickListener(clicklistener);
        tvOutlook.setOnClickListener(clicklistener);
        tvMail.setOnClickListener(clicklistener);

        btnOtro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mailSelectorListener != null){
                    // Sends an empty string rather than any option text.
                    mailSelectorListener.onMainSelected("");
                }

                dismiss();
            }
        });
    }

    public MailSelectorListener getMailSelectorListener() {
        return mailSelectorListener;
    }

    /**
     * Can be set after construction, because the click handlers read the field at tap time.
     */
    public void setMailSelectorListener(MailSelectorListener mailSelectorListener) {
        this.mailSelectorListener = mailSelectorListener;
    }

    public interface MailSelectorListener{
        void onMainSelected(String mail);
    }
}
