/*
 * Opens the app's greenDAO database through DaoMaster.OpenHelper; both constructors hand their
 * arguments straight to the superclass, and onUpgrade adds no migration steps of its own.
 */
package com.lanlenix.model.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SmmOpenHelper extends DaoMaster.OpenHelper{
    public SmmOpenHelper(Context context, String name) {
        super(context, name);
    }

    public SmmOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
