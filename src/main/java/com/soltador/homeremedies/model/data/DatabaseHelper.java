/*
 * Owns the SQLite file holding the disease table and fills it when the file is first created. When
 * SQLiteOpenHelper finds no database, onCreate builds the table and imports the rows DataParser
 * reads from the XML asset. One static helper is shared, and DiseaseDAO obtains it through
 * getInstance.
 */
package com.soltador.homeremedies.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.soltador.homeremedies.model.vo.DiseaseVO;

import java.util.List;

class DatabaseHelper extends SQLiteOpenHelper {
	private final static String DATABASE_FILE = "HomeRemediestable.db";
	/**
	 * onUpgrade runs only when this number is raised above the version stored in the file.
	 */
	private final static int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private Context context;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_FILE, null, DATABASE_VERSION);
		this.context = context;

		System.out.println("database helper instance created");

	}

	/**
	 * Runs only when the database file doesn't exist yet, so the table is built and the XML
	 * imported once per database file.
	 */
	@Override
	public void onCreate(SQLiteDatabase _db) {

		createTable(_db);
		importData(_db);

	}

	private void createTable(SQLiteDatabase _db) {
		System.out.println("onCreate called");
		String disease_table = "CREATE TABLE " + TableDisease.TABLE_NAME
				+ " (" + TableDisease._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + TableDisease.COL_NAME + " TEXT" + ", "
				+ TableDisease.COL_BGIMAGE + " TEXT" + ", "
				+ TableDisease.COL_CURE + " TEXT"
				+ " );";
		

		_db.execSQL(disease_table);
		System.out.println("disease table created");

	}

	/**
	 * Inserts each parsed entry as a new row. _id comes from AUTOINCREMENT, so on a fresh table
	 * rows are numbered from 1 in XML order. insert returns -1 for a row it rejects.
	 */
	private void importData(SQLiteDatabase _db) {

		DataParser parser = new DataParser(context);
		List<DiseaseVO> disesevos = parser.parseData();

		for (DiseaseVO disesevo : disesevos) {
			ContentValues values = new ContentValues();
			values.put(TableDisease.COL_NAME, disesevo.diseasename);
			values.put(TableDisease.COL_BGIMAGE, disesevo.bgimage);
			values.put(TableDisease.COL_CURE, disesevo.cure);
			long _id = _db.insert(TableDisease.TABLE_NAME, null, values);
			System.out.println("inserted disease id : " + _id);
		}
	}

	/**
	 * Leaves the schema and rows untouched, so a version bump keeps the existing table and data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("onUpgrade called");

	}

	/**
	 * Each call replaces the helper's context, which importData later uses to open the asset.
	 */
	static DatabaseHelper getInstance(Context _context) {
		if (instance == null) {
			instance = new DatabaseHelper(_context);
		}
		instance.context = _context;
		return instance;
	}

	public static class TableDisease implements BaseColumns {

		public static final String TABLE_NAME = "hr_checking";

		public static final String COL_NAME = "name";

		public static final String COL_BGIMAGE = "bgimage";

		public static final String COL_CURE = "cure";

		/**
		 * Projection used for listing: only id and name, so bgimage and cure stay null in those
		 * results.
		 */
		public final static String[] DISESES_COLS = { _ID, COL_NAME };

		public final static String[] ALL_COLS = { _ID, COL_NAME, COL_BGIMAGE, COL_CURE };

	}

}
