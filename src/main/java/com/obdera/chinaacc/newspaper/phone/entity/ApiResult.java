/*
 * Holds the outcome of a server call: a numeric status code, a message, a version and session ids.
 * Callers fill it through setters and read back the code and the sid, or check whether a sid is
 * present. describeCode turns the code into readable text.
 */
package com.obdera.chinaacc.newspaper.phone.entity;

import android.text.TextUtils;

/**
 * 响应结果
 */
public class ApiResult {

    /**
     * Starts at -3, which describeCode renders with the same generic-error text used for unlisted
     * codes, so an object whose code was never set reads as a failure rather than success.
     */
    private int code = -3;
    private String message = "";
    private String version = "1";
    private String sid;
    private String ssoUid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSid() {
        return sid;
    }

    public void setSsoUid(String ssoUid) {
        this.ssoUid = ssoUid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean hasSid() {
        // True only when sid is neither null nor empty.
        return !TextUtils.isEmpty(this.sid);
    }

    public String describeCode() {
        String codeString;
        // Codes with no case here, for example -10, -11 or any positive value, fall to default and
        // get the same text as -3.
        switch (this.code) {
            case 0:
                codeString = "成功";
                break;
            case -1:
                codeString = "参数错误（包括缺少必要的参数），受限API如果验证失败";
                break;
            case -2:
                codeString = "指定域已存在";
                break;
            case -3:
                codeString = "其他错误";
                break;
            case -4:
                codeString = "认证错误，用户名密码不匹配";
                break;
            case -5:
                codeString = "用户名不存在";
                break;
            case -6:
                codeString = "验证码错误";
                break;
            case -7:
                codeString = "用户已经下线";
                break;
            case -8:
                codeString = "域名错误";
                break;
            case -9:
                codeString = "其他域已存在";
                break;
            case -12:
                codeString = "禁止在多个设备上登录";
                break;
            default:
                codeString = "其他错误";
                break;
        }
        return codeString;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
