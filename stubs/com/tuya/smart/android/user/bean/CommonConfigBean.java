/*
 * Stand-in for the SDK's bean of common service urls served by the maker's cloud.
 */
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String router_help;
    private String network_failure;

    public String getRouter_help() {
        return router_help;
    }

    public void setRouter_help(String router_help) {
        this.router_help = router_help;
    }

    public String getNetwork_failure() {
        return network_failure;
    }

    public void setNetwork_failure(String network_failure) {
        this.network_failure = network_failure;
    }
}
