package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.VSimRequest;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface05;
import com.huawei.skytone.grs.GrsUrls;

/**
 * The server of the hub (SkytoneServerImplHubInfo): sends through the fifth server, the one that
 * ServerInterface05 binds.
 */
public class SkytoneServerImpl implements SkytoneServer {
    private final ServerInterface05 server = new ServerInterface05(GrsUrls.HiSkyToneTone.KEY_SERVER_5);

    @Override
    public <T extends VSimResponse> Result<T> request(VSimRequest request, Class<T> responseClass) {
        return new Result<>(server.request(request, responseClass));
    }
}
