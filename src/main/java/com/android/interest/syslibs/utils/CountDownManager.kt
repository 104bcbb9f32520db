/*
 * Runs per-id countdowns that report the seconds left and the finish to a listener on the main
 * thread. For each id, a one-second interval pushes its tick index into a PublishSubject. A
 * subscription takes duration items, maps each to the seconds left and calls the listener. On
 * completion it disposes the interval and clears the id's entries. The three maps hold the
 * subject, the countdown subscription and the interval subscription by id, and the shared
 * CompositeDisposable holds both subscriptions for bulk clearing.
 */
package com.android.interest.syslibs.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

object CountDownManager {
    private val disposables = CompositeDisposable()
    private val subjectMap: MutableMap<Int, PublishSubject<Long>> = LinkedHashMap()
    private val disposablesMap: MutableMap<Int, Disposable> = LinkedHashMap()
    private val intervalDisposablesMap: MutableMap<Int, Disposable> = LinkedHashMap()

    fun startCountDown(messageId: Int, duration: Long, listener: CountDownListener) {
        // A second start with the same id first ends the running countdown, so one interval feeds
        // the new subject.
        deleteCountDown(messageId)
        //初始化倒计时
        var subject: PublishSubject<Long>? = subjectMap[messageId]
        if (subject == null) subject = PublishSubject.create()
        subjectMap[messageId] = subject
        // Example with duration 3: ticks 0, 1 and 2 map to 3, 2 and 1, and take completes after
        // the third, running the finish block. A duration of 0 completes at once.
        val take = subject.take(duration)
            .map { t -> duration - t }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ aLong ->
                if (aLong != 0L) {
                    listener.onCountDownTick(messageId, aLong)
                }
            }, {
                subjectMap.remove(messageId)
                disposablesMap.remove(messageId)
            }) {
                intervalDisposablesMap.remove(messageId)?.dispose()
                listener.onCountDownFinish(messageId)
                subjectMap.remove(messageId)
                disposablesMap.remove(messageId)
            }
        disposables.add(take)
        disposablesMap[messageId] = take
        // The first tick arrives one second after start, so the first value reported is the full
        // duration.
        val interval = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong -> subject!!.onNext(aLong) }
        disposables.add(interval)
        intervalDisposablesMap[messageId] = interval
    }

    /***
     * 删除对应的倒计时
     * @param messageId 消息id
     */
    fun deleteCountDown(messageId: Int) {
        if (subjectMap.containsKey(messageId) && subjectMap[messageId] != null) {
            val subject = subjectMap[messageId]
            subject?.onErrorComplete()
        }
        val disposable: Disposable? = disposablesMap[messageId]
        disposable?.dispose()
        val intervalDisposable: Disposable? = intervalDisposablesMap[messageId]
        intervalDisposable?.dispose()
        subjectMap.remove(messageId)
    }

    /**
     * 取消对应的倒计时
     * @param messageId 消息id
     */
    fun cancelCountDown(messageId: Int) {
        val subject = subjectMap[messageId]
        // Completing the subject completes the take, so the listener still receives
        // onCountDownFinish and the interval is disposed.
        subject?.onComplete()
        subjectMap.remove(messageId)
    }

    /**
     * 删除所有倒计时
     */
    fun cancelAllCountDown() {
        // Disposes every subscription without calling any listener.
        disposables.clear()
        subjectMap.clear()
        disposablesMap.clear()
    }

    interface CountDownListener {
        fun onCountDownTick(messageId: Int, secondsLeft: Long)
        fun onCountDownFinish(messageId: Int)
    }
}
