package com.yk.channel.bean;

/**
 * The answer of /api/partner/special/checkEnterGame.
 */
public class CheckEnterGameBean extends BaseBean {
}
