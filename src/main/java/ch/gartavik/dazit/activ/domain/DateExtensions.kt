/*
 * Gives whole seconds from start to now, truncated toward zero and negative when start is later.
 */
package ch.gartavik.dazit.activ.domain

import java.util.Date

fun secondsSince(now: Date, start: Date): Long = (now.time - start.time) / 1000
