/*
 * Defines the concrete Room database behind MyDatabase: it creates and checks eight tables, wires
 * up change tracking, and hands out one DAO object per table. Room calls createOpenHelper to get
 * the SQLite helper whose callback creates the tables on first open, checks them after a
 * migration, and records the open connection. createInvalidationTracker lists every table, so
 * writes through any DAO can notify observers. clearAllTables empties all eight tables in one
 * transaction, then compacts the file. The DAO getters build each *_Impl lazily, at most once per
 * database object, and share this object's lock.
 */
package cn.velmedex.baby.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import cn.velmedex.baby.db.eat_info.EatInfoDao;
import cn.velmedex.baby.db.eat_info.EatInfoDao_Impl;
import cn.velmedex.baby.db.eat_record.EatRecordDao;
import cn.velmedex.baby.db.eat_record.EatRecordDao_Impl;
import cn.velmedex.baby.db.expected.ExpectedDao;
import cn.velmedex.baby.db.expected.ExpectedDao_Impl;
import cn.velmedex.baby.db.heart.HeartDao;
import cn.velmedex.baby.db.heart.HeartDao_Impl;
import cn.velmedex.baby.db.nutrition.NutritionDao;
import cn.velmedex.baby.db.nutrition.NutritionDao_Impl;
import cn.velmedex.baby.db.quickening.QuickeningDao;
import cn.velmedex.baby.db.quickening.QuickeningDao_Impl;
import cn.velmedex.baby.db.temp.TempDao;
import cn.velmedex.baby.db.temp.TempDao_Impl;
import cn.velmedex.baby.db.weight.WeightDao;
import cn.velmedex.baby.db.weight.WeightDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each getter below returns the same DAO instance on every call once it exists, and every DAO is
 * built with this database, so all of them share one connection, transaction state and
 * invalidation tracker.
 */
@SuppressWarnings("unchecked")
public class MyDatabase_Impl extends MyDatabase {
  /**
   * Each DAO field stays null until its getter is first called. It is volatile so a thread that
   * skips the synchronized block in the getter still sees a fully built object.
   */
  private volatile ExpectedDao _expectedDao;

  private volatile TempDao _tempDao;

  private volatile WeightDao _weightDao;

  private volatile HeartDao _heartDao;

  private volatile QuickeningDao _quickeningDao;

  private volatile EatRecordDao _eatRecordDao;

  private volatile EatInfoDao _eatInfoDao;

  private volatile NutritionDao _nutritionDao;

