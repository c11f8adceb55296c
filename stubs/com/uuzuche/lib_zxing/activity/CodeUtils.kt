// Stand-in for the QR scanner library's result keys (com.uuzuche.lib_zxing).
package com.uuzuche.lib_zxing.activity

object CodeUtils {
    const val RESULT_TYPE = "result_type"
    const val RESULT_STRING = "result_string"
    const val RESULT_SUCCESS = 1
    const val RESULT_FAILED = 2
}
