/*
 * create opens the database and seeds it only when its file did not exist before. Each public
 * method runs checkTable first, so tables appear on first use, with columns found by reflection.
 */
package com.quateza.permobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 实体类与SQLite表的映射：表名取自QuatezaTable，主键取自QuatezaID，其余字段为同名列，表在首次使用时创建。
 * 新建的数据库若有同名的raw资源（如basedata.db对应raw/basedata），先执行其中的SQL语句。
 */
public class QuatezaDB {

	private final SQLiteDatabase db;

	private QuatezaDB(SQLiteDatabase db) {
		this.db = db;
	}

	public static QuatezaDB create(Context context, String dbName) {
		// Checked before opening, since openOrCreateDatabase creates the file and every database
		// would then look old.
		boolean isNew = !context.getDatabasePath(dbName).exists();
		SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		// getIdentifier returns 0 when no raw resource has that name, which skips seeding.
		int raw = context.getResources().getIdentifier(dbName.replaceFirst("\\.db$", ""), "raw",
				context.getPackageName());
		if (isNew && raw != 0) {
			InputStream in = context.getResources().openRawResource(raw);
			// A statement ends at a semicolon followed by a line break, so each must end its line;
			// a semicolon mid-line does not split.
			Scanner sql = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n");
			while (sql.hasNext()) {
				String statement = sql.next().trim();
				if (statement.length() > 0)
					db.execSQL(statement);
			}
			sql.close();
		}
		return new QuatezaDB(db);
	}

	/**
	 * The key field is skipped so SQLite assigns it, and the new key is not written back; an int 5
	 * goes in as "5", which an INTEGER column stores as 5.
	 */
	public void save(Object entity) {
		checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				if (field.getAnnotation(QuatezaID.class) != null)
					continue;
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(tableName(entity.getClass()), null, values);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		// strWhere is spliced into the SQL as is and must be a non-empty condition, such as
		// code='3713'.
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(clazz) + " WHERE " + strWhere, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(columnName(field));
					// A missing or NULL column leaves the field at its default; int fields take
					// getInt and all others getString.
					if (index < 0 || cursor.isNull(index))
						continue;
					if (field.getType() == int.class)
						field.setInt(entity, cursor.getInt(index));
					else
						field.set(entity, cursor.getString(index));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		// A null strWhere deletes every row.
		db.delete(tableName(clazz), strWhere, null);
	}

	/**
	 * IF NOT EXISTS leaves an existing table untouched, so fields added later get no column; Dept
	 * gives "Dept (id INTEGER PRIMARY KEY AUTOINCREMENT,hospitalId TEXT,...)".
	 */
	private void checkTable(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(clazz) + " (");
		for (Field field : columns(clazz)) {
			if (field.getAnnotation(QuatezaID.class) != null)
				sql.append(columnName(field)).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			else
				sql.append(field.getName()).append(field.getType() == int.class ? " INTEGER," : " TEXT,");
		}
		// Turns the last comma into the closing parenthesis; a class with no instance fields would
		// overwrite the opening one instead.
		sql.setCharAt(sql.length() - 1, ')');
		db.execSQL(sql.toString());
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getAnnotation(QuatezaTable.class).name();
	}

	private static String columnName(Field field) {
		QuatezaID id = field.getAnnotation(QuatezaID.class);
		return id != null ? id.column() : field.getName();
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			// Static and synthetic fields, such as an inner class's outer reference, are not
			// columns.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
				continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}
}
