package com.lorridor.finance.a0000.listener;

/**
 * The name trading's quote host uses for {@link OnLoadDataListener}.
 */
public interface LoadingListener extends OnLoadDataListener {
}
