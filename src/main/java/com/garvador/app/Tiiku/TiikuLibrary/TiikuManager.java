/*
 * Wraps one read-write SQLite database of study content and user records. The content is books
 * (subcategories), papers (partitions), main questions with their sub-questions, videos and
 * lectures; the records are wrong answers, marks, notes and a study log. Every query goes through
 * db(), which reopens the database if it was closed, and small helpers turn a query with
 * positional values into a list, a count, one string, or an int with a fallback. Navigation steps
 * through questions in id order: main ids for papers and marks, sub-question ids for wrong
 * answers, and a local-midnight window for yesterday's wrong answers.
 */
package com.garvador.app.Tiiku.TiikuLibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.garvador.app.Tiiku.TiikuLibrary.Classes.SubQuestionData;
import com.garvador.app.Tiiku.TiikuLibrary.Classes.TIIKU_CATEGORY;
import com.garvador.app.Tiiku.TiikuLibrary.Classes.TiikuData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The question bank: reads books, papers and questions from tiiku.db (installed by
 * MainActivity.initDatas) and keeps the user's wrong answers, marks, notes and study log in it.
 * The constructor opens the database; openDatabase() is harmless when it is open, and a query
 * after closeDatabase() opens it again.
 */
public class TiikuManager {

	private static final String DATABASE_NAME = "tiiku.db";

	private final File file;
	private SQLiteDatabase database;

	/**
	 * Builds the path from the system data directory and the package name, then opens the file
	 * there. The file must already exist: it is opened without CREATE_IF_NECESSARY, and opening a
	 * missing file that way throws.
	 */
	public TiikuManager(Context context) {
		// The folder MainActivity.initFirstRun unzips the database into.
		file = new File(Environment.getDataDirectory().getAbsolutePath() + File.separator + "data"
				+ File.separator + context.getPackageName() + File.separator + "databases", DATABASE_NAME);
		openDatabase();
	}

