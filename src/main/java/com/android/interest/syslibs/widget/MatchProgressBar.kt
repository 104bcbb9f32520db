/*
 * Draws a horizontal bar as a full-width rounded background with a rounded, gradient-filled
 * rectangle over it. The filled width is progress divided by maxProgress, times the view width.
 * setProgress clamps the value, then either sets that width at once and redraws, or animates
 * toward it over 800 ms. After every setProgress call, the listener is checked against its
 * threshold.
 */
package com.android.interest.syslibs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class MatchProgressBar : View {

    /**
     * Created lazily in onDraw from the view's size at that moment; setting it to null forces a
     * rebuild on the next draw.
     */
    private var backgroundRect: RectF? = null

    /**
     * Copied to backgroundPaint only when onDraw rebuilds backgroundRect.
     */
    private var backgroundColor:Int = Color.parseColor("#F6F6F6")
    private var progressColorStart:Int = Color.parseColor("#FF3697")
    private var progressColorEnd:Int =  Color.parseColor("#FF3697")
    private val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
    }
    private val progressPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    private var progress = 0
    /**
     * Drawn fill width in pixels, which may differ from the progress value while an animation
     * runs.
     */
    private var rectWidth = 0f
    private var maxProgress = 100
    private val radius = 20f

    /**
     * Progress value that fires the listener; zero or below disables it.
     */
    private var responderProgress = 0
    private var progressListener: OnProgressListener? = null

    private var valueAnimator: ValueAnimator? = null

    override fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setProgressColors(progressColorStart:Int,progressColorEnd:Int){
        this.progressColorStart = progressColorStart
        this.progressColorEnd = progressColorEnd
    }

    /**
     * Example: with maxProgress 100 and width 400, a value of 150 clamps to 100 (400 px) and a
     * value of 25 gives 100 px.
     */
    fun setProgress(progress: Int, needAnimator:Boolean = false){
        if (progress > maxProgress){
            this.progress = maxProgress
        }else if (progress < 0){
            this.progress = 0
        }else{
            this.progress = progress
        }
        if (needAnimator){
            startAnimation()
        }else{
            // Reads the current width, so before layout this yields 0 and the floor below sets it
            // to 10 px.
            rectWidth = this.progress / maxProgress.toFloat() * width
            if (rectWidth < radius/2){
                rectWidth = radius / 2
            }
            invalidate()
        }
        checkProgressListener()
    }

    fun setMaxProgress(maxProgress:Int){
        this.maxProgress = maxProgress
        backgroundRect = null
        invalidate()
    }

    fun setOnProgressListener(listener:OnProgressListener,responderProgress:Int){
        this.responderProgress = responderProgress
        this.progressListener = listener
    }

    private fun startAnimation(){
        val progressWidth = progress / maxProgress.toFloat() * width
        // Skips animating when both the start and target widths are at or below 10 px.
        if (rectWidth <= radius/2 && progressWidth <= radius/2){
            return
        }
        // Starts from the width currently drawn, so a new call continues from wherever the bar is.
        val animator = ValueAnimator.ofFloat(rectWidth,progressWidth)
        animator.duration = 800
        animator.addUpdateListener {
            rectWidth = animator.animatedValue as Float
            // Frames outside 10 px to the view width do not trigger a redraw.
            if (rectWidth <= width && rectWidth >= radius/2){
                invalidate()
            }
        }
        animator.start()
        valueAnimator = animator
    }

    fun onDestroy(){
        valueAnimator?.end()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        valueAnimator?.end()
    }

    private fun checkProgressListener(){
        // Requires exact equality, so the callback fires again on each call that lands on this
        // value.
        if (responderProgress > 0 && progress == responderProgress){
            progressListener?.onProgressReached()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height.toFloat()
        if (backgroundRect == null){
            backgroundRect = RectF(0f, 0f, width.toFloat(),height)
            backgroundPaint.color = backgroundColor
        }
        canvas.drawRoundRect(backgroundRect!!,radius,radius,backgroundPaint)
        val progressRect = RectF(0f, 0f, rectWidth,height)
        // The gradient spans only the filled width, so the full colour range shows at any
        // progress.
        progressPaint.shader = LinearGradient(0f, 0f, rectWidth, 0f, progressColorStart, progressColorEnd, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(progressRect,radius,radius,progressPaint)
    }
}
