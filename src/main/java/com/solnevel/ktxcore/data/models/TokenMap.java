package com.solnevel.ktxcore.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ActiveAndroid-mapped table TokenMap whose id column is named _id and which stores a single
 * string column, token, inheriting persistence from Model.
 */
@Table(id = "_id", name = "TokenMap")
public class TokenMap extends Model {

    @Column(name = "token")
    private String token;

    public TokenMap() {
        super();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
