package com.mellavel.bookkeeping.view;

import android.content.Context;

/**
 * The label input dialog of the add-bill screen; works as DialogEdit.
 */
public class DialogLabel extends DialogEdit {
    public DialogLabel(Context context) {
        super(context);
    }
}
