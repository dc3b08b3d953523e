package com.evnerex.bloodpressurecontroll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

// The big message dialog: the info alert's title and message on its own background, closed by its OK button.
public class BigMsg extends Dialog {

    public BigMsg(Activity activity, Context context) {
        super(context);
        setOwnerActivity(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.big_msg);
        findViewById(R.id.bigMsgOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
