package com.yk.channel.bean;

/**
 * Device flags the server sends encrypted: login and play hand login and pay to the linked plugin.
 */
public class Device {
    public boolean login;
    public boolean play;
}
