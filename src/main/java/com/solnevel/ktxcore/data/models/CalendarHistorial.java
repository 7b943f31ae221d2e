/*
 * ActiveAndroid model for the CalendarHistorial table, keyed by the _id column and declaring no
 * columns of its own.
 */
package com.solnevel.ktxcore.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(id = "_id", name = "CalendarHistorial")
public class CalendarHistorial extends Model {

    public CalendarHistorial() {
        super();
    }
}
