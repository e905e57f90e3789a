/*
 * Holds one shared zao; volatile so any thread sees a replacement at once.
 */
package com.google.android.gms.internal.base;

public final class zam {
    public static volatile zao a = new zao();
}
