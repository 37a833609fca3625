/*
 * Abstract ContentProvider base keeping a per-thread Boolean transaction-state slot.
 */
package com.ixlerel.dev19481.app776642;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> transactionState = new ThreadLocal<Boolean>();
}
