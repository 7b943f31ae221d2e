/*
 * Gives ActiveAndroid its database setup: the file name comes from a string resource, the schema
 * version is fixed at 10, and six model classes are registered as tables.
 */
package com.solnevel.ktxcore.app;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.CalendarHistorial;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.models.TokenMap;

public class DatabaseContentProvider extends ContentProvider {
    @Override
    public Configuration getConfiguration() {
        Configuration.Builder builder = new Configuration.Builder(getContext());
        builder.setDatabaseName(getContext().getString(R.string.db_name));
        // The library compares this number with the installed database to decide on an upgrade, so
        // changing the schema of the listed models means raising it.
        builder.setDatabaseVersion(10);
        // Only the classes added here are registered with this configuration; a new model class
        // must be added to this list.
        builder.addModelClass(ItemHistorialSolicitud.class);
        builder.addModelClass(ItemFavorito.class);
        builder.addModelClass(CalendarHistorial.class);
        builder.addModelClass(DatosNotificacion.class);
        builder.addModelClass(TokenMap.class);
        builder.addModelClass(Recordatorio.class);
        return builder.create();
    }
}
