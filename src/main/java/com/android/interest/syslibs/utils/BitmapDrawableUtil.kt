/*
 * Loads a drawable resource as raw bytes, decodes it scaled down to an ImageView's size, and sets
 * the result on the view. setImageViewSrc posts the work to the view, and decodeByte reads the
 * bytes through is2Byte. It then measures the image with a bounds-only pass and picks a
 * power-of-two sample size with calculateInSampleSize. Finally it decodes, raising the sample size
 * after each OutOfMemoryError. Nothing is cached, so every call rereads and redecodes the
 * resource.
 */
package com.android.interest.syslibs.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import java.io.ByteArrayOutputStream
import java.io.InputStream

class BitmapDrawableUtil {

    companion object{

         @JvmStatic
         fun setImageViewSrc(context: Context, imageView: ImageView?, drawableId: Int) {
            if (imageView == null) {
                return
            }
            // Posting defers reading width and height until the runnable runs on the view's queue,
            // rather than reading them at call time.
            imageView.post {
                imageView.setImageBitmap(decodeByte(
                    context,
                    imageView.width,
                    imageView.height,
                    drawableId
                )) }
        }

        private fun decodeByte(
            context: Context?, viewWidth: Int, viewHeight: Int,
            resourceId: Int
        ): Bitmap? {
            var data: ByteArray? = ByteArray(0)
            if (context != null) {
                try {
                    data = is2Byte(context, resourceId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A null context yields a null bitmap, while a failed read leaves data as the
                // empty array rather than null.
                return null
            }
            if (data == null) {
                return null
            }
            val option = BitmapFactory.Options()
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            option.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, data.size, option)
            option.inSampleSize = calculateInSampleSize(option, viewWidth, viewHeight)
            option.inJustDecodeBounds = false
            var bmp: Bitmap?
            while (true) {
                try {
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.size, option)
                    break
                } catch (e: OutOfMemoryError) {
                    // Each OutOfMemoryError retries with a sample size one larger, so the loop
                    // ends only when a decode succeeds.
                    option.inSampleSize++
                }
            }
            return bmp
        }

        private fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            // Example: a 2000x1000 image for a 400x300 view halves to 1000 and 500. Since 1000>400
            // and 500>300, the size doubles to 2. Then 250 is not above 300, so 2 is returned.
            if (height > reqHeight || width > reqWidth) {
                val heightRatio = Math.floor((height / 2).toDouble()).toInt()
                val widthRatio = Math.floor((width / 2).toDouble()).toInt()
                while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                    inSampleSize *= 2
                }
                // inSampleSize 是2的倍数
            }
            return inSampleSize
        }

        @Throws(Exception::class)
        private fun is2Byte(context: Context, resourceId: Int): ByteArray {
            // Reads the whole raw resource into memory in 1024-byte chunks.
            val inStream: InputStream =
                context.getResources().openRawResource(resourceId)
            val buffer = ByteArray(1024)
            var len: Int
            val outStream = ByteArrayOutputStream()
            while (inStream.read(buffer).also { len = it } != -1) {
                outStream.write(buffer, 0, len)
            }
            val data = outStream.toByteArray()
            outStream.close()
            inStream.close()
            return data
        }
    }
}
