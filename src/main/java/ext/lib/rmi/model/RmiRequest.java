package ext.lib.rmi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A call of one RMO method: the RMO class name, the method name and the data items.
 * Each getData() call returns the next item in the order they were added.
 */
public class RmiRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;
	private String methodName;
	private final List<Object> dataList = new ArrayList<Object>();
	private int readIndex;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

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

	/**
	 * @return the next item, a number, as a long
	 */
	public long getDataAsLong() {
		return ((Number) dataList.get(readIndex++)).longValue();
	}
}
