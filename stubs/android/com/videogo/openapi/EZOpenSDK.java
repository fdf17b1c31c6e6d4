/*
 * Stand-in for the EZVIZ cloud SDK. No EZVIZ account is linked here, so the account has no
 * devices; a camera named by serial can still be played (see {@link EZPlayer}) and steered
 * while it plays.
 */
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private final List<EZPlayer> players = new ArrayList<>();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** One page of the account's devices: always empty. */
    public List<EZDeviceInfo> getDeviceList(int page, int pageSize) throws BaseException {
        return new ArrayList<>();
    }

    public synchronized EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        EZPlayer player = new EZPlayer(deviceSerial, cameraNo);
        players.add(player);
        return player;
    }

    public synchronized void releasePlayer(EZPlayer player) {
        if (player != null) {
            player.release();
            players.remove(player);
        }
    }

    /**
     * Moves or zooms a camera. The cameras here have no motors; a command is accepted while the
     * camera is playing, otherwise it fails as the cloud would for an unreachable camera.
     */
    public synchronized boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                                           EZConstants.EZPTZAction action, int speed) throws BaseException {
        for (EZPlayer player : players) {
            if (player.isPlayingCamera(deviceSerial, cameraNo)) {
                return true;
            }
        }
        throw new BaseException();
    }
}
