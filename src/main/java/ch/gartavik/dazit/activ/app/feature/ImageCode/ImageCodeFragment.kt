package ch.gartavik.dazit.activ.app.feature.ImageCode

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.gartavik.dazit.activ.app.databinding.FragmentImageCodeBinding
import ch.gartavik.dazit.activ.domain.CodeGenerator

/**
 * Displays the barcode and QR code generated for a journey reference number (JRN),
 * switching between the two on button press.
 */
class ImageCodeFragment : Fragment() {

    private lateinit var binding: FragmentImageCodeBinding
    /**
     * first holds the barcode and second the QR code; stays null until onCreateView generates
     * them.
     */
    private var codeImages: Pair<Bitmap, Bitmap>? = null
    private var jrn: String? = null
    private var previousOrientation: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            jrn = it.getString(ARG_JRN)
        }
        // Asks the host activity for landscape as soon as the fragment is created; with no
        // activity attached nothing is requested. The orientation asked for before is given back
        // when the screen is left (not when it is recreated for the rotation).
        if (savedInstanceState == null) previousOrientation = activity?.requestedOrientation
        activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRemoving) previousOrientation?.let { activity?.requestedOrientation = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImageCodeBinding.inflate(inflater, container, false)
        //CODE GENERATION
        codeImages = CodeGenerator.getVisualCodes(jrn.orEmpty())
        binding.btnBack.setOnClickListener {
            activity?.onBackPressed()
        }
        codeImages?.let {
            binding.imgCode.setImageBitmap(it.first)
            // The view's tag records which image of the pair is shown, so the switch button can
            // toggle between them.
            binding.imgCode.tag = BARCODE
        }
        binding.txtJrn.text = jrn
        binding.btnCodeswitch.setOnClickListener {
            codeImages?.let { images ->
                binding.imgCode.setImageBitmap(
                    when (binding.imgCode.tag) {
                        BARCODE -> {
                            binding.imgCode.tag = QR_CODE
                            images.second
                        }
                        QR_CODE -> {
                            binding.imgCode.tag = BARCODE
                            images.first
                        }
                        else -> {
                            binding.imgCode.tag = BARCODE
                            images.first
                        }
                    }
                )
            }
        }
        return binding.root
    }

    companion object {
        const val ARG_JRN = "JRN"
        const val BARCODE = "BARCODE"
        const val QR_CODE = "QR_CODE"

        @JvmStatic
        fun newInstance(jrn: String) =
            ImageCodeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_JRN, jrn)
                }
            }
    }
}
