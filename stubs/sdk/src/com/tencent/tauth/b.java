/*
 * Stand-in for the QQ connect SDK (the app is not on this host), under the obfuscated names the
 * app calls. It keeps what the app sends so a run can see it.
 */
package com.tencent.tauth;

/** Stand-in for IUiListener: a(Object) complete, a(d) error, a() cancel. */
public interface b {
    void a(Object response);

    void a(d error);

    void a();
}
