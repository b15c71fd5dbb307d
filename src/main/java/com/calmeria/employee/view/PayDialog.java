package com.calmeria.employee.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog styled by the theme passed in. Callers give it its content with setContentView and size
 * it through getWindow().
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
