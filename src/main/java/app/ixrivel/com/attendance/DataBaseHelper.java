/*
 * Stores the app's login, attendance, leave and leave-type records in a local SQLite database
 * through one SQLiteOpenHelper. onCreate builds four tables on first open. Each other method opens
 * its own database handle, runs one insert, update, delete or query, and in most cases closes the
 * handle before returning. Several column constants share names, so attendancedata, getStatus,
 * updatestauts and getAttendanceUserid all meet in AttendanceMaster's leaveDate and leaveDuration
 * columns. Read methods that take the "last" row use the final row of an unordered SELECT.
 */
package app.ixrivel.com.attendance;

import Attendance.AttendanceInfo;

import LeaveInfo.leave;
import LeaveInfo.leavetype;

import LoginInfo.DAOLogin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper
{

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Electromac";

    private static final String TABLE_LOGINMASTER = "LoginMaster";
    private static final String TABLE_LEAVEMASTER = "LeaveMaster";
    private static final String TABLE_ATTENDANCEMASTER = "AttendanceMaster";
    private static final String TABLE_VARIETYLEAVE = "VareityLeave";

    private static final String KEY_USERID = "userid";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_EMAIL = "email";

    private static final String LEAVE_TYPE = "leaveType";
    private static final String LEAVE_ID = "leaveid";

    private static final String LEAVE_REASON = "leaveReason";
    private static final String LEAVE_DATE = "leaveDate";
    private static final String LEAVE_USERID = "leaveUserid";


    private static final String ATTENDANCE_ID = "attendanceId";
    /**
     * ATTENDANCE_USERID, ATTENDANCE_STATUS and ATTENDANCE_LOCATION resolve to the same strings as
     * LEAVE_DURATION, LEAVE_DATE and LEAVE_REASON, so each pair names one and the same column in
     * whatever table it is used on.
     */
    private static final String ATTENDANCE_USERID = "leaveDuration";
    private static final String ATTENDANCE_STATUS = "leaveDate";
    private static final String ATTENDANCE_LOCATION = "leaveReason";
    private static final String LEAVE_DURATION = "leaveDuration";




    public DataBaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // userid is the primary key, so a second login row with an already stored userid is
        // rejected by SQLite.
        String CREATE_LOGINMASTER_TABLE = "CREATE TABLE " + TABLE_LOGINMASTER +
                "("
                + KEY_USERID + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + " PRIMARY KEY (" + KEY_USERID + ")" + ")";

        // In AttendanceMaster, leaveDuration holds the user id written by attendancedata and is
        // UNIQUE, so one user id can own only one attendance row; leaveDate first holds the
        // check-in value and later the status set by updatestauts.
        String CREATE_ATTENDANCE_TABLE = "CREATE TABLE " + TABLE_ATTENDANCEMASTER +
                "("
                + ATTENDANCE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LEAVE_DURATION + " INTEGER UNIQUE, "
                + LEAVE_DATE + " TEXT "
                + ")";

        // The first column comes from ATTENDANCE_USERID, which is the leaveDuration column that
        // addleave fills; LeaveMaster has no key, so identical leave requests are all kept.
        String CREATE_LEAVEMASTER_TABLE = "CREATE TABLE " + TABLE_LEAVEMASTER +
                "("
                + ATTENDANCE_USERID + " TEXT,"
                + LEAVE_ID + " TEXT,"
                + LEAVE_REASON + " TEXT,"
                + LEAVE_DATE + " TEXT,"
                + LEAVE_USERID + " TEXT,"
                + LEAVE_TYPE + " TEXT"
                + ")";

        // leaveid is the key that getleavdid and getLeavNameById translate to and from a
        // leaveType.
        String CREATE_LEAVEINFO_TABLE = "CREATE TABLE " + TABLE_VARIETYLEAVE +
                "("
                + LEAVE_TYPE + " TEXT,"
                + LEAVE_ID + " TEXT,"
                + " PRIMARY KEY (" + LEAVE_ID + ")" + ")";


        // None of the tables reference each other, so the creation order does not matter.
        db.execSQL(CREATE_LOGINMASTER_TABLE);
        db.execSQL(CREATE_LEAVEMASTER_TABLE);
        db.execSQL(CREATE_ATTENDANCE_TABLE);
        db.execSQL(CREATE_LEAVEINFO_TABLE);
    }


    /**
     * Drops the tables and creates them anew, so after a version bump the app starts from empty
     * tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        //Drop tables if it exists
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGINMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEAVEMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDANCEMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VARIETYLEAVE);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row, for example when the userid is
     * already stored.
     */
    public Long addLoginInfo(DAOLogin logininfo)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_EMAIL, logininfo.getEmail());
        values.put(KEY_USERID, logininfo.getUserId());
        long insertsucces = db.insert(TABLE_LOGINMASTER, null, values);
        db.close();
        return insertsucces;

    }

    /**
     * Stores the check-in in leaveDate and the user id in leaveDuration; because leaveDuration is
     * UNIQUE, a repeat of the same user id returns -1 and adds no row.
     */
    public long attendancedata(AttendanceInfo attendanceInfo)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(LEAVE_DATE, attendanceInfo.getCheckIn());
        values.put(LEAVE_DURATION, attendanceInfo.getUserId());

        long insertsucces = db.insert(TABLE_ATTENDANCEMASTER, null, values);
        db.close();

        return insertsucces;
    }

    /**
     * A null where clause removes every login row; the return value is how many rows were removed,
     * 0 when the table was already empty.
     */
    public int deleteLogin()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int delete = db.delete(TABLE_LOGINMASTER, null, null);
        db.close();
        return delete;
    }

    /**
     * Returns true when LoginMaster holds at least one row and false when it is empty.
     */
    public boolean checkDbEmpty()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_LOGINMASTER, null);
        Boolean rowExists;

        if (mCursor.moveToFirst())
        {

            rowExists = true;

        }
        else
        {
            rowExists = false;
        }
        mCursor.close();
        db.close();
        return rowExists;
    }

    /**
     * Returns the userid column, not the email, of the last LoginMaster row, or null when no login
     * is stored.
     */
    public String getUserName()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String email = null;

        Cursor mCursor = db.rawQuery(" Select * from " + TABLE_LOGINMASTER, null);

        if (mCursor.moveToLast())
        {
            email = mCursor.getString(mCursor.getColumnIndex(KEY_USERID));
            mCursor.close();
            db.close();
        }
        else
        {
            mCursor.close();
            db.close();
        }
        return email;
    }

    /**
     * Fills every LeaveMaster column except leaveid; getDuration goes to leaveDuration and
     * getUserEmail to leaveUserid. Returns the new row id or -1.
     */
    public long addleave(leave leaveinfo)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(LEAVE_DURATION, leaveinfo.getDuration());
        values.put(LEAVE_REASON, leaveinfo.getLeavereason());
        values.put(LEAVE_DATE, leaveinfo.getLeaveDate());
        values.put(LEAVE_USERID, leaveinfo.getUserEmail());
        values.put(LEAVE_TYPE, leaveinfo.getType());
        return db.insert(TABLE_LEAVEMASTER, null, values);

    }

    /**
     * Reads leaveDate of the last attendance row as an int, the same column updatestauts writes;
     * returns 0 when AttendanceMaster is empty.
     */
    public int getStatus()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        int status = 0;

        Cursor mCursor = db.rawQuery(" Select * from " + TABLE_ATTENDANCEMASTER, null);

        if (mCursor.moveToLast())
        {
            status = mCursor.getInt(mCursor.getColumnIndex(LEAVE_DATE));
            mCursor.close();
            db.close();
        }
        else
        {
            mCursor.close();
            db.close();
        }
        return status;
    }

    /**
     * Returns the autoincremented attendanceId of the last attendance row, or 0 when the table is
     * empty; that id is what updatestauts takes to pick its row.
     */
    public int getLastId()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        int Lastid = 0;
        Cursor mCursor = db.rawQuery(" Select * from " + TABLE_ATTENDANCEMASTER, null);

        if (mCursor.moveToLast())
        {
            Lastid = mCursor.getInt(mCursor.getColumnIndex(ATTENDANCE_ID));
            mCursor.close();
            db.close();
        }
        else
        {
            mCursor.close();
            db.close();
        }
        return Lastid;
    }

    /**
     * Overwrites leaveDate of the row whose attendanceId equals id; for example id 3 and status 1
     * set row 3's leaveDate to 1, which getStatus then returns while row 3 is the last row.
     */
    public void updatestauts(int id, int status)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LEAVE_DATE, status);
        // The id is quoted as text, but SQLite applies the column's integer affinity when
        // comparing, so '3' still matches row 3.
        db.update(TABLE_ATTENDANCEMASTER, values, ATTENDANCE_ID + " ='" + id + "'", null);
    }

    /**
     * Reads leaveDuration of the last attendance row, which is where attendancedata saved the user
     * id; returns null when the table is empty.
     */
    public String getAttendanceUserid()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String email = null;

        Cursor mCursor = db.rawQuery(" Select * from " + TABLE_ATTENDANCEMASTER, null);

        if (mCursor.moveToLast())
        {
            email = mCursor.getString(mCursor.getColumnIndex(ATTENDANCE_USERID));
            mCursor.close();
            db.close();
        }
        else
        {
            mCursor.close();
            db.close();
        }
        return email;

    }

    /**
     * Only leaveType is written, so the new row's leaveid stays NULL and getleavdid returns null
     * for that type.
     */
    public long addleavetype(leavetype leaveinfo)
    {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LEAVE_TYPE, leaveinfo.getVarietyLeave());
        long insertsucces = db.insert(TABLE_VARIETYLEAVE, null, values);
        db.close();
        return insertsucces;

    }

    /**
     * Returns every stored leaveType in cursor order, but null rather than an empty list when the
     * table has no rows, so callers must check for null.
     */
    public List<String> gettypeofleave()
    {
        List<String> type = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mcCursor = db.rawQuery("SELECT " + LEAVE_TYPE + " FROM " + TABLE_VARIETYLEAVE, null);

        if (mcCursor.getCount() != 0)
        {
            while (mcCursor.moveToNext())
            {
                type.add(mcCursor.getString(mcCursor.getColumnIndex(LEAVE_TYPE)));

            }
            mcCursor.close();
            db.close();
        }
        else
        {
            mcCursor.close();
            db.close();
            type = null;
        }

        return type;
    }

    /**
     * Inserts one leave type with its id inside a transaction; a null leavetype1 writes nothing
     * but still commits. If anything throws before setTransactionSuccessful, endTransaction rolls
     * the insert back, and the exception is only printed.
     */
    public void beginTransactionForSync(String id, String leavetype1)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try
        {
            if (leavetype1 != null)
            {
                leavetype leave = new leavetype();
                leave.setId(id);
                leave.setVarietyLeave(leavetype1);
                ContentValues values = new ContentValues();
                values.put(LEAVE_TYPE, leave.getVarietyLeave());
                values.put(LEAVE_ID, leave.getId());
                // insert signals a rejected row, such as a repeated leaveid, by returning -1
                // rather than throwing, and the result is not checked, so the transaction still
                // commits.
                db.insert(TABLE_VARIETYLEAVE, null, values);

            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * Returns the leaveid for a type name, or null when none matches; with several matches the
     * loop keeps the last one, so rows Sick/2 and Sick/5 yield "5" in cursor order.
     */
    public String getleavdid(String typename)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String s = null;
        String id = null;

        // String.valueOf on a null typename yields the text "null", so a null name only matches a
        // type stored as that text.
        Cursor mCursor = db.rawQuery(" Select * from " + TABLE_VARIETYLEAVE + " WHERE " + LEAVE_TYPE + " = ?", new String[]{String.valueOf(typename)});

        if (mCursor.getCount() != 0)
        {
            while (mCursor.moveToNext())
            {
                id = mCursor.getString(mCursor.getColumnIndex(LEAVE_ID));
            }
            s = id;
            mCursor.close();
            db.close();
        }
        else
        {
            mCursor.close();
            db.close();
        }
        return s;
    }

    /**
     * Looks up the leaveType for a leaveid; since leaveid is the primary key, at most one row
     * matches, and the result is null when none does.
     */
    public String getLeavNameById(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String leavename = null;
        Cursor mCursor = db.rawQuery(" Select *  from " + TABLE_VARIETYLEAVE + " WHERE " + LEAVE_ID + " = ?", new String[]{String.valueOf(id)});

        if (mCursor.moveToLast())
        {
            leavename = mCursor.getString(mCursor.getColumnIndex(LEAVE_TYPE));
            mCursor.close();
            db.close();

        }
        else
        {
            mCursor.close();
            db.close();

        }
        return leavename;
    }

}
