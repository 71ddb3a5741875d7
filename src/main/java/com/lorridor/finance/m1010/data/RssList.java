package com.lorridor.finance.m1010.data;

import java.io.Serializable;

/**
 * One magazine of the catalogue: {oid, pid, name, read, logo}; orderType 1 when subscribed.
 */
public class RssList implements Serializable {
    public String oid;
    public String pid;
    public String name;
    public String read;
    public String logo;
    public int orderType;
}
