/*
 * Names cached video files by the URL's path plus ".mp4", ignoring host and query.
 */
package com.android.interest.syslibs.widget

import android.net.Uri

import com.danikula.videocache.file.FileNameGenerator

class MyFileNameGenerator : FileNameGenerator {

    override fun generate(url: String): String {
        return Uri.parse(url).path + ".mp4"
    }
}
