package com.obroren.net

/** The app's one cookie jar, under the welfare network's name. */
typealias XCookieClass = com.talrevo.base.yapi.XCookieClass
