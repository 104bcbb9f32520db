/*
 * Serializable wrapper that holds a single AdIdBean as ad_device.
 */
package com.android.interest.syslibs.bean

import java.io.Serializable

data class UploadAdId(val ad_device: AdIdBean) : Serializable {
}
