// Stand-in for the QR scanner library's CaptureActivity (com.uuzuche.lib_zxing). The camera is a
// device and is not rebuilt: one frame comes from the picture file that the system property
// lib_zxing.camera names, scaled down to the display, and com.google.zxing decodes it.
package com.uuzuche.lib_zxing.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class CaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = System.getProperty("lib_zxing.camera")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val options = BitmapFactory.Options()
        options.inSampleSize = maxOf(1, bounds.outWidth / ZXingLibrary.screenWidth, bounds.outHeight / ZXingLibrary.screenHeight)
        val text = BitmapFactory.decodeFile(path, options)?.let {
            val pixels = IntArray(it.width * it.height)
            it.getPixels(pixels, 0, it.width, 0, 0, it.width, it.height)
            try {
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(it.width, it.height, pixels)))).text
            } catch (e: ReaderException) {
                null
            }
        }
        val bundle = Bundle()
        bundle.putInt(CodeUtils.RESULT_TYPE, if (text == null) CodeUtils.RESULT_FAILED else CodeUtils.RESULT_SUCCESS)
        bundle.putString(CodeUtils.RESULT_STRING, text)
        setResult(RESULT_OK, Intent().putExtras(bundle))
        finish()
    }
}
