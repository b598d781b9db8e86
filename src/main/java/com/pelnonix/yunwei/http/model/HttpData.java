package com.pelnonix.yunwei.http.model;

/**
 * 统一接口数据结构: the older API's envelope
 */
public class HttpData<T> {

    /** 返回码, "010" when the token has expired */
    private String code;
    /** 提示语 */
    private String message;
    /** 请求是否成功 */
    private boolean success;
    /** 是否最后一页 */
    private boolean isLastPage;
    /** 数据 */
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public T getData() {
        return data;
    }
}
