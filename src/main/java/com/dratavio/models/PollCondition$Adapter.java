/*
 * Maps PollCondition objects to and from rows of the SQLite `condition` table for DBFlow. It binds
 * field values into insert statements and ContentValues, reads cursor rows back into fields, and
 * supplies the table DDL and the primary-key where clause. The id column autoincrements, so
 * inserts bind only the other four columns. After an insert, updateAutoIncrement writes the new
 * row id back, and exists treats any positive id as a saved row.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

// region Adapter
public final class PollCondition$Adapter extends ModelAdapter<PollCondition> {

    /**
     * Binding positions 1 to 4 must follow the column order in getInsertStatementQuery (rule,
     * poll, choice, target); id is left out because SQLite assigns it.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, PollCondition model) {
        statement.bindLong(1, model.ruleId);
        statement.bindLong(2, model.pollId);
        statement.bindLong(3, model.choiceId);
        statement.bindLong(4, model.target);
    }

    @Override
    public void bindToContentValues(ContentValues values, PollCondition model) {
        // Unlike the insert values, these include id, so an update writes the row's key as well.
        values.put("id", model.id);
        values.put("rule_id", model.ruleId);
        values.put("poll_id", model.pollId);
        values.put("choice_id", model.choiceId);
        values.put("target", model.target);
    }

    /**
     * Omits id so the AUTOINCREMENT column receives a fresh value on insert.
     */
    @Override
    public void bindToInsertValues(ContentValues values, PollCondition model) {
        values.put("rule_id", model.ruleId);
        values.put("poll_id", model.pollId);
        values.put("choice_id", model.choiceId);
        values.put("target", model.target);
    }

    /**
     * A new PollCondition has id 0 (the long default), so it counts as unsaved; once the insert
     * stores the new row id, it counts as existing.
     */
    @Override
    public boolean exists(PollCondition model) {
        return model.id > 0;
    }

    @Override
    public void loadFromCursor(Cursor cursor, PollCondition model) {
        int columnIndex;

        // getColumnIndex returns -1 when the cursor lacks the column, for example a query
        // selecting only rule_id; the field then keeps its previous value.
        columnIndex = cursor.getColumnIndex("id");
        if(columnIndex != -1) {
            model.id = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("rule_id");
        if(columnIndex != -1) {
            model.ruleId = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("poll_id");
        if(columnIndex != -1) {
            model.pollId = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("choice_id");
        if(columnIndex != -1) {
            model.choiceId = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("target");
        if(columnIndex != -1) {
            model.target = cursor.getLong(columnIndex);
        }

    }

    /**
     * Receives the row id produced by the insert, which makes exists true for this model from then
     * on.
     */
    @Override
    public void updateAutoIncrement(PollCondition model, long id) {
        model.id = id;
    }

    @Override
    public long getAutoIncrementingId(PollCondition model) {
        return model.id;
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Matches exactly the row whose id equals the model's id; this is the where clause for
     * updating or deleting that one model.
     */
    @Override
    public ConditionQueryBuilder<PollCondition> getPrimaryModelWhere(PollCondition model) {
        return new ConditionQueryBuilder<>(PollCondition.class,
                        Condition.column("id").is(model.id));
    }

    /**
     * Uses a "?" in place of a concrete id, so the clause can be reused with the id supplied
     * later.
     */
    @Override
    public ConditionQueryBuilder<PollCondition> createPrimaryModelWhere() {
       return new ConditionQueryBuilder<>(PollCondition.class, Condition.column("id").is("?"));
    }

    @Override
    public String getCreationQuery() {
        // All four data columns are plain nullable INTEGERs with no foreign keys; only id is
        // constrained.
        return "CREATE TABLE IF NOT EXISTS `condition`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `rule_id` INTEGER, `poll_id` INTEGER, `choice_id` INTEGER, `target` INTEGER);";
    }

    @Override
    public Class<PollCondition> getModelClass() {
        return PollCondition.class;
    }

    @Override
    public String getTableName() {
        return "condition";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The upper-case column names still match the lower-case DDL because SQLite identifiers
        // are case-insensitive.
        return "INSERT INTO `condition` (`RULE_ID`, `POLL_ID`, `CHOICE_ID`, `TARGET`) VALUES (?, ?, ?, ?)";
    }

    @Override
    public final PollCondition newInstance() {
        return new PollCondition();
    }
}
// endregion Adapter
