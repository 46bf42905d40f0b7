/*
 * Collects error messages from processing steps, merges those of other results, and carries one
 * untyped user object beside them.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 処理結果（エラーメッセージのリストと任意のユーザーオブジェクト）。
 */
public class BcResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so hasError is false until addError or addResult adds an entry.
     */
    private List<String> errorList = new ArrayList<String>();
    private Object userObject;

    public void addError(String error) {
        errorList.add(error);
    }

    public boolean hasError() {
        return !errorList.isEmpty();
    }

    public List<String> getErrorList() {
        // The live list, not a copy: changes made through it show in hasError.
        return errorList;
    }

    /**
     * Takes over the errors of another result. Its user object is not copied.
     */
    public void addResult(BcResult result) {
        errorList.addAll(result.errorList);
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    @SuppressWarnings("unchecked")
    public <T> T getUserObject() {
        return (T) userObject;
    }
}