  /**
   * Room calls this once while building the database. It wraps the schema callbacks below in a
   * RoomOpenHelper, then asks the configured factory for the actual SQLite helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate is constructed with schema version 1. If the version on disk differs, Room
    // looks for migrations, runs validateMigration after them, or falls back to dropAllTables plus
    // createAllTables when destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // No column has NOT NULL, so every field may be stored as NULL. AUTOINCREMENT means ids
        // are never reused, even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExpectedEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `expectedYear` INTEGER, `expectedMonth` INTEGER, `expectedDay` INTEGER, `leastYiMaYear` INTEGER, `leastYiMaMonth` INTEGER, `leastYiMaDay` INTEGER, `yiMaInterval` INTEGER)");
        // TempEntity, WeightEntity and HeartEntity share the same seven columns, with the
        // measurement held in the REAL column value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TempEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `hour` INTEGER, `minute` INTEGER, `value` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WeightEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `hour` INTEGER, `minute` INTEGER, `value` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HeartEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `hour` INTEGER, `minute` INTEGER, `value` REAL)");
        // QuickeningEntity keeps a count plus a duration split into cost_minute and cost_second.
        // For example, 2 minutes 30 seconds is stored as 2 and 30, not as 150 seconds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuickeningEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `hour` INTEGER, `minute` INTEGER, `count` INTEGER, `cost_minute` INTEGER, `cost_second` INTEGER)");
        // EatRecordEntity has no hour or minute, only a date. Its food and unit are free TEXT, not
        // references into EatInfoEntity or NutritionEntity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EatRecordEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `type` INTEGER, `food` TEXT, `count` INTEGER, `unit` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EatInfoEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `name` TEXT, `eatStatus` INTEGER)");
        // Every nutrient column is TEXT, not a number, so values come back as strings and any
        // arithmetic on them must parse first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NutritionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `protein` TEXT, `axunge` TEXT, `carbohydrate` TEXT, `calorie` TEXT, `inorganic_salts` TEXT, `calcium` TEXT, `phosphorus` TEXT, `iron` TEXT)");
        // Room's bookkeeping table holds a single row under the fixed id 42. INSERT OR REPLACE
        // overwrites that row instead of adding a second one when createAllTables runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written here is the same one passed as the first hash to RoomOpenHelper
        // below. On open, Room compares the stored value with it to detect a schema that no longer
        // matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"64f99490af1877e4a699a0c72b1331da\")");
      }

      // Only the eight entity tables are dropped. room_master_table survives and gets its row
      // replaced when createAllTables runs next.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ExpectedEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `TempEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `WeightEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `HeartEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `QuickeningEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EatRecordEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `EatInfoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `NutritionEntity`");
      }

      // Runs only when the database file is first created, after createAllTables. It forwards the
      // event to each callback registered on the database builder, in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set before the tracker is initialised and before user callbacks run, so
      // anything they trigger already sees the open database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table in turn it builds the schema this code expects,
      // reads the schema actually on disk, and throws on the first mismatch. The later tables are
      // then never checked, and the database is not opened.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsExpectedEntity = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, SQL type, notNull (false, matching the missing NOT NULL
        // above) and primary-key position. Only id has position 1; 0 means the column is not part
        // of the key.
        _columnsExpectedEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsExpectedEntity.put("expectedYear", new TableInfo.Column("expectedYear", "INTEGER", false, 0));
        _columnsExpectedEntity.put("expectedMonth", new TableInfo.Column("expectedMonth", "INTEGER", false, 0));
        _columnsExpectedEntity.put("expectedDay", new TableInfo.Column("expectedDay", "INTEGER", false, 0));
        _columnsExpectedEntity.put("leastYiMaYear", new TableInfo.Column("leastYiMaYear", "INTEGER", false, 0));
        _columnsExpectedEntity.put("leastYiMaMonth", new TableInfo.Column("leastYiMaMonth", "INTEGER", false, 0));
        _columnsExpectedEntity.put("leastYiMaDay", new TableInfo.Column("leastYiMaDay", "INTEGER", false, 0));
        _columnsExpectedEntity.put("yiMaInterval", new TableInfo.Column("yiMaInterval", "INTEGER", false, 0));
        // No foreign keys and no indices are declared, so the expected schema for this table is
        // exactly its columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpectedEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpectedEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpectedEntity = new TableInfo("ExpectedEntity", _columnsExpectedEntity, _foreignKeysExpectedEntity, _indicesExpectedEntity);
        // TableInfo.read queries the live database for this table's columns, foreign keys and
        // indices. A missing table comes back with no columns, so the equals check fails.
        final TableInfo _existingExpectedEntity = TableInfo.read(_db, "ExpectedEntity");
        // The message carries both descriptions, which shows the exact column, type or key
        // difference a migration left behind.
        if (!_infoExpectedEntity.equals(_existingExpectedEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ExpectedEntity(cn.velmedex.baby.db.expected.ExpectedEntity).\n"
                  + " Expected:\n" + _infoExpectedEntity + "\n"
                  + " Found:\n" + _existingExpectedEntity);
        }
        // The same check for TempEntity. The value column must be REAL; a migration that creates
        // it as INTEGER fails here.
        final HashMap<String, TableInfo.Column> _columnsTempEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsTempEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTempEntity.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsTempEntity.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsTempEntity.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsTempEntity.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0));
        _columnsTempEntity.put("minute", new TableInfo.Column("minute", "INTEGER", false, 0));
        _columnsTempEntity.put("value", new TableInfo.Column("value", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTempEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTempEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTempEntity = new TableInfo("TempEntity", _columnsTempEntity, _foreignKeysTempEntity, _indicesTempEntity);
        final TableInfo _existingTempEntity = TableInfo.read(_db, "TempEntity");
        if (!_infoTempEntity.equals(_existingTempEntity)) {
          throw new IllegalStateException("Migration didn't properly handle TempEntity(cn.velmedex.baby.db.temp.TempEntity).\n"
                  + " Expected:\n" + _infoTempEntity + "\n"
                  + " Found:\n" + _existingTempEntity);
        }
        // The same check for WeightEntity, with the same seven columns as TempEntity.
        final HashMap<String, TableInfo.Column> _columnsWeightEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsWeightEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsWeightEntity.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsWeightEntity.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsWeightEntity.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsWeightEntity.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0));
        _columnsWeightEntity.put("minute", new TableInfo.Column("minute", "INTEGER", false, 0));
        _columnsWeightEntity.put("value", new TableInfo.Column("value", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeightEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeightEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeightEntity = new TableInfo("WeightEntity", _columnsWeightEntity, _foreignKeysWeightEntity, _indicesWeightEntity);
        final TableInfo _existingWeightEntity = TableInfo.read(_db, "WeightEntity");
        if (!_infoWeightEntity.equals(_existingWeightEntity)) {
          throw new IllegalStateException("Migration didn't properly handle WeightEntity(cn.velmedex.baby.db.weight.WeightEntity).\n"
                  + " Expected:\n" + _infoWeightEntity + "\n"
                  + " Found:\n" + _existingWeightEntity);
        }
        // The same check for HeartEntity. Changing one of the three measurement entities needs its
        // map changed here as well as its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsHeartEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsHeartEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsHeartEntity.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsHeartEntity.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsHeartEntity.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsHeartEntity.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0));
        _columnsHeartEntity.put("minute", new TableInfo.Column("minute", "INTEGER", false, 0));
        _columnsHeartEntity.put("value", new TableInfo.Column("value", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeartEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeartEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeartEntity = new TableInfo("HeartEntity", _columnsHeartEntity, _foreignKeysHeartEntity, _indicesHeartEntity);
        final TableInfo _existingHeartEntity = TableInfo.read(_db, "HeartEntity");
        if (!_infoHeartEntity.equals(_existingHeartEntity)) {
          throw new IllegalStateException("Migration didn't properly handle HeartEntity(cn.velmedex.baby.db.heart.HeartEntity).\n"
                  + " Expected:\n" + _infoHeartEntity + "\n"
                  + " Found:\n" + _existingHeartEntity);
        }
        // The same check for QuickeningEntity. Its nine columns include both duration parts.
        final HashMap<String, TableInfo.Column> _columnsQuickeningEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsQuickeningEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsQuickeningEntity.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("minute", new TableInfo.Column("minute", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("count", new TableInfo.Column("count", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("cost_minute", new TableInfo.Column("cost_minute", "INTEGER", false, 0));
        _columnsQuickeningEntity.put("cost_second", new TableInfo.Column("cost_second", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickeningEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuickeningEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuickeningEntity = new TableInfo("QuickeningEntity", _columnsQuickeningEntity, _foreignKeysQuickeningEntity, _indicesQuickeningEntity);
        final TableInfo _existingQuickeningEntity = TableInfo.read(_db, "QuickeningEntity");
        if (!_infoQuickeningEntity.equals(_existingQuickeningEntity)) {
          throw new IllegalStateException("Migration didn't properly handle QuickeningEntity(cn.velmedex.baby.db.quickening.QuickeningEntity).\n"
                  + " Expected:\n" + _infoQuickeningEntity + "\n"
                  + " Found:\n" + _existingQuickeningEntity);
        }
        // The same check for EatRecordEntity. Here food and unit must be TEXT.
        final HashMap<String, TableInfo.Column> _columnsEatRecordEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsEatRecordEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEatRecordEntity.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsEatRecordEntity.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
        _columnsEatRecordEntity.put("day", new TableInfo.Column("day", "INTEGER", false, 0));
        _columnsEatRecordEntity.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsEatRecordEntity.put("food", new TableInfo.Column("food", "TEXT", false, 0));
        _columnsEatRecordEntity.put("count", new TableInfo.Column("count", "INTEGER", false, 0));
        _columnsEatRecordEntity.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEatRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEatRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEatRecordEntity = new TableInfo("EatRecordEntity", _columnsEatRecordEntity, _foreignKeysEatRecordEntity, _indicesEatRecordEntity);
        final TableInfo _existingEatRecordEntity = TableInfo.read(_db, "EatRecordEntity");
        if (!_infoEatRecordEntity.equals(_existingEatRecordEntity)) {
          throw new IllegalStateException("Migration didn't properly handle EatRecordEntity(cn.velmedex.baby.db.eat_record.EatRecordEntity).\n"
                  + " Expected:\n" + _infoEatRecordEntity + "\n"
                  + " Found:\n" + _existingEatRecordEntity);
        }
        // The same check for EatInfoEntity, the smallest table, with four columns.
        final HashMap<String, TableInfo.Column> _columnsEatInfoEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsEatInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEatInfoEntity.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsEatInfoEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEatInfoEntity.put("eatStatus", new TableInfo.Column("eatStatus", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEatInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEatInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEatInfoEntity = new TableInfo("EatInfoEntity", _columnsEatInfoEntity, _foreignKeysEatInfoEntity, _indicesEatInfoEntity);
        final TableInfo _existingEatInfoEntity = TableInfo.read(_db, "EatInfoEntity");
        if (!_infoEatInfoEntity.equals(_existingEatInfoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle EatInfoEntity(cn.velmedex.baby.db.eat_info.EatInfoEntity).\n"
                  + " Expected:\n" + _infoEatInfoEntity + "\n"
                  + " Found:\n" + _existingEatInfoEntity);
        }
        // The same check for NutritionEntity. All nine value columns are TEXT, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsNutritionEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsNutritionEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNutritionEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNutritionEntity.put("protein", new TableInfo.Column("protein", "TEXT", false, 0));
        _columnsNutritionEntity.put("axunge", new TableInfo.Column("axunge", "TEXT", false, 0));
        _columnsNutritionEntity.put("carbohydrate", new TableInfo.Column("carbohydrate", "TEXT", false, 0));
        _columnsNutritionEntity.put("calorie", new TableInfo.Column("calorie", "TEXT", false, 0));
        _columnsNutritionEntity.put("inorganic_salts", new TableInfo.Column("inorganic_salts", "TEXT", false, 0));
        _columnsNutritionEntity.put("calcium", new TableInfo.Column("calcium", "TEXT", false, 0));
        _columnsNutritionEntity.put("phosphorus", new TableInfo.Column("phosphorus", "TEXT", false, 0));
        _columnsNutritionEntity.put("iron", new TableInfo.Column("iron", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNutritionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNutritionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNutritionEntity = new TableInfo("NutritionEntity", _columnsNutritionEntity, _foreignKeysNutritionEntity, _indicesNutritionEntity);
        final TableInfo _existingNutritionEntity = TableInfo.read(_db, "NutritionEntity");
        if (!_infoNutritionEntity.equals(_existingNutritionEntity)) {
          throw new IllegalStateException("Migration didn't properly handle NutritionEntity(cn.velmedex.baby.db.nutrition.NutritionEntity).\n"
                  + " Expected:\n" + _infoNutritionEntity + "\n"
                  + " Found:\n" + _existingNutritionEntity);
        }
      }
    }, "64f99490af1877e4a699a0c72b1331da", "30d9186eeec0c8e969aedab00eec7c7c");
    // The database file name and context come from the builder's configuration unchanged. The
    // callback is the RoomOpenHelper built above, so schema creation, checks and opening all go
    // through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Using the configured factory lets the builder swap in a different SQLite helper
    // implementation without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Observers are notified only about tables named here. A new entity table left out of this list
   * would never trigger refreshes of queries that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ExpectedEntity","TempEntity","WeightEntity","HeartEntity","QuickeningEntity","EatRecordEntity","EatInfoEntity","NutritionEntity");
  }

  /**
   * Deletes every row from all eight entity tables. room_master_table is left alone, so the schema
   * identity stays recorded.
   */
  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Wrapping all eight DELETEs in one transaction means either every table is emptied or, if
      // one statement throws, none is.
      super.beginTransaction();
      // DELETE does not reset AUTOINCREMENT counters. If ExpectedEntity last used id 7, the next
      // insert after clearing gets 8, not 1.
      _db.execSQL("DELETE FROM `ExpectedEntity`");
      _db.execSQL("DELETE FROM `TempEntity`");
      _db.execSQL("DELETE FROM `WeightEntity`");
      _db.execSQL("DELETE FROM `HeartEntity`");
      _db.execSQL("DELETE FROM `QuickeningEntity`");
      _db.execSQL("DELETE FROM `EatRecordEntity`");
      _db.execSQL("DELETE FROM `EatInfoEntity`");
      _db.execSQL("DELETE FROM `NutritionEntity`");
      // Without this mark, endTransaction below would roll back all eight DELETEs.
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally, so it is closed even if a DELETE throws. The
      // checkpoint and VACUUM below then run in that case too.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The cursor is closed
      // at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When this method is called while an outer
      // transaction is still open, the file is left uncompacted.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so the space freed by the DELETEs is handed back to the file
        // system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unsynchronized read is the fast path once the DAO exists. The
   * second null check inside the lock stops two racing threads from each building an instance.
   */
  @Override
  public ExpectedDao getExpectedDao() {
    if (_expectedDao != null) {
      return _expectedDao;
    } else {
      // All eight getters lock on this same database object, so first-time creation of different
      // DAOs is serialized too.
      synchronized(this) {
        if(_expectedDao == null) {
          _expectedDao = new ExpectedDao_Impl(this);
        }
        return _expectedDao;
      }
    }
  }

