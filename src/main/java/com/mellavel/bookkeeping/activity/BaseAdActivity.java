package com.mellavel.bookkeeping.activity;

import com.welsalia.common.base.BaseActivity;

/**
 * Base of the week, month and year statistics screens.
 */
public abstract class BaseAdActivity extends BaseActivity {
}
