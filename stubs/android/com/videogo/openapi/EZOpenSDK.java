package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZVIZ cloud SDK. No EZVIZ account is linked here, so the account has no
 * devices.
 */
public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** One page of the account's devices: always empty. */
    public List<EZDeviceInfo> getDeviceList(int page, int pageSize) throws BaseException {
        return new ArrayList<>();
    }
}
