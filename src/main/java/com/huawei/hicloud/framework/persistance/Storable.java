/*
 * Contract for objects that turn themselves into a string and rebuild themselves from one.
 */
package com.huawei.hicloud.framework.persistance;

public interface Storable {
    String store();

    boolean restore(String data);

}
