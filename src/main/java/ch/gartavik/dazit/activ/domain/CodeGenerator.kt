/*
 * Renders a text code as Code 128 barcode and QR code bitmaps with ZXing. Each encoded BitMatrix
 * becomes a pixel array through the getArray extension. That array is copied into an RGB_565
 * bitmap and enlarged without filtering, so module edges stay sharp. The QR path also trims a
 * fixed border before scaling.
 */
package ch.gartavik.dazit.activ.domain

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

object CodeGenerator {
    fun getBarcodePreview(code: String): Bitmap {
        val writer = MultiFormatWriter()
        // Height 20 gives a shorter preview than the barcodeHeight used by getVisualCodes.
        val barcodeMatrix = writer.encode(code, BarcodeFormat.CODE_128, 0, 20)
        return bitmapFromBarcodeMatrix(barcodeMatrix)
    }

    fun getVisualCodes(code: String): Pair<Bitmap, Bitmap> {
        val writer = MultiFormatWriter()
        val barcodeMatrix = writer.encode(code, BarcodeFormat.CODE_128, 0, barcodeHeight)
        val qrCodeMatrix = writer.encode(code, BarcodeFormat.QR_CODE, 0, 0)
        return Pair(bitmapFromBarcodeMatrix(barcodeMatrix), bitmapFromQRMatrix(qrCodeMatrix))
    }

    private fun bitmapFromBarcodeMatrix(matrix: BitMatrix): Bitmap {
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        bitmap.setPixels(matrix.getArray(), 0, matrix.width, 0, 0, matrix.width, matrix.height)

        // Tripling both sides without filtering turns each bar into a crisp block of whole pixels.
        return Bitmap.createScaledBitmap(bitmap, bitmap.width * 3, bitmap.height * 3, false)
    }

    private fun bitmapFromQRMatrix(matrix: BitMatrix): Bitmap {
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        bitmap.setPixels(matrix.getArray(), 0, matrix.width, 0, 0, matrix.width, matrix.height)

        // crop the quiet zone around the QR code
        val realQrCodeBitmap = Bitmap.createBitmap(bitmap, 3, 3, bitmap.width - 6, bitmap.height - 6)

        // Cropping comes before scaling: a 33-pixel-wide matrix becomes 27 pixels, then 162.
        return Bitmap.createScaledBitmap(realQrCodeBitmap, realQrCodeBitmap.width * 6, realQrCodeBitmap.height * 6, false)
    }
}

fun BitMatrix.getArray(): IntArray {
    val bitmapPixels = IntArray(height * width)
    // Pixels are filled row by row: index i reads column i % width of row i / width, so with width
    // 10, index 23 reads column 3 of row 2.
    for (i in bitmapPixels.indices) {
        // set bits are black, unset bits an off-white
        bitmapPixels[i] = if (this[i % width, i / width]) 0 else 16184821
    }

    return bitmapPixels
}

/**
 * Bar height in pixels before the threefold scaling, so full barcodes end up 120 pixels tall.
 */
private const val barcodeHeight = 40
