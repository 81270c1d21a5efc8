/*
 * Holds only a constructor that passes the server address to the base class.
 */
package com.huawei.android.vsim.interfaces.srv;

/**
 * 05接口访问
 */
public class ServerInterface05 extends BaseServerInterface
{
    public ServerInterface05(String serverUrl) {
        super(serverUrl);
    }

}
