package com.melnorex.weather.zq.bean

/** Posted after a page loaded its weather: the page made with isInitNotify shows today's notification. */
class BKNotifyMessageEvent
