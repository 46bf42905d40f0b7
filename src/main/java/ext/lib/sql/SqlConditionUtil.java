package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds WHERE formulas.
 */
public final class SqlConditionUtil {

    private SqlConditionUtil() {
    }

    /**
     * A LIKE formula, column included, for each value (escaped as a literal), where mode says where
     * the value must match: (column, partialMatch, true, false, ["ab"]) gives "(column LIKE '%ab%'
     * ESCAPE '\')".
     *
     * @param isOr  several values are joined with OR (else AND)
     * @param isNot NOT LIKE instead of LIKE
     */
    public static String createPatternMatchClause(SqlContext sqlContext, String column, SqlConstants.PatternMatch mode
            , boolean isOr, boolean isNot, List<String> valueList) {
        List<String> formulaList = new ArrayList<>();
        for (String value : valueList) {
            String pattern = mode.prefix + SqlUtil.escapeLike(value) + mode.suffix;
            formulaList.add(column + sqlContext.toCondition_like(isNot ? "NOT LIKE" : "LIKE", pattern));
        }
        return "(" + String.join(isOr ? " OR " : " AND ", formulaList) + ")";
    }
}
