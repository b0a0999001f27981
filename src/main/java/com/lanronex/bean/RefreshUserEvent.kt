/*
 * Empty class; instances are told apart only by their type.
 */
package com.lanronex.bean

class RefreshUserEvent
