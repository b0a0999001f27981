/*
 * Empty class with no fields or behaviour of its own.
 */
package com.lanronex.bean

class DailyBoxMsg