  /**
   * The same lazy pattern for TempDao: TempDao_Impl is built once with this database and then
   * reused.
   */
  @Override
  public TempDao getTempDao() {
    if (_tempDao != null) {
      return _tempDao;
    } else {
      synchronized(this) {
        if(_tempDao == null) {
          _tempDao = new TempDao_Impl(this);
        }
        return _tempDao;
      }
    }
  }

  /**
   * The same lazy pattern for WeightDao. The returned object stays valid for the life of this
   * database instance.
   */
  @Override
  public WeightDao getWeightDao() {
    if (_weightDao != null) {
      return _weightDao;
    } else {
      synchronized(this) {
        if(_weightDao == null) {
          _weightDao = new WeightDao_Impl(this);
        }
        return _weightDao;
      }
    }
  }

  /**
   * The same lazy pattern for HeartDao. Before the first call, _heartDao is null, and no
   * HeartDao_Impl exists.
   */
  @Override
  public HeartDao getHeartDao() {
    if (_heartDao != null) {
      return _heartDao;
    } else {
      synchronized(this) {
        if(_heartDao == null) {
          _heartDao = new HeartDao_Impl(this);
        }
        return _heartDao;
      }
    }
  }

  /**
   * The same lazy pattern for QuickeningDao, sharing the database-wide lock with the other
   * getters.
   */
  @Override
  public QuickeningDao getQuickeningDao() {
    if (_quickeningDao != null) {
      return _quickeningDao;
    } else {
      synchronized(this) {
        if(_quickeningDao == null) {
          _quickeningDao = new QuickeningDao_Impl(this);
        }
        return _quickeningDao;
      }
    }
  }

