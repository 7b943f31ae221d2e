package com.solnevel.ktxcore.sdk.util;

import com.activeandroid.query.Select;
import com.solnevel.ktxcore.data.models.TokenMap;

/**
 * Supplies the Mapbox access token kept in the TokenMap table.
 */
public class TokenMapManager {

    /**
     * Returns an empty token when the table holds none; the caller's token check then reports it.
     */
    public String generateToken() {
        TokenMap tokenMap = new Select().from(TokenMap.class).executeSingle();
        if (tokenMap == null) {
            return "";
        }
        return tokenMap.getToken();
    }
}
