/*
 * An RxJava Observer base that routes each emitted body or error to one of two callbacks. onNext
 * sends a successful body to onSuccess and a business error to onFailure. onError maps each kind
 * of exception to a message and code before calling onFailure. Subclasses implement onSuccess and
 * usually override onFailure, whose default only logs; onSubscribe and onComplete do nothing.
 */
package com.android.baselibrary.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.baselibrary.http.bean.BaseResponse;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 网络请求回调：按服务端状态码分发到 onSuccess / onFailure
 * <p>
 * 错误码：服务端业务码原样返回(如 400、401、1606)；HTTP 错误为其 HTTP 状态码；
 * {@link #CODE_NET_ERROR} 网络连接失败，{@link #CODE_TIME_OUT} 连接超时，{@link #CODE_DATA_ERROR} 数据异常
 *
 * @param <T> 整个返回体，一般为 BaseResponse&lt;X&gt;
 */
public abstract class BaseSubscribeForV2<T> implements Observer<T> {

    private static final String TAG = "BaseSubscribeForV2";

    /**
     * 无网络 / 连接失败
     */
    public static final int CODE_NET_ERROR = 600;
    /**
     * 连接超时
     */
    public static final int CODE_TIME_OUT = 601;
    /**
     * 数据解析异常
     */
    public static final int CODE_DATA_ERROR = 2000;

    public static final String MSG_NET_ERROR = "网络连接失败，请检查网络";
    public static final String MSG_TIME_OUT = "网络连接超时，请稍后重试";
    public static final String MSG_DATA_ERROR = "数据异常，请稍后重试";
    public static final String MSG_SERVER_ERROR = "服务器异常，请稍后重试";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Only BaseResponse bodies have their code checked; for example, code 401 with an empty
        // msg reaches onFailure as (MSG_SERVER_ERROR, 401).
        if (t instanceof BaseResponse) {
            BaseResponse<?> response = (BaseResponse<?>) t;
            if (response.getCode() == BaseResponse.CODE_SUCCESS) {
                onSuccess(t);
            } else {
                onFailure(TextUtils.isEmpty(response.getMsg()) ? MSG_SERVER_ERROR : response.getMsg(), response.getCode());
            }
        } else if (t == null) {
            // A null body counts as a data error rather than a success.
            onFailure(MSG_DATA_ERROR, CODE_DATA_ERROR);
        } else {
            // Any other body type is passed through as a success without inspection.
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // HTTP errors keep their status code, so a 500 response gives onFailure(message, 500), and
        // an empty reason phrase falls back to the server-error text.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String message = httpException.message();
            if (TextUtils.isEmpty(message)) {
                message = MSG_SERVER_ERROR;
            }
            onFailure(message, httpException.code());
        } else if (e instanceof SocketTimeoutException
                || (e instanceof InterruptedIOException && "timeout".equals(e.getMessage()))) {
            // An InterruptedIOException whose message is exactly "timeout" also counts as a
            // timeout. The timeout and JSON branches come before the IOException branch because
            // SocketTimeoutException, MalformedJsonException and EOFException are IOException
            // subclasses and would otherwise be reported as network failures.
            onFailure(MSG_TIME_OUT, CODE_TIME_OUT);
        } else if (e instanceof MalformedJsonException || e instanceof EOFException) {
            //返回体不是合法的 json(或为空)
            onFailure(MSG_DATA_ERROR, CODE_DATA_ERROR);
        } else if (e instanceof IOException) {
            //ConnectException、UnknownHostException 等
            onFailure(MSG_NET_ERROR, CODE_NET_ERROR);
        } else if (e instanceof JsonParseException) {
            // JsonParseException is not an IOException, so it needs its own branch after the IO
            // checks.
            onFailure(MSG_DATA_ERROR, CODE_DATA_ERROR);
        } else {
            // Anything unexpected is logged with its stack trace and still reaches the subclass as
            // a data error.
            Log.e(TAG, "request error", e);
            onFailure(MSG_DATA_ERROR, CODE_DATA_ERROR);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 服务端返回成功(code == 200)
     */
    protected abstract void onSuccess(T t);

    /**
     * 请求失败：服务端业务错误、HTTP 错误或网络/解析异常
     *
     * @param message 错误信息
     * @param code    错误码
     */
    protected void onFailure(String message, int code) {
        // The default only logs; subclasses override it to show the message to the user.
        Log.w(TAG, "onFailure: code=" + code + ", message=" + message);
    }
}
