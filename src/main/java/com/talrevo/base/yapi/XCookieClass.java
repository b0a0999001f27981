package com.talrevo.base.yapi;

import app.feedback.viewmodel.gson.CookieHolder;
import okhttp3.CookieJar;

/** The app's one cookie jar (CookieHolder's), for the API clients. */
public final class XCookieClass {
    public static final CookieJar cookieJar = CookieHolder.INSTANCE.getCookieJar();

    private XCookieClass() {
    }

    public static CookieJar getCookieJar() { return cookieJar; }
}
