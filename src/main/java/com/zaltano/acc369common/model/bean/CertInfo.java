/*
 * A certificate, given as a numeric id with its name.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 证书
 */
public class CertInfo implements Serializable {

    public int certId;
    public String certName;
}
