package com.dordefen.yosoku.runner.ext;

import com.dordefen.hidoki.HidokiBaseResponse;

/**
 * Receives the server's answer to a battery data or results post.
 */
public interface IServerResultCallback {
    void onResponseOK(HidokiBaseResponse response);

    void onResponseError(HidokiBaseResponse response);

    void onError(Exception e);
}
