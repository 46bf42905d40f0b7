package ext.base.util;

import java.io.Serializable;

/**
 * 言語別の語句の基底クラス。Subclasses set their language in their own init or setJapanese.
 */
public abstract class BcAbstractWords implements Serializable {

    private static final long serialVersionUID = 1L;

    private BcISO.ISO_639 iso639;

    protected BcAbstractWords() {
    }

    protected void setIso639(BcISO.ISO_639 iso639) {
        this.iso639 = iso639;
    }

    public BcISO.ISO_639 getIso639() {
        return iso639;
    }
}
