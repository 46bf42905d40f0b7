package ext.lib.rmi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of one RMO method. Each getData() call returns the next item in the order the RMO
 * added them.
 */
public class RmiRespons implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Object> dataList = new ArrayList<Object>();
	private int readIndex;

	public void addData(Object data) {
		dataList.add(data);
	}

	/**
	 * @return the next item added; the first call returns the first item
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData() {
		return (T) dataList.get(readIndex++);
	}
}
