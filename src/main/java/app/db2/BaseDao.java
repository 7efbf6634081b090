/*
 * Abstract base that gives each DAO a shared DbHelper field.
 */
package app.db2;

public abstract class BaseDao {

    protected DbHelper dbHelper;

}
