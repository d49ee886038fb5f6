/*
 * Reply to login and user-info requests, whose payload is a UserInfoBean.
 */
package com.zaltano.acc369common.model;

import com.zaltano.acc369common.model.bean.UserInfoBean;

/**
 * 登录及用户信息的返回
 */
public class UserInfo extends ModelInfo {

    public UserInfoBean result;
}
