/*
 * Holds a server result code and description; getMsg maps known codes to fixed Chinese user
 * messages through a string switch and falls back to a generic retry message for anything else.
 */
package com.chinamobile.core.bean.json.data;

public class Result
{
    /**
     * The success code "0" has no case in getMsg, so getMsg returns the default retry message for
     * it; compare the code with this constant before asking for a message.
     */
    public static String RESULT_OK = "0";

    private String resultCode;

    private String resultDesc;

    /**
     * Uses only resultCode and ignores resultDesc. resultCode must be set first, because switching
     * on a null String throws NullPointerException. The empty starting value is never returned,
     * since every branch, default included, assigns msg.
     */
    public String getMsg()
    {
        String msg = "";
        switch (resultCode)
        {
            // Matching is exact String equality, so a code with extra spaces or leading zeros
            // falls through to default.
            case "200050437":
                msg = "操作太频繁，请稍候重试";
                break;
            case "200050401":
                msg = "用户信息不正确";
                break;
            case "1809112404":
                msg = "接口名不存在";
                break;
            case "1809120003":
                msg = "请求超时";
                break;
            case "1809112500":
                msg = "服务器内部错误";
                break;
            case "1809010004":
                msg = "连接失败";
                break;
            case "1809000001":
                msg = "数据库异常";
                break;
            case "1809010113":
                msg = "相册ID已存在";
                break;
            case "1809010114":
                msg = "创建者不能退出";
                break;
            case "1809010116":
                msg = "未找到对应相册或用户信息";
                break;
            case "1809010115":
                msg = "只有创建者可以删除成员";
                break;
            case "1809099999":
                msg = "其它错误";
                break;
            case "9432":
                msg = "密码错误";
                break;
            case "1809010118":
                msg = "guid不存在";
                break;
            case "1809010117":
                msg = "用户名不存在";
                break;
            case "1809010142":
                msg = "创建相册超过上限";
                break;
            case "1809010141":
                msg = "添加人数超过上限";
                break;
            // Two different codes fall through to the same parameter-error message.
            case "1809010001":
            case "1809111400":
                msg = "参数错误";
                break;
            case "1809010011":
                msg = "Client错误";
                break;
            case "1809010012":
                msg = "服务器错误-通用类";
                break;
            case "1809010013":
                msg = "服务器错误-服务类";
                break;
            case "1809010014":
                msg = "服务器错误-目录类";
                break;
            case "1809010015":
                msg = "SEP对外提供给手机、PC客户端的错误码";
                break;
            case "1809010016":
                msg = "周边各部件接口返回的错误码";
                break;
            case "1809111401":
                msg = "鉴权失败";
                break;
            // Any unlisted code, such as "1809010119", lands here.
            default:
                msg = "数据异常,请稍后重试";
                break;
        }
        return msg;
    }

    public String getResultCode()
    {
        return resultCode;
    }

    public String getResultDesc()
    {
        return resultDesc;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc)
    {
        this.resultDesc = resultDesc;
    }

}
