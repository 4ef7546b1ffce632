package com.mellavel.bookkeeping.view;

import android.content.Context;

/**
 * The remark input dialog of the add-bill screen; works as DialogEdit.
 */
public class DialogRemark extends DialogEdit {
    public DialogRemark(Context context) {
        super(context);
    }
}
