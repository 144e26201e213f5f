package com.calsanix.common;

/**
 * A raw key/value map with chained set, built on jfinal's Kv.
 */
public class Kv extends com.jfinal.kit.Kv {

    public static Kv of() {
        return new Kv();
    }

    public static Kv of(Object k, Object v) {
        return of().set(k, v);
    }

    @Override
    public Kv set(Object k, Object v) {
        super.put(k, v);
        return this;
    }
}
