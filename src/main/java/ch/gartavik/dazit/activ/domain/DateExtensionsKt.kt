@file:JvmName("DateExtensionsKt")

package ch.gartavik.dazit.activ.domain

import java.util.Date

/**
 * Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
 */
fun Date.secondsSince(start: Date): Long = (this.time - start.time) / 1000

fun secondsSince(end: Date, start: Date): Long = end.secondsSince(start)
