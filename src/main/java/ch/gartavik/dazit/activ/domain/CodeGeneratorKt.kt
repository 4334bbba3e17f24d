@file:JvmName("CodeGeneratorKt")

package ch.gartavik.dazit.activ.domain

import com.google.zxing.common.BitMatrix

fun BitMatrix.getArray(): IntArray {
    val bitmapPixels = IntArray(height * width)
    // Row-major order, with column i % width and row i / width, matching the setPixels stride of
    // width.
    for (i in bitmapPixels.indices) {
        // set bits are black, unset bits an off-white
        bitmapPixels[i] = if (this[i % width, i / width]) 0 else 16184821
    }

    return bitmapPixels
}

private const val barcodeHeight = 40
