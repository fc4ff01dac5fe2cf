/*
 * Reports an error event only as an error log under the tag Statistics.
 */
package com.galvivo.utils

import android.util.Log

object StatisticsHelper {
    fun reportError(event: String, message: String?) {
        Log.e("Statistics", "$event: $message")
    }
}
