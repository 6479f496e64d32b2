package io.dcloud.m.cangpinpiao.d3.pcz.cn.http;

/*服务器返回数据基类*/
public class BaseModel {

    /**
     * Primitives default to false and 0 until something sets them.
     */
    public boolean success;     //状态
    public int code;            //返回码
    public  String msg;         //返回文本信息
}
