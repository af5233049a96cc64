/*
 * Reads and writes disease rows through the shared DatabaseHelper and maps them to DiseaseVO
 * objects. The list query fills only id and name, while findById loads the full row, including
 * image and cure.
 */
package com.soltador.homeremedies.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltador.homeremedies.model.data.DatabaseHelper.TableDisease;
import com.soltador.homeremedies.model.vo.DiseaseVO;

import java.util.ArrayList;
import java.util.List;

public class DiseaseDAO {

	DatabaseHelper helper;

	public DiseaseDAO(Context _context) {
		helper = DatabaseHelper.getInstance(_context);
	}

	/**
	 * All inserts run in one transaction. setTransactionSuccessful is reached only if no insert
	 * throws, otherwise endTransaction rolls the batch back. A row that insert rejects returns -1
	 * without throwing and doesn't undo the others.
	 */
	public void insertAll(List<DiseaseVO> disesevos) {
		SQLiteDatabase db = helper.getWritableDatabase();

		db.beginTransaction();
		try {
			for (DiseaseVO disesevo : disesevos) {
				ContentValues values = new ContentValues();
				values.put(TableDisease.COL_NAME, disesevo.diseasename);
				values.put(TableDisease.COL_BGIMAGE, disesevo.bgimage);
				values.put(TableDisease.COL_CURE, disesevo.cure);
				long _id = db.insert(TableDisease.TABLE_NAME, null, values);
				System.out.println("inserted disease id : " + _id);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the rows in the table's default order, with bgimage and cure left null. An empty
	 * table gives an empty list, not null.
	 */
	public List<DiseaseVO> findAllDiseases() {
		List<DiseaseVO> diseases = new ArrayList<DiseaseVO>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(TableDisease.TABLE_NAME, TableDisease.DISESES_COLS,
				null, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				DiseaseVO vo = new DiseaseVO();
				vo.id = c.getLong(0);
				vo.diseasename = c.getString(1);
				diseases.add(vo);
			} while (c.moveToNext());
		}
		c.close();

		return diseases;
	}

	/**
	 * Returns null when no row has this id. The cursor is closed in both cases.
	 */
	public DiseaseVO findById(long diseaseid) {
		DiseaseVO vo = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(true, TableDisease.TABLE_NAME,
				TableDisease.ALL_COLS, TableDisease._ID + " = ?",
				new String[] { Long.toString(diseaseid) }, null, null,
				null, null);
		if (c.moveToFirst()) {
			vo = fromAllColsCursor(c);
		}
		c.close();

		return vo;
	}

	/**
	 * Indexes 0 to 3 follow the order of ALL_COLS, so reordering that array changes which field
	 * each value lands in.
	 */
	private DiseaseVO fromAllColsCursor(Cursor c) {
		DiseaseVO vo = new DiseaseVO();
		vo.id = c.getLong(0);
		vo.diseasename = c.getString(1);
		vo.bgimage = c.getString(2);
		vo.cure = c.getString(3);
		return vo;
	}

}
