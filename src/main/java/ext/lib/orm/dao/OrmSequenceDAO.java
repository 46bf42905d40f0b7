package ext.lib.orm.dao;

import ext.lib.datasource.DtsSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Sequence numbers, one row per sequence name in frwk_sequence_number (DDL: the resource
 * frwk_sequence_number.sql beside this class). Works in the caller's transaction.
 */
public final class OrmSequenceDAO {

    private static final class SingletonHolder {
        private static final OrmSequenceDAO instance = new OrmSequenceDAO();
    }

    private final String tableName = "frwk_sequence_number";

    private OrmSequenceDAO() {
    }

    public static OrmSequenceDAO getInstance() {
        return SingletonHolder.instance;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Returns the next number of the sequence and advances it by step; a sequence without a row
     * starts at start.
     */
    long getNextNumber(DtsSession dtsSession, String sequenceName, long start, long step) throws Exception {
        Connection conn = dtsSession.getConnection().getJdbcConnection();
        long number = start;
        boolean exists = false;
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT next_number FROM " + tableName + " WHERE sequence_name = ? FOR UPDATE")) {
            ps.setString(1, sequenceName);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    number = rs.getLong(1);
                    exists = true;
                }
            }
        }
        String sql = exists
                ? "UPDATE " + tableName + " SET next_number = ? WHERE sequence_name = ?"
                : "INSERT INTO " + tableName + " (next_number, sequence_name) VALUES (?, ?)";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setLong(1, number + step);
            ps.setString(2, sequenceName);
            ps.executeUpdate();
        }
        return number;
    }
}
