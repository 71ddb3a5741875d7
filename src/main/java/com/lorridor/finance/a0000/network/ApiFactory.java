package com.lorridor.finance.a0000.network;

import com.lorridor.finance.market.data.ServerConfig;

import retrofit.Endpoint;
import retrofit.RestAdapter;

/**
 * Builds the one {@link ApiClient}: a Retrofit RestAdapter whose endpoint is read from
 * {@link ServerConfig#getServer()} at every call, so a change of the setting takes effect at once.
 */
class ApiFactory {

    private static ApiClient client;

    static synchronized ApiClient get() {
        if (client == null) {
            client = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            return ServerConfig.getServer();
                        }

                        @Override
                        public String getName() {
                            return "server";
                        }
                    })
                    .build()
                    .create(ApiClient.class);
        }
        return client;
    }
}
