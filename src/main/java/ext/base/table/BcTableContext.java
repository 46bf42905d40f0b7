package ext.base.table;

import java.io.Serializable;
import java.util.List;

/**
 * What a listed table was made from, sent with its columns: the conditions of the query.
 */
public class BcTableContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<?> conditionList;

    public void setConditionList(List<?> conditionList) {
        this.conditionList = conditionList;
    }

    public List<?> getConditionList() {
        return conditionList;
    }
}
