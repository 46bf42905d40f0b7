package ext.lib.sql.model;

/**
 * One element of a WHERE clause: a boolean SQL formula and the logical operator that joins it to
 * the elements before it. The operator of the first element is dropped.
 */
public class SqlWhereElement {

    private String logical = "AND";
    private String formula;

    public void setLogical_AND() {
        logical = "AND";
    }

    public void setLogical_OR() {
        logical = "OR";
    }

    public String getLogical() {
        return logical;
    }

    /** A raw boolean SQL expression, e.g. "a.person_id = 5". */
    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getFormula() {
        return formula;
    }
}
