/*
 * Points the shared scjDB at the database file named by db_name under internal_sd and opens it on
 * construction; open failures are only printed.
 */
package com.galmevik.softwearpad;

import android.database.sqlite.SQLiteDatabase;

import com.galmevik.scjData.scjDB;

public class appData {

	public appData()
	{
		scjDB.pathBDD = appSession.getInstance().config.getProperty("internal_sd")+appSession.getInstance().properties.getProperty("db_name")+".db";
		this.open();
	}
	private  void open()
	{
		try
		{
			scjDB.Open();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//close
	public void close(){
		scjDB.close();
	}
	
	public SQLiteDatabase getRessourceDB() {
        return scjDB.myDb;
    }
}
