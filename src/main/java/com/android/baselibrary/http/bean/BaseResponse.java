package com.android.baselibrary.http.bean;

/**
 * 服务端统一返回结构 {"code": 200, "msg": "...", "data": ...}
 * code 为 200 表示成功，其它为业务错误码(如 400、401、1606)
 *
 * @param <T> data 的类型
 */
public class BaseResponse<T> {

    /**
     * 请求成功的状态码
     */
    public static final int CODE_SUCCESS = 200;

    //状态码
    private int code;
    //提示信息
    private String msg;
    //数据
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
