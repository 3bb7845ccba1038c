/*
 * Opens horarios.db and, when the database has not been created yet, fills it by running each
 * statement of the horarios.sql asset in order.
 */
package com.zenrelix.horariosurquiza;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// Base de datos de horarios, creada la primera vez desde assets/horarios.sql.
public class DbHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "horarios.db";
    private static final int DB_VERSION = 1;
    private final Context context;

    public DbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql;
        try (InputStream in = context.getAssets().open("horarios.sql"))
        {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("No se pudo leer horarios.sql", e);
        }
        // The script is split on every ';' as plain text, so no statement may hold a semicolon
        // inside a literal or a body.
        for (String sentencia : sql.split(";"))
        {
            // Skips the blank piece after the final ';' and any whitespace between statements.
            if (!sentencia.trim().isEmpty())
                db.execSQL(sentencia);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
