/*
 * Abstract ContentProvider base holding only a private per-thread Boolean, inTransaction.
 */
package com.mivorio.dev775699.app871572;

import android.content.ContentProvider;


public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
