package com.velvinia.news.mobile.dao;

import java.io.Serializable;

/**
 * 修改密码结果（data）；客户端不读取其中的字段。
 */
public class ModifyPass implements Serializable {
}
