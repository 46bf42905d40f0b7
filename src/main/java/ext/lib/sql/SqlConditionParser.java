package ext.lib.sql;

import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a user-typed match pattern into a WHERE element.
 * <ul>
 * <li>Terms are separated by white space (the ideographic space too) or commas; a row matches if any
 * term matches: "jpg png" gives "(col = 'jpg' OR col = 'png')".</li>
 * <li>In a term, * stands for any text and ? for one character: "a*" gives "col LIKE 'a%' ESCAPE
 * '\'". Other characters, % and _ included, match themselves.</li>
 * <li>A term without * or ? matches the whole value, or as plainMatch says when that is given.</li>
 * <li>Null or blank text gives no condition.</li>
 * </ul>
 */
public class SqlConditionParser {

    private static final SqlConditionParser instance = new SqlConditionParser();

    private SqlConditionParser() {
    }

    public static SqlConditionParser getInstance() {
        return instance;
    }

    public void parseCondition(SqlSelectQuery selectQuery, SqlContext sqlContext, String column, String text) {
        parseCondition(selectQuery, sqlContext, column, text, null);
    }

    /**
     * Adds the pattern's element (joined with AND) to the query, and "column: text" to its
     * condition list. Null or blank text adds nothing.
     */
    public void parseCondition(SqlSelectQuery selectQuery, SqlContext sqlContext, String column, String text
            , SqlConstants.PatternMatch plainMatch) {
        SqlWhereElement whereElement = parseCondition1(sqlContext, column, column, text, plainMatch, false);
        if (whereElement != null) {
            selectQuery.addWhereElement(whereElement);
            selectQuery.getConditionList().add(column + ": " + text.strip());
        }
    }

    /**
     * The pattern's element, joined with AND, or null for null or blank text.
     *
     * @param name       name of the condition; the formula uses column
     * @param plainMatch how a term without wildcards matches; null: the whole value
     * @param isNot      the element matches the rows the pattern does not match
     */
    public SqlWhereElement parseCondition1(SqlContext sqlContext, String column, String name, String text
            , SqlConstants.PatternMatch plainMatch, boolean isNot) {
        if (text == null) {
            return null;
        }
        List<String> formulaList = new ArrayList<>();
        for (String term : text.split("[\\s\u3000,]+")) {
            if (term.isEmpty()) {
                continue;
            }
            if (term.indexOf('*') >= 0 || term.indexOf('?') >= 0) {
                String pattern = SqlUtil.escapeLike(term).replace('*', '%').replace('?', '_');
                formulaList.add(column + sqlContext.toCondition_like("LIKE", pattern));
            } else if (plainMatch != null) {
                String pattern = plainMatch.prefix + SqlUtil.escapeLike(term) + plainMatch.suffix;
                formulaList.add(column + sqlContext.toCondition_like("LIKE", pattern));
            } else {
                formulaList.add(column + sqlContext.toCondition_string("=", term));
            }
        }
        if (formulaList.isEmpty()) {
            return null;
        }
        String formula = String.join(" OR ", formulaList);
        if (formulaList.size() > 1 || isNot) {
            formula = (isNot ? "NOT (" : "(") + formula + ")";
        }
        SqlWhereElement whereElement = new SqlWhereElement();
        whereElement.setLogical_AND();
        whereElement.setFormula(formula);
        return whereElement;
    }
}
