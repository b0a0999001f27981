/*
 * Empty class with no fields, used only as a type.
 */
package com.lanronex.bean

class UpdateMoneyMessageEvent
