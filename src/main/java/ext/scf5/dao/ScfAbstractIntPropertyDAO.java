package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.scf5.model.ZScfIntProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

/**
 * DAO of a property table: text values (column value_) by int id (column id). Nothing is
 * committed here.
 */
public abstract class ScfAbstractIntPropertyDAO {

	private final String tableName;

	protected ScfAbstractIntPropertyDAO(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the value of the property, or null when it is not set
	 */
	public String getValue(DtsSession dtsSession, int id) throws Exception {
		Connection conn = dtsSession.getConnection().getJdbcConnection();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT value_ FROM " + tableName + " WHERE id = ?")) {
			stmt.setInt(1, id);
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * @return every property of the table
	 */
	public ZScfIntProperties getProperties(DtsSession dtsSession) throws Exception {
		ZScfIntProperties properties = new ZScfIntProperties();
		Connection conn = dtsSession.getConnection().getJdbcConnection();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT id, value_ FROM " + tableName);
				ResultSet rs = stmt.executeQuery()) {
			while (rs.next()) {
				properties.put(rs.getInt(1), rs.getString(2));
			}
		}
		return properties;
	}

	/**
	 * Writes each given property, adding it or replacing its stored value.
	 */
	public void putProperties(DtsSession dtsSession, ZScfIntProperties properties) throws Exception {
		Connection conn = dtsSession.getConnection().getJdbcConnection();
		try (PreparedStatement stmt = conn.prepareStatement("MERGE INTO " + tableName + " (id, value_) KEY (id) VALUES (?, ?)")) {
			for (Map.Entry<Integer, String> entry : properties.entrySet()) {
				stmt.setInt(1, entry.getKey());
				stmt.setString(2, entry.getValue());
				stmt.executeUpdate();
			}
		}
	}
}
