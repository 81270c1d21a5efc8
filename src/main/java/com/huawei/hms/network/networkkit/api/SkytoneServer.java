package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.VSimRequest;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

import java.util.function.Consumer;

/**
 * Service hub group of the server (SkytoneServerImplHubInfo). Its caller (the real-name auth service)
 * sends a request through {@code SkytoneServer.get().request(request, responseClass)} and chains the result.
 */
public interface SkytoneServer {
    /**
     * @return the server registered in the hub
     */
    static SkytoneServer get() {
        return ServiceHub.getAll(SkytoneServer.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no SkytoneServer registered"));
    }

    /**
     * Sends the request and waits for its answer.
     *
     * @param request the request
     * @param responseClass the class of the answer
     * @return the answer, handed on through {@link Result#onFailure} or {@link Result#onSuccess}
     */
    <T extends VSimResponse> Result<T> request(VSimRequest request, Class<T> responseClass);

    /**
     * The answer of one request.
     */
    final class Result<T extends VSimResponse> {
        private final T response;

        Result(T response) {
            this.response = response;
        }

        /**
         * @param onFailure takes the failure when the answer did not succeed
         * @return this
         */
        public Result<T> onFailure(Consumer<RequestFailure> onFailure) {
            if (!response.isSuccess()) {
                onFailure.accept(new RequestFailure(response.getCode()));
            }
            return this;
        }

        /**
         * @param onSuccess takes the answer when it succeeded
         * @return this
         */
        public Result<T> onSuccess(Consumer<T> onSuccess) {
            if (response.isSuccess()) {
                onSuccess.accept(response);
            }
            return this;
        }

        /**
         * @return the result code of the answer, 0 on success
         */
        public int getCode() {
            return response.getCode();
        }
    }
}
