package com.zaltano.acc369common.model;

import java.io.Serializable;

/**
 * Base of every reply model. A reply carries either its payload under "result" (declared by each
 * subclass) or an "error" object.
 */
public class ModelInfo implements Serializable {

    public ErrorInfo.Error error;

    public boolean checkResult() {
        return error == null;
    }
}