	public void openDatabase() {
		// Opens only when there is no connection yet or it was closed, so repeated calls reuse one
		// connection.
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		}
	}

	public void closeDatabase() {
		// The reference is kept, so the next db() sees the connection closed and opens a new one.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	private SQLiteDatabase db() {
		openDatabase();
		return database;
	}

	/**
	 * rawQuery binds only strings, so each value goes through String.valueOf. 42 binds "42", and a
	 * null binds the text "null" rather than SQL NULL.
	 */
	private static String[] args(Object... values) {
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = String.valueOf(values[i]);
		}
		return strings;
	}

	private ArrayList<Integer> ints(String sql, Object... values) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Reads only column 0 of each row, in the order the query returns them.
		Cursor cursor = db().rawQuery(sql, args(values));
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(0));
		}
		cursor.close();
		return list;
	}

	private ArrayList<String> strings(String sql, Object... values) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db().rawQuery(sql, args(values));
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	private long number(String sql, Object... values) {
		Cursor cursor = db().rawQuery(sql, args(values));
		// 0 when the query returns no row at all.
		long result = cursor.moveToFirst() ? cursor.getLong(0) : 0;
		cursor.close();
		return result;
	}

	private String string(String sql, Object... values) {
		ArrayList<String> list = strings(sql, values);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The fallback covers only a missing row. Callers choose it to mean not found: -1 or 0 below.
	 */
	private int intOr(String sql, int otherwise, Object... values) {
		ArrayList<Integer> list = ints(sql, values);
		return list.isEmpty() ? otherwise : list.get(0);
	}

	/**
	 * Runs one query per id and keeps the ids' order. An id with no row adds a null entry, and a
	 * null id list gives an empty list.
	 */
	private ArrayList<String> byIds(String table, String column, ArrayList<Integer> ids) {
		ArrayList<String> list = new ArrayList<String>();
		if (ids != null) {
			for (Integer id : ids) {
				list.add(string("SELECT " + column + " FROM " + table + " WHERE id = ?", id));
			}
		}
		return list;
	}

	/* Books (subcategories) */

	public Map<Integer, String> getSubCategoryMap() {
		// LinkedHashMap keeps the books in id order when they are iterated.
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		Cursor cursor = db().rawQuery("SELECT id, name FROM subcategory ORDER BY id", null);
		while (cursor.moveToNext()) {
			map.put(cursor.getInt(0), cursor.getString(1));
		}
		cursor.close();
		return map;
	}

	public ArrayList<String> getSubCategorys() {
		return strings("SELECT name FROM subcategory ORDER BY id");
	}

	public String getSubCategoryInfo(int subCategoryId) {
		return string("SELECT name FROM subcategory WHERE id = ?", subCategoryId);
	}

	public int getSubCategoryId(String name) {
		// -1 when no book has that name. With duplicate names, the first row returned wins.
		return intOr("SELECT id FROM subcategory WHERE name = ?", -1, name);
	}

	public ArrayList<String> getSubCategoryInfos(ArrayList<Integer> ids) {
		return byIds("subcategory", "name", ids);
	}

	public int getPartitionCount(int subCategoryId) {
		return (int) number("SELECT COUNT(*) FROM partition WHERE subcategory_id = ?", subCategoryId);
	}

	/* Paper categories and partitions (chapters, papers) */

	public ArrayList<Integer> getPaperCategoryId(int subCategoryId) {
		return ints("SELECT DISTINCT paper_category_id FROM partition WHERE subcategory_id = ? ORDER BY paper_category_id",
				subCategoryId);
	}

	public String getPaperCategory(int paperCategoryId) {
		return string("SELECT name FROM paper_category WHERE id = ?", paperCategoryId);
	}

	public ArrayList<Integer> getTiikuPartitionIds(int subCategoryId, int paperCategoryId) {
		return ints("SELECT id FROM partition WHERE subcategory_id = ? AND paper_category_id = ? ORDER BY id",
				subCategoryId, paperCategoryId);
	}

	public ArrayList<String> getTiikuInfos(ArrayList<Integer> partitionIds) {
		return byIds("partition", "name", partitionIds);
	}

	public ArrayList<String> getTiikuInfos(String subCategoryName) {
		return strings("SELECT p.name FROM partition p JOIN subcategory s ON p.subcategory_id = s.id WHERE s.name = ? ORDER BY p.id",
				subCategoryName);
	}

	public int getTiikuPatitionId(String partitionName) {
		// 0 when no paper has that name.
		return intOr("SELECT id FROM partition WHERE name = ?", 0, partitionName);
	}

	public String getPartitionInfo(int partitionId) {
		return string("SELECT name FROM partition WHERE id = ?", partitionId);
	}

	public int getTiikuQuestionCount(int partitionId) {
		return (int) number("SELECT COUNT(*) FROM main_question WHERE partition_id = ?", partitionId);
	}

	public int getTiikuYear(int partitionId) {
		return intOr("SELECT year FROM partition WHERE id = ?", 0, partitionId);
	}

	/* Questions */

	private SubQuestionData readSubQuestion(Cursor c) {
		SubQuestionData data = new SubQuestionData();
		data.subQuestionId = c.getInt(0);
		// The stored category is an index into the enum's declaration order, so the enum must not
		// be reordered: 1 reads as TIIKU_MULT_CHOICE.
		data.tiikuCategory = TIIKU_CATEGORY.values()[c.getInt(1)];
		data.subQuestion = c.getString(2);
		String choices = c.getString(3);
		if (!choices.equals("")) {
			// Choices are separated by "|", which is escaped because split takes a regex. The
			// empty check matters because "".split would give one empty choice instead of none.
			for (String choice : choices.split("\\|")) {
				data.choiceArrayList.add(choice);
			}
		}
		data.keys = c.getString(4);
		if (data.tiikuCategory != TIIKU_CATEGORY.TIIKU_COMPREHENSIVE_CHOICE) {
			// For other categories, keys are comma-separated 0-based indexes: "0, 2" gives [0, 2]
			// and key 0. A comprehensive question keeps only the raw keys text.
			for (String key : data.keys.split(",")) {
				data.keysArrayList.add(Integer.valueOf(key.trim()));
			}
			data.key = data.keysArrayList.get(0);
		}
		data.expertTip = c.getString(5);
		return data;
	}

	/** The main question with its sub-questions; only the given one when subQuestionId is not -1. */
	private TiikuData readTiiku(int mainQuestionId, int subQuestionId) {
		// The join supplies the book id through the question's paper, so a question whose paper
		// row is missing yields null.
		Cursor c = db().rawQuery("SELECT m.id, m.partition_id, p.subcategory_id, m.question FROM main_question m"
				+ " JOIN partition p ON m.partition_id = p.id WHERE m.id = ?", args(mainQuestionId));
		TiikuData data = null;
		if (c.moveToFirst()) {
			data = new TiikuData();
			data.mainQuestionId = c.getInt(0);
			data.partitionId = c.getInt(1);
			data.subCategoryId = c.getInt(2);
			data.questionData.question = c.getString(3);
		}
		c.close();
		if (data != null) {
			String sql = "SELECT id, category, question, choices, keys, expert_tip FROM sub_question WHERE main_id = ?";
			// -1 loads every sub-question in id order. Any other id loads only that one, so the
			// result holds a single sub-question, or none if that id does not belong to this main
			// question.
			c = subQuestionId == -1 ? db().rawQuery(sql + " ORDER BY id", args(mainQuestionId))
					: db().rawQuery(sql + " AND id = ?", args(mainQuestionId, subQuestionId));
			while (c.moveToNext()) {
				data.subQuestionDatas.add(readSubQuestion(c));
			}
			c.close();
		}
		return data;
	}

	private TiikuData mainQuestion(String sql, Object... values) {
		int id = intOr(sql, -1, values);
		return id == -1 ? null : readTiiku(id, -1);
	}

	public TiikuData getFirstTiiku(int partitionId) {
		// Without HAVING, MIN over no rows still returns one NULL row. HAVING drops that row, so
		// an empty paper, or a step past either end, yields null.
		return mainQuestion("SELECT MIN(id) FROM main_question WHERE partition_id = ? HAVING COUNT(*) > 0", partitionId);
	}

	public TiikuData getNextTiiku(int partitionId, int mainQuestionId) {
		return mainQuestion("SELECT MIN(id) FROM main_question WHERE partition_id = ? AND id > ? HAVING COUNT(*) > 0",
				partitionId, mainQuestionId);
	}

	public TiikuData getPreviousTiiku(int partitionId, int mainQuestionId) {
		return mainQuestion("SELECT MAX(id) FROM main_question WHERE partition_id = ? AND id < ? HAVING COUNT(*) > 0",
				partitionId, mainQuestionId);
	}

	public TiikuData getTiiku(int partitionId, int mainQuestionId) {
		// Null when the question is not in that paper.
		return mainQuestion("SELECT id FROM main_question WHERE partition_id = ? AND id = ?", partitionId, mainQuestionId);
	}

	/* Wrong answers: one row per sub-question, stepped by sub-question id */

	public boolean errorTiiku(int subCategoryId, int partitionId, int mainQuestionId, int subQuestionId, String selection) {
		ContentValues values = new ContentValues();
		values.put("sub_question_id", subQuestionId);
		values.put("subcategory_id", subCategoryId);
		values.put("partition_id", partitionId);
		values.put("main_id", mainQuestionId);
		values.put("selection", selection);
		values.put("time", System.currentTimeMillis());
		// If the row clashes with an existing one on a unique constraint, that row is replaced
		// instead of the insert failing. The result is true unless the insert returns -1.
		return db().insertWithOnConflict("error_tiiku", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	private TiikuData errorEntry(String sql, Object... values) {
		Cursor c = db().rawQuery(sql, args(values));
		// Queries passed here must select sub_question_id first and main_id second. The result is
		// the main question holding only that one sub-question.
		TiikuData data = c.moveToFirst() ? readTiiku(c.getInt(1), c.getInt(0)) : null;
		c.close();
		return data;
	}

	public Map<Integer, ArrayList<Integer>> getErrorTiikuIdsMap() {
		return idsMap("error_tiiku");
	}

	private Map<Integer, ArrayList<Integer>> idsMap(String table) {
		Map<Integer, ArrayList<Integer>> map = new LinkedHashMap<Integer, ArrayList<Integer>>();
		// Sorting by book keeps each book's rows together, giving one entry per book with its
		// papers in ascending order: rows (1,3), (1,5), (2,4) give {1=[3,5], 2=[4]}.
		Cursor c = db().rawQuery("SELECT DISTINCT subcategory_id, partition_id FROM " + table
				+ " ORDER BY subcategory_id, partition_id", null);
		while (c.moveToNext()) {
			if (!map.containsKey(c.getInt(0))) {
				map.put(c.getInt(0), new ArrayList<Integer>());
			}
			map.get(c.getInt(0)).add(c.getInt(1));
		}
		c.close();
		return map;
	}

	public int getErrorTiikuSubQuestionCount(int partitionId) {
		return (int) number("SELECT COUNT(*) FROM error_tiiku WHERE partition_id = ?", partitionId);
	}

	public int getErrorTiikuCount(int subCategoryId) {
		return (int) number("SELECT COUNT(*) FROM error_tiiku WHERE subcategory_id = ?", subCategoryId);
	}

	public int getErrorTiikuCountSubcategory(int subCategoryId) {
		return getErrorTiikuCount(subCategoryId);
	}

	public int getErrorTiikuPreCount(int subCategoryId, int partitionId) {
		// Counts the book's wrong answers that come before the paper's first one, which is the
		// paper's starting position in the book's order. Wrong ids 3, 8, 12, 20 with the paper's
		// first at 12 give 2. With no wrong answers in the paper, the subquery is NULL, no
		// comparison holds, and the count is 0.
		return (int) number("SELECT COUNT(*) FROM error_tiiku WHERE subcategory_id = ? AND sub_question_id <"
				+ " (SELECT MIN(sub_question_id) FROM error_tiiku WHERE partition_id = ?)", subCategoryId, partitionId);
	}

	public TiikuData getErrorTiiku(int subCategoryId, int partitionId) {
		// Starts at the paper's first wrong answer. Next and previous then move through the whole
		// book, so stepping can cross into other papers.
		return errorEntry("SELECT sub_question_id, main_id FROM error_tiiku WHERE subcategory_id = ? AND partition_id = ?"
				+ " ORDER BY sub_question_id LIMIT 1", subCategoryId, partitionId);
	}

	public TiikuData getNextErrorTiiku(int subCategoryId, int subQuestionId) {
		return errorEntry("SELECT sub_question_id, main_id FROM error_tiiku WHERE subcategory_id = ? AND sub_question_id > ?"
				+ " ORDER BY sub_question_id LIMIT 1", subCategoryId, subQuestionId);
	}

	public TiikuData getPreviousErrorTiiku(int subCategoryId, int subQuestionId) {
		return errorEntry("SELECT sub_question_id, main_id FROM error_tiiku WHERE subcategory_id = ? AND sub_question_id < ?"
				+ " ORDER BY sub_question_id DESC LIMIT 1", subCategoryId, subQuestionId);
	}

	/* Marks, stepped by main question id */

	public boolean markTiiku(int subCategoryId, int partitionId, int mainQuestionId) {
		ContentValues values = new ContentValues();
		values.put("main_id", mainQuestionId);
		values.put("subcategory_id", subCategoryId);
		values.put("partition_id", partitionId);
		values.put("time", System.currentTimeMillis());
		return db().insertWithOnConflict("mark_tiiku", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	public boolean cancleMarkTiiku(int mainQuestionId) {
		// True only if at least one mark row was removed.
		return db().delete("mark_tiiku", "main_id = ?", args(mainQuestionId)) > 0;
	}

	public boolean checkMark(int mainQuestionId) {
		return number("SELECT COUNT(*) FROM mark_tiiku WHERE main_id = ?", mainQuestionId) > 0;
	}

	public Map<Integer, ArrayList<Integer>> getMarkTiikuIdsMap() {
		return idsMap("mark_tiiku");
	}

	public int getMarkTiikuQuestionCount(int partitionId) {
		return (int) number("SELECT COUNT(*) FROM mark_tiiku WHERE partition_id = ?", partitionId);
	}

	public int getMarkTiikuPreCount(int subCategoryId, int partitionId) {
		// Same position count as for wrong answers, but ordered by main question id.
		return (int) number("SELECT COUNT(*) FROM mark_tiiku WHERE subcategory_id = ? AND main_id <"
				+ " (SELECT MIN(main_id) FROM mark_tiiku WHERE partition_id = ?)", subCategoryId, partitionId);
	}

	public TiikuData getMarkTiiku(int subCategoryId, int partitionId) {
		// Unlike the wrong-answer steps, mainQuestion loads the whole main question with all its
		// sub-questions.
		return mainQuestion("SELECT main_id FROM mark_tiiku WHERE subcategory_id = ? AND partition_id = ? ORDER BY main_id LIMIT 1",
				subCategoryId, partitionId);
	}

	public TiikuData getNextMarkTiiku(int subCategoryId, int mainQuestionId) {
		return mainQuestion("SELECT main_id FROM mark_tiiku WHERE subcategory_id = ? AND main_id > ? ORDER BY main_id LIMIT 1",
				subCategoryId, mainQuestionId);
	}

	public TiikuData getPreviousMarkTiiku(int subCategoryId, int mainQuestionId) {
		return mainQuestion("SELECT main_id FROM mark_tiiku WHERE subcategory_id = ? AND main_id < ? ORDER BY main_id DESC LIMIT 1",
				subCategoryId, mainQuestionId);
	}

	/* Notes */

	public boolean addTiikuNote(int subCategoryId, int partitionId, int mainQuestionId, String note) {
		ContentValues values = new ContentValues();
		values.put("main_id", mainQuestionId);
		values.put("subcategory_id", subCategoryId);
		values.put("partition_id", partitionId);
		values.put("note", note);
		values.put("time", System.currentTimeMillis());
		// Uses the same replace rule, so a clash on a unique key replaces the old note.
		// getTiikuNote returns the first matching note, or null.
		return db().insertWithOnConflict("note_tiiku", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	public String getTiikuNote(int mainQuestionId) {
		return string("SELECT note FROM note_tiiku WHERE main_id = ?", mainQuestionId);
	}

	/* Yesterday's wrong answers */

	private static long[] yesterday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Returns [yesterday's local midnight, today's local midnight) in ms, where the start is
		// 24 hours before today's midnight. At 15:00 on any day, the window covers the whole
		// previous calendar day.
		return new long[] { today.getTimeInMillis() - 24L * 60 * 60 * 1000, today.getTimeInMillis() };
	}

	private static final String YESTERDAY = " FROM error_tiiku WHERE time >= ? AND time < ?";

	public TiikuData getYesterdayTiiku() {
		return getYesterdayTiiku(0);
	}

	public TiikuData getYesterdayTiiku(int index) {
		long[] day = yesterday();
		// OFFSET picks the index-th wrong answer of yesterday in sub-question order. 0 is the
		// first, and an index past the end yields null.
		return errorEntry("SELECT sub_question_id, main_id" + YESTERDAY + " ORDER BY sub_question_id LIMIT 1 OFFSET ?",
				day[0], day[1], index);
	}

	public TiikuData getNextYesterdayTiiku(int mainQuestionId, int subQuestionId) {
		long[] day = yesterday();
		// Steps by sub-question id inside yesterday's window only, across all books and papers.
		return errorEntry("SELECT sub_question_id, main_id" + YESTERDAY + " AND sub_question_id > ? ORDER BY sub_question_id LIMIT 1",
				day[0], day[1], subQuestionId);
	}

	public TiikuData getPreviousYesterdayTiiku(int mainQuestionId, int subQuestionId) {
		long[] day = yesterday();
		return errorEntry("SELECT sub_question_id, main_id" + YESTERDAY
				+ " AND sub_question_id < ? ORDER BY sub_question_id DESC LIMIT 1", day[0], day[1], subQuestionId);
	}

	public int getYesterdayTiikuCount() {
		long[] day = yesterday();
		return (int) number("SELECT COUNT(*)" + YESTERDAY, day[0], day[1]);
	}

	/** {subcategory id, partition id, wrong answers} for each partition with wrong answers yesterday. */
	public ArrayList<int[]> getYesterdayErrorInfo() {
		long[] day = yesterday();
		ArrayList<int[]> list = new ArrayList<int[]>();
		// Grouping gives one {book, paper, count} row per paper, ordered by book and then by
		// paper.
		Cursor c = db().rawQuery("SELECT subcategory_id, partition_id, COUNT(*)" + YESTERDAY
				+ " GROUP BY subcategory_id, partition_id ORDER BY subcategory_id, partition_id", args(day[0], day[1]));
		while (c.moveToNext()) {
			list.add(new int[] { c.getInt(0), c.getInt(1), c.getInt(2) });
		}
		c.close();
		return list;
	}

	/** Time in ms spent yesterday on the questions answered wrong yesterday. */
	public int getYesterdayErrorTiikuTimeCost() {
		long[] day = yesterday();
		// TOTAL gives 0.0 rather than NULL when nothing matches, so the result reads as 0. The
		// four values bind in order: the log's window first, then the same window for the
		// subquery.
		return (int) number("SELECT TOTAL(cost) FROM log_tiiku WHERE time >= ? AND time < ? AND main_id IN (SELECT main_id"
				+ YESTERDAY + ")", day[0], day[1], day[0], day[1]);
	}

	/* Study log */

	public boolean insertLog(int subCategoryId, int partitionId, int mainQuestionId, long timeMillis, long costMillis) {
		ContentValues values = new ContentValues();
		values.put("subcategory_id", subCategoryId);
		values.put("partition_id", partitionId);
		values.put("main_id", mainQuestionId);
		values.put("time", timeMillis);
		values.put("cost", costMillis);
		// A plain insert, so every call adds a row, and the counts and totals below add up every
		// visit.
		return db().insert("log_tiiku", null, values) != -1;
	}

	public int getCompleteTiikuQuestionCount(int subCategoryId) {
		// DISTINCT counts a main question once, however many times it was logged.
		return (int) number("SELECT COUNT(DISTINCT main_id) FROM log_tiiku WHERE subcategory_id = ?", subCategoryId);
	}

	public long getTiikuCostTime(int subCategoryId) {
		return number("SELECT TOTAL(cost) FROM log_tiiku WHERE subcategory_id = ?", subCategoryId);
	}

	/* Videos */

	public ArrayList<Integer> getVideoIds(int subCategoryId) {
		return ints("SELECT id FROM video WHERE subcategory_id = ? ORDER BY id", subCategoryId);
	}

	public ArrayList<Integer> getVideoIds(int subCategoryId, int year, String category) {
		return ints("SELECT id FROM video WHERE subcategory_id = ? AND year = ? AND category = ? ORDER BY id",
				subCategoryId, year, category);
	}

	public ArrayList<String> getVideoNames(ArrayList<Integer> videoIds) {
		return byIds("video", "name", videoIds);
	}

	/** {name, lecture name} for each video. */
	public ArrayList<String[]> getVideoInfo(ArrayList<Integer> videoIds) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		ArrayList<String> names = byIds("video", "name", videoIds);
		ArrayList<String> lectures = byIds("video", "lecture", videoIds);
		// Names and lectures are fetched for the same ids in the same order, so index i pairs
		// them. Each id costs two queries.
		for (int i = 0; i < names.size(); i++) {
			list.add(new String[] { names.get(i), lectures.get(i) });
		}
		return list;
	}

	public String getVideoCCId(int videoId) {
		return string("SELECT cc_id FROM video WHERE id = ?", videoId);
	}

	public ArrayList<Integer> getVideoYears(int subCategoryId) {
		// Newest year first.
		return ints("SELECT DISTINCT year FROM video WHERE subcategory_id = ? ORDER BY year DESC", subCategoryId);
	}

	public ArrayList<String> getVideoCategories(int subCategoryId, int year) {
		return strings("SELECT DISTINCT category FROM video WHERE subcategory_id = ? AND year = ? ORDER BY category",
				subCategoryId, year);
	}

	/** The video's length in seconds. */
	public long getVideoLength(String ccId) {
		// 0 when no video has that id.
		return number("SELECT length FROM video WHERE cc_id = ?", ccId);
	}

	public String getVideoNameByCCId(String ccId) {
		return string("SELECT name FROM video WHERE cc_id = ?", ccId);
	}

	/* Lectures */

	public ArrayList<Integer> getLectureIds(int subCategoryId) {
		return ints("SELECT id FROM lecture WHERE subcategory_id = ? ORDER BY id", subCategoryId);
	}

	public ArrayList<Integer> getLectureIds(int subCategoryId, int year) {
		return ints("SELECT id FROM lecture WHERE subcategory_id = ? AND year = ? ORDER BY id", subCategoryId, year);
	}

	public ArrayList<Integer> getLectureYears(int subCategoryId) {
		return ints("SELECT DISTINCT year FROM lecture WHERE subcategory_id = ? ORDER BY year DESC", subCategoryId);
	}

	public ArrayList<String> getLectureInfos(ArrayList<Integer> lectureIds) {
		return byIds("lecture", "name", lectureIds);
	}

	public String getLectureFilePath(int lectureId) {
		return string("SELECT file_path FROM lecture WHERE id = ?", lectureId);
	}
}
