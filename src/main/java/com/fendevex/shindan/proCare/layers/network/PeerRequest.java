/*
 * Request body that carries the refresh token; Moshi serializes it under the JSON name "peerId".
 */
package com.fendevex.shindan.proCare.layers.network;

import com.squareup.moshi.Json;

public class PeerRequest {
    @Json(name = "peerId") String peerId;

    public PeerRequest(String peerId) {
        this.peerId = peerId;
    }
}
