/*
 * A class with no fields or members, so instances hold nothing.
 */
package com.talrevo.base.data.makemoneybean

class IpRegion
