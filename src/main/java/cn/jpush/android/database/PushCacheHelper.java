/*
 * Keeps a small SQLite cache of push message records, each keyed by a rid, behind one shared
 * helper instance. save either updates the row that already has the given rid or inserts a new
 * one. takeEntry scans the rows and picks the first one whose rid ends the given key. It then
 * deletes the rows with that rid and returns the row's id, json and channel joined into one
 * string. The table name, column names, database name and SQL statements all come from string
 * tables built once in the static initializer, so every method depends on the indexes fixed there.
 */
package cn.jpush.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import cn.jpush.android.util.Logger;

/**
 * Instances are only made through getInstance, since the constructor is private.
 */
public final class PushCacheHelper extends SQLiteOpenHelper {
	/**
	 * Four entries: slot 0 is decoded by itself, and slots 1 to 3 are copies of strings[0],
	 * strings[4] and strings[3]; both queries request these columns.
	 */
	public static final String[] projection;
	/**
	 * Six entries, with slot 1 copied from strings[0]; this class fills it but never reads it.
	 */
	public static final String[] columnNames;
	/**
	 * Created lazily by getInstance and shared by every static method.
	 */
	private static PushCacheHelper instance;
	/**
	 * Thirteen entries. Index 2 is the table, 1 the rid selection clause, 0, 3, 4 and 5 the id,
	 * json, rid and channel columns, 10 the database name, 11 and 12 the create statements, and 6
	 * to 9 are used by onUpgrade.
	 */
	private static final String[] strings;
	
	static {
	    // Filled first, then swapped for a six-slot and then a four-slot array as each table
	    // completes.
	    String[] table = new String[13];
	    String[] decodedStrings = null;
	    String[] allColumns = null;
	    // slot is where the next decoded string goes, and step selects which case stores it; both
	    // start at their first values.
	    int slot = 0;
	    String s = "";
	    int step = -1;
	    // Each literal is decoded by XOR with a repeating five-character key, then stored in the current table
	    decode:
	    while (true) {
	        char[] chars = s.toCharArray();
	        int length = chars.length;
	        int k = 0;
	        // For strings longer than one character, the inner loop alternates: it checks the
	        // bound, then XORs one character and advances k.
	        boolean xorPending = length <= 1;
	        while (true) {
	            if (xorPending) {
	                char c;
	                // The key position cycles with k mod 5, so character 7 uses key slot 2.
	                int keyIndex = k % 5;
	                if (keyIndex == 0) {
	                    c = '>' ;
	                } else
	                if (keyIndex == 1) {
	                    c = 'a' ;
	                } else
	                if (keyIndex == 2) {
	                    c = 'Y' ;
	                } else
	                if (keyIndex == 3) {
	                    c = 'u' ;
	                } else {
	                    c = 'm' ;
	                }
	                chars[k] = (char)(c ^ chars[k]);
	                k++;
	                xorPending = false;
	                continue;
	            }
	            if (length <= k) {
	                String decoded = new String(chars).intern();
	                // step starts at -1, so the default case fills slot 0; cases 0 to 11 then fill
	                // slots 1 to 12 in order.
	                switch (step) {
	                    case 0:
	                        table[slot] = decoded;
	                        slot = 2;
	                        s = "";
	                        step = 1;
	                        continue decode;
	                    case 1:
	                        table[slot] = decoded;
	                        slot = 3;
	                        s = "";
	                        step = 2;
	                        continue decode;
	                    case 2:
	                        table[slot] = decoded;
	                        slot = 4;
	                        s = "";
	                        step = 3;
	                        continue decode;
	                    case 3:
	                        table[slot] = decoded;
	                        slot = 5;
	                        s = "";
	                        step = 4;
	                        continue decode;
	                    case 4:
	                        table[slot] = decoded;
	                        slot = 6;
	                        s = "";
	                        step = 5;
	                        continue decode;
	                    case 5:
	                        table[slot] = decoded;
	                        slot = 7;
	                        s = "";
	                        step = 6;
	                        continue decode;
	                    case 6:
	                        table[slot] = decoded;
	                        slot = 8;
	                        s = "";
	                        step = 7;
	                        continue decode;
	                    case 7:
	                        table[slot] = decoded;
	                        slot = 9;
	                        s = "";
	                        step = 8;
	                        continue decode;
	                    case 8:
	                        table[slot] = decoded;
	                        slot = 10;
	                        s = "";
	                        step = 9;
	                        continue decode;
	                    case 9:
	                        table[slot] = decoded;
	                        slot = 11;
	                        s = "";
	                        step = 10;
	                        continue decode;
	                    case 10:
	                        table[slot] = decoded;
	                        slot = 12;
	                        s = "";
	                        step = 11;
	                        continue decode;
	                    case 11:
	                        table[slot] = decoded;
	                        // The thirteenth string completes the first table, so later cases can
	                        // copy from it.
	                        decodedStrings = table;
	                        table = new String[6];
	                        slot = 0;
	                        s = "";
	                        step = 12;
	                        continue decode;
	                    case 12:
	                        table[slot] = decoded;
	                        // Slot 1 of the six-slot table repeats strings[0] instead of taking a
	                        // decoded literal.
	                        table[1] = decodedStrings[0];
	                        slot = 2;
	                        s = "";
	                        step = 13;
	                        continue decode;
	                    case 13:
	                        table[slot] = decoded;
	                        slot = 3;
	                        s = "";
	                        step = 14;
	                        continue decode;
	                    case 14:
	                        table[slot] = decoded;
	                        slot = 4;
	                        s = "";
	                        step = 15;
	                        continue decode;
	                    case 15:
	                        table[slot] = decoded;
	                        slot = 5;
	                        s = "";
	                        step = 16;
	                        continue decode;
	                    case 16:
	                        table[slot] = decoded;
	                        // Cases 12 to 16 have filled slots 0 and 2 to 5 of this table.
	                        allColumns = table;
	                        table = new String[4];
	                        slot = 0;
	                        s = "";
	                        step = 17;
	                        continue decode;
	                    case 17:
	                        table[slot] = decoded;
	                        // The last step ends the loop with break decode, so the four-slot
	                        // table becomes projection.
	                        table[1] = decodedStrings[0];
	                        table[2] = decodedStrings[4];
	                        table[3] = decodedStrings[3];
	                        break decode;
	                    default:
	                        table[slot] = decoded;
	                        slot = 1;
	                        s = "";
	                        step = 0;
	                        continue decode;
	                }
	            }
	            xorPending = true;
	        }
	    }
	    // The three tables are published only after every step has run, so no static method sees a
	    // partial table.
	    strings = decodedStrings;
	    columnNames = allColumns;
	    projection = table;
	}

