// Stand-in for the device's camera and its on-device ML Kit models, which aren't here: a picture shown to the camera
// reaches the app's frame processors as an NV21 frame, barcodes in it are read with ZXing, and there is no on-device
// text recognition (its task fails, as it does on a device without the model). Not part of the app.
package ch.gartavik.dazit.stub.device

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.engine.offset.Angles
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.size.Size
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object DeviceCamera {

    /** Shows [picture] to [cameraView]: its frame processors get it as one camera frame. */
    fun show(cameraView: CameraView, picture: Bitmap) {
        // On a device ML Kit's start-up provider (manifest) runs as the app's process starts; Robolectric creates a
        // manifest's providers only when they are first resolved, so ML Kit is started here, before its first frame.
        MlKitContext.initializeIfNeeded(cameraView.context.applicationContext)
        val frames = ByteBufferFrameManager(1, null)
        frames.setUp(ImageFormat.NV21, Size(picture.width, picture.height), Angles())
        val frame = frames.getFrame(nv21(picture), System.currentTimeMillis())!!
        @Suppress("UNCHECKED_CAST")
        val processors = CameraView::class.java.getDeclaredField("mFrameProcessors")
            .apply { isAccessible = true }.get(cameraView) as List<FrameProcessor>
        processors.forEach { it.process(frame) }
    }

    /** The luminance plane of [picture], with neutral chroma. */
    private fun nv21(picture: Bitmap): ByteArray {
        val size = picture.width * picture.height
        // The chroma bytes stay at 128, so every frame is grey, unlike a real camera's colour NV21
        // data.
        val data = ByteArray(size * 3 / 2) { 128.toByte() }
        for (y in 0 until picture.height) for (x in 0 until picture.width) {
            val pixel = picture.getPixel(x, y)
            data[y * picture.width + x] = ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000).toByte()
        }
        return data
    }

    /** Reads the barcodes of an NV21 or bitmap image, as the on-device barcode model would. */
    internal fun scan(image: InputImage): List<Barcode> {
        val luminance = image.byteBuffer?.let { buffer -> ByteArray(image.width * image.height).also { buffer.duplicate().apply { rewind() }.get(it) } }
            ?: return emptyList()
        val source = PlanarYUVLuminanceSource(luminance, image.width, image.height, 0, 0, image.width, image.height, false)
        return try {
            val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
            // At most one barcode comes back, since MultiFormatReader decodes a single symbol,
            // while ML Kit lists every barcode in the frame. The value type is fixed to TEXT,
            // where ML Kit classifies URL, Wi-Fi and contact payloads, and corner points and
            // bounding box come back null.
            listOf(Barcode(source(result.text, result.barcodeFormat)))
        } catch (notFound: NotFoundException) {
            emptyList()
        }
    }

    private fun source(text: String, format: BarcodeFormat): BarcodeSource =
        Proxy.newProxyInstance(BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
            when (method.name) {
                "getRawValue", "getDisplayValue" -> text
                "getRawBytes" -> text.toByteArray()
                "getFormat" -> when (format) {
                    // Only three formats are mapped. ML Kit would report EAN, PDF417, Aztec and
                    // others by their own constants.
                    BarcodeFormat.DATA_MATRIX -> Barcode.FORMAT_DATA_MATRIX
                    BarcodeFormat.QR_CODE -> Barcode.FORMAT_QR_CODE
                    BarcodeFormat.CODE_128 -> Barcode.FORMAT_CODE_128
                    else -> Barcode.FORMAT_UNKNOWN
                }
                "getValueType" -> Barcode.TYPE_TEXT
                else -> null
            }
        } as BarcodeSource

    /** A detector of [type] whose process(InputImage) answers with [answer]. */
    internal fun <T> detector(type: Class<T>, answer: (InputImage) -> Task<*>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            when {
                method.name == "process" && args?.singleOrNull() is InputImage -> answer(args[0] as InputImage)
                method.name == "close" -> Unit
                else -> throw UnsupportedOperationException(method.name)
            }
        })
}

@Implements(BarcodeScanning::class)
class ShadowBarcodeScanning {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(): BarcodeScanner =
            DeviceCamera.detector(BarcodeScanner::class.java) { Tasks.forResult(DeviceCamera.scan(it)) }
    }
}

@Implements(TextRecognition::class)
class ShadowTextRecognition {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer =
            DeviceCamera.detector(TextRecognizer::class.java) {
                Tasks.forException<Any>(UnsupportedOperationException("no on-device text recognition on this device"))
            }
    }
}
