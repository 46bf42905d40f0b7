package ext.scf5.model;

import java.util.HashMap;

/**
 * Properties of one property table: text values by int id.
 */
public class ZScfIntProperties extends HashMap<Integer, String> {
	private static final long serialVersionUID = 1L;
}
