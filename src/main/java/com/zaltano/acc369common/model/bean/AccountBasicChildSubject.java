/*
 * An account subject node; children of the same type make it a tree.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会计科目，可有下级科目
 */
public class AccountBasicChildSubject implements Serializable {

    public String name;
    public List<AccountBasicChildSubject> children;
}
