package ext.lib.sql.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a SELECT statement, put together by SqlContext.buildSelectQuery.
 */
public class SqlSelectQuery {

    /** A value of 0 or less means no limit. */
    public int rowLimit = -1;

    private final List<String> selectColumnList = new ArrayList<>();
    private String fromClause;
    private final List<SqlWhereElement> whereElementList = new ArrayList<>();
    private final List<String> orderByList = new ArrayList<>();
    /** The user-typed conditions added by SqlConditionParser, as "column: pattern", for display. */
    private final List<String> conditionList = new ArrayList<>();

    public List<String> getSelectColumnList() {
        return selectColumnList;
    }

    public String getFromClause() {
        return fromClause;
    }

    public void setFromClause(String fromClause) {
        this.fromClause = fromClause;
    }

    public void addWhereElement(SqlWhereElement whereElement) {
        whereElementList.add(whereElement);
    }

    public List<SqlWhereElement> getWhereElementList() {
        return whereElementList;
    }

    public List<String> getOrderByList() {
        return orderByList;
    }

    public List<String> getConditionList() {
        return conditionList;
    }
}
