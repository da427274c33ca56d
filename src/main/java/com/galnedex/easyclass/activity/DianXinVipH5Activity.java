package com.galnedex.easyclass.activity;

import com.galnedex.easyclass.utils.HttpUtils;

/**
 * The course server's page that opens a VIP membership, reached from a VIP-only video.
 */
public class DianXinVipH5Activity extends VIPDetailActivity {

    @Override
    protected String getPageUrl() {
        return HttpUtils.url_vip_open;
    }
}
