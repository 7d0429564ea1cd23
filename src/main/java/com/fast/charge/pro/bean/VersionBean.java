/*
 * Plain holder with two public int fields and no behaviour.
 */
package com.fast.charge.pro.bean;

/**
 * The update server's reply: ret 200 when the package is known, msg its latest version code.
 */
public class VersionBean {
    public int ret;
    public int msg;
}
