/*
 * Fetches one page of the order list and parses replies into an EOrder. requestOrders serves a
 * logged-in user identified by user code, and loadUnloggedOrders serves a guest identified by
 * device uuid. Both cancel the pending call and record the page index. Both build the identity
 * field plus status, pi and ps, pass it through Codec.encrypt, URL-encode it as the request
 * parameter, and POST it with the app headers. The logged-in path uses an OrderCallback and the
 * guest path a PendingOrderHandler, each given this loader. The parsed list is held in order.
 */
package com.velvinia.news.mobile.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.EOrder;
import com.velvinia.news.mobile.dao.ObserveData;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.util.Codec;
import com.velvinia.news.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @describe 加载订单相关信息
 */
public class OrderPaidLoader extends ObserveData {
    /**
     * Returns null for an empty body, a body that parses to null, or any exception. The paging
     * fields and the orders array live inside data, so a reply without data still returns an
     * EOrder with only res, message and msgcode.
     */
    EOrder parseOrders(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject obj = JSON.parseObject(content);
                if (obj != null) {
                    EOrder order = new EOrder();
                    order.setRes(JSON.parseObject(obj.getString("res"), Res.class));
                    order.setMessage(obj.getString("message"));
                    order.setMsgcode(obj.getString("msgcode"));

                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    if (data != null) {
                        order.setPi(data.getInteger("pi"));
                        order.setPs(data.getInteger("ps"));
                        order.setCount(data.getInteger("count"));
                        order.setServicetel(data.getString("servicetel"));
                        order.setOrders(JSON.parseArray(data.getString("orders"), Order.class));
                    }
                    return order;
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
                return null;
            }
        }
        return null;
    }

    /* 当前请求的订单页码  */
    private int pageIndex;
    /* 订单列表信息 */
    private EOrder order;

    /* 请求句柄 */
    private com.d.a.c.c_2<String> request;

    public EOrder getResult() {
        return order;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The index is set before the request is sent, so it names the page last asked for even if
     * that request fails or is cancelled.
     */
    public int getPage() {
        return pageIndex;
    }

    /**
     * 获取已登陆用户的订单列表
     */
    public void requestOrders(Context context, String userCode, String orderStatus, int pageIndex, int pageSize) {
        cancel();
        // The page is recorded before sending so getPage can tell which page the pending reply
        // belongs to.
        setPageIndex(pageIndex);
        com.d.a.a_2 client = new com.d.a.a_2();
        String url = "http://api.cinema.example/Yxpay/orderInfo";
        // For userCode U, status 1, page 2 and size 10 this gives usercode=U&status=1&pi=2&ps=10
        // before encryption.
        String string = "usercode=" + userCode + "&status=" + orderStatus + "&pi=" + pageIndex + "&ps=" + pageSize;
        String code = Codec.encrypt(string);
        try {
            // If URL encoding throws, the catch only logs, and the bare endpoint is posted with no
            // request parameter.
            url = url + "?request=" + URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        	Logger.error(e.getMessage());
        }
        System.out.println("已登录订单参数" + string);
        System.out.println("已登录订单加密" + url);
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        request = client.a(com.d.a.c.b.c_2.a_2.POST, url, headers, new OrderCallback(this, context));
    }

    public void setOrder(EOrder order) {
        this.order = order;
    }

    /**
     * 获取未登录用户的订单列表
     */
    public void loadUnloggedOrders(Context context, String uuid, String orderStatus, int pageIndex, int pageSize) {
        cancel();
        setPageIndex(pageIndex);
        com.d.a.a_2 client = new com.d.a.a_2();
        String url = "http://api.cinema.example/Yxpay/orderInfo";
        // Same shape as requestOrders with uuid in place of usercode; only this field name and the
        // callback differ.
        String string = "uuid=" + uuid + "&status=" + orderStatus + "&pi=" + pageIndex + "&ps=" + pageSize;
        String code = Codec.encrypt(string);
        try {
            url = url + "?request=" + URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        	Logger.error(e.getMessage());
        }
        System.out.println("未登录订单参数" + string);
        System.out.println("未登录订单加密" + url);
        com.d.a.c.d_2 headers = new com.d.a.c.d_2();
        headers.a(App.getInstance().getHeaders(context));
        request = client.a(com.d.a.c.b.c_2.a_2.POST, url, headers, new PendingOrderHandler(this, context));
    }

    /**
     * 取消请求
     */
    public void cancel() {
        if (request != null) {
            request.a(true);
        }
    }
}