  /**
   * The same lazy pattern for EatRecordDao. Repeated calls from any thread return the one cached
   * instance.
   */
  @Override
  public EatRecordDao getEatRecordDao() {
    if (_eatRecordDao != null) {
      return _eatRecordDao;
    } else {
      synchronized(this) {
        if(_eatRecordDao == null) {
          _eatRecordDao = new EatRecordDao_Impl(this);
        }
        return _eatRecordDao;
      }
    }
  }

  /**
   * The same lazy pattern for EatInfoDao, whose queries go through the connection recorded in
   * onOpen.
   */
  @Override
  public EatInfoDao getEatInfoDao() {
    if (_eatInfoDao != null) {
      return _eatInfoDao;
    } else {
      synchronized(this) {
        if(_eatInfoDao == null) {
          _eatInfoDao = new EatInfoDao_Impl(this);
        }
        return _eatInfoDao;
      }
    }
  }

  /**
   * The same lazy pattern for NutritionDao, the last of the eight tables this database exposes.
   */
  @Override
  public NutritionDao getNutritionDao() {
    if (_nutritionDao != null) {
      return _nutritionDao;
    } else {
      // Inside the lock the field is read again, because another thread may have created the DAO
      // between the first check and acquiring the lock.
      synchronized(this) {
        if(_nutritionDao == null) {
          _nutritionDao = new NutritionDao_Impl(this);
        }
        return _nutritionDao;
      }
    }
  }
}
