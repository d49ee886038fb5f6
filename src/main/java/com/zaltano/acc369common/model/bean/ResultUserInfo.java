/*
 * Puts a UserInfoBean straight into result, with no nested Result class.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

public class ResultUserInfo extends ModelInfo {

    public UserInfoBean result;
}
