/*
 * Scans a camera frame for MRN values. Each frame first goes through ML Kit barcode scanning, and
 * only when that yields no valid value does it go through Latin text recognition. Both paths keep
 * only strings that MrnValidator accepts and pass them to the caller's listener. An atomic flag
 * makes frames that arrive during an analysis get an empty result at once, and a shared job allows
 * at most one success report per two-second window.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.domain.document.MrnValidator
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

internal class MrnRecognizer {

    private val barcodeDetector = BarcodeScanning.getClient()
    private val textRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    /**
     * Set when a frame is claimed and cleared only after the caller's listener has received that
     * frame's result.
     */
    private val isProcessingImage = AtomicBoolean(false)

    /**
     * Shared by the barcode and text paths. While it is active (the report plus its 2 s delay),
     * further hits are not reported.
     */
    private var reportingJob: Job? = null

    fun processImage(
        data: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        format: Int,
        listener: (List<String>) -> Unit
    ) {
        // getAndSet checks and claims the flag in one atomic step, so two frames cannot both start
        // analysis. A frame that loses gets an empty list and is dropped.
        if (isProcessingImage.getAndSet(true)) {
            listener(emptyList())
            return
        }

        val image = InputImage.fromByteArray(data, width, height, rotation, format)

        processImage(image) { result ->
            listener(result)
            // The flag is cleared after the listener returns, so the next frame is only accepted
            // once this result has been handled.
            isProcessingImage.set(false)
        }
    }

    private fun processImage(
        inputImage: InputImage,
        listener: (List<String>) -> Unit
    ) {
        // try first to identify any barcode like DataMatrix, QRCode, etc...
        detectBarcodes(inputImage) { foundBarcodes ->
            if (foundBarcodes.isNotEmpty()) {
                // stop here
                listener(foundBarcodes)
            } else {
                // if no barcode is found, do perform a full OCR and try to identify text
                recognizeText(inputImage, listener)
            }
        }
    }

    private fun detectBarcodes(
        inputImage: InputImage,
        listener: (List<String>) -> Unit
    ) {
        barcodeDetector.process(inputImage)
            .apply {
                addOnSuccessListener { barcodes ->
                    val barcodeFound = barcodes.mapNotNull {
                        // rawValue can be null. mapNotNull drops null and invalid values, and
                        // toSet removes a code read twice in the same frame.
                        it.rawValue.takeIf(MrnValidator::validate)
                    }.toSet()

                    // For example, a hit at 0 s reports and starts the job, a hit at 1 s finds the
                    // job still active and is not reported, and a hit at 2.5 s reports again.
                    if (barcodeFound.isNotEmpty() && (reportingJob == null || !reportingJob!!.isActive)) {
                        reportingJob = CoroutineScopes.main().launch {
                            DynatraceReporting.reportScannerBarcodeResult()

                            delay(2000L)
                        }
                    }

                    listener(barcodeFound.toList())
                }

                addOnFailureListener { e ->
                    Timber.w(e, "Barcode detection failed")
                    // An empty list makes processImage fall back to text recognition, so a failed
                    // barcode pass still gets OCR.
                    listener(emptyList())
                }

                addOnCanceledListener {
                    Timber.v("Barcode detection canceled")
                    listener(emptyList())
                }
            }
    }

    private fun recognizeText(
        inputImage: InputImage,
        listener: (List<String>) -> Unit
    ) {
        try {
            textRecognizer.process(inputImage)
                .apply {
                    addOnSuccessListener { result ->
                        val resultingBlocks = result.textBlocks

                        if (resultingBlocks.isEmpty()) {
                            listener(emptyList())
                            return@addOnSuccessListener
                        }

                        val textLines = resultingBlocks.map {
                            // Case-sensitive, and only the first match of each is removed, so
                            // "MRN: X" becomes "X". "MRN:" must go first, or removing "MRN" would
                            // leave ":" in front of the value.
                            it.text.replaceFirst("MRN:", "", ignoreCase = false)
                                .replaceFirst("MRN", "", ignoreCase = false)
                                .trim()
                        }

                        // Unlike the barcode path, duplicates are not removed here.
                        val validText = textLines.filter(MrnValidator::validate)

                        if (validText.isNotEmpty() && (reportingJob == null || !reportingJob!!.isActive)) {
                            reportingJob = CoroutineScopes.main().launch {
                                DynatraceReporting.reportScannerOCRResult()

                                delay(2000L)
                            }
                        }

                        listener(validText)
                    }

                    addOnFailureListener { e ->
                        Timber.e(e, "Text recognition failed")
                        listener(emptyList())
                    }

                    addOnCanceledListener {
                        Timber.v("Text recognition canceled")
                        listener(emptyList())
                    }
                }
        } catch (e: MlKitException) {
            // Covers an exception thrown by the process call itself, so the caller still gets a
            // result and the busy flag is cleared.
            listener(emptyList())
        }
    }
}