	private PushCacheHelper(Context context) {
		// Version 3: opening an older stored database makes SQLiteOpenHelper call onUpgrade before
		// use.
		super(context, strings[10], null, 3);
	}

	/**
	 * The first caller's context builds the helper, and later contexts are ignored.
	 */
	private static PushCacheHelper getInstance(Context context) {
		if(instance == null) {
			instance = new PushCacheHelper(context);
		}
		return instance;
	}

	/**
	 * Consumes one entry. After it is read its row is deleted, so a second call with the same key
	 * finds nothing.
	 */
	public static String takeEntry(Context context, String key) {
		String id = "";
	    SQLiteDatabase db = getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		String rid = "";
		String json = "";
		String channel = "";
		boolean found = false;
	    
	    try {
	        // Reads every row unfiltered, because matching is done in Java by suffix rather than
	        // by a SQL selection.
	        cursor = db.query(strings[2], projection, null, null, null, null, null);
	        if (cursor != null) {
	        	try {
	        		if (cursor.getCount() >= 0) {
	        			while (cursor.moveToNext()) {
	        	        	rid = cursor.getString(cursor.getColumnIndex(strings[4]));
	        	        	id = cursor.getString(cursor.getColumnIndex(strings[0]));
	        	        	json = cursor.getString(cursor.getColumnIndex(strings[3]));
	        	        	channel = cursor.getString(cursor.getColumnIndex(strings[5]));
	        	        	// Suffix match on the first hit in cursor order. For example, key
	        	        	// "abc123" matches rid "123". A null rid throws inside endsWith, which
	        	        	// the inner catch turns into an empty result.
	        	        	if (key.endsWith(rid)) {
	        	        		found = true;
	        	        		break;
	        	        	}
	        			}
	        		}
	        	} catch (Exception e) {
	        		return "";
	        	}
	        }
	        // Clears the values copied from the last row scanned, so a miss neither returns nor
	        // deletes that row's data.
	        if (!found) {
	        	channel = "";
	        	rid = "";
	        	json = "";
	        	id = "";
	        }
	        // Removes every row whose rid equals the matched one, not only the row that was read.
	        db.delete(strings[2], strings[1], new String[] { rid });
	        // Joins id, json and channel in that order. Callers must know each part's length or
	        // format to split them apart.
	        id = id + "" + json + "" + channel;
	    }
	    catch (Exception e) {
	    	// a failed query returns "", a failed delete returns the id read so far
	    }
		finally {
		    if (cursor != null) {
		        cursor.close();
		    }
		}
	    // Holds the joined value only when the delete succeeds.
	    return id;
	}

	/**
	 * Upserts by rid: one lookup decides between update and insert, so calling it twice with the
	 * same rid leaves one row.
	 */
	public static void save(Context context, PushMessage pushMessage, String rid, String jsonStr){
		String msgid = pushMessage.msgId;
		String channelid = pushMessage.channel;
	    SQLiteDatabase db = getInstance(context).getWritableDatabase();
		Cursor cursor = null;
		try {
			// Uses the same rid selection clause that takeEntry's delete uses.
			cursor = db.query(strings[2], projection, strings[1], new String[]{rid}, null, null, null);
			if (cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				ContentValues cv = new ContentValues();
				cv.put(strings[0],msgid);
				cv.put(strings[3], jsonStr);
				cv.put(strings[5],channelid);
				db.update(strings[2], cv, strings[1], new String[]{rid});
			}
            else{
				// The insert path also writes the rid column, which the update path leaves alone
				// because its selection already matched the rid.
				ContentValues cv = new ContentValues();
				cv.put(strings[0],msgid);
				cv.put(strings[4],rid);
				cv.put(strings[3], jsonStr);
				cv.put(strings[5],channelid);
				db.insert(strings[2], null, cv);
			}
		}
		catch (Exception e) {
			// database failures are ignored
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		Logger.logRequest();
		// Runs the two create statements in order; the second may depend on objects made by the
		// first.
		database.execSQL(strings[11]);
		database.execSQL(strings[12]);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database,
			int oldVersion, int newVersion) {
		new StringBuilder(strings[6]).append(oldVersion).append(strings[7]).append(newVersion).toString();
		Logger.logRequest();
		// Runs strings[9] and then strings[8], then hands off to onCreate, so after any upgrade
		// the schema is whatever onCreate builds.
		database.execSQL(strings[9]);
		database.execSQL(strings[8]);
		onCreate(database);
	}
}
