/*
 * Turns each ResponseBody emitted by an RxJava Flowable into a typed success or a numbered failure
 * for the subclass. onNext reads and parses the body into a ResultInfo. Server codes 10401, 401,
 * 20110 and 20111 post app-wide events through Dispatcher, either before the failure callback or
 * instead of it. onError walks the cause chain and maps java.net exception types onto local codes
 * 9997 to 9999. Most failures pass through preDealFail, where a global callback held by HttpKit
 * may handle them first.
 */
package com.android.interest.syslibs.http.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.interest.syslibs.custom.Dispatcher;
import com.android.interest.syslibs.custom.event.BannedEvent;
import com.android.interest.syslibs.custom.event.LoginOutEvent;
import com.android.interest.syslibs.event.APIRequestRemindEvent;
import com.android.interest.syslibs.http.HttpKit;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.net.BindException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.ResponseBody;

/**
 * 网络请求回调，先处理codec然后到各业务层,减少各业务编码
 **/
public abstract class HttpSubscriber<T> extends DisposableSubscriber<ResponseBody> {

    /**
     * Overwritten by each successful response; failures leave the previous value.
     */
    protected String timestamp = null;

    //请求成功，codec码正常，业务数据返回
    protected abstract void onSuccess(T t, String msg);

    //请求失败 Code 9994-网络错误，9995-结果处理异常，9996-数据格式错误，9997-请求超时，9998-请求非法，9999-请求错误
    protected abstract void onFailure(int code, String msg);

    /**
     * Results are delivered in onNext, so completion needs no handling.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable err) {

        // With err A caused by B caused by C, the loop stops at B because C has no cause. An error
        // with no cause is classified as itself.
        Throwable exception = err;

        // stops at the last throwable in the chain that still has a cause
        while (exception.getCause() != null && exception.getCause().getCause() != null) {
            exception = exception.getCause();
        }

        int code;
        String msg;

        // These three are SocketException subclasses, so they must be tested before the
        // SocketException branch below.
        if (exception instanceof BindException
                || exception instanceof NoRouteToHostException
                || exception instanceof PortUnreachableException) {
            code = 9998;
            msg = "Server Exception";
        } else if (exception instanceof SocketException
                || exception instanceof ProtocolException) {
            code = 9998;
            msg = "Request failed";
        } else if (exception instanceof HttpRetryException
                || exception instanceof MalformedURLException
                || exception instanceof UnknownHostException
                || exception instanceof UnknownServiceException
                || exception instanceof URISyntaxException) {
            code = 9998;
            msg = "Request invalid";
        } else if (exception instanceof SocketTimeoutException) {
            //The connection timed out.
            code = 9997;
            msg = "Request Timeout";
        } else {
            // Any other type, including errors not from java.net, becomes 9999.
            code = 9999;
            msg = "Request failed";
        }

        preDealFail(code, msg, null);
    }

    @Override
    public void onNext(ResponseBody resp) {
        try {
            // Exceptions from reading, parsing, casting or the subclass's onSuccess are caught
            // below and become 9995.
            String bodyJson = resp.string();
            if (!TextUtils.isEmpty(bodyJson)) {
                ResultInfo result = parser(bodyJson);

                // success defaults to false, so a body lacking that key counts as a failure.
                if (result.success) {
                    timestamp = result.timestamp;
                    onSuccess((T) result.items, result.msg);
                } else {
                    //Token已失效的code: 10401 ， 401
                    if (result.code == 10401 || result.code == 401) {
                        // After posting the logout event, handling continues so the code still
                        // reaches the failure path.
                        Dispatcher.getInstance().postMsg(new LoginOutEvent());
                    }

                    if (result.code == 20110) {
                        // 20110 posts a ban event and never calls onFailure. A payload that is not
                        // a JSONObject ends up as 9995.
                        JSONObject object = (JSONObject) result.items;
                        Dispatcher.getInstance().postMsg(new BannedEvent(object.getString("content"), object.getString("email")));
                    } else if (result.code == 20111) {
                        // With no payload, 20111 fails with an empty message and posts nothing.
                        // With a payload it posts a reminder event carrying it, then fails
                        // normally with the payload passed to the pre-callback.
                        if (result.items == null) {
                            preDealFail(result.code, "", null);
                        } else {
                            Dispatcher.getInstance().postMsg(new APIRequestRemindEvent((JSONObject) result.items, true));
                            preDealFail(result.code, result.msg, result.items);
                        }
                    } else {
                        preDealFail(result.code, result.msg, result.items);
                    }
                }

            } else {
                preDealFail(9996, "Data format error", null);
            }

        } catch (Exception exception) {
            preDealFail(9995, "Result processing exceptions", null);
        }
    }

    /**
     * Prefers err over code, msg over message, items over data and timestamp over time. Absent
     * keys leave code 0, success false and the rest null. Non-object JSON, or a null err, code or
     * success value, throws.
     */
    private ResultInfo parser(String str) {

        JSONObject obj = JSONObject.parseObject(str);
        ResultInfo result = new ResultInfo();

        if (obj.containsKey("err")) {
            result.code = obj.getInteger("err");
        } else if (obj.containsKey("code")) {
            result.code = obj.getInteger("code");
        }

        if (obj.containsKey("success")) {
            result.success = obj.getBoolean("success");
        }

        if (obj.containsKey("msg")) {
            result.msg = obj.getString("msg");
        } else if (obj.containsKey("message")) {
            result.msg = obj.getString("message");
        }

        if (obj.containsKey("items")) {
            result.items = obj.get("items");
        } else if (obj.containsKey("data")) {
            result.items = obj.get("data");
        }

        if (obj.containsKey("timestamp")) {
            result.timestamp = obj.getString("timestamp");
        } else if (obj.containsKey("time")) {
            result.timestamp = obj.getString("time");
        }

        return result;
    }

    /**
     * If the enabled pre-callback returns true, the subclass still gets the code, but with an
     * empty message.
     */
    private void preDealFail(int code, String msg, Object obj) {
        if (isPreDealFail()) {
            if (HttpKit.getInstance().getPreCallback() != null) {
                if (HttpKit.getInstance().getPreCallback().preOnFailure(code, msg, obj)) {
                    HttpSubscriber.this.onFailure(code, "");
                    return;
                }
            }
        }
        HttpSubscriber.this.onFailure(code, msg);
    }

    /**
     * Returning false in a subclass skips the global pre-callback.
     */
    protected boolean isPreDealFail() {
        return true;
    }

    /**
     * Sends 9994 directly to onFailure without the pre-callback; unused within this class.
     */
    public void onNetFailure() {
        onFailure(9994, "Network Error");
    }
}
