/*
 * Abstract ContentProvider base that holds a per-thread batch flag.
 */
package com.ixlerel.dev9951.app80244;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>();
}
