/*
 * An EventObject whose source is fixed when it is built, plus one user object that starts as null
 * and that handlers can read back after it is set.
 */
package ext.base.event;

import java.util.EventObject;

/**
 * イベントの基底クラス。It can carry a user object.
 */
public class BcEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private Object userObject;

    public BcEvent(Object source) {
        super(source);
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }
}
