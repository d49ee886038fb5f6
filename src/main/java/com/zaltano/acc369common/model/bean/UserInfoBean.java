/*
 * Plain Serializable user record with a long userId, the ak string, an int certId, and profile,
 * contact, role and platformId strings. Every field is public and mutable.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoBean implements Serializable {

    public long userId;
    /** access key, saved with the login */
    public String ak;
    /** 证书类型 */
    public int certId;
    public String nickname;
    public String avatar;
    public String userType;
    public String sex;
    public String birthday;
    public String mobile;
    public String email;
    public String weixinNickName;
    public String qqNickname;
    public String userSno;
    public String role;
    /** 学校的第三方平台id */
    public String platformId;
}
